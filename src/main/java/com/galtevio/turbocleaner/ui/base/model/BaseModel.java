/*
 * Gives models a weak reference to their view, so a model that outlives its view does not keep it
 * in memory. getView can return null once the view has been collected, and isViewExisted checks
 * that case before use.
 */
package com.galtevio.turbocleaner.ui.base.model;

import com.galtevio.turbocleaner.ui.base.view.BaseView;

import java.lang.ref.WeakReference;

public class BaseModel<T extends BaseView> {

  private WeakReference<T> mView;

  public BaseModel(T view) {
    this.mView = new WeakReference<>(view);
  }

  protected T getView() {
    return mView.get();
  }

  protected boolean isViewExisted() {
    return mView.get() != null;
  }
}
