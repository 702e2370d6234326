/*
 * Keeps one chat screen in step with a JMessage single conversation. findViews resolves the peer
 * and the conversation before setViews copies the stored messages into mList, which the adapter
 * renders. Typed text and held-button voice both go out through send, and incoming events pass
 * through onEventMainThread; both paths append to that same list and scroll to its end. Event
 * delivery is switched on in doOtherEvents and off in onDestroy, which also stops playback.
 */
package com.torletia.video.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.torletia.video.R;
import com.torletia.video.adapter.MultiTypeAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.RecordVoiceButton;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.UPlayer;
import com.torletia.video.utils.URecorder;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 私信聊天: one-to-one IM chat with the user "targetId" (of app "targetAppKey", the default app
 * when absent). The title is "conv_title", else "targetName". Text is typed and sent; with the
 * check box on, holding the voice button records a voice message that is sent on release.
 */
public class ChatActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    CheckBox mCommentCb;
    RecordVoiceButton mCommentBtnVoice;
    EditText mCommentEt;
    Button mCommentBtnSubmit;
    RelativeLayout mLayoutBottom;

    /**
     * Peer user name, matched against incoming events; while it is null, every event is ignored.
     */
    private String mTargetId;
    private Conversation mConv;
    /**
     * Copy of the stored history plus messages appended later; the adapter reads this same list,
     * so every add is followed by notifyDataSetChanged.
     */
    private List<Message> mList;
    private MultiTypeAdapter<Message> mAdapter;
    private URecorder mURecorder;
    private UPlayer mUPlayer;
    /**
     * Press time of the voice button, read on release to work out the recording length.
     */
    private long mStartTime;

    @Override
    public int getChildView() {
        return R.layout.activity_chat;
    }

    @Override
    protected void findViews() {
        mTargetId = intent.getStringExtra("targetId");
        String targetAppKey = intent.getStringExtra("targetAppKey");
        String title = intent.getStringExtra("conv_title");
        mTitleBarView.setTitleText(title != null ? title : intent.getStringExtra("targetName"));
        // With no stored conversation this returns null, so one is created; later code uses mConv
        // without a null check.
        mConv = JMessageClient.getSingleConversation(mTargetId, targetAppKey);
        if (mConv == null) {
            mConv = Conversation.createSingleConversation(mTargetId, targetAppKey);
        }
        mURecorder = new URecorder();
        mUPlayer = new UPlayer();
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // A new ArrayList, so appends here leave the list returned by the conversation untouched.
        mList = new ArrayList<>(mConv.getAllMessage());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MultiTypeAdapter<Message>(this, mList) {
            @Override
            protected int getLayoutIdByType(int viewType) {
                // View type 0 (received) uses the left bubble layout, 1 (sent) the right one.
                return viewType == 0 ? R.layout.item_chatting_left : R.layout.item_chatting_right;
            }

            @Override
            public int getItemViewType(int position) {
                return mList.get(position).getDirect() == MessageDirect.send ? 1 : 0;// 0:左侧、1:右侧
            }

            @Override
            protected void bindViewHolder(RecyclerViewHolder holder, int type, Message data) {
                bindMessage(holder, data);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        scrollToBottom();
    }

    /**
     * The time header shows above the first message and above any message sent five minutes or
     * more after the one before it.
     */
    private void bindMessage(RecyclerViewHolder holder, Message data) {
        // The holder's position indexes mList, so the previous message is mList.get(position - 1).
        int position = holder.getLayoutPosition();
        String time = String.valueOf(data.getCreateTime());
        TextView tvTime = holder.getView(R.id.item_chatting_tv_time);
        // Both create times go in as decimal strings. Position 0 has no predecessor and always
        // shows the time; message 3 shows it only when message 2 is five minutes or more older.
        if (position == 0 || !DateUtils.isWithinFiveMinutes(time, String.valueOf(mList.get(position - 1).getCreateTime()))) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(DateUtils.getChatDate(time));
        } else {
            tvTime.setVisibility(View.GONE);
        }
        if (data.getContentType() == ContentType.voice) {
            VoiceContent voice = (VoiceContent) data.getContent();
            // Holders are reused, so text left over from an earlier text message is cleared.
            holder.setText(R.id.item_chatting_tv_content, "");
            holder.getView(R.id.item_chatting_tv_voice).setVisibility(View.VISIBLE);
            holder.getView(R.id.item_chatting_tv_timeLength).setVisibility(View.VISIBLE);
            // A duration of 7 shows as 7".
            holder.setText(R.id.item_chatting_tv_timeLength, voice.getDuration() + "\"");
            // Tapping the bubble plays the file at the message's local path.
            holder.getView(R.id.item_chatting_layout_content).setOnClickListener(v -> mUPlayer.start(voice.getLocalPath()));
        } else {
            // Content other than text or voice shows an empty bubble.
            String text = data.getContentType() == ContentType.text ? ((TextContent) data.getContent()).getText() : "";
            holder.setText(R.id.item_chatting_tv_content, text);
            holder.getView(R.id.item_chatting_tv_voice).setVisibility(View.GONE);
            holder.getView(R.id.item_chatting_tv_timeLength).setVisibility(View.GONE);
            // Removes any play listener a reused holder kept from a voice message.
            holder.getView(R.id.item_chatting_layout_content).setOnClickListener(null);
        }
    }

    @Override
    public void registerListeners() {
        mCommentBtnSubmit.setOnClickListener(v -> {
            // Trimmed, so whitespace-only input sends nothing.
            String text = mCommentEt.getText().toString().trim();
            if (StringUtil.isBlank(text)) {
                return;
            }
            send(mConv.createSendTextMessage(text));
            // The box is emptied only after the message was handed to send.
            mCommentEt.setText("");
        });
        mCommentCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                showVoiceInput(false);
                return;
            }
            // Asks for RECORD_AUDIO first; voice mode turns on only when it is granted.
            selfPermissionGranted(this, new PermissionCallback() {
                @Override
                public void hasPermission() {
                    showVoiceInput(true);
                }

                @Override
                public void noPermission() {
                    // Unchecking on denial fires this listener again with false, which puts the
                    // text input back.
                    mCommentCb.setChecked(false);
                }
            }, new String[]{Manifest.permission.RECORD_AUDIO});
        });
        mCommentBtnVoice.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartTime = System.currentTimeMillis();
                    mURecorder.start("");
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Whole seconds, truncated: holding 1.8 s gives 1 and is sent, while 0.9 s
                    // gives 0 and is refused by sendVoice. A cancelled touch is handled as a
                    // release.
                    sendVoice(mURecorder.stop(), (int) ((System.currentTimeMillis() - mStartTime) / 1000));
                }
                // Consuming every event keeps the up and cancel events of the gesture coming to
                // this listener.
                return true;
            }
        });
    }

    /**
     * Voice mode shows the voice button in place of the text box and the send button.
     */
    private void showVoiceInput(boolean voice) {
        mCommentBtnVoice.setVisibility(voice ? View.VISIBLE : View.GONE);
        mCommentEt.setVisibility(voice ? View.GONE : View.VISIBLE);
        mCommentBtnSubmit.setVisibility(voice ? View.GONE : View.VISIBLE);
    }

    /**
     * Recordings shorter than one second, or without a file, are not sent.
     */
    private void sendVoice(String path, int seconds) {
        if (path == null || seconds < 1) {
            showToast("语音录入时间过短");
            return;
        }
        try {
            send(mConv.createSendMessage(new VoiceContent(new File(path), seconds)));
        } catch (FileNotFoundException e) {
            // A file that can't be opened ends in a toast, and nothing is sent or listed.
            showToast("语音发送失败");
        }
    }

    private void send(Message message) {
        // The message is listed at once, without waiting for any send result.
        JMessageClient.sendMessage(message);
        mList.add(message);
        mAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    private void scrollToBottom() {
        // Skipped on an empty list, where the last index would be -1.
        if (!mList.isEmpty()) {
            mRecyclerView.scrollToPosition(mList.size() - 1);
        }
    }

    @Override
    public void doOtherEvents() {
        // Needed for onEventMainThread to be called; paired with the unregister in onDestroy.
        JMessageClient.registerEventReceiver(this);
    }

    /**
     * Messages that arrive from the chat partner are appended on the main thread.
     */
    public void onEventMainThread(MessageEvent event) {
        Message message = event.getMessage();
        // Only messages whose target user name equals mTargetId are listed; the cast takes the
        // target info to be a user, as in a single chat.
        if (mTargetId != null && mTargetId.equals(((UserInfo) message.getTargetInfo()).getUserName())) {
            mList.add(message);
            mAdapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops events reaching this finished screen and halts any voice still playing.
        JMessageClient.unRegisterEventReceiver(this);
        mUPlayer.stop();
    }
}
