/*
 * Binds AppInfo rows showing an icon, a name and an uninstall button. The button is shown and
 * clickable only when isUninstall is set. The row at unloadingPosition gets an unloading label and
 * loses its click, and setUnloadingPosition rebinds every row so the mark moves.
 */
package com.galtevio.turbocleaner.ui.module.main.app;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.entity.AppInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AppManagerListAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    /**
     * Applies to all rows and takes effect at the next bind, so it must be set before new data is
     * handed over.
     */
    private boolean isUninstall;
    /**
     * -1 matches no adapter position, so no row is marked until a real position is set.
     */
    private int unloadingPosition = -1;

    AppManagerListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfo item) {
        helper.setImageDrawable(R.id.iv_item_app_manager_icon, item.getIcon());
        helper.setText(R.id.tv_item_app_manager_name, item.getName());
        helper.setGone(R.id.bt_item_app_manager_uninstall, isUninstall);
        if (isUninstall) {
            helper.addOnClickListener(R.id.bt_item_app_manager_uninstall);
        }
        // A recycled or no longer marked row gets the normal label and its click back.
        if (unloadingPosition == helper.getAdapterPosition()) {
            helper.setText(R.id.bt_item_app_manager_uninstall, R.string.unloading);
            // Clears the listener that addOnClickListener set just above, so tapping the marked
            // row again does nothing.
            helper.getView(R.id.bt_item_app_manager_uninstall).setOnClickListener(null);
        } else {
            helper.setText(R.id.bt_item_app_manager_uninstall, R.string.uninstall);
        }
    }

    void setUninstall(boolean uninstall) {
        isUninstall = uninstall;
    }

    void setUnloadingPosition(int position) {
        unloadingPosition = position;
        notifyDataSetChanged();
    }
}
