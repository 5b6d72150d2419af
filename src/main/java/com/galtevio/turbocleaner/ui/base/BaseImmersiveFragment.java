/*
 * Fragment base that controls its host activity's toolbar, and it casts getActivity() to
 * BaseImmersiveActivity, so it must only be attached to that activity type.
 */
package com.galtevio.turbocleaner.ui.base;

import android.view.View;

import com.galtevio.turbocleaner.ui.base.view.BaseView;

public abstract class BaseImmersiveFragment extends BaseFragment implements BaseView {

  public void setToolbarVisibility(boolean visible){
    BaseImmersiveActivity activity = (BaseImmersiveActivity) getActivity();
    // Does nothing while detached or while the activity is finishing.
    if (activity == null || activity.isFinishing()) return;
    if (visible){
      activity.toolbar.setVisibility(View.VISIBLE);
    } else {
      activity.toolbar.setVisibility(View.GONE);
      // Hiding also calls setStatusBarColor(true); showing the toolbar again does not undo that
      // call.
      activity.setStatusBarColor(true);
    }
  }

  public void onClickToolbarLeft(){
    if (getActivity() == null || getActivity().isFinishing()) return;
    getActivity().onBackPressed();
  }
  /**
   * Empty by default; subclasses override it to react to the right toolbar button.
   */
  public void onClickToolbarRight(View v){}
}
