/*
 * Binds the four view fields of a PhotoViewFragment to views found by id in a source, and returns
 * an Unbinder that later sets them back to null. bind looks up each required view through the
 * Finder, casts it to the field's declared type and assigns it. createUnbinder supplies the
 * InnerUnbinder, so a subclass can return its own. The unbinder holds the target only until its
 * first unbind call.
 */
package com.belnevio.sakurashinobi.wallpaper.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.belnevio.sakurashinobi.wallpaper.R;

public class PhotoViewFragment$$ViewBinder<T extends PhotoViewFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The description string names the field, so the library can report which one is missing when
    // the id is not found in the source.
    target.mRootView = finder.castView(finder.findRequiredView(source, R.id.root_view, "field 'mRootView'"), R.id.root_view, "field 'mRootView'");
    target.mCardView = finder.castView(finder.findRequiredView(source, R.id.cardview, "field 'mCardView'"), R.id.cardview, "field 'mCardView'");
    target.mPhotoView = finder.castView(finder.findRequiredView(source, R.id.photo, "field 'mPhotoView'"), R.id.photo, "field 'mPhotoView'");
    target.mProgressbar = finder.castView(finder.findRequiredView(source, R.id.progress, "field 'mProgressbar'"), R.id.progress, "field 'mProgressbar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PhotoViewFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind call fails here because the first one nulled the target, so the fields are
      // cleared at most once per binding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * This is an overridable hook: a subclass can clear its extra fields here, while the final
     * unbind above still does the null check and releases the target.
     */
    protected void unbind(T target) {
      target.mRootView = null;
      target.mCardView = null;
      target.mPhotoView = null;
      target.mProgressbar = null;
    }
  }
}
