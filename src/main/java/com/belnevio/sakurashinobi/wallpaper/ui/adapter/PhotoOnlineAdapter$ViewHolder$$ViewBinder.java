/*
 * Binds and clears the three view fields of a PhotoOnlineAdapter.ViewHolder for ButterKnife. bind
 * looks up each required id in the source, casts it to the field's type and stores it on the
 * target, then returns an Unbinder holding that target. Calling unbind nulls the same three fields
 * once; a second call throws because the held target has been cleared.
 */
package com.belnevio.sakurashinobi.wallpaper.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.belnevio.sakurashinobi.wallpaper.R;

public class PhotoOnlineAdapter$ViewHolder$$ViewBinder<T extends PhotoOnlineAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mImageView = finder.castView(finder.findRequiredView(source, R.id.image, "field 'mImageView'"), R.id.image, "field 'mImageView'");
    target.mPlaceholder = finder.castView(finder.findRequiredView(source, R.id.placeholder, "field 'mPlaceholder'"), R.id.placeholder, "field 'mPlaceholder'");
    target.mTvLabelNew = finder.castView(finder.findRequiredView(source, R.id.tv_label_new, "field 'mTvLabelNew'"), R.id.tv_label_new, "field 'mTvLabelNew'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PhotoOnlineAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the reference here is what makes a repeated unbind fail at the check above.
      target = null;
    }

    protected void unbind(T target) {
      target.mImageView = null;
      target.mPlaceholder = null;
      target.mTvLabelNew = null;
    }
  }
}
