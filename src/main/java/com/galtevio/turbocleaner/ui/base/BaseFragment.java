/*
 * Abstract base for the app's fragments. It logs every lifecycle step under getFragmentName() and
 * splits setup into initLayout plus initUI in onCreateView, then initData in onActivityCreated.
 * Navigation and loading calls are forwarded to the hosting BaseActivity, and only while that
 * activity exists and is not finishing. Toasts go through the application's shared ToastHelper,
 * which is fetched in onActivityCreated.
 */
package com.galtevio.turbocleaner.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.orhanobut.logger.Logger;

public abstract class BaseFragment extends Fragment {

    protected abstract void initUI();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.v(getFragmentName() + "---onAttach");
    }

    @NonNull
    protected abstract String getFragmentName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.v(getFragmentName() + "---onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(getFragmentName() + "---onCreateView");

        // Without a container there is nothing to inflate into, so the view stays null and no
        // binding happens, yet initUI still runs. initUI must therefore cope with unbound view
        // fields.
        View view = null;
        if (container != null) {
            view = initLayout(inflater, container);
            ButterKnife.bind(this, view);
        }

        initUI();
        return view;
    }

    @NonNull
    protected abstract View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container);

    @Override
    @SuppressLint("CommitTransaction")
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(getFragmentName() + "---onActivityCreated");

        // This is the only place toastHelper is set, so the show*Toast helpers work only after
        // onActivityCreated has run; earlier calls hit a null field.
        toastHelper = TurboCleanerApplication.getAppInstance().getToastHelper();
        initData();

    }

    protected abstract void initData();


    /**
     * Shared helper owned by the application object; this fragment only borrows a reference to it.
     */
    private ToastHelper toastHelper;

    @Override
    public void onStart() {
        super.onStart();
        Logger.v(getFragmentName() + "----onStart");
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.v(getFragmentName() + "---onResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.v(getFragmentName() + "---onHiddenChanged");
    }

    /**
     * Default key hook that reports the key as unhandled; subclasses return true to consume it.
     * Nothing here routes key events to it.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void onBackPressed() {
        // The finishing check stops Back from being sent to an activity that is already closing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().onBackPressed();
        }
    }


    /**
     * The cast requires the host to be a BaseActivity, otherwise a ClassCastException is thrown.
     * The target's simple class name doubles as tag and back-stack name, so Back returns to
     * currentFragment.
     */
    public void readyGoAdd(@IdRes int container, @NonNull BaseFragment currentFragment, @NonNull BaseFragment willGoFragment) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.readyGoAdd(container, currentFragment, willGoFragment, willGoFragment.getClass().getSimpleName());
        }
    }

    /**
     * Passes the class simple name as the back-stack name, so the replace can be undone with Back
     * unless that name is empty.
     */
    public void readyGoReplace(@IdRes int container, @NonNull BaseFragment willGoFragment) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.readyGoReplace(container, willGoFragment, willGoFragment.getClass().getSimpleName());
        }
    }

    public void showLoading(String msg) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.showLoading(msg);
        }
    }

    /**
     * The string is resolved here and handed to the activity's String overload, so the resource is
     * read through this fragment's context.
     */
    public void showLoading(@StringRes int resId) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.showLoading(getString(resId));
        }
    }

    /**
     * A detached fragment or a finishing host skips the call, so a spinner shown earlier stays up
     * until the activity dismisses it itself.
     */
    public void dismissLoading() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.dismissLoading();
        }
    }

    protected void showShortToast(String msg) {
        toastHelper.showShortToast(msg);
    }

    /**
     * The int overloads pass a string resource id straight to ToastHelper, with no check that the
     * id is valid.
     */
    protected void showShortToast(int resId) {
        toastHelper.showShortToast(resId);
    }

    protected void showLongToast(String msg) {
        toastHelper.showLongToast(msg);
    }

    protected void showLongToast(int resId) {
        toastHelper.showLongToast(resId);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v(getFragmentName() + "---onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.v(getFragmentName() + "---onStop");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(getFragmentName() + "---onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.v(getFragmentName() + "---onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.v(getFragmentName() + "---onDetach");
    }
}
