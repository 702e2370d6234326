/*
 * Lets a judge score one contest entry: it reads the entry item and two display flags from the
 * launching intent, shows either a video player or a two-page pager with tabs, and fills in any
 * earlier score, text comment and voice comment. The user can record, play or delete a voice note;
 * the recording's duration is measured on a background thread and passed back through message 1 on
 * mHandler, which sizes the voice bubble. findViews must run before setViews and
 * registerListeners, since it sets mSitem, the flags, the views and the Handler they use.
 * Submitting checks the score, then either uploads the local recording to Qiniu storage and posts
 * the score with the file name, or posts the score without uploading.
 */
package com.torletia.video.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;

import com.torletia.video.R;
import com.torletia.video.adapter.AppPagerAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.RoundImageView;
import com.torletia.video.customview.TabLayout;
import com.torletia.video.customview.VoiceButton;
import com.torletia.video.entity.QiNiu;
import com.torletia.video.entity.ScoreWork;
import com.torletia.video.entity.Work;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.FileUtils;
import com.torletia.video.utils.ImageLoader;
import com.torletia.video.utils.KeyboardChangeListener;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.PermissionUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.ToastUtil;
import com.torletia.video.utils.Tools;
import com.torletia.video.utils.UPlayer;
import com.torletia.video.utils.URecorder;
import com.torletia.video.view.SoftKeyboardStateWatcher;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 评分
 */
public class CommentWorkActivity extends BaseActivity {

    /**
     * Image addresses for the pager, filled only in the wtype 4 branches of setViews; their order
     * follows isfianl and the list is handed to AppPagerAdapter.
     */
    ArrayList<String> pagerData = new ArrayList<>();

    private UPlayer mUPlayer;
    private JZVideoPlayerStandard mVideoPlayView;
    private TabLayout commentTabLayout;
    private ViewPager commentWorkViewpager;
    /**
     * 分数
     */
    private EditText mEtScore;
    /**
     * 评价文本
     */
    private EditText mEtContent;
    /**
     * 底部，评价语音
     */
    private EditText mEtVoice;
    /**
     * 底部layout
     */
    private LinearLayout mLayoutVoiceComment;
    /**
     * 按住说话按钮
     */
    private VoiceButton mBtnCommentVoice;
    private RoundImageView mRoundImageView;
    private View mBtnSubmit;
    /**
     * 选中语音，出现的布局
     */
    private RelativeLayout mLayoutVoice;
    /**
     * 语音播放动画的载体
     */
    private TextView mTvVoice;
    /**
     * 语音时间
     */
    private TextView mTvVoiceTime;
    /**
     * 语音播放动画
     */
    private AnimationDrawable mAnimationDrawable;
    /**
     * 删除语音
     */
    private ImageView mImgDelete;
    /**
     * 录音文件
     */
    private File mFile;
    /**
     * 日志tag
     */
    private static final String TAG = "CommentWorkActivity";
    /**
     * Used for analytics events and permission requests, and cast to Activity in the tab listener
     * to hide the keyboard.
     */
    private Context context = this;
    @BindView(R.id.ivRecordingHint)
    ImageView mIvRecordingHint;
    /**
     * Created in findViews; handleMessage reacts only to what == 1, sent once a voice duration is
     * ready.
     */
    private Handler mHandler;
    /**
     * Press and release times of the voice button in milliseconds; stopTime starts at 0, so the
     * first press always passes the 1000 ms gap check in down().
     */
    private long startTime = 0;
    private long stopTime = 0;
    private URecorder mURecorder;
    /**
     * Duration text ending in an apostrophe; the Handler parses the part before the apostrophe as
     * an integer.
     */
    private String mVoiceTime;
    /**
     * Either the saved remote address from the item or a local recorder path; delete sets it to
     * null, and submit treats a blank value as no voice.
     */
    private String mPathAudio;
    private LinearLayout rl_commentWork_viewpager;

    @BindView(R.id.rl_commentWork_head)
    RelativeLayout mRlCommentWorkHead;
    //作品属性，是否隐名
    @BindView(R.id.activity_commentWork_ll_name)
    LinearLayout mLlName;
    /**
     * The scored entry from the list screen, read in findViews; setViews and the submit methods
     * dereference it, so the extra must be present.
     */
    private ScoreWork.SItem mSitem;

    public final static String WTYPE = "wtype";
    public final static String ISFIANL = "isfianl";
    public final static String SITEM = "sitem"; //点击item传入的数据
    private int wtype = 1;//参赛类型，为4时以ViewPager显示视频与作品
    /**
     * Any value other than 0 or 1 with wtype 4 falls through to the plain video player branch in
     * setViews.
     */
    private int isfianl = 1; //决定ViewPager中视频与作品的顺序 1:视频在前 0:作品在前

    @Override
    public int getChildView() {
        return R.layout.activity_comment_work;
    }

    @Override
    @SuppressLint("HandlerLeak")
    protected void findViews() {
        //传入的数据,sitem为评分列表的item
        mSitem = (ScoreWork.SItem) intent.getSerializableExtra(SITEM);
        // Both flags default to 1 when the intent lacks the extra.
        wtype = intent.getIntExtra(WTYPE, 1);
        isfianl = intent.getIntExtra(ISFIANL, 1);

        mVideoPlayView = (JZVideoPlayerStandard) findAndCastView(R.id.activity_commentWork_videoView);
        commentTabLayout = (TabLayout) findAndCastView(R.id.activity_comment_tabLayout);
        commentWorkViewpager = (ViewPager) findAndCastView(R.id.activity_commentWork_viewpager);

        rl_commentWork_viewpager = (LinearLayout) findAndCastView(R.id.rl_commentWork_viewpager);
        mEtScore = (EditText) findAndCastView(R.id.activity_commentWork_et_point);
        mEtContent = (EditText) findAndCastView(R.id.activity_commentWork_et_txt_com);
        mEtVoice = (EditText) findAndCastView(R.id.activity_commentWork_et_voice_com);
        mLayoutVoiceComment = (LinearLayout) findAndCastView(R.id.activity_commentWork_layout_comment);
        mBtnCommentVoice = (VoiceButton) findAndCastView(R.id.activity_commentWork_comment_btn_voice);

        mRoundImageView = (RoundImageView) findAndCastView(R.id.activity_commentWork_img_round);
        mBtnSubmit = findAndCastView(R.id.activity_commentWork_btn_submit);
        mLayoutVoice = (RelativeLayout) findAndCastView(R.id.item_commentWork_layout_voice);
        mTvVoice = (TextView) findAndCastView(R.id.item_commentWork_tv_voice);
        mTvVoiceTime = (TextView) findAndCastView(R.id.item_commentWork_tv_voiceTime);
        mImgDelete = (ImageView) findAndCastView(R.id.item_commentWork_img_delete);

        mURecorder = new URecorder();
        mUPlayer = new UPlayer();
        // The no-argument Handler binds to the looper of the thread running findViews, so
        // handleMessage runs there while the duration threads post into it.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    mTvVoiceTime.setVisibility(View.VISIBLE);
                    mImgDelete.setVisibility(View.VISIBLE);
                    mTvVoiceTime.setText(mVoiceTime);
                    ViewGroup.LayoutParams lp = mLayoutVoice.getLayoutParams();
                    // Example: "12'" gives "12"; the text before the apostrophe must be an integer
                    // string, otherwise Integer.valueOf throws.
                    String mVoiceLength = mVoiceTime.substring(0, mVoiceTime.indexOf("'"));
                    // Width is the minimum item width plus one sixtieth of the maximum width per
                    // unit of length; with min 100, max 600 and length 12 it is 100 + 10 * 12 =
                    // 220, written into the bubble's existing LayoutParams object.
                    lp.width = (int) (BaseViewUtils.getMinItemWidth(CommentWorkActivity.this) + BaseViewUtils.getMaxItemWidth(CommentWorkActivity.this) / 60f * Integer.valueOf(mVoiceLength));
                }
            }
        };
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        //设置标题为作品名称
        mTitleBarView.setTitleText(mSitem.getWtitle());

        // With type 4 and isfianl 1 the video thumbnail is page 0 and the work image page 1;
        // isfianl 0 swaps them.
        if (wtype == 4 && isfianl == 1) {
            mVideoPlayView.setVisibility(View.GONE);
            rl_commentWork_viewpager.setVisibility(View.VISIBLE);
            pagerData.add(mSitem.getVimg());
            pagerData.add(mSitem.getImgurl());
            initViewPager();
        } else if (wtype == 4 && isfianl == 0) {
            mVideoPlayView.setVisibility(View.GONE);
            rl_commentWork_viewpager.setVisibility(View.VISIBLE);
            //修改排列顺序
            pagerData.add(mSitem.getImgurl());
            pagerData.add(mSitem.getVimg());
            initViewPager();
        } else {
            mVideoPlayView.setVisibility(View.VISIBLE);
            rl_commentWork_viewpager.setVisibility(View.GONE);
            mVideoPlayView.setUp(mSitem.getVurl(), 0, "");

            Tools.setImageByUrlGlide(context, mSitem.getVimg(), mVideoPlayView.thumbImageView, R.drawable.video_painting_bg);
        }

        // Only type 4 with isfianl 1 puts the video tab first; every other case labels tab 0 as
        // the work, matching the swapped page order for isfianl 0.
        if (wtype == 4 && isfianl == 1) {
            commentTabLayout.addTab(commentTabLayout.newTab().setText("参赛视频"));
            commentTabLayout.addTab(commentTabLayout.newTab().setText("参赛作品"));
        } else {
            commentTabLayout.addTab(commentTabLayout.newTab().setText("参赛作品"));
            commentTabLayout.addTab(commentTabLayout.newTab().setText("参赛视频"));
        }
        ImageLoader.getInstance().loadRoundImageByGlide(this, mSitem.getAvatar(), mRoundImageView, R.drawable.icon_submit_head_bg);

        //数据设置
        String work = MessageFormat.format("参赛曲目：{0}", StringUtil.isBlank(mSitem.getWtitle()) ? "无" : (mSitem.getWtitle() + "   "));
        //判断是否隐名
        if ("1".equals(mSitem.getHidestu())) {
            mLlName.setVisibility(View.GONE);
            mRoundImageView.setVisibility(View.GONE);

        }

        //重新进入时显示原先的评语和评分
        if (StringUtil.isNotBlank(mSitem.getPoint())) {
            mEtScore.setText(mSitem.getPoint());
        }

        if (StringUtil.isNotBlank(mSitem.getContent())) {
            mEtContent.setText(mSitem.getContent());
        }

        if (StringUtil.isNotBlank(mSitem.getContent())) {
            mEtContent.setText(mSitem.getContent());
        }

        //设置语音布局
        if (StringUtil.isNotBlank(mSitem.getVoiceAddress())) {
            mLayoutVoice.setVisibility(View.VISIBLE);
            mImgDelete.setVisibility(View.VISIBLE);
            mLayoutVoiceComment.setVisibility(View.GONE);
            mIvRecordingHint.setVisibility(View.GONE);
            mEtVoice.setHint("");
            mEtVoice.setText("");
            mPathAudio = mSitem.getVoiceAddress();
            new Thread(() -> {
                mVoiceTime = mUPlayer.duration(mPathAudio) + "'";
                mHandler.sendEmptyMessageDelayed(1, 0);
            }).start();
        }


        TextView tvName = (TextView) findAndCastView(R.id.activity_commentWork_tv_name);
        TextView tvGroup = (TextView) findAndCastView(R.id.activity_commentWork_tv_group);
        TextView mTvWork = (TextView) findAndCastView(R.id.activity_commentWork_tv_song);

        // Type "1" is a single participant, shown by username or, if that is blank, by uid; other
        // types list every member.
        if ("1".equals(mSitem.getType())) {
            String name = MessageFormat.format("参赛者：{0}", StringUtil.isBlank(mSitem.getUsername()) ? mSitem.getUid() : mSitem.getUsername());
            findAndCastView(R.id.activity_commentWork_tv_tag).setVisibility(View.GONE);
            tvName.setText(name);
        } else {

            // Joins the names with "、" between them and none after the last, so A, B, C gives
            // "参赛者：A、B、C"; an empty list leaves just the prefix.
            List<Work.MItemBean> data = mSitem.getItem();
            StringBuilder builder = new StringBuilder();
            builder.append("参赛者：");
            int i = 0;
            for (Work.MItemBean itemBean : data) {
                i++;
                if (i == data.size()) {
                    builder.append(itemBean.getUsername());
                } else {
                    builder.append(itemBean.getUsername()).append("、");
                }
            }
            tvName.setText(builder.toString());
            // More than three members adds a count label, so five members show "等5人".
            if (data.size() > 3) {
                findAndCastView(R.id.activity_commentWork_tv_more).setVisibility(View.VISIBLE);
                ((TextView) findAndCastView(R.id.activity_commentWork_tv_more)).setText(
                        MessageFormat.format("等{0}人", data.size()));
            }
            findAndCastView(R.id.activity_commentWork_tv_tag).setVisibility(View.VISIBLE);
        }
        mTvWork.setText(work);
        // A blank group name falls back to the R.string.none text.
        String group = MessageFormat.format("参赛组别：{0}", StringUtil.isBlank(mSitem.getCgname()) ? getString(R.string.none) : mSitem.getCgname());
        tvGroup.setText(group);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // The adapter receives the ordered images, isfianl and the video address; it is set once
        // and opened on page 0.
        AppPagerAdapter adapter = new AppPagerAdapter(this, pagerData, isfianl, mSitem.getVurl());
        commentTabLayout.setTabMode(TabLayout.MODE_FIXED);
        commentWorkViewpager.setAdapter(adapter);
        commentWorkViewpager.setCurrentItem(0);
    }


    @Override
    public void registerListeners() {
        // One listener serves all six views registered below and dispatches on the view id.
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                // Focusing the score or text field hides the voice recording panel so it does not
                // cover the keyboard.
                case R.id.activity_commentWork_et_point:
                    mEtScore.requestFocus();
                    mLayoutVoiceComment.setVisibility(View.GONE);
                    break;
                case R.id.activity_commentWork_et_txt_com:
                    MobclickAgent.onEvent(CommentWorkActivity.this.context, "Clickonthedetailedtextofthegradingwork");
                    mEtContent.requestFocus();
                    mLayoutVoiceComment.setVisibility(View.GONE);
                    break;
                // Plays only when a path exists; a running animation is stopped before the
                // bubble's background is fetched again, and that background must be an
                // AnimationDrawable or the cast throws.
                case R.id.item_commentWork_layout_voice:
                    Log.d("print", "onClick: " + mPathAudio);
                    if (!StringUtil.isBlank(mPathAudio)) {
                        mUPlayer.start(mPathAudio);
                        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
                            mAnimationDrawable.stop();
                        }
                        mAnimationDrawable = (AnimationDrawable) mTvVoice.getBackground();
                        if (mAnimationDrawable != null) {
                            mAnimationDrawable.start();
                        }
                    }
                    break;
                // Clearing mPathAudio makes submit post without voice; the hint and recording
                // panel return so a new note can be recorded.
                case R.id.item_commentWork_img_delete:
                    mPathAudio = null;
                    mLayoutVoice.setVisibility(View.GONE);
                    mTvVoiceTime.setVisibility(View.GONE);
                    mImgDelete.setVisibility(View.GONE);
                    mEtVoice.setHint(getResources().getString(R.string.txt_commentWork_com_hint));
                    mLayoutVoiceComment.setVisibility(View.VISIBLE);
                    break;
                // The voice field opens the recorder only after the permission check below.
                case R.id.activity_commentWork_et_voice_com:
                    this.selfPermissionGranted();
                    break;
                // Both analytics events fire on every submit, whatever the entry's earlier state.
                case R.id.activity_commentWork_btn_submit:
                    MobclickAgent.onEvent(this.context, "Theratedworks-ungraded-confirmscoreclicks");
                    MobclickAgent.onEvent(this.context, "Theratedwork-rated-confirmsthescoreclick");
                    submit();
                    break;
                default:
                    break;
            }
        };
        mImgDelete.setOnClickListener(onClickListener);
        mEtContent.setOnClickListener(onClickListener);
        mEtScore.setOnClickListener(onClickListener);
        mEtVoice.setOnClickListener(onClickListener);
        mLayoutVoice.setOnClickListener(onClickListener);
        mBtnSubmit.setOnClickListener(onClickListener);

        // Pressing Done in the text field runs the voice field's click, opening the recorder;
        // returning false leaves the default editor action in place.
        mEtContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mEtVoice.performClick();
            }
            return false;
        });
        View.OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> {
            if (hasFocus) {
                mLayoutVoiceComment.setVisibility(View.GONE);
            }
        };
        mEtScore.setOnFocusChangeListener(onFocusChangeListener);
        mEtContent.setOnFocusChangeListener(onFocusChangeListener);

        MyLog.i(TAG, "KeyboardChangeListener=");
        /***
         * 键盘弹出监听
         */
        new KeyboardChangeListener(this).setKeyBoardListener((isShow, keyboardHeight) -> {
            MyLog.i(TAG, "isShow=" + isShow);
            if (mEtScore.isFocused()) {
                mLayoutVoiceComment.setVisibility(View.GONE);
            }
        });

        // Hides the submit button while the keyboard is open and shows it again when the keyboard
        // closes.
        SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(this.mRlCommentWorkHead, this.context);
        softKeyboardStateWatcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            // 软键盘已经显示
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                MyLog.i(TAG, "处理一些键盘打开的事情");
                CommentWorkActivity.this.mBtnSubmit.setVisibility(View.GONE);
            }

            // 软键盘已经隐藏
            @Override
            public void onSoftKeyboardClosed() {
                CommentWorkActivity.this.mBtnSubmit.setVisibility(View.VISIBLE);
            }
        });

        // When playback ends the animation stops and returns to its first frame.
        mUPlayer.setCompletionListener(() -> {
            Log.d("print", "onClick: complete");
            if (mAnimationDrawable != null) {
                mAnimationDrawable.stop();
                mAnimationDrawable.selectDrawable(0);
            }
        });

        // Tab selection drives the pager; only positions 0 and 1 exist, and switching or
        // reselecting tabs hides the keyboard.
        commentTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                MyLog.i(TAG, "onTabSelected=" + position);
                if (position == 0) {
                    commentWorkViewpager.setCurrentItem(0);
                }
                if (position == 1) {
                    commentWorkViewpager.setCurrentItem(1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                MyLog.i(TAG, "onTabUnselected");
                BaseViewUtils.hideSoftInput((Activity) context, mEtScore);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                MyLog.i(TAG, "onTabReselected");
                BaseViewUtils.hideSoftInput((Activity) context, mEtScore);
            }
        });
        // Page changes select the matching tab; ViewPager does not dispatch onPageSelected again
        // for the page it already shows, so the tab and page listeners settle instead of looping.
        commentWorkViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MyLog.i(TAG, "position=" + position);
                commentWorkViewpager.setCurrentItem(position);
                commentTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * 提交评分
     */
    private void submit() {
        String score = mEtScore.getText().toString().trim();
        String content = mEtContent.getText().toString().trim();
        if (StringUtil.isBlank(score)) {
            showToast("请输入作品得分");
        } else if (!StringUtil.judgeTwoDecimal(score) || ((Double.valueOf(score) < 0 || Double.valueOf(score) > 100))) {
            showToast("请输入数字格式的分数，范围0~100。");
        } else {
                // The dialog is dismissed in the success callbacks or on upload failure.
                showProgressDialog();
                // Reset on every submit so an earlier attempt's file is not reused.
                mFile = null;
                if (StringUtil.isNotBlank(mPathAudio)) {
                    mFile = new File(mPathAudio);
                }
                // Only an existing local file is uploaded; a saved remote address is not a local
                // file, so it goes to submitWithoutVoice, which trims it to a file name.
                if (mFile != null && mFile.exists()) {
                    // Requests an upload token for the file name; the two string arguments are
                    // passed through unchanged.
                    MyHttpRequest.getInstance().qiNiuUpTokenRequest(
                            this,
                            mFile.getName(),
                            "1",
                            "5",
                            new QGHttpHandler<QiNiu>(this) {
                                @Override
                                public void onGetDataSuccess(QiNiu data) {
                                    UploadManager uploadManager = new UploadManager();
                                    // The upload key is the file name, the same name
                                    // submitWithVoice sends with the score; a null response or a
                                    // failed info dismisses the dialog and shows a toast.
                                    uploadManager.put(mFile, mFile.getName(), data.getToken(), (key, info, response) -> {
                                        if (response != null && info.isOK()) {
                                            submitWithVoice(score, content, mFile);
                                        } else {
                                            disMissDialog();
                                            showToast("语音上传失败");
                                        }
                                    }, null);
                                }
                            });
                } else {
                    submitWithoutVoice(score, content);
                }
            }
    }

    /**
     * 上传评分(无音频)
     *
     * @param score   得分
     * @param content 文字评语
     */
    private void submitWithoutVoice(String score, String content) {
        //网络地址只传音频文件名
        if (StringUtil.isNotBlank(mPathAudio)&&mPathAudio.startsWith("http")) {
            mPathAudio = mPathAudio.substring(mPathAudio.lastIndexOf("/") + 1);
        }
        // On success it logs the event, closes the dialog and finishes the screen.
        MyHttpRequest.getInstance().teacherCompetitionScoreAddRequest(
                this,
                mSitem.getCpid(),
                mSitem.getWid(),
                score,
                content,
                mPathAudio,
                new QGHttpHandler<Object>(this) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                        MobclickAgent.onEvent(CommentWorkActivity.this, "judge_mark");
                        disMissDialog();
                        finish();
                    }
                }
        );
    }

    /**
     * 动态请求权限
     */
    public void selfPermissionGranted() {

        // hasPermission also checks PermissionUtil.isVoicePermission before opening the recorder;
        // noPermission does nothing.
        selfPermissionGranted(context, new PermissionCallback() {
            @Override
            public void hasPermission() {
                if (PermissionUtil.isVoicePermission()) {
                    // Closes the keyboard for both fields and moves focus to the voice field, so
                    // the focus listeners do not hide the panel shown next; the touch handler is
                    // installed again on each grant.
                    BaseViewUtils.hideSoftInput(CommentWorkActivity.this, mEtScore);
                    BaseViewUtils.hideSoftInput(CommentWorkActivity.this, mEtContent);
                    mEtVoice.requestFocus();
                    mEtContent.clearFocus();
                    mEtScore.clearFocus();
                    mLayoutVoiceComment.setVisibility(View.VISIBLE);
                    initVoiceButton();
                }
            }

            @Override
            public void noPermission() {

            }
        }, new String[]{Manifest.permission.RECORD_AUDIO});
    }

    /**
     * 语音按钮按下、松开的监听事件
     */
    void initVoiceButton() {
        // down() rejects a press within 1000 ms of the last release, and up() keeps a recording
        // only if it was held longer than 1000 ms and the recorder returned a path.
        mBtnCommentVoice.setTouchEvent(new VoiceButton.TouchEvent() {
            @Override
            public void down() {
                MobclickAgent.onEvent(CommentWorkActivity.this.context, "Detailsoftheworktobegradedholdthetalk");
                mIvRecordingHint.setVisibility(View.VISIBLE);
                startTime = System.currentTimeMillis();

                // Example: a release at t followed by a press at t + 800 shows a toast and starts
                // no recording.
                if (startTime - stopTime <= 1000) {
                    ToastUtil.showToast("语音录入时间过短");
                } else {
                    mURecorder.start("");
                    MyLog.i(TAG, "hasPermission");
                }
            }

            @Override
            public void up() {
                // up() still stops the recorder and updates stopTime after a rejected press, so
                // the next press again needs a gap of over 1000 ms.
                String path = mURecorder.stop();
                mIvRecordingHint.setVisibility(View.GONE);
                stopTime = System.currentTimeMillis();
                // Example: a press at 0 ms and a release at 1500 ms is kept, replaces mPathAudio
                // and shows the bubble.
                if (stopTime - startTime > 1000 && path != null) {
                    mPathAudio = path;
                    mLayoutVoiceComment.setVisibility(View.GONE);
                    mLayoutVoice.setVisibility(View.VISIBLE);
                    mEtVoice.setHint("");
                    mEtVoice.setText("");
                    new Thread(() -> {
                        mVoiceTime = mUPlayer.duration(mPathAudio) + "'";
                        // The duration message is posted after a 1000 ms delay, unlike the
                        // immediate post used for a saved voice.
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    }).start();
                } else {
                    ToastUtil.showToast("语音录入时间过短");
                    // A too-short or failed recording is removed through FileUtils.deleteDir with
                    // the returned path.
                    FileUtils.deleteDir(path);
                }

            }
        });

    }

    /**
     * 评分(带语音)
     *
     * @param score   得分
     * @param content 文字
     * @param file    语音文件
     */
    private void submitWithVoice(String score, String content, File file) {
        // Sends the file name used as the upload key, and logs an extra voice event on success.
        MyHttpRequest.getInstance().teacherCompetitionScoreAddRequest(
                this,
                mSitem.getCpid(),
                mSitem.getWid(),
                score,
                content,
                file.getName(),
                new QGHttpHandler<Object>(this) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                        MobclickAgent.onEvent(CommentWorkActivity.this, "judge_mark");
                        MobclickAgent.onEvent(CommentWorkActivity.this, "voice_comment");
                        disMissDialog();
                        finish();
                    }
                }
        );
    }


    @Override
    public void doOtherEvents() {

    }

    @Override
    public void onBackPressed() {
        // JZVideoPlayerStandard.backPress returns true when the player handles back itself; only
        // otherwise does the activity close.
        if (JZVideoPlayerStandard.backPress()) {
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields annotated with @BindView stay null until this bind.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any voice playback when the screen is no longer visible.
        mUPlayer.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every video player when paused, paired with the analytics resume and pause
        // calls.
        JZVideoPlayerStandard.releaseAllVideos();
        MobclickAgent.onPause(this);
    }

    public void showVideo() {

    }
}
