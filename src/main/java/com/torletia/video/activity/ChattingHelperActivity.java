/*
 * Runs a chat screen with a helper account. It loads messages, shows them as left or right
 * bubbles, sends typed text or recorded voice, and polls for new messages. httpRequest fetches
 * page mPage, replaces mList with the reversed response and scrolls to the bottom; swipe refresh,
 * both send paths and doOtherEvents reset mPage to 1 before calling it. onResume schedules a
 * TimerTask on mTimer, which doOtherEvents creates, to repeat the fetch every 3000 ms, and onPause
 * cancels it. A voice message is recorded, gets an upload token, is uploaded with the Qiniu
 * UploadManager, and its file name is then sent as the message.
 */
package com.torletia.video.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.torletia.video.entity.HelperMessage;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChattingHelperActivity extends BaseActivity {
    /**
     * The activity itself, kept as a field so anonymous handlers and lambdas can pass a Context
     * without qualifying this.
     */
    private Context context = this;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter<HelperMessage> mAdapter;
    /**
     * Page number sent to helperListRequest; every shown caller sets it to 1 before fetching, so
     * only the first page is requested.
     */
    private int mPage = 1;
    /**
     * Backing list shared with the adapter; each successful fetch clears it and refills it in the
     * reverse of the response order.
     */
    private List<HelperMessage> mList;
    private static final String TAG = "ChattingHelperActivity";
    private CheckBox mCbComment;
    /**
     * Messages whose voice length has been measured; bindViewHolder matches rows against it by
     * stime so the length is measured once.
     */
    private List<HelperMessage> mListVoice;
    /**
     * Created in doOtherEvents; mTimerTask is rebuilt in every onResume and cancelled and nulled
     * in onPause.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private VoiceButton mBtnCommentVoice;
    @BindView(R.id.ivRecordingHint)
    ImageView mIvRecordingHint;
    private EditText mEtComment;
    private Button mBtnCommentSubmit;
    private URecorder mURecorder;
    /**
     * Press and release times in ms; a press within 1000 ms of the last release is rejected, as is
     * a recording held 1000 ms or less.
     */
    private long startTime = 0;
    private long stopTime = 0;
    private UPlayer mUPlayer;
    /**
     * The one bubble animation currently playing; a new playback stops it first, and the poller
     * skips rebinding while it runs.
     */
    private AnimationDrawable mAnimationDrawable;
    @Override
    public int getChildView() {
        return R.layout.activity_chatting;
    }

    @Override
    protected void findViews() {
        mSwipeRefreshLayout = findAndCastView(R.id.activity_chatting_refresh);
        mRecyclerView = findAndCastView(R.id.activity_chatting_recycleView);
        mCbComment = findAndCastView(R.id.activity_chatting_comment_cb);
        mBtnCommentVoice = findAndCastView(R.id.activity_chatting_comment_btn_voice);
        mEtComment = findAndCastView(R.id.activity_chatting_comment_et);
        mBtnCommentSubmit = findAndCastView(R.id.activity_chatting_comment_btn_submit);
        // Recorder and player are created once per activity and shared by the voice button, the
        // bubble click handler and the lifecycle methods.
        mURecorder = new URecorder();
        mUPlayer = new UPlayer();
    }

    @Override
    public void setViews( Bundle savedInstanceState) {
        mTitleBarView.setTitleText("易赛助手");
        mListVoice = new ArrayList<>();
        mList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // View type 0 uses the left bubble layout and any other type the right one.
        mAdapter = new MultiTypeAdapter<HelperMessage>(this, mList) {
            @Override
            protected int getLayoutIdByType(int viewType) {
                return viewType == 0 ? R.layout.item_chatting_left : R.layout.item_chatting_right;
            }

            @Override
            public int getItemViewType(int position) {
                // Messages whose from is "0" get type 0, the left layout and the helper icon;
                // every other message gets type 1, the right layout and the account's head image.
                return "0".equals(mList.get(position).getFrom()) ? 0 : 1;
            }

            @Override
            protected void bindViewHolder(RecyclerViewHolder holder, int type, HelperMessage data) {
                try {
                    TextView textView = holder.getView(R.id.item_chatting_tv_voice);
                    // Holders are recycled, so the voice indicator is hidden and the bubble width
                    // is reset to wrap content on each bind; otherwise a text row could keep a
                    // previous voice row's width.
                    textView.setVisibility(View.GONE);
                    ViewGroup.LayoutParams lp = holder.getView(R.id.item_chatting_tv_content).getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    TextView tvTime = holder.getView(R.id.item_chatting_tv_time);
                    // A time header is shown on the first row, or when DateUtils.isWithinFiveMinutes is
                    // false for this message's stime and the previous row's stime.
                    if (holder.getLayoutPosition()==0 || !DateUtils.isWithinFiveMinutes(data.getStime(), mList.get(holder.getLayoutPosition() - 1).getStime())) {
                        tvTime.setVisibility(View.VISIBLE);
                        tvTime.setText(DateUtils.getChatDate(data.getStime()));
                    } else {
                        tvTime.setVisibility(View.GONE);
                    }
                    // A blank content marks a voice message: the text is cleared and the play
                    // animation background is chosen by the bubble's side.
                    if(!StringUtil.isNotBlank(data.getContent())){
                        holder.setText(R.id.item_chatting_tv_content,"");
                        textView.setVisibility(View.VISIBLE);
                        if("0".equals(data.getFrom())){
                            textView.setBackgroundResource(R.drawable.play_anim_left);
                        }else {
                            textView.setBackgroundResource(R.drawable.play_anim_right);
                        }
                        // Looks up a cached length by comparing stime values as strings; the first
                        // match wins.
                        for(int i=0;i<mListVoice.size();i++){
                            if(data.getStime().equals(""+mListVoice.get(i).getStime())){
                                data.setVoiceLength(""+mListVoice.get(i).getVoiceLength());
                                break;
                            }
                        }
                        if(StringUtil.isNotBlank(data.getVoiceLength())){
                            holder.getView(R.id.item_chatting_tv_timeLength).setVisibility(View.VISIBLE);
                            holder.setText(R.id.item_chatting_tv_timeLength,data.getVoiceLength()+"\"");
                            // Width grows linearly with seconds, using a sixtieth of the maximum
                            // width per second. With a minimum of 200 px, a maximum of 600 px and
                            // a length of 30, the width is 200 + 10 × 30 = 500 px. A non-numeric
                            // length throws here and is logged by the catch below.
                            lp.width = (int) (BaseViewUtils.getMinItemWidth(ChattingHelperActivity.this) + (BaseViewUtils.getMaxItemWidth(ChattingHelperActivity.this)/60f)*(Integer.valueOf(data.getVoiceLength())));
                        }else{
                            holder.getView(R.id.item_chatting_tv_timeLength).setVisibility(View.GONE);
                            // With no length known, the duration is measured off the UI thread and
                            // the message is added to mListVoice on the UI thread. This row is not
                            // rebound here, so the length shows on the next bind, such as the
                            // poller's notifyDataSetChanged.
                            new Thread(() -> {
                                    data.setVoiceLength(mUPlayer.duration(data.getAudio()));
                                    runOnUiThread(() -> mListVoice.add(data));
                            }).start();
                        }
                    }else {
                        holder.setText(R.id.item_chatting_tv_content, data.getContent());
                        holder.getView(R.id.item_chatting_tv_timeLength).setVisibility(View.GONE);
                    }
                    if(type==0){
                        holder.setImageResource(R.id.item_chatting_img_head,R.drawable.icon_helper);
                    }else {
                        holder.setRoundImageByUrl(context, R.id.item_chatting_img_head, SharedPreferUtil.getInstance().getAccountHeadUrl());
                    }
                    // Tapping a bubble with audio plays it, stops any other running bubble
                    // animation and starts this row's background animation; the player's
                    // completion listener resets it.
                    holder.getView(R.id.item_chatting_layout_content).setOnClickListener(view -> {
                        if(!StringUtil.isBlank(data.getAudio())){
                            mUPlayer.start(data.getAudio());
                            if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
                                mAnimationDrawable.stop();
                            }
                            mAnimationDrawable = (AnimationDrawable)textView.getBackground();
                            if(mAnimationDrawable != null){
                                mAnimationDrawable.start();
                            }
                        }
                    });
                }catch (Exception e){
                    MyLog.i("MultiTypeAdapter","e="+e.getMessage());
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        initRefresh();
    }

    public void selfPermissionGranted() {
        selfPermissionGranted(context, new BaseActivity.PermissionCallback() {
            @Override
            public void hasPermission() {
                // The voice touch handler is attached only when RECORD_AUDIO is granted and
                // PermissionUtil also reports voice permission; a refusal does nothing.
                if (PermissionUtil.isVoicePermission()) {
                    initVoiceButton();
                }
            }

            @Override
            public void noPermission() {

            }
        }, new String[]{Manifest.permission.RECORD_AUDIO});
    }

    void initVoiceButton(){
        mBtnCommentVoice.setTouchEvent(new VoiceButton.TouchEvent() {

            @Override
            public void down() {
                mIvRecordingHint.setVisibility(View.VISIBLE);
                startTime = System.currentTimeMillis();
                // Example: released at 10,000 ms and pressed again at 10,800 ms gives 800 ≤ 1000,
                // so a short-recording toast shows and the recorder is not started.
                if(startTime-stopTime<=1000){
                    ToastUtil.showToast("语音录入时间过短");
                }else{
                    mURecorder.start("");
                    MyLog.i(TAG,"hasPermission");
                }
            }

            @Override
            public void up() {
                // Stops the recorder and takes the recorded file path, which may be null; the hint
                // is hidden either way.
                String path = mURecorder.stop();
                mIvRecordingHint.setVisibility(View.GONE);
                stopTime = System.currentTimeMillis();
                // Uploads only when the press lasted more than 1000 ms and a path exists;
                // otherwise it shows the short-recording toast and deletes the path.
                if(stopTime-startTime>1000&&path!=null) {
                    // Uploading is deferred by 1000 ms after release.
                    mBtnCommentVoice.postDelayed(() -> {
                        MyLog.i(TAG, "finally_path="+path);
                        File file = new File(path);
                        // Requests an upload token for the file name with the fixed arguments "1"
                        // and "5".
                        MyHttpRequest.getInstance().qiNiuUpTokenRequest(ChattingHelperActivity.this, file.getName(), "1", "5", new QGHttpHandler<QiNiu>(ChattingHelperActivity.this) {
                            @Override
                            public void onGetDataSuccess(QiNiu data) {
                                UploadManager uploadManager = new UploadManager();
                                // The file's own name is the upload key. Once the upload succeeds
                                // with a non-null response, that name is sent as the message body
                                // with empty text, and the list is reloaded from page 1.
                                uploadManager.put(file, file.getName(), data.getToken(),
                                        (key, info, response) -> {
                                            if (null != response && info.isOK()) {//上传完成
                                                MyHttpRequest.getInstance().helperSendRequest(ChattingHelperActivity.this, "", file.getName(), new QGHttpHandler<Object>(ChattingHelperActivity.this) {
                                                    @Override
                                                    public void onGetDataSuccess(Object data) {
                                                        mPage = 1;
                                                        httpRequest();
                                                    }
                                                });
                                            }
                                        }, null);
                            }
                        });
                    }, 1000);
                }else{
                    ToastUtil.showToast("语音录入时间过短");
                    FileUtils.deleteDir(path);
                    }
            }
        });
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        mSwipeRefreshLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Shows the loading indicator until the first fetch's onFinish turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void registerListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPage=1;
            httpRequest();
        });
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that OnClickUtil.isTooFast rejects are logged and dropped.
                if (OnClickUtil.isTooFast()) {
                    LogUtils.d("用户快速点击");
                } else {
                    switch (v.getId()) {
                        case R.id.activity_chatting_comment_btn_submit:
                        // The progress dialog opened here is dismissed in the handler's onFinish.
                        showProgressDialog();
                        String comment = mEtComment.getText().toString().trim();
                            MyHttpRequest.getInstance().helperSendRequest(ChattingHelperActivity.this, comment, null, new QGHttpHandler<Object>(ChattingHelperActivity.this) {
                                @Override
                                public void onGetDataSuccess(Object data) {
                                    // Clearing the field fires the TextWatcher, which disables the
                                    // submit button again.
                                    mEtComment.setText("");
                                    mPage = 1;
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
                }
        };
        mBtnCommentSubmit.setOnClickListener(onClickListener);
        // Toggles between voice and text input; a logged-out user is sent to LoginActivity
        // instead, and the permission check runs before switching.
        mCbComment.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MyLog.i("ChattingHelperActivity", "isChecked=" + isChecked);
            if (!SharedPreferUtil.getInstance().isLogined()) {
                startActivity(new Intent(mContext, LoginActivity.class));
            } else {
                selfPermissionGranted(context, new BaseActivity.PermissionCallback() {
                    @Override
                    public void hasPermission() {
                        if (PermissionUtil.isVoicePermission()) {
                            showVoiceInput(isChecked);
                        }
                    }

                    @Override
                    public void noPermission() {

                    }
                }, new String[]{Manifest.permission.RECORD_AUDIO});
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
                String comment = mEtComment.getText().toString().trim();
                // Submit is enabled, with black text, only when the trimmed text is non-blank;
                // otherwise it is disabled with grey text.
                if (StringUtil.isBlank(comment)) {
                    mBtnCommentSubmit.setEnabled(false);
                    mBtnCommentSubmit.setTextColor(getResources().getColor(R.color.color_8d8d8d));
                } else {
                    mBtnCommentSubmit.setEnabled(true);
                    mBtnCommentSubmit.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        mUPlayer.setCompletionListener(() -> {
            // When playback ends, the running animation is stopped and rewound to frame 0 so the
            // bubble shows its idle image.
            if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
                mAnimationDrawable.stop();
                mAnimationDrawable.selectDrawable(0);
            }
        });
    }

    private void showVoiceInput(boolean voice) {
        // True means voice mode. The text field and submit button are hidden, the keyboard is
        // closed, and the touch handler is re-attached.
        mBtnCommentVoice.setVisibility(voice?View.VISIBLE:View.GONE);
        mEtComment.setVisibility(voice?View.GONE:View.VISIBLE);
        // Branches on the visibility just set rather than on voice directly.
        if (mBtnCommentVoice.getVisibility() == View.VISIBLE) {
            initVoiceButton();
            mBtnCommentSubmit.setVisibility(View.GONE);
            BaseViewUtils.hideSoftInput(ChattingHelperActivity.this, mEtComment);
        } else {
            BaseViewUtils.showSoftInput(ChattingHelperActivity.this, mEtComment);
            // Puts the cursor after any existing text when returning to text mode.
            mEtComment.setSelection(mEtComment.getText().length());
            mBtnCommentSubmit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doOtherEvents() {
        // Starts disabled because the field starts empty and the TextWatcher only reacts to later
        // edits.
        mBtnCommentSubmit.setEnabled(false);
        mPage = 1;
        httpRequest();
        // The timer must exist before onResume schedules the polling task on it.
        mTimer = new Timer();
    }

    private void httpRequest() {
        MyHttpRequest.getInstance().helperListRequest(this, String.valueOf(mPage), new QGHttpHandler<List<HelperMessage>>(this) {
            @Override
            public void onGetDataSuccess(List<HelperMessage> data) {
                if (data != null) {
                    mList.clear();
                    mList.addAll(data);
                    // Reverses the response order before display; the scroll below then moves to
                    // the last row of the reversed list.
                    Collections.reverse(mList);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.smoothScrollToPosition(mList.size() - 1);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the refresh indicator, guarded in case the layout is gone.
                if (mSwipeRefreshLayout != null)
                    mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        mUPlayer.stop();
        // Cancelling stops further polls while paused; onResume builds a new task, since a
        // cancelled TimerTask cannot be scheduled again.
        mTimerTask.cancel();
        mTimerTask = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Poll task that repeats the list fetch on the timer's thread.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                MyHttpRequest.getInstance().helperListRequest(ChattingHelperActivity.this, String.valueOf(mPage), new QGHttpHandler<List<HelperMessage>>(ChattingHelperActivity.this) {
                    @Override
                    public void onGetDataSuccess(List<HelperMessage> data) {
                        if (data != null) {
                            // If the first response item's stime equals the last shown row's
                            // stime, the list is kept and only rebound, and the rebind is skipped
                            // while a voice animation runs so playback is not reset. Otherwise the
                            // list is replaced without scrolling.
                            if(mList.size()>0&&data.size()>0&&data.get(0).getStime().equals(mList.get(mList.size()-1).getStime())){
                                    if(mAnimationDrawable==null || !mAnimationDrawable.isRunning())
                                    {
                                        mAdapter.notifyDataSetChanged();
                                    }
                            }else {
                                    mList.clear();
                                    mList.addAll(data);
                                    Collections.reverse(mList);
                                    mAdapter.notifyDataSetChanged();

                            }
                        }
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (mSwipeRefreshLayout != null)
                            mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        };
        // Runs at once and then every 3000 ms.
        mTimer.schedule(mTimerTask, 0, 3000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView field mIvRecordingHint once the superclass has set up the activity.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback also stops when the activity is no longer visible, as it does in onPause.
        mUPlayer.stop();
    }

}
