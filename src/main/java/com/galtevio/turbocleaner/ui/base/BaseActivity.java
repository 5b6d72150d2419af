/*
 * Abstract base for the app's activities. It fixes the onCreate order (set layout, bind views,
 * initUI, fetch the shared toast helper) and logs each lifecycle step under getActivityName(). It
 * offers fragment switching that fragments reach through BaseFragment, shortcuts for starting
 * activities, and a single tracked loading dialog. The dialog is shared between showLoading and
 * dismissLoading through the progressDialog field. Each touch-down also goes through
 * Utils.hideKeyboard before normal dispatch.
 */
package com.galtevio.turbocleaner.ui.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.galtevio.turbocleaner.dialog.BaseDialog;
import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.utils.Utils;
import com.orhanobut.logger.Logger;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Only one loading dialog is tracked at a time; it is null when none has been shown or after a
     * successful dismiss.
     */
    private ProgressDialog progressDialog;
    /**
     * Assigned at the end of onCreate, so it is still null while a subclass runs initUI.
     */
    protected ToastHelper toastHelper;



    protected abstract void initUI();

    @NonNull
    protected abstract String getActivityName();

    /**
     * Must be a real layout resource; 0 makes onCreate throw.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.v(getActivityName() + "---onCreate");
        // getLayoutId is called twice, so it must return the same value on each call.
        if (getLayoutId() == 0) {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
        // The layout must be set before ButterKnife.bind, which looks up annotated views in the
        // content view; initUI runs after binding so subclasses can use those fields.
        setContentView(getLayoutId());
        // 1.绑定布局
        ButterKnife.bind(this);
        initUI();
        toastHelper = TurboCleanerApplication.getAppInstance().getToastHelper();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.v(getActivityName() + "---onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.v(getActivityName() + "---onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.v(getActivityName() + "---onResume");
    }

    public void setStatusBarColor(boolean darkFont) {
        // 这里只是以亮色调为例，具体情况具体分析
        Utils.setStatusBarLightMode(this, darkFont);
    }

    /**
     * Replaces whatever sits in the container and tags the fragment with its simple class name,
     * which is also the tag readyGoAdd uses. It skips the back stack, so Back does not return to
     * the previous fragment.
     */
    public void loadDefaultFragment(@IdRes int container, BaseFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(container, fragment, fragment.getClass().getSimpleName());
        transaction.commit();
    }

    /**
     * Hides rather than removes the current fragment, so its view and state survive. A fragment
     * that was already added is only shown again, which avoids adding it twice.
     */
    public void readyGoAdd(@IdRes int container, BaseFragment currentFragment, @NonNull BaseFragment willGoFragment, String backField) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(currentFragment);
        if (willGoFragment.isAdded()) {
            transaction.show(willGoFragment);
        } else {
            transaction.add(container, willGoFragment, willGoFragment.getClass().getSimpleName());
        }


        // A null or empty backField keeps the transaction off the back stack, so Back will not
        // undo it.
        if (!TextUtils.isEmpty(backField)) {
            transaction.addToBackStack(backField);
        }
        transaction.commit();
    }

    public void readyGoReplace(@IdRes int container, @NonNull BaseFragment willGoFragment, String backField) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Unlike readyGoAdd, the tag is the fragment's existing tag rather than its class name.
        transaction.replace(container, willGoFragment, willGoFragment.getTag());

        if (!TextUtils.isEmpty(backField)) {
            transaction.addToBackStack(backField);
        }
        transaction.commit();
    }

    public void readyGo(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    /**
     * Starts the target and then finishes this activity, so the target replaces it in the task.
     */
    public void readyGoThenKill(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        startActivity(intent);
        finish();
    }

    public void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        // The extras are copied into the intent before launch and read by the target through
        // getIntent().getExtras().
        intent.putExtras(bundle);
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    public void readyGoThenKill(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, clazz);
        startActivity(intent);
        finish();
    }

    public void showLoading(String msg) {
        // Dismissing an open dialog first keeps at most one spinner on screen; otherwise the old
        // one would lose its only reference and could no longer be closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = BaseDialog.showLoadingDialog(this, msg);
    }

    public void showLoading(@StringRes int resId) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = BaseDialog.showLoadingDialog(this, getString(resId));
    }

    /**
     * The field is cleared only when the dialog was still showing; a dialog that is already gone
     * keeps its reference until the next showLoading.
     */
    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check runs once per gesture, on touch-down, with the currently focused
        // view, which may be null.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();
            Utils.hideKeyboard(this, v, ev);
        }
        return super.dispatchTouchEvent(ev);//必不可少，否则所有的组件都不会有TouchEvent了
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.v(getActivityName() + "---onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.v(getActivityName() + "---onStop");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.v(getActivityName() + "---onDestroy");
    }
}
