/*
 * Binds a FullscreenPhotoActivity's views and click handlers from its layout and returns an
 * unbinder that later undoes them. bind looks up two required views into the target's fields and
 * four buttons whose clicks call the target's feature methods; each button is also recorded on the
 * InnerUnbinder so its listener can be cleared. unbind must follow bind and may run once: it
 * clears both fields and all four listeners, and a second call throws.
 */
package com.belnevio.sakurashinobi.wallpaper.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.belnevio.sakurashinobi.wallpaper.R;

public class FullscreenPhotoActivity$$ViewBinder<T extends FullscreenPhotoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each button can be recorded on it as soon as it is found;
    // createUnbinder is a hook that subclasses may override to supply their own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is missing from source, and the
    // quoted description names the member in that failure.
    view = finder.findRequiredView(source, R.id.fullscreen_content, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.fullscreen_content, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.feature_layout, "field 'mFeatureBar'");
    target.mFeatureBar = finder.castView(view, R.id.feature_layout, "field 'mFeatureBar'");
    view = finder.findRequiredView(source, R.id.btn_feature_wallpaper, "method 'onFeatureWallpaperClick'");
    unbinder.featureWallpaperView = view;
    // DebouncingOnClickListener drops clicks that arrive right after a handled one, so a double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureWallpaperClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_save, "method 'onFeatureSaveClick'");
    unbinder.featureSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureSaveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_share, "method 'onFeatureShareClick'");
    unbinder.featureShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_exit, "method 'onFeatureExitClick'");
    unbinder.featureExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureExitClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FullscreenPhotoActivity> implements Unbinder {
    private T target;

    View featureWallpaperView;

    View featureSaveView;

    View featureShareView;

    View featureExitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: null means unbind has already run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable step that does the actual clearing; it relies on bind having set all four button
     * fields.
     */
    protected void unbind(T target) {
      target.mContentView = null;
      target.mFeatureBar = null;

      featureWallpaperView.setOnClickListener(null);
      featureSaveView.setOnClickListener(null);
      featureShareView.setOnClickListener(null);
      featureExitView.setOnClickListener(null);
    }
  }
}
