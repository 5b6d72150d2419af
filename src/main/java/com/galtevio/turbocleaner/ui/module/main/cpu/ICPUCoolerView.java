/*
 * Callback the model uses to pass the scanned running-app list to the fragment on the UI thread.
 */
package com.galtevio.turbocleaner.ui.module.main.cpu;

import com.galtevio.turbocleaner.entity.AppInfo;
import com.galtevio.turbocleaner.ui.base.view.BaseView;

import java.util.List;

public interface ICPUCoolerView extends BaseView {


    /**
     * 设置后台所有运行的app列表
     */
    void setRunningApp(List<AppInfo> listRunningApp);
}
