/*
 * Binds each running-app entry to a list row by copying its icon and label into the row's image
 * and text views.
 */
package com.galtevio.turbocleaner.ui.module.main.cpu;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.entity.AppInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CPUCoolerAppAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {


    /**
     * The row layout resource is chosen by the fragment when it creates the adapter.
     */
    CPUCoolerAppAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfo item) {
        helper.setImageDrawable(R.id.iv_item_cpu_cooler_app_icon, item.getIcon());
        helper.setText(R.id.tv_item_cpu_cooler_app_name, item.getName());
    }
}
