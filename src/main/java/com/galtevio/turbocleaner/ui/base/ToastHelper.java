/*
 * Shows short or long toast messages from any thread through one reused Toast. Calls made on the
 * main thread show at once, and calls from other threads are posted to the handler given at
 * construction, which has to run on the main looper. Because a single Toast is reused, a new
 * message replaces the text and duration of the one before it instead of queuing behind it.
 */
package com.galtevio.turbocleaner.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;

public class ToastHelper {

  private Toast mToast;
  private Handler mUiHandler;
  /**
   * Read when the helper is constructed, so the application instance must already be set; the
   * resource-id overloads resolve their strings through it.
   */
  private TurboCleanerApplication application = TurboCleanerApplication.getAppInstance();

  @SuppressLint("ShowToast")
  public ToastHelper(@NonNull Context context, @NonNull Handler uiHandler) {
    // Created once with empty text and only shown later in showToast, which is why the lint check
    // is suppressed here.
    this.mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    this.mUiHandler = uiHandler;
  }

  public void showShortToast(@StringRes int resId) {
    showShortToast(application.getString(resId));
  }

  public void showShortToast(String text) {
    // Null text is ignored instead of being shown or posted.
    if (text == null) return;

    if (checkIfUIThread()) {
      showToast(text, Toast.LENGTH_SHORT);
    } else {
      mUiHandler.post(() -> showToast(text, Toast.LENGTH_SHORT));
    }
  }

  public void showLongToast(@StringRes int resId) {
    showLongToast(application.getString(resId));
  }

  public void showLongToast(String text) {
    if (text == null) return;

    if (checkIfUIThread()) {
      showToast(text, Toast.LENGTH_LONG);
    } else {
      mUiHandler.post(() -> showToast(text, Toast.LENGTH_LONG));
    }
  }

  /**
   * Compares the calling thread's looper with the main looper; a thread without a looper gets null
   * and is treated as a background thread.
   */
  private boolean checkIfUIThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  private void showToast(@NonNull String text, int duration) {
    mToast.setDuration(duration);
    mToast.setText(text);
    mToast.show();
  }

}
