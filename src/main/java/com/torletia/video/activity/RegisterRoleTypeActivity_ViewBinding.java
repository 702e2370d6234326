/*
 * Connects RegisterRoleTypeActivity's annotated fields and its onViewClicked handler to the views
 * of a layout. The constructor looks up each view in source by id and stores it on the target. For
 * the three rows and the Go button, it also installs a debouncing click listener that forwards to
 * onViewClicked, and it keeps those four views so that unbind can detach the listeners. unbind
 * nulls every field the constructor set, and it may run only once.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torletia.video.R;

public class RegisterRoleTypeActivity_ViewBinding<T extends RegisterRoleTypeActivity> implements Unbinder {
  /**
   * This is the activity whose fields get filled. unbind sets it to null, which is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * These clickable views are kept only so that unbind can remove their listeners.
   */
  private View viewLayoutTeacher;

  private View viewLayoutStudent;

  private View viewBtnGo;

  private View viewLayoutOrganization;

  @UiThread
  public RegisterRoleTypeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id is absent from source, or the view is not a CheckBox, this throws with a message
    // naming the field, so a layout mismatch shows up at bind time.
    target.mCbTeacher = Utils.findRequiredViewAsType(source, R.id.activity_register_cb_teacher, "field 'mCbTeacher'", CheckBox.class);
    // A view used by both a field and the click method is looked up once, cast for the field, and
    // then reused as the host of the listener.
    view = Utils.findRequiredView(source, R.id.activity_register_layout_teacher, "field 'mLayoutTeacher' and method 'onViewClicked'");
    target.mLayoutTeacher = Utils.castView(view, R.id.activity_register_layout_teacher, "field 'mLayoutTeacher'", LinearLayout.class);
    viewLayoutTeacher = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a quick
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCbStudent = Utils.findRequiredViewAsType(source, R.id.activity_register_cb_student, "field 'mCbStudent'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.activity_register_layout_student, "field 'mLayoutStudent' and method 'onViewClicked'");
    target.mLayoutStudent = Utils.castView(view, R.id.activity_register_layout_student, "field 'mLayoutStudent'", LinearLayout.class);
    viewLayoutStudent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_register_btn_go, "field 'mBtnGo' and method 'onViewClicked'");
    target.mBtnGo = Utils.castView(view, R.id.activity_register_btn_go, "field 'mBtnGo'", Button.class);
    viewBtnGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mActivityRegisterCbOrganization = Utils.findRequiredViewAsType(source, R.id.activity_register_cb_organization, "field 'mActivityRegisterCbOrganization'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.activity_register_layout_organization, "field 'mActivityRegisterLayoutOrganization' and method 'onViewClicked'");
    target.mActivityRegisterLayoutOrganization = Utils.castView(view, R.id.activity_register_layout_organization, "field 'mActivityRegisterLayoutOrganization'", LinearLayout.class);
    viewLayoutOrganization = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCbTeacher = null;
    target.mLayoutTeacher = null;
    target.mCbStudent = null;
    target.mLayoutStudent = null;
    target.mBtnGo = null;
    target.mActivityRegisterCbOrganization = null;
    target.mActivityRegisterLayoutOrganization = null;

    // Removing the listeners drops their references to the target activity, which each forwarding
    // listener captures.
    viewLayoutTeacher.setOnClickListener(null);
    viewLayoutTeacher = null;
    viewLayoutStudent.setOnClickListener(null);
    viewLayoutStudent = null;
    viewBtnGo.setOnClickListener(null);
    viewBtnGo = null;
    viewLayoutOrganization.setOnClickListener(null);
    viewLayoutOrganization = null;

    this.target = null;
  }
}
