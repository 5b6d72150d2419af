/*
 * Fills the fragment's view fields with Butter Knife: the constructor looks up each required view
 * by id under the given source view and assigns it to the matching field. findRequiredViewAsType
 * throws when a view is missing or has another type. unbind sets the fields back to null and drops
 * the target.
 */
package com.galtevio.turbocleaner.ui.module.main.whats;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevio.turbocleaner.R;

public class WhatsAppCleanerFragment_ViewBinding implements Unbinder {
    private WhatsAppCleanerFragment target;

    @UiThread
    public WhatsAppCleanerFragment_ViewBinding(WhatsAppCleanerFragment target, View source) {
        this.target = target;

        // The field names in the quoted strings appear in the error message when a lookup fails.
        target.whats_app_recycler_view = Utils.findRequiredViewAsType(source, R.id.whats_app_recycler_view, "field 'whats_app_recycler_view'", RecyclerView.class);
        target.lin_optimize = Utils.findRequiredViewAsType(source, R.id.lin_optimize, "field 'lin_optimize'", LinearLayout.class);
        target.text_optimize = Utils.findRequiredViewAsType(source, R.id.text_optimize, "field 'text_optimize'", TextView.class);
        target.text_total = Utils.findRequiredViewAsType(source, R.id.text_total, "field 'text_total'", TextView.class);
        target.relative_head = Utils.findRequiredViewAsType(source, R.id.relative_head, "field 'relative_head'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WhatsAppCleanerFragment target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.whats_app_recycler_view = null;
        target.lin_optimize = null;
        target.text_optimize = null;
        target.text_total = null;
        target.relative_head = null;
    }
}
