/*
 * Connects AppManagerFragment's annotated fields and handlers to the views of its layout. The
 * constructor looks up each required view in source and stores it on the target. It hangs a
 * page-change listener on the pager that forwards only onPageSelected, and gives both tab rows
 * click listeners that forward to onClick. unbind undoes all of this: it nulls the fields and
 * detaches every listener it added, and it can run only once.
 */
package com.galtevio.turbocleaner.ui.module.main.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevio.turbocleaner.R;

public class AppManagerFragment_ViewBinding implements Unbinder {
  private AppManagerFragment target;

  /**
   * Kept so that unbind can reach the pager and remove the listener below; the other two view
   * fields hold the tab rows for the same reason.
   */
  private View view2131231061;

  private ViewPager.OnPageChangeListener mView2131231061OnPageChangeListener;

  private View view2131230935;

  private View view2131230934;

  @UiThread
  public AppManagerFragment_ViewBinding(final AppManagerFragment target, View source) {
    this.target = target;

    View view;
    target.tv_app_manager_user_app = Utils.findRequiredViewAsType(source, R.id.tv_app_manager_user_app, "field 'tv_app_manager_user_app'", TextView.class);
    target.view_app_manager_user_app = Utils.findRequiredView(source, R.id.view_app_manager_user_app, "field 'view_app_manager_user_app'");
    target.tv_app_manager_system_app = Utils.findRequiredViewAsType(source, R.id.tv_app_manager_system_app, "field 'tv_app_manager_system_app'", TextView.class);
    target.view_app_manager_system_app = Utils.findRequiredView(source, R.id.view_app_manager_system_app, "field 'view_app_manager_system_app'");
    // findRequiredView throws an IllegalStateException quoting this description when the id is
    // absent from source, so a layout missing any bound view fails at binding time.
    view = Utils.findRequiredView(source, R.id.vp_app_manager, "field 'vp_app_manager' and method 'onPageSelected'");
    target.vp_app_manager = Utils.castView(view, R.id.vp_app_manager, "field 'vp_app_manager'", ViewPager.class);
    view2131231061 = view;
    // Only page selection is forwarded; the scroll callbacks are empty, so swipe progress reaches
    // the fragment only once a page settles as selected.
    mView2131231061OnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(mView2131231061OnPageChangeListener);
    view = Utils.findRequiredView(source, R.id.rl_app_manager_user_app, "method 'onClick'");
    view2131230935 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has finished the
    // current one, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_app_manager_system_app, "method 'onClick'");
    view2131230934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppManagerFragment target = this.target;
    // A second unbind throws instead of passing silently, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_app_manager_user_app = null;
    target.view_app_manager_user_app = null;
    target.tv_app_manager_system_app = null;
    target.view_app_manager_system_app = null;
    target.vp_app_manager = null;

    ((ViewPager) view2131231061).removeOnPageChangeListener(mView2131231061OnPageChangeListener);
    mView2131231061OnPageChangeListener = null;
    view2131231061 = null;
    view2131230935.setOnClickListener(null);
    view2131230935 = null;
    view2131230934.setOnClickListener(null);
    view2131230934 = null;
  }
}
