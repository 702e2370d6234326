/*
 * Resolves three views of ConversationListActivity from one source tree and writes them into its
 * fields: title bar, swipe-menu list and refresh wrapper. unbind clears the same three and then
 * forgets the activity. The generic T lets a subclass of the activity be passed as the target.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import com.torletia.video.R;
import com.torletia.video.customview.TitleBarView;

/**
 * Binds ConversationListActivity's @BindView fields from its layout; unbind clears them.
 */
public class ConversationListActivity_ViewBinding<T extends ConversationListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ConversationListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    // The list is typed as the swipe-menu recycler view from the imported library, so a plain
    // RecyclerView under this id would fail the type check.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_conversationList_recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_conversationList_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    this.target = null;
  }
}
