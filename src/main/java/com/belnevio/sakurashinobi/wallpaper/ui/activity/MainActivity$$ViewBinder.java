/*
 * Binds MainActivity's layout views into its fields and wires six clickable views to its menu and
 * button handlers, looking each id up in the given source through Butter Knife's Finder. bind
 * stores each clickable view in an InnerUnbinder as it goes, so that unbind can later null the
 * four view fields and detach every click listener. bind needs the activity's content view to be
 * set already, because each lookup is required. An unbinder can be used once; a second unbind call
 * throws IllegalStateException.
 */
package com.belnevio.sakurashinobi.wallpaper.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.belnevio.sakurashinobi.wallpaper.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored on it as soon
    // as it is found; createUnbinder is the hook a subclass can override to supply its own
    // InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from source, and castView casts the result to the
    // field's type; the quoted text names the field in any error this raises.
    target.mTabBar = finder.castView(finder.findRequiredView(source, R.id.tab_bar, "field 'mTabBar'"), R.id.tab_bar, "field 'mTabBar'");
    target.mPager = finder.castView(finder.findRequiredView(source, R.id.pager, "field 'mPager'"), R.id.pager, "field 'mPager'");
    target.mDrawer = finder.castView(finder.findRequiredView(source, R.id.drawerlayout, "field 'mDrawer'"), R.id.drawerlayout, "field 'mDrawer'");
    target.tvVersion = finder.castView(finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'"), R.id.tv_version, "field 'tvVersion'");
    // The same local is reused for every click target, so its value is copied into the unbinder
    // before the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.menu_action_share, "method 'onMenuShareClicked'");
    unbinder.shareView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuShareClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_action_rate, "method 'onMenuRateClicked'");
    unbinder.rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuRateClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_action_privacy_policy, "method 'onMenuPolicyClicked'");
    unbinder.policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuPolicyClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_action_moreapp, "method 'onMenuMoreAppClicked'");
    unbinder.moreAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuMoreAppClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_fb, "method 'onBtnFbClicked'");
    unbinder.fbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnFbClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_shop, "method 'onBtnShopClicked'");
    unbinder.shopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnShopClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    /**
     * Cleared to null once unbinding finishes; null marks the bindings as already released.
     */
    private T target;

    View shareView;

    View rateView;

    View policyView;

    View moreAppView;

    View fbView;

    View shopView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Makes unbind one-shot: the first call clears target, so a repeated call stops here instead
      // of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Nulls the activity's view fields and removes the listeners, whose anonymous classes hold the
     * target, so neither side keeps the other reachable; the six stored views are non-null because
     * bind looked each one up as required.
     */
    protected void unbind(T target) {
      target.mTabBar = null;
      target.mPager = null;
      target.mDrawer = null;
      target.tvVersion = null;

      shareView.setOnClickListener(null);

      rateView.setOnClickListener(null);

      policyView.setOnClickListener(null);

      moreAppView.setOnClickListener(null);

      fbView.setOnClickListener(null);

      shopView.setOnClickListener(null);

    }
  }
}
