/*
 * Binds the fragment's views and clicks: the constructor looks up lin_all, lin_delete and
 * text_delete in the inflated view, stores them on the fragment and routes clicks on both layouts
 * to onDeleteListener, and unbind undoes each of these steps.
 */
package com.galtevio.turbocleaner.ui.module.main.whats;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevio.turbocleaner.R;

public class WhatsAppCleanerFilesFragment_ViewBinding implements Unbinder {
  private WhatsAppCleanerFilesFragment target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View view2131230863;

  private View view2131230864;

  @UiThread
  public WhatsAppCleanerFilesFragment_ViewBinding(final WhatsAppCleanerFilesFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field and method in its message.
    view = Utils.findRequiredView(source, R.id.lin_all, "field 'lin_all' and method 'onDeleteListener'");
    target.lin_all = Utils.castView(view, R.id.lin_all, "field 'lin_all'", LinearLayout.class);
    view2131230863 = view;
    // DebouncingOnClickListener drops clicks that follow another too quickly, so a double tap does
    // not run onDeleteListener twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDeleteListener(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_delete, "field 'lin_delete' and method 'onDeleteListener'");
    target.lin_delete = Utils.castView(view, R.id.lin_delete, "field 'lin_delete'", LinearLayout.class);
    view2131230864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDeleteListener(clicked);
      }
    });
    target.text_delete = Utils.findRequiredViewAsType(source, R.id.text_delete, "field 'text_delete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhatsAppCleanerFilesFragment target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lin_all = null;
    target.lin_delete = null;
    target.text_delete = null;

    view2131230863.setOnClickListener(null);
    view2131230863 = null;
    view2131230864.setOnClickListener(null);
    view2131230864 = null;
  }
}
