/*
 * Static helpers that build and immediately show platform dialogs: a blocking progress spinner and
 * alert dialogs with one or two buttons. Every method creates a fresh dialog, so callers keep no
 * state here. The only one that returns its dialog is showLoadingDialog, so the caller must keep
 * that handle to dismiss it, as BaseActivity does. The confirm overloads differ only in how many
 * button labels and listeners the caller supplies.
 */
package com.galtevio.turbocleaner.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.galtevio.turbocleaner.R;

public class BaseDialog {

    /**
     * Returns the shown dialog because it is not cancelable, so the back key cannot close it and
     * only a later dismiss() on the returned object removes it.
     */
    public static ProgressDialog showLoadingDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }


    public static void secondLevelConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // An empty or null title leaves the dialog without a title bar instead of showing a blank
        // one.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.ok), listener);
        // A null listener still closes the dialog, because alert buttons dismiss automatically, so
        // "cancel" simply closes it with no callback.
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        builder.create().show();
    }

    /**
     * Same shape as the three-argument version, but the positive label comes from a string
     * resource and "cancel" gets its own listener.
     */
    public static void secondLevelConfirmDialog(Context context, String title, String message, @StringRes int textResId, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(textResId), positiveListener);
        builder.setNegativeButton(context.getString(R.string.cancel), negativeListener);
        builder.create().show();
    }


    /**
     * Both button labels are resource ids here, so callers can rename "cancel" as well.
     */
    public static void secondLevelConfirmDialog(Context context, String title, String message, @StringRes int textResId,
            @StringRes int cancelText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(textResId), positiveListener);
        builder.setNegativeButton(context.getString(cancelText), negativeListener);
        builder.create().show();
    }


    public static void secondLevelHintDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // The single acknowledgement button sits in the negative slot yet is labelled "ok";
        // tapping it closes the dialog and then runs the listener.
        builder.setNegativeButton(context.getString(R.string.ok), listener);
        builder.create().show();
    }


}
