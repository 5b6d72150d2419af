/*
 * Connects MainFragment to its inflated layout. The constructor looks up the RAM ring and text as
 * fields and attaches click listeners to the seven tool buttons. Each listener goes to the
 * fragment's onClick, which picks the screen by view id. unbind clears the fields and detaches the
 * listeners. Unlike the activity binder, it has no parent binder and implements Unbinder directly.
 */
package com.galtevio.turbocleaner.ui.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.view.RingProgressBar;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  private MainFragment target;

  /**
   * These view references are kept only so unbind can remove their listeners.
   */
  private View boostNowView;
  private View whatsAppCleanerView;
  private View batterySaverView;
  private View junkCleanView;
  private View cpuCoolerView;
  private View appManagerView;
  private View phoneBoostView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // Both fields are required: a missing id, or a view that is not a RingProgressBar or TextView,
    // throws here.
    target.rpb_main_ram = Utils.findRequiredViewAsType(source, R.id.rpb_main_ram, "field 'rpb_main_ram'", RingProgressBar.class);
    target.tv_main_ram = Utils.findRequiredViewAsType(source, R.id.tv_main_ram, "field 'tv_main_ram'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_main_boost_now, "method 'onClick'");
    boostNowView = view;
    // Debouncing drops a second tap that arrives before the main thread has run again, so a quick
    // double tap does not add two tool screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_main_whats_app_cleaner, "method 'onClick'");
    whatsAppCleanerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_main_battery_saver, "method 'onClick'");
    batterySaverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_main_junk_clean, "method 'onClick'");
    junkCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_cpu_cooler, "method 'onClick'");
    cpuCoolerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_main_app_manager, "method 'onClick'");
    appManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_main_phone_boost, "method 'onClick'");
    phoneBoostView = view;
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
    MainFragment target = this.target;
    // Unbinding twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // setRam dereferences these two fields, so no count-up step may run after they are cleared
    // here.
    target.rpb_main_ram = null;
    target.tv_main_ram = null;

    // Removing each listener means the views no longer hold a reference back to the fragment.
    boostNowView.setOnClickListener(null);
    boostNowView = null;
    whatsAppCleanerView.setOnClickListener(null);
    whatsAppCleanerView = null;
    batterySaverView.setOnClickListener(null);
    batterySaverView = null;
    junkCleanView.setOnClickListener(null);
    junkCleanView = null;
    cpuCoolerView.setOnClickListener(null);
    cpuCoolerView = null;
    appManagerView.setOnClickListener(null);
    appManagerView = null;
    phoneBoostView.setOnClickListener(null);
    phoneBoostView = null;
  }
}
