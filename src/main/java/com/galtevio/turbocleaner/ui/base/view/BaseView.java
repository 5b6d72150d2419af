/*
 * Loading-indicator contract that views expose, taking the message either as text or as a string
 * resource.
 */
package com.galtevio.turbocleaner.ui.base.view;

import android.support.annotation.StringRes;

public interface BaseView {

  void showLoading(String message);

  void showLoading(@StringRes int resId);

  void dismissLoading();

}
