/*
 * Finds the required RecyclerView in the given layout and stores it on AppManagerListFragment.
 * unbind nulls that field and throws if called a second time, since the first call clears target.
 */
package com.galtevio.turbocleaner.ui.module.main.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevio.turbocleaner.R;

public class AppManagerListFragment_ViewBinding implements Unbinder {
  private AppManagerListFragment target;

  @UiThread
  public AppManagerListFragment_ViewBinding(AppManagerListFragment target, View source) {
    this.target = target;

    target.rv_app_manager_list = Utils.findRequiredViewAsType(source, R.id.rv_app_manager_list, "field 'rv_app_manager_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppManagerListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_app_manager_list = null;
  }
}
