/*
 * Keeps one inflated layout and one styled Dialog in static fields, so the whole process shares a
 * single instance. Each initDialog call inflates a new view and builds a new Dialog, replacing
 * both.
 */
package com.galtevio.turbocleaner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;

public class HintDialog {


    private static View mView;
    private static Dialog mDialog;

    private static void initDialog(@NonNull Context context, @LayoutRes int layoutRes, @StyleRes int styleRes) {
        mView = LayoutInflater.from(context).inflate(layoutRes, null);
        mDialog = new Dialog(context, styleRes);
    }
}
