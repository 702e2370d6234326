/*
 * Wires a TagCheckBox's delete icon to onViewClicked and removes that wiring again on unbind.
 */
package com.torletia.video.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torletia.video.R;

public class TagCheckBox_ViewBinding<T extends TagCheckBox> implements Unbinder {
  protected T target;

  private View ivDeleteView;

  @UiThread
  public TagCheckBox_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws when the icon is missing from source; the text names the bound method for that error.
    view = Utils.findRequiredView(source, R.id.item_setTag_iv_delete, "method 'onViewClicked'");
    ivDeleteView = view;
    // The debouncing listener drops further clicks until the main thread's next pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;

    target = null;
  }
}
