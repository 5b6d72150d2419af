/*
 * Callbacks through which the app-scan model hands the user and system app lists to the screen.
 */
package com.galtevio.turbocleaner.ui.module.main.app;

import com.galtevio.turbocleaner.entity.AppInfo;
import com.galtevio.turbocleaner.ui.base.view.BaseView;

import java.util.List;

public interface IAppManagerView extends BaseView {
    void setUserApp(List<AppInfo> userAppList);

    void setSystemApp(List<AppInfo> systemAppList);
}
