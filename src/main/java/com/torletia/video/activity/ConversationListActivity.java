/*
 * Shows the signed-in user's chat conversations from JMessageClient in a swipe-menu list and keeps
 * the list up to date while the screen is open. Tapping a row opens ChatActivity for that
 * conversation, and the title bar's right button opens a dialog that starts a chat from a typed
 * username. Incoming IM events are queued on a private HandlerThread through BackgroundHandler,
 * which moves each refresh back to the UI thread so the adapter can move that conversation to the
 * top. A connectivity receiver attaches mHeader to the list only while there is no active network.
 */
package com.torletia.video.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.torletia.video.R;
import com.torletia.video.adapter.ConversationListAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.MaterialDialog;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.utils.DialogCreator;
import com.torletia.video.utils.DividerItemDecoration;
import com.torletia.video.utils.MenuCreator;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 私信列表页面
 */
public class ConversationListActivity extends BaseActivity {

    /**
     * Codes for messages sent to BackgroundHandler; handleMessage switches on these.
     */
    private static final int REFRESH_CONVERSATION_LIST = 0x3000;
    private static final int DISMISS_REFRESH_HEADER = 0x3001;
    private static final int ROAM_COMPLETED = 0x3002;

    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;

    @BindView(R.id.activity_conversationList_recyclerView)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.activity_conversationList_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private Map<String, String> mDraftMap = new HashMap<String, String>();
    private ConversationListAdapter mAdapter;
    /**
     * The list from JMessageClient, handed to the adapter. Item clicks index straight into it.
     */
    private List<Conversation> mDatas;
    private BackgroundHandler mBackgroundHandler;
    private HandlerThread mThread;
    private NetworkReceiver mReceiver;
    private LinearLayout mHeader;
    /**
     * True while mHeader is attached to the list. The network receiver checks it so the header is
     * never added twice or removed when absent.
     */
    private boolean mHeaderAdded;


    @Override
    public int getChildView() {
        return R.layout.activity_conversation_list;
    }

    @Override
    protected void findViews() {

    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("私信列表");
        mTitleBar.setBtnRight(R.drawable.ic_add_black_24dp);
        initConvListAdapter();
    }

    /**
     * If getConversationList returns null, none of the list setup runs and mAdapter stays null,
     * which is why later adapter calls all check it first. The header is attached here
     * unconditionally; the network receiver then removes it once a connection is seen.
     */
    private void initConvListAdapter() {
        mDatas = JMessageClient.getConversationList();
        Log.e("print", "initConvListAdapter: 会话列表：" + mDatas);
        if (mDatas != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this));
            mRecyclerView.setSwipeMenuCreator(MenuCreator.create(this));
            mRecyclerView.setSwipeItemClickListener(itemClickListener);

            mAdapter = new ConversationListAdapter(this, mDatas, mRecyclerView);
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mHeader = (LinearLayout) mInflater.inflate(R.layout.conv_list_head_view, mRecyclerView, false);
            mRecyclerView.addHeaderView(mHeader);
            mHeaderAdded = true;
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Takes the conversation at the clicked position and casts its target info to UserInfo. It
     * passes the app key, the nickname as the chat title and the username as targetId to
     * ChatActivity.
     */
    private SwipeItemClickListener itemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            Conversation conv = mDatas.get(position);
            String targetId = ((UserInfo) conv.getTargetInfo()).getUserName();
            UserInfo userInfo = (UserInfo) conv.getTargetInfo();
            intent = new Intent(mContext, ChatActivity.class);
            intent.putExtra("targetAppKey", conv.getTargetAppKey());
            intent.putExtra("conv_title", userInfo.getNickname());
            intent.putExtra("targetId", targetId);
            startActivity(intent);
        }
    };

    @Override
    public void registerListeners() {
        // One EditText is built once and reused by every dialog the right button opens, so text
        // typed earlier is still there on the next open.
        mEditText = new EditText(this);
        mEditText.setHint("输入对端Username:");
        mTitleBar.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The process is built on the first click only and then reused. It reads mEditText
                // when the dialog confirms, so it always uses the text in the box at that moment.
                if (mPinnerProcess == null) {
                    mPinnerProcess = new MaterialDialog.PinnerProcess() {
                        @Override
                        public void process() {
                            String targetId = mEditText.getText().toString().trim();
                            intent = new Intent(mContext, ChatActivity.class);
                            intent.putExtra("targetName", "不知名用户");
                            intent.putExtra("targetId", targetId);
                            startActivity(intent);
                        }
                    };
                }

                mMaterialDialog = DialogCreator.createConversationByUsernameDialog(mContext, mEditText, mPinnerProcess);
                mMaterialDialog.show();
            }
        });
    }

    @Override
    public void doOtherEvents() {
        // The thread and handler are created before registering for IM events, so no onEvent call
        // can find mBackgroundHandler null.
        mThread = new HandlerThread("MainActivity");
        mThread.start();
        mBackgroundHandler = new BackgroundHandler(mThread.getLooper());
        JMessageClient.registerEventReceiver(this);
        initReceiver();
    }

    private MaterialDialog mMaterialDialog;
    private EditText mEditText;
    private MaterialDialog.PinnerProcess mPinnerProcess;

    /**
     * Queues a refresh for the conversation that received offline messages, unless its target id
     * is "feedback_Android", which is kept out of reordering.
     */
    public void onEvent(OfflineMessageEvent event) {
        Conversation conv = event.getConversation();
        if (!"feedback_Android".equals(conv.getTargetId())) {
            mBackgroundHandler.sendMessage(mBackgroundHandler.obtainMessage(REFRESH_CONVERSATION_LIST, conv));
        }
    }

    /**
     * Finds the single conversation by the sender's username and queues a refresh for it. Unlike
     * the other handlers, this one has no "feedback_Android" filter.
     */
    public void onEvent(MessageEvent event) {
        Message message = event.getMessage();
        UserInfo userInfo = (UserInfo) message.getTargetInfo();
        String targetId = userInfo.getUserName();
        Conversation conv = JMessageClient.getSingleConversation(targetId);
        mBackgroundHandler.sendMessage(mBackgroundHandler.obtainMessage(REFRESH_CONVERSATION_LIST, conv));
    }

    public void onEvent(ConversationRefreshEvent event) {
        Conversation conv = event.getConversation();
        if (!"feedback_Android".equals(conv.getTargetId())) {
            mBackgroundHandler.sendMessage(mBackgroundHandler.obtainMessage(REFRESH_CONVERSATION_LIST, conv));
            // When the refresh reason is an unread-count update, a second refresh message for the
            // same conversation is queued after the first.
            if (event.getReason().equals(ConversationRefreshEvent.Reason.UNREAD_CNT_UPDATED)) {
                mBackgroundHandler.sendMessage(mBackgroundHandler.obtainMessage(REFRESH_CONVERSATION_LIST, conv));
            }
        }

    }

    /**
     * A receipt status change redraws every row. The null check covers the case where no list was
     * set up.
     */
    public void onEventMainThread(MessageReceiptStatusChangeEvent event) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on mThread's looper, not the main thread. For that reason any adapter change is posted
     * back through runOnUiThread, because views may only be touched on the main thread.
     */
    private class BackgroundHandler extends Handler {
        public BackgroundHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case REFRESH_CONVERSATION_LIST:
                    final Conversation conv = (Conversation) msg.obj;
                    ConversationListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter != null) {
                                // setToTop gets the conversation carried in msg.obj. mAdapter is
                                // null when no list was ever built.
                                mAdapter.setToTop(conv);
                            }
                        }
                    });
                    break;

                case DISMISS_REFRESH_HEADER:
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    break;

                case ROAM_COMPLETED:
                    Conversation obj = (Conversation) msg.obj;
                    break;
            }
        }
    }

    /**
     * Keeps mHeader attached only while getActiveNetworkInfo returns null. Example: the list
     * starts with the header attached; when a broadcast finds an active network, the header is
     * removed and mHeaderAdded becomes false; losing the network later adds it back.
     */
    private class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
                if (activeNetInfo == null) {
                    if (!mHeaderAdded) {
                        mRecyclerView.addHeaderView(mHeader);
                        mHeaderAdded = true;
                    }
                } else if (mHeaderAdded) {
                    mRecyclerView.removeHeaderView(mHeader);
                    mHeaderAdded = false;
                }

            }
        }
    }

    /**
     * Registered on mContext here and unregistered in onDestroy. CONNECTIVITY_ACTION is a sticky
     * broadcast, so the receiver also gets the current state right after registration.
     */
    private void initReceiver() {
        mReceiver = new NetworkReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mReceiver, mFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending refresh messages are dropped before the looper thread is stopped. Then the two
        // listeners registered in doOtherEvents are removed.
        mBackgroundHandler.removeCallbacksAndMessages(null);
        mThread.quit();
        JMessageClient.unRegisterEventReceiver(this);
        mContext.unregisterReceiver(mReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every return to the screen, so rows reflect any changes made while it was
        // paused.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The analytics session starts here and is closed in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
