/*
 * Binds a junk-clean fragment's layout views to the fragment's fields, wires the optimize button
 * to the fragment's onClick, and undoes all of it on unbind. The constructor looks up each view in
 * the given source view by resource id and assigns it straight onto the target fragment. unbind
 * nulls those same fields and detaches the button listener. The constructor runs once per inflated
 * view. unbind may run only once, because a second call throws.
 */
package com.galtevio.turbocleaner.ui.module.main.junk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.view.WaveViewBySinCos;

public class JunkCleanFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled. It is set to null in unbind, which is how a repeated
     * unbind is detected.
     */
    private JunkCleanFragment target;

    /**
     * Button view kept here as a plain View so unbind can remove its click listener even after the
     * fragment's field is cleared.
     */
    private View btJunkCleanOptimizeView;

    @UiThread
    public JunkCleanFragment_ViewBinding(final JunkCleanFragment target, View source) {
        this.target = target;
        // The "AsType" lookup also casts, so a layout that puts a different widget type under this
        // id fails here instead of later in the fragment.
        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", FrameLayout.class);

        // These container views are bound as plain View with no cast, so any widget type under
        // these ids is accepted.
        target.view_junk_clean = Utils.findRequiredView(source, R.id.view_junk_clean, "field 'view_junk_clean'");
        target.view_junk_clean_scanning = Utils.findRequiredView(source, R.id.view_junk_clean_scanning, "field 'view_junk_clean_scanning'");
        target.tv_junk_clean_scanning_size = Utils.findRequiredViewAsType(source, R.id.tv_junk_clean_scanning_size, "field 'tv_junk_clean_scanning_size'", TextView.class);
        target.wv_junk_clean_scanning = Utils.findRequiredViewAsType(source, R.id.wv_junk_clean_scanning, "field 'wv_junk_clean_scanning'", WaveViewBySinCos.class);


        target.view_junk_clean_scan_completed = Utils.findRequiredView(source, R.id.view_junk_clean_scan_completed, "field 'view_junk_clean_scan_completed'");
        target.tv_junk_clean_scan_completed_size = Utils.findRequiredViewAsType(source, R.id.tv_junk_clean_scan_completed_size, "field 'tv_junk_clean_scan_completed_size'", TextView.class);
        target.wv_junk_clean_scan_completed = Utils.findRequiredViewAsType(source, R.id.wv_junk_clean_scan_completed, "field 'wv_junk_clean_scan_completed'", WaveViewBySinCos.class);
        target.iv_junk_clean_cache_memory = Utils.findRequiredViewAsType(source, R.id.iv_junk_clean_cache_memory, "field 'iv_junk_clean_cache_memory'", ImageView.class);
        target.pb_junk_clean_cache_memory = Utils.findRequiredViewAsType(source, R.id.pb_junk_clean_cache_memory, "field 'pb_junk_clean_cache_memory'", ProgressBar.class);
        target.iv_junk_clean_temporary_files = Utils.findRequiredViewAsType(source, R.id.iv_junk_clean_temporary_files, "field 'iv_junk_clean_temporary_files'", ImageView.class);
        target.pb_junk_clean_temporary_files = Utils.findRequiredViewAsType(source, R.id.pb_junk_clean_temporary_files, "field 'pb_junk_clean_temporary_files'", ProgressBar.class);
        target.iv_junk_clean_residual_files = Utils.findRequiredViewAsType(source, R.id.iv_junk_clean_residual_files, "field 'iv_junk_clean_residual_files'", ImageView.class);
        target.pb_junk_clean_residual_files = Utils.findRequiredViewAsType(source, R.id.pb_junk_clean_residual_files, "field 'pb_junk_clean_residual_files'", ProgressBar.class);
        target.iv_junk_clean_system_junk = Utils.findRequiredViewAsType(source, R.id.iv_junk_clean_system_junk, "field 'iv_junk_clean_system_junk'", ImageView.class);
        target.pb_junk_clean_system_junk = Utils.findRequiredViewAsType(source, R.id.pb_junk_clean_system_junk, "field 'pb_junk_clean_system_junk'", ProgressBar.class);
        // One lookup serves both the field and the click listener. The description names both so a
        // missing id reports both uses.
        btJunkCleanOptimizeView = Utils.findRequiredView(source, R.id.bt_junk_clean_optimize, "field 'bt_junk_clean_optimize' and method 'onClick'");
        target.bt_junk_clean_optimize = Utils.castView(btJunkCleanOptimizeView, R.id.bt_junk_clean_optimize, "field 'bt_junk_clean_optimize'", Button.class);
        // ButterKnife's debouncing listener drops a second click that arrives before the first has
        // been handled, so a quick double tap calls onClick only once.
        btJunkCleanOptimizeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick();
            }
        });
        target.linear_junk_clean_complete = Utils.findRequiredViewAsType(source, R.id.linear_junk_clean_complete, "field 'linear_junk_clean_complete'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Takes a local copy so target can be cleared before the fragment fields are.
        JunkCleanFragment childtarget = target;
        if (childtarget == null) {
            // A second unbind lands here because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            childtarget.root_view = null;
            childtarget.view_junk_clean = null;
            childtarget.view_junk_clean_scanning = null;
            childtarget.tv_junk_clean_scanning_size = null;
            childtarget.wv_junk_clean_scanning = null;
            childtarget.view_junk_clean_scan_completed = null;
            childtarget.tv_junk_clean_scan_completed_size = null;
            childtarget.wv_junk_clean_scan_completed = null;
            childtarget.iv_junk_clean_cache_memory = null;
            childtarget.pb_junk_clean_cache_memory = null;
            childtarget.iv_junk_clean_temporary_files = null;
            childtarget.pb_junk_clean_temporary_files = null;
            childtarget.iv_junk_clean_residual_files = null;
            childtarget.pb_junk_clean_residual_files = null;
            childtarget.iv_junk_clean_system_junk = null;
            childtarget.pb_junk_clean_system_junk = null;

            childtarget.bt_junk_clean_optimize = null;
            childtarget.linear_junk_clean_complete = null;
            // Removing the listener breaks the button's reference to the anonymous listener, which
            // holds the fragment.
            btJunkCleanOptimizeView.setOnClickListener(null);
            btJunkCleanOptimizeView = null;
        }
    }
}
