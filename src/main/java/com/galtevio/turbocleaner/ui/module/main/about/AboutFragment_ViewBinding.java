/*
 * The constructor finds each TextView in the inflated view and writes it straight into the
 * fragment's package-visible fields, and unbind sets those fields back to null.
 */
package com.galtevio.turbocleaner.ui.module.main.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevio.turbocleaner.R;

/**
 * Binds the version and hint texts of the about page. unbind clears them and throws if called
 * twice.
 */
public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    // Throws when the id is absent or is not a TextView; the quoted field name only goes into that
    // error message.
    target.tv_about_app_version = Utils.findRequiredViewAsType(source, R.id.tv_about_app_version, "field 'tv_about_app_version'", TextView.class);
    target.tv_about_hint = Utils.findRequiredViewAsType(source, R.id.tv_about_hint, "field 'tv_about_hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind finds null and throws.
    this.target = null;

    target.tv_about_app_version = null;
    target.tv_about_hint = null;
  }
}
