/*
 * Looks up the five views of DraftToPublishActivity by id in the given source view and writes them
 * into its fields. It also clears them again on unbind. Each lookup needs the view to exist and
 * have the stated type, and the quoted field name is used in the error otherwise.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.torletia.video.R;
import com.torletia.video.customview.TitleBarView;

public class DraftToPublishActivity_ViewBinding<T extends DraftToPublishActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DraftToPublishActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    target.mActivityDraftVideoView = Utils.findRequiredViewAsType(source, R.id.activity_draft_videoView, "field 'mActivityDraftVideoView'", JZVideoPlayerStandard.class);
    target.mActivityDraftEtName = Utils.findRequiredViewAsType(source, R.id.activity_draft_et_name, "field 'mActivityDraftEtName'", EditText.class);
    target.mActivityDraftBtnGo = Utils.findRequiredViewAsType(source, R.id.activity_draft_btn_go, "field 'mActivityDraftBtnGo'", Button.class);
    target.mActivityDraftLayoutBottom = Utils.findRequiredViewAsType(source, R.id.activity_draft_layout_bottom, "field 'mActivityDraftLayoutBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding works once. A second call finds target null and throws. Otherwise every bound
    // field is nulled and the target is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mActivityDraftVideoView = null;
    target.mActivityDraftEtName = null;
    target.mActivityDraftBtnGo = null;
    target.mActivityDraftLayoutBottom = null;

    this.target = null;
  }
}
