/*
 * Connects the battery fragment to its inflated layout: the constructor looks up each view by id
 * into the fragment's fields and routes taps on the ultra power saving button to the fragment's
 * onClick. unbind later clears those fields and the listener. The constructor must run before the
 * fragment touches a bound view, and unbind may run only once.
 */
package com.galtevio.turbocleaner.ui.module.main.battery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.view.ArcProgressBar;
import com.google.android.gms.ads.AdView;

public class BatterySaverFragment_ViewBinding implements Unbinder {
    private BatterySaverFragment target;

    /**
     * Keeps the button that carries the click listener so unbind can detach it.
     */
    private View view2131230765;

    @UiThread
    public BatterySaverFragment_ViewBinding(final BatterySaverFragment target, View source) {
        this.target = target;

        // findRequiredView throws an exception naming the field when the id is missing from the
        // layout, so a layout edit that drops a view fails here rather than later with a null.
        target.view_battery_saver = Utils.findRequiredView(source, R.id.view_battery_saver, "field 'view_battery_saver'");
        // The AsType variant also casts the found view to the given class and fails if the
        // layout's view is of another type.
        target.apb_electric_quantity = Utils.findRequiredViewAsType(source, R.id.apb_battery_saver_electric_quantity, "field 'apb_electric_quantity'", ArcProgressBar.class);
        target.tv_electric_quantity = Utils.findRequiredViewAsType(source, R.id.tv_battery_saver_electric_quantity, "field 'tv_electric_quantity'", TextView.class);
        target.tv_charging_time_remaining = Utils.findRequiredViewAsType(source, R.id.tv_battery_saver_charging_time_remaining, "field 'tv_charging_time_remaining'", TextView.class);
        target.tv_battery_saver_ultra_power_saving = Utils.findRequiredViewAsType(source, R.id.tv_battery_saver_ultra_power_saving, "field 'tv_battery_saver_ultra_power_saving'", TextView.class);
        target.view_ultra_power_saving = Utils.findRequiredView(source, R.id.view_ultra_power_saving, "field 'view_ultra_power_saving'");
        target.tv_ultra_power_saving = Utils.findRequiredViewAsType(source, R.id.tv_ultra_power_saving, "field 'tv_ultra_power_saving'", TextView.class);
        target.iv_limit_brightness = Utils.findRequiredViewAsType(source, R.id.iv_ultra_power_saving_limit_brightness, "field 'iv_limit_brightness'", ImageView.class);
        target.pb_limit_brightness = Utils.findRequiredViewAsType(source, R.id.pb_ultra_power_saving_limit_brightness, "field 'pb_limit_brightness'", ProgressBar.class);
        target.iv_decrease_device_performance = Utils.findRequiredViewAsType(source, R.id.iv_ultra_power_saving_decrease_device_performance, "field 'iv_decrease_device_performance'", ImageView.class);
        target.pb_decrease_device_performance = Utils.findRequiredViewAsType(source, R.id.pb_ultra_power_saving_decrease_device_performance, "field 'pb_decrease_device_performance'", ProgressBar.class);
        target.iv_close_all_app = Utils.findRequiredViewAsType(source, R.id.iv_ultra_power_saving_close_all_app, "field 'iv_close_all_app'", ImageView.class);
        target.pb_close_all_app = Utils.findRequiredViewAsType(source, R.id.pb_ultra_power_saving_close_all_app, "field 'pb_close_all_app'", ProgressBar.class);
        target.iv_close_system_function = Utils.findRequiredViewAsType(source, R.id.iv_ultra_power_saving_close_system_function, "field 'iv_close_system_function'", ImageView.class);
        target.pb_close_system_function = Utils.findRequiredViewAsType(source, R.id.pb_ultra_power_saving_close_system_function, "field 'pb_close_system_function'", ProgressBar.class);
        target.view_optimize_complete = Utils.findRequiredView(source, R.id.view_optimize_complete, "field 'view_optimize_complete'");
        target.tv_optimize_complete = Utils.findRequiredViewAsType(source, R.id.tv_optimize_complete, "field 'tv_optimize_complete'", TextView.class);
        target.battery_ad_view = Utils.findRequiredViewAsType(source, R.id.battery_ad_view, "field 'battery_ad_view'", AdView.class);

        // The description string names the method, so a missing button is reported against
        // onClick.
        view2131230765 = Utils.findRequiredView(source, R.id.bt_battery_saver_ultra_power_saving, "method 'onClick'");
        // DebouncingOnClickListener ignores a further tap that arrives before the previous one has
        // been handled, so a quick double tap does not start the sequence twice at once.
        view2131230765.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BatterySaverFragment target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first so this binding keeps no reference to the fragment afterwards.
        this.target = null;

        // Nulling each field releases the views while the fragment object lives on; fragment code
        // that runs after this sees nulls.
        target.view_battery_saver = null;
        target.apb_electric_quantity = null;
        target.tv_electric_quantity = null;
        target.tv_charging_time_remaining = null;
        target.tv_battery_saver_ultra_power_saving = null;
        target.view_ultra_power_saving = null;
        target.tv_ultra_power_saving = null;
        target.iv_limit_brightness = null;
        target.pb_limit_brightness = null;
        target.iv_decrease_device_performance = null;
        target.pb_decrease_device_performance = null;
        target.iv_close_all_app = null;
        target.pb_close_all_app = null;
        target.iv_close_system_function = null;
        target.pb_close_system_function = null;
        target.view_optimize_complete = null;
        target.tv_optimize_complete = null;
        target.battery_ad_view = null;

        // Removing the listener stops the button calling back into a fragment whose views were
        // cleared.
        view2131230765.setOnClickListener(null);
        view2131230765 = null;
    }
}
