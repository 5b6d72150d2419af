/*
 * Connects the fragment's view fields to views looked up by id in the inflated layout and routes
 * clicks on the optimize button to onClick. The constructor fills each field and fails through
 * findRequiredView if an id is absent. unbind reverses this by nulling each field and detaching
 * the button listener, and it may be called only once.
 */
package com.galtevio.turbocleaner.ui.module.main.boost;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.view.RingProgressBar;
import com.google.android.gms.ads.AdView;

public class PhoneBoostFragment_ViewBinding implements Unbinder {
    private PhoneBoostFragment target;

    /**
     * Kept so unbind can remove the click listener from the same view after the fragment's button
     * field has been nulled.
     */
    private View viewBtPhoneBoostOptimize;

    @UiThread
    public PhoneBoostFragment_ViewBinding(final PhoneBoostFragment target, View source) {
        this.target = target;

        target.view_phone_boost = Utils.findRequiredView(source, R.id.view_phone_boost, "field 'view_phone_boost'");
        target.rpb_phone_boost_ram = Utils.findRequiredViewAsType(source, R.id.rpb_phone_boost_ram, "field 'rpb_phone_boost_ram'", RingProgressBar.class);
        target.tv_phone_boost_ram = Utils.findRequiredViewAsType(source, R.id.tv_phone_boost_ram, "field 'tv_phone_boost_ram'", TextView.class);
        target.view_phone_boost_optimize = Utils.findRequiredView(source, R.id.view_phone_boost_optimize, "field 'view_phone_boost_optimize'");
        target.tv_phone_boost_optimize = Utils.findRequiredViewAsType(source, R.id.tv_phone_boost_optimize, "field 'tv_phone_boost_optimize'", TextView.class);
        target.rv_phone_boost_optimize = Utils.findRequiredViewAsType(source, R.id.rv_phone_boost_optimize, "field 'rv_phone_boost_optimize'", RecyclerView.class);
        // The button is looked up once as a plain View and then cast, so one reference serves both
        // the field and the listener.
        View view = Utils.findRequiredView(source, R.id.bt_phone_boost_optimize, "field 'bt_phone_boost_optimize' and method 'onClick'");
        target.bt_phone_boost_optimize = Utils.castView(view, R.id.bt_phone_boost_optimize, "field 'bt_phone_boost_optimize'", Button.class);
        viewBtPhoneBoostOptimize = view;
        // ButterKnife's DebouncingOnClickListener drops a click that comes in before the previous
        // one has been handled on the main thread, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick();
            }
        });
        target.boost_ad_view = Utils.findRequiredViewAsType(source, R.id.boost_ad_view, "field 'boost_ad_view'", AdView.class);
        target.linear_phone_boost_optimize_complete = Utils.findRequiredViewAsType(source, R.id.linear_phone_boost_optimize_complete, "field 'linear_phone_boost_optimize_complete'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneBoostFragment target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling each field means the fragment no longer holds these views once unbound.
        target.view_phone_boost = null;
        target.rpb_phone_boost_ram = null;
        target.tv_phone_boost_ram = null;
        target.view_phone_boost_optimize = null;
        target.tv_phone_boost_optimize = null;
        target.rv_phone_boost_optimize = null;
        target.bt_phone_boost_optimize = null;
        target.boost_ad_view = null;
        target.linear_phone_boost_optimize_complete = null;

        viewBtPhoneBoostOptimize.setOnClickListener(null);
        viewBtPhoneBoostOptimize = null;
    }
}
