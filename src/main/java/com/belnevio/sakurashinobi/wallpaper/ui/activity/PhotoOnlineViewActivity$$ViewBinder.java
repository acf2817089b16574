/*
 * Connects PhotoOnlineViewActivity to its layout. bind looks up the toolbar and pager by id and
 * stores them in the activity's fields. It then finds the four feature buttons and sends each
 * button's click to the matching activity method. The button views are kept on the returned
 * InnerUnbinder, so a later unbind call can null the activity fields and clear the button
 * listeners. Each bind allows only one unbind.
 */
package com.belnevio.sakurashinobi.wallpaper.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.belnevio.sakurashinobi.wallpaper.R;

public class PhotoOnlineViewActivity$$ViewBinder<T extends PhotoOnlineViewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that failure message; castView then converts the view to the field's declared type.
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mPhotoPager = finder.castView(finder.findRequiredView(source, R.id.photo_pager, "field 'mPhotoPager'"), R.id.photo_pager, "field 'mPhotoPager'");
    unbinder.wallpaperButton = finder.findRequiredView(source, R.id.btn_feature_wallpaper, "method 'onFeatureWallpaperClick'");
    // A debouncing listener drops rapid repeat clicks, so a quick double tap does not start the
    // download-and-crop flow twice.
    unbinder.wallpaperButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureWallpaperClick();
      }
    });
    unbinder.saveButton = finder.findRequiredView(source, R.id.btn_feature_save, "method 'onFeatureSaveClick'");
    unbinder.saveButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureSaveClick();
      }
    });
    unbinder.shareButton = finder.findRequiredView(source, R.id.btn_feature_share, "method 'onFeatureShareClick'");
    unbinder.shareButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureShareClick();
      }
    });
    unbinder.fullScreenButton = finder.findRequiredView(source, R.id.btn_feature_full_screen, "method 'onFeatureFullScreenClick'");
    unbinder.fullScreenButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureFullScreenClick();
      }
    });
    return unbinder;
  }

  /**
   * Protected, so a subclass of this binder can return its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PhotoOnlineViewActivity> implements Unbinder {
    private T target;

    View wallpaperButton;

    View saveButton;

    View shareButton;

    View fullScreenButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared, so a second unbind call throws
      // instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mToolbar = null;
      target.mPhotoPager = null;

      // Removing the listeners drops the anonymous click listeners, each of which holds the
      // activity as its target.
      wallpaperButton.setOnClickListener(null);
      saveButton.setOnClickListener(null);
      shareButton.setOnClickListener(null);
      fullScreenButton.setOnClickListener(null);

    }
  }
}
