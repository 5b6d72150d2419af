/*
 * Callback through which the boost screen's model hands its list of running apps back to the view.
 */
package com.galtevio.turbocleaner.ui.module.main.boost;

import com.galtevio.turbocleaner.entity.AppInfo;
import com.galtevio.turbocleaner.ui.base.view.BaseView;

import java.util.List;

public interface IPhoneBoostView extends BaseView {
    //设置运行列表
    void setRunningApp(List<AppInfo> listRunningApp);
}
