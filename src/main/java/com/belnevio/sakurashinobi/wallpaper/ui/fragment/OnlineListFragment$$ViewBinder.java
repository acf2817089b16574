/*
 * ButterKnife binder for OnlineListFragment. bind finds the three required views (the photo list
 * and the two progress layouts), casts each one and stores it on the target. The returned unbinder
 * nulls those fields once; a second unbind throws because its target reference has already been
 * cleared.
 */
package com.belnevio.sakurashinobi.wallpaper.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.belnevio.sakurashinobi.wallpaper.R;

public class OnlineListFragment$$ViewBinder<T extends OnlineListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mLvPhoto = finder.castView(finder.findRequiredView(source, R.id.lv_photo, "field 'mLvPhoto'"), R.id.lv_photo, "field 'mLvPhoto'");
    target.mProgressBar = finder.castView(finder.findRequiredView(source, R.id.load_init, "field 'mProgressBar'"), R.id.load_init, "field 'mProgressBar'");
    target.mLoadmoreProgressBar = finder.castView(finder.findRequiredView(source, R.id.load_more_progress, "field 'mLoadmoreProgressBar'"), R.id.load_more_progress, "field 'mLoadmoreProgressBar'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends OnlineListFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling the reference makes any later unbind hit the check above instead of clearing a
      // detached fragment again.
      target = null;
    }

    protected void unbind(T target) {
      target.mLvPhoto = null;
      target.mProgressBar = null;
      target.mLoadmoreProgressBar = null;
    }
  }
}
