/*
 * Connects MainActivity to its layout. The constructor looks up the four views the activity holds
 * as fields and attaches click listeners to the four drawer items. Each listener calls the
 * activity's single onClick, which dispatches by view id. unbind reverses this, and the base
 * binder handles the views declared by the parent activity class.
 */
package com.galtevio.turbocleaner.ui.module.main;

import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.ui.base.BaseImmersiveActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseImmersiveActivity_ViewBinding {
  /**
   * Cleared by unbind; null here marks the binding as already released.
   */
  private MainActivity target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View ultraPowerSavingView;
  private View rateMeView;
  private View aboutView;
  private View shareToFriendsView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit root, the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // The base binder binds the parent class's views first.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so a layout mismatch fails at bind time rather than later.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.main_drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.nav_view = Utils.findRequiredViewAsType(source, R.id.main_nav_view, "field 'nav_view'", LinearLayout.class);
    target.linear_main = Utils.findRequiredViewAsType(source, R.id.linear_main, "field 'linear_main'", LinearLayout.class);
    target.fragment_main = Utils.findRequiredViewAsType(source, R.id.fragment_main, "field 'fragment_main'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.linear_main_ultra_power_saving, "method 'onClick'");
    ultraPowerSavingView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has run again
    // after a handled click, so a double tap does not add a fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_main_rate_me, "method 'onClick'");
    rateMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_main_about, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_main_share_to_friends, "method 'onClick'");
    shareToFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Because these fields become null, MainActivity's drawer helpers check for a null drawer.
    target.drawer = null;
    target.nav_view = null;
    target.linear_main = null;
    target.fragment_main = null;

    ultraPowerSavingView.setOnClickListener(null);
    ultraPowerSavingView = null;
    rateMeView.setOnClickListener(null);
    rateMeView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    shareToFriendsView.setOnClickListener(null);
    shareToFriendsView = null;

    // The parent's bindings are released last, after this class's own.
    super.unbind();
  }
}
