/*
 * Connects CPUCoolerFragment's annotated fields to views in the inflated layout and routes cool
 * button clicks to its onClick. The constructor does all lookups at once. unbind reverses them by
 * clearing the fields and the click listener, and may be called only once.
 */
package com.galtevio.turbocleaner.ui.module.main.cpu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevio.turbocleaner.R;

public class CPUCoolerFragment_ViewBinding implements Unbinder {
    private CPUCoolerFragment target;

    /**
     * Kept only so unbind can detach the click listener from the button.
     */
    private View view2131230766;

    @UiThread
    public CPUCoolerFragment_ViewBinding(final CPUCoolerFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout, and the quoted description goes
        // into the error message.
        target.view_cpu_cooler = Utils.findRequiredView(source, R.id.view_cpu_cooler, "field 'view_cpu_cooler'");
        target.tv_temperature = Utils.findRequiredViewAsType(source, R.id.tv_cup_cooler_temperature, "field 'tv_temperature'", TextView.class);
        target.rv_app = Utils.findRequiredViewAsType(source, R.id.rv_cpu_cooler_app, "field 'rv_app'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.bt_cpu_cooler_cooled, "field 'bt_cooled' and method 'onClick'");
        target.bt_cooled = Utils.castView(view, R.id.bt_cpu_cooler_cooled, "field 'bt_cooled'", Button.class);
        view2131230766 = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession before forwarding
        // to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
        target.rl_cpu_cooled = Utils.findRequiredViewAsType(source, R.id.rl_cpu_cooled, "field 'rl_cpu_cooled'", RelativeLayout.class);
        target.tv_cooled_temperature = Utils.findRequiredViewAsType(source, R.id.tv_cup_cooled_temperature, "field 'tv_cooled_temperature'", TextView.class);
        target.linear_bast_state = Utils.findRequiredViewAsType(source, R.id.linear_cpu_cooler_bast_state, "field 'linear_bast_state'", LinearLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        CPUCoolerFragment target = this.target;
        // A second unbind throws, because target is set to null below on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.view_cpu_cooler = null;
        target.tv_temperature = null;
        target.rv_app = null;
        target.bt_cooled = null;
        target.rl_cpu_cooled = null;
        target.tv_cooled_temperature = null;
        target.linear_bast_state = null;

        // Removing the listener drops its captured reference to the fragment.
        view2131230766.setOnClickListener(null);
        view2131230766 = null;



    }
}
