/*
 * Shows a one-to-one message conversation. The peer comes from the launching Intent, the message
 * list is fetched over HTTP, and each message is drawn as a left bubble (peer) or a right bubble
 * (this account) in a RecyclerView. Text is sent from the EditText. Voice is recorded with
 * URecorder while the VoiceButton is held; a Qiniu upload token is fetched, the file is uploaded,
 * and then a message naming the uploaded file is sent. Every successful send calls httpRequest
 * again, which rebuilds the whole list. mAnimationDrawable is shared by the row click handler and
 * the player's completion listener, so only the most recently started playback animation is reset
 * when audio ends.
 */
package com.torletia.video.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.adapter.MultiTypeAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.VoiceButton;
import com.torletia.video.entity.DirectDetail;
import com.torletia.video.entity.DirectMessage;
import com.torletia.video.entity.QiNiu;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.FileUtils;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.PermissionUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.ToastUtil;
import com.torletia.video.utils.UPlayer;
import com.torletia.video.utils.URecorder;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every screen mode depends on the peer id; when it equals the fixed id string checked in several
 * places, the input bar is hidden and a fixed title is shown.
 */
public class ChattingActivity extends BaseActivity {

    /**
     * Intent extra keys. USER carries a serialized DirectMessage.Item whose id and name are used
     * only when the USERID or USERNAME extras are blank.
     */
    public static final String USERNAME = "userName";// 用户名称
    public static final String USERID = "userId";// 用户ID
    public static final String USER = "user";// 用户消息
    private static final String TAG = "ChattingActivity";
    @BindView(R.id.ivRecordingHint)
    ImageView mIvRecordingHint;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter<DirectDetail.Item> mAdapter;

    private CheckBox mCbComment;// 音频切换的CheckBox
    private EditText mEtComment;// 评论输入框
    private VoiceButton mBtnCommentVoice;// 音频按钮
    private Button mBtnCommentSubmit;// 评论内容发表按钮

    private DirectDetail mDirectDetail;
    private List<DirectDetail.Item> mList; // 数据集
    /**
     * Voice rows whose length was measured in the background, matched to rows by send time. The
     * list is needed because mList is rebuilt with fresh items on each fetch, which would
     * otherwise lose the measured lengths.
     */
    private List<DirectDetail.Item> mListVoice;// 时长

    private AnimationDrawable mAnimationDrawable;
    private URecorder mURecorder;
    private UPlayer mUPlayer;
    private Context context = this;

    private String mUserName;// 用户名称
    private String mUserId;// 用户ID
    private DirectMessage.Item mUser;// 用户消息
    @BindView(R.id.activity_chatting_layout_bottom)
    ConstraintLayout mLayoutBottom;

    /**
     * Sent as the page parameter of the list request; every assignment in this class sets it to 1.
     */
    private int mPage = 1;//请求加载页数
    /**
     * Press and release times of the voice button in milliseconds. They enforce a one-second
     * minimum hold and a one-second gap between recordings.
     */
    private long startTime = 0;
    private long stopTime = 0;

    @Override
    public int getChildView() {
        return R.layout.activity_chatting;
    }

    @Override
    protected void findViews() {
        mListVoice = new ArrayList<>();
        mUserId = intent.getStringExtra(USERID);
        mUserName = intent.getStringExtra(USERNAME);
        mUser = (DirectMessage.Item) intent.getSerializableExtra(USER);

        // Explicit extras take priority; the serialized item only fills the values that are blank.
        if (mUser != null) {
            if (StringUtil.isBlank(mUserId)) {
                mUserId = mUser.getUserId();
            }
            if (StringUtil.isBlank(mUserName)) {
                mUserName = mUser.getUsername();
            }
        }
        if ("u_uXMJv93".equals(mUserId)) {
            //如果是通知页面和聊天
            mLayoutBottom.setVisibility(View.GONE);
            mTitleBarView.setTitleText("通知");
        } else {
            mTitleBarView.setTitleText(mUserName);
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) findAndCastView(R.id.activity_chatting_refresh);
        //获取 RecyclerView 引用
        mRecyclerView = (RecyclerView) findAndCastView(R.id.activity_chatting_recycleView);
        //评论内容文字和语音输入选择
        mCbComment = (CheckBox) findAndCastView(R.id.activity_chatting_comment_cb);
        //录制语音
        mBtnCommentVoice = (VoiceButton) findAndCastView(R.id.activity_chatting_comment_btn_voice);
        //评论内容EditText
        mEtComment = (EditText) findAndCastView(R.id.activity_chatting_comment_et);
        //评论内容提交按钮
        mBtnCommentSubmit = (Button) findAndCastView(R.id.activity_chatting_comment_btn_submit);
        mURecorder = new URecorder();
        mUPlayer = new UPlayer();
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // mList is the list the adapter reads; it is only cleared and refilled, never replaced, so
        // the adapter keeps seeing the same object.
        mList = new ArrayList<>();
        //创建默认的线性LayoutManager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MultiTypeAdapter<DirectDetail.Item>(this, mList) {
            @Override
            protected int getLayoutIdByType(int viewType) {
                // View type 0 uses the left-hand layout; any other type uses the right-hand one.
                return viewType == 0 ? R.layout.item_chatting_left : R.layout.item_chatting_right;
            }

            @Override
            public int getItemViewType(int position) {
                // A row goes on the right only when its id equals the logged-in account's uid.
                return mList.get(position).getId().equals(getAccountUid()) ? 1 : 0;// 0:左侧、1:右侧
            }

            @Override
            protected void bindViewHolder(RecyclerViewHolder holder, final int type, final DirectDetail.Item data) {
                // Holders are recycled, so the voice label and duration label are hidden first and
                // shown again only for voice rows.
                TextView textView = (TextView) holder.getView(R.id.item_chatting_tv_voice);
                textView.setVisibility(View.GONE);
                // 时间
                holder.getView(R.id.item_chatting_tv_timeLength).setVisibility(View.GONE);
                //发送时间
                TextView tvTime = (TextView) holder.getView(R.id.item_chatting_tv_time);
                try {
                    // The time header shows on the first row, or when isWithinFiveMinutes says this message
                    // and the one above it are not within its window. Otherwise it is hidden, so
                    // runs of close messages share one header.
                    if (holder.getLayoutPosition() == 0 ||
                            !DateUtils.isWithinFiveMinutes(DateUtils.dateToStamp(data.getSendTime()), DateUtils.dateToStamp(mList.get(holder.getLayoutPosition() - 1).getSendTime()))) {
                        tvTime.setVisibility(View.VISIBLE);
                        tvTime.setText(DateUtils.getChatDate(DateUtils.dateToStamp(data.getSendTime())));
                    } else {
                        tvTime.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The width is reset to WRAP_CONTENT on every bind because voice rows widen the
                // bubble, and a recycled holder would otherwise keep that width for a text row.
                ViewGroup.LayoutParams lp = holder.getView(R.id.item_chatting_tv_content).getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                //判断是否为自己
                if (type == 0) {
                    if ("u_uXMJv93".equals(mUserId)) {
                        //如果是通知页面和聊天
                        holder.setImageResource(R.id.item_chatting_img_head, R.drawable.icon_system_msg);
                    } else {
                        // Before any fetch, mDirectDetail is null; in that case the avatar comes
                        // from the row itself, as in the single local row built by doOtherEvents.
                        holder.setRoundImageByUrl(context, R.id.item_chatting_img_head, mDirectDetail == null ? data.getUserAvatar() : mDirectDetail.getUserAvatar());
                    }
                } else {
                    holder.setRoundImageByUrl(context, R.id.item_chatting_img_head, mDirectDetail.getMyAvatar());
                }
                // A row with blank text content is treated as a voice message.
                if (!StringUtil.isNotBlank(data.getContent())) {
                    holder.setText(R.id.item_chatting_tv_content, "");
                    textView.setVisibility(View.VISIBLE);
                    //判断是否为自己
                    if (type == 0) {
                        textView.setBackgroundResource(R.drawable.play_anim_left);
                    } else {
                        textView.setBackgroundResource(R.drawable.play_anim_right);
                    }
                    // Restores a length measured earlier for this send time, because the item may
                    // be a fresh copy from a later fetch.
                    for (int i = 0; i < mListVoice.size(); i++) {
                        if (data.getSendTime().equals(mListVoice.get(i).getSendTime())) {
                            data.setVoiceLength(mListVoice.get(i).getVoiceLength());
                            break;
                        }
                    }
                    if (StringUtil.isNotBlank(data.getVoiceLength())) {
                        holder.getView(R.id.item_chatting_tv_timeLength).setVisibility(View.VISIBLE);
                        holder.setText(R.id.item_chatting_tv_timeLength, data.getVoiceLength() + "\"");
                        // The bubble grows linearly with the duration in seconds. For example,
                        // with a minimum width of 100 px and a maximum of 600 px, a 6-second clip
                        // gives 100 + 600/60 × 6 = 160 px.
                        lp.width = (int) (BaseViewUtils.getMinItemWidth(ChattingActivity.this) + BaseViewUtils.getMaxItemWidth(ChattingActivity.this) / 60f * Integer.valueOf(data.getVoiceLength()));
                    } else {
                        holder.getView(R.id.item_chatting_tv_timeLength).setVisibility(View.GONE);
                        // The length is unknown, so the duration is read off the UI thread. The
                        // item is then cached and the list redrawn, and the next bind takes the
                        // branch above.
                        new Thread(() -> {
                            data.setVoiceLength(mUPlayer.duration(data.getAudio()));
                            runOnUiThread(() -> {
                                mListVoice.add(data);
                                mAdapter.notifyDataSetChanged();
                            });
                        }).start();
                    }
                } else {
                    holder.setText(R.id.item_chatting_tv_content, data.getContent());
                }
                // Every bind points the shared mAnimationDrawable at this row's background and
                // stops it. This keeps a recycled holder from showing a running playback
                // animation.
                mAnimationDrawable = (AnimationDrawable) textView.getBackground();
                if (mAnimationDrawable.isRunning()) {
                    mAnimationDrawable.stop();
                }
                // 播放
                holder.getView(R.id.item_chatting_layout_content).setOnClickListener(v -> {
                    if (!StringUtil.isBlank(data.getAudio())) {
                        mUPlayer.start(data.getAudio());
                        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
                            mAnimationDrawable.stop();
                            mAnimationDrawable.selectDrawable(0);
                        }
                        mAnimationDrawable = (AnimationDrawable) textView.getBackground();
                        if (mAnimationDrawable != null)
                            mAnimationDrawable.start();
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        initRefresh();
    }

    /**
     * Measuring with (0, 0) before setRefreshing(true) lets the spinner show before the layout's
     * first pass.
     */
    private void initRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        mSwipeRefreshLayout.measure(0, 0);
        mSwipeRefreshLayout.setRefreshing(true);

    }

    @Override
    public void registerListeners() {
        // A pull-to-refresh resets the page to 1 and refetches the whole conversation.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            httpRequest();
        });
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that isTooFast reports as too close together are dropped.
                if (OnClickUtil.isTooFast()) {
                    LogUtils.d("用户快速点击");
                    return;
                }
                switch (v.getId()) {
                    case R.id.activity_chatting_comment_btn_submit:
                        showProgressDialog();
                        String comment = mEtComment.getText().toString().trim();
                        // The audio argument is null, so the message is sent as text only. On
                        // success the field is cleared and the list refetched.
                        MyHttpRequest.getInstance().messageSendRequest(ChattingActivity.this, mUserId, comment, null,
                                new QGHttpHandler<Object>(ChattingActivity.this) {
                                    @Override
                                    public void onGetDataSuccess(Object data) {
                                        mEtComment.setText("");
                                        httpRequest();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        disMissDialog();
                                    }
                                });
                        break;
                }
            }
        };
        mBtnCommentSubmit.setOnClickListener(onClickListener);
        // Toggling while logged out opens the login screen. Otherwise RECORD_AUDIO is requested,
        // and the input switches only if PermissionUtil.isVoicePermission also returns true.
        mCbComment.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MyLog.i(TAG, "isChecked=" + isChecked);
            if (!SharedPreferUtil.getInstance().isLogined()) {
                startActivity(new Intent(mContext, LoginActivity.class));
            } else {
                selfPermissionGranted(context, new PermissionCallback() {
                            @Override
                            public void hasPermission() {
                                if (PermissionUtil.isVoicePermission()) {
                                    showVoiceInput(isChecked);
                                }
                            }

                            @Override
                            public void noPermission() {
                            }
                        },
                        new String[]{Manifest.permission.RECORD_AUDIO});
            }
        });
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only while the trimmed text is non-empty. This matches the
                // disabled state set in doOtherEvents before any typing.
                String comment = mEtComment.getText().toString().trim();
                if (StringUtil.isBlank(comment)) {
                    mBtnCommentSubmit.setEnabled(false);
                    mBtnCommentSubmit.setTextColor(getResources().getColor(R.color.color_8d8d8d));
                } else {
                    mBtnCommentSubmit.setEnabled(true);
                    mBtnCommentSubmit.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        // When playback ends, the shared animation is stopped and set back to its first frame, so
        // the bubble shows its idle icon again.
        mUPlayer.setCompletionListener(() -> {
            if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
                mAnimationDrawable.stop();
                mAnimationDrawable.selectDrawable(0);
            }
        });
    }

    /**
     * When voice is true, the record button replaces the text field and submit button and the
     * keyboard is hidden. When false, the field and submit button return, the keyboard opens and
     * the cursor moves to the end of the text.
     */
    private void showVoiceInput(boolean voice) {
        mBtnCommentVoice.setVisibility(voice ? View.VISIBLE : View.GONE);
        mEtComment.setVisibility(voice ? View.GONE : View.VISIBLE);
        if (mBtnCommentVoice.getVisibility() == View.VISIBLE) {
            // A new touch handler is installed each time voice input is switched on.
            initVoiceButton();
            mBtnCommentSubmit.setVisibility(View.GONE);
            BaseViewUtils.hideSoftInput(ChattingActivity.this, mEtComment);
        } else {
            mBtnCommentSubmit.setVisibility(View.VISIBLE);
            BaseViewUtils.showSoftInput(ChattingActivity.this, mEtComment);
            mEtComment.setSelection(mEtComment.getText().length());
        }
    }

    @Override
    public void doOtherEvents() {
        mBtnCommentSubmit.setEnabled(false);
        // There are three paths. With no item, the fetch uses the id from the extras. With an item
        // whose cpid is blank, the item's user id overrides the extras and the conversation is
        // fetched. With a non-blank cpid, nothing is fetched; the input bar is hidden and one
        // local row is built from the item.
        if (mUser == null) {
            httpRequest();
        } else {
            if (StringUtil.isBlank(mUser.getCpid())) {
                mUserId = mUser.getUserId();
                httpRequest();
            } else {
                mLayoutBottom.setVisibility(View.GONE);
                if ("u_uXMJv93".equals(mUserId)) {
                    //如果是通知页面和聊天
                    mTitleBarView.setTitleText("通知");
                } else {
                    mTitleBarView.setTitleText(mUserName);
                }
                // Item is an inner class of DirectDetail, so it needs an outer instance to be
                // created.
                DirectDetail.Item item = new DirectDetail().new Item();
                item.setSendTime(mUser.getSendTime());
                item.setMatchName(mUser.getMatchName());
                item.setUserAvatar(mUser.getUserAvatar());
                item.setTname(mUser.getTname());
                item.setUsername(mUser.getUsername());
                item.setCpid(mUser.getCpid());
                // The peer id is used so that getItemViewType places the row on the left, unless
                // that id is the account's own uid.
                item.setId(mUserId);
                mList.add(item);
                mAdapter.notifyDataSetChanged();
                // No request runs on this path, so the spinner started by initRefresh must be
                // stopped here.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    //网络请求
    private void httpRequest() {
        MyHttpRequest.getInstance().userDirectMessageListRequest(ChattingActivity.this, String.valueOf(mPage), mUserId,
                new QGHttpHandler<DirectDetail>(ChattingActivity.this) {
                    @Override
                    public void onGetDataSuccess(DirectDetail data) {
                        // The list is cleared before the null check, so a null response leaves the
                        // conversation empty.
                        mList.clear();
                        if (data != null) {
                            if ("u_uXMJv93".equals(mUserId)) {
                                //如果是通知页面和聊天
                                mTitleBarView.setTitleText("通知");
                            } else {
                                mTitleBarView.setTitleText(mUserName);
                            }
                            mDirectDetail = data;
                            mList.addAll(data.getItem());
                            // The order is reversed so that the item the server returns first ends
                            // up at the bottom, where the list then scrolls.
                            Collections.reverse(mList);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.smoothScrollToPosition(mList.size() - 1);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The null check covers a response that arrives before the refresh layout
                        // is assigned. The adapter's own refreshing flag is cleared as well.
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        mAdapter.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mIvRecordingHint and mLayoutBottom from the content view.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is stopped both here and in onPause, so audio never continues after the screen
        // leaves the foreground.
        mUPlayer.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics pause and resume calls are paired across onPause and onResume.
        MobclickAgent.onPause(this);
        mUPlayer.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    void initVoiceButton() {
        mBtnCommentVoice.setTouchEvent(new VoiceButton.TouchEvent() {
            @Override
            public void down() {
                mIvRecordingHint.setVisibility(View.VISIBLE);
                startTime = System.currentTimeMillis();
                // A press within one second of the previous release is refused with a toast and
                // the recorder is not started. For example, a release at 5000 ms and a press at
                // 5800 ms give 800 ≤ 1000.
                if (startTime - stopTime <= 1000) {
                    ToastUtil.showToast("语音录入时间过短");
                } else {
                    mURecorder.start("");
                    MyLog.i(TAG, "hasPermission");
                }
            }

            @Override
            public void up() {
                // The recorder is stopped on every release. A hold of 1000 ms or less, or a null
                // path, deletes the file and sends nothing; for example, a press at 2000 ms and a
                // release at 2900 ms give 900.
                String path = mURecorder.stop();
                mIvRecordingHint.setVisibility(View.GONE);
                stopTime = System.currentTimeMillis();
                if (stopTime - startTime <= 1000 || path == null) {
                    ToastUtil.showToast("语音录入时间过短");
                    FileUtils.deleteDir(path);
                    return;
                }
                // The upload starts one second after release, posted so the UI thread is not
                // blocked.
                mBtnCommentVoice.postDelayed(() -> {
                    //first get token
                    File file = new File(path);
                    // The upload token is requested for the file's name. That name is also used as
                    // the storage key and as the audio reference in the message.
                    MyHttpRequest.getInstance().qiNiuUpTokenRequest(ChattingActivity.this, file.getName(), "1", "5",
                            new QGHttpHandler<QiNiu>(ChattingActivity.this) {
                                @Override
                                public void onGetDataSuccess(QiNiu data) {

                                    UploadManager uploadManager = new UploadManager();
                                    // The final argument passes no extra upload options.
                                    uploadManager.put(file, file.getName(), data.getToken(), (key, info, response) -> {
                                        //response包含hash、key等信息，具体字段取决于上传策略的设置
                                        // The message is sent only when there is a response
                                        // and info.isOK(); otherwise the user is told that it
                                        // was not sent, as the comment screens do.
                                        if (response != null && info.isOK()) {
                                            //上传评论
                                            MyHttpRequest.getInstance().messageSendRequest(ChattingActivity.this, mUserId, "", file.getName(),
                                                    new QGHttpHandler<Object>(ChattingActivity.this) {
                                                        @Override
                                                        public void onGetDataSuccess(Object data1) {
                                                            // After the voice message is sent, the first page is
                                                            // refetched so the new row appears.
                                                            mPage = 1;
                                                            httpRequest();
                                                        }
                                                    });
                                        } else {
                                            ToastUtil.showToast("发送失败");
                                        }
                                    }, null);
                                }
                            });
                }, 1000);
            }
        });
    }

    @Override
    public boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true when the touch is outside the bottom bar in window coordinates; edges count
        // as outside because the comparisons are strict (> and <). For a bar at (0,1800) sized 1080x120, y 1850 is
        // inside and gives false.
        int[] l = {0, 0};
        // getLocationInWindow fills l with the bar's top-left corner, and the width and height
        // give the opposite edges.
        mLayoutBottom.getLocationInWindow(l);
        int left = l[0];
        int top = l[1];
        int bottom = top + mLayoutBottom.getHeight();
        int right = left + mLayoutBottom.getWidth();
        return !(event.getX() > left) || !(event.getX() < right)
                || !(event.getY() > top) || !(event.getY() < bottom);
    }
}
