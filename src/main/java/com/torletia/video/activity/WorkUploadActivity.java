/*
 * Shows upload progress for one video file and switches the screen to a completed state when the
 * upload reaches 100%. findViews reads fromType, file name, video path, style flag and game detail
 * from the intent. setViews registers UploadReceiver for "action_upload" broadcasts, and
 * doOtherEvents lays out the title bar, step image, button and clickable labels according to
 * fromType and the style flag. Each matching broadcast updates the percent text, and a value of
 * exactly 1 starts countDownTimer, whose onFinish draws the completed state. The receiver stays
 * registered from setViews until onDestroy.
 */
package com.torletia.video.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.MoneyDecimalUtil;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;

public class WorkUploadActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;
    private int fromType;    //0：报名
    /**
     * Set from IS_SHOW_STYLE; when true it picks the "我的-个人中心" label over the labels chosen by
     * fromType.
     */
    private boolean is_show_style = false;
    @BindView(R.id.activity_workUpload_tv_process)
    TextView mTvProcess;
    @BindView(R.id.activity_workUpload_layout_process)
    LinearLayout mLayoutProcess;
    @BindView(R.id.activity_workUpload_img_step_sign)
    ImageView mImgStepSign;
    @BindView(R.id.activity_workUpload_btn_go)
    Button mBtnGo;
    @BindView(R.id.activity_workUpload_tv_process_tip)
    TextView mTvProcessTip;
    @BindView(R.id.activity_workUpload_tv_onClick)
    TextView mTvOnClick;
    @BindView(R.id.activity_workUpload_tv_onClick2)
    TextView mTvOnClick2;
    @BindView(R.id.activity_workUpload_tv_guide)
    TextView mTvGuide;
    /**
     * Only broadcasts whose file_name extra equals this value update the screen.
     */
    private String mFileName;
    /**
     * Passed on to DraftActivity when a draft label is tapped.
     */
    private String mVideoPath;
    private GameDetail mGameDetail;
    private UploadReceiver mUploadReceiver;
    /**
     * Built in initCountDownTimer during doOtherEvents and started by UploadReceiver at 100%.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getChildView() {
        return R.layout.activity_work_upload;
    }

    /**
     * Intent extra keys; the value of FILE_NAME is also the key UploadReceiver reads from
     * broadcasts.
     */
    public final static String FILE_NAME = "file_name";
    public final static String VIDEO_PATH = "video_path";
    public final static String IS_SHOW_STYLE = "isShowStyle";
    public static final String FROM_TYPE = "fromType";

    @Override
    protected void findViews() {
        // A missing FROM_TYPE counts as 2, so the title bar gets the 完成 button and the sign-up
        // button is hidden.
        fromType = intent.getIntExtra(FROM_TYPE, 2);
        mFileName = intent.getStringExtra(FILE_NAME);
        mVideoPath = intent.getStringExtra(VIDEO_PATH);
        is_show_style = intent.getBooleanExtra(IS_SHOW_STYLE, false);
        // The key is a literal rather than one of the constants above; a missing extra leaves
        // mGameDetail null, which later code checks for.
        mGameDetail = (GameDetail) intent.getSerializableExtra("GAME_DETAIL");
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("作品上传");
        /**
         * 注册广播接收器
         */
        mUploadReceiver = new UploadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_upload");
        registerReceiver(mUploadReceiver, intentFilter);

        // Only a game whose isgratest is "1" gets the alternative button text; a null detail keeps
        // the layout's text.
        if (mGameDetail != null && StringUtil.isNotBlank(mGameDetail.getIsgratest()) && "1".equals(mGameDetail.getIsgratest())) {
            mBtnGo.setText(getResources().getString(R.string.txt_workUpload_continue_gra));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setViews so the receiver does not outlive the activity.
        unregisterReceiver(mUploadReceiver);
    }

    @Override
    public void registerListeners() {
        // Closes without setting a result, unlike the title bar's 完成 button.
        mBtnGo.setOnClickListener(v -> finish());
    }

    @Override
    public void doOtherEvents() {
        // Types 1 and 2 hide the left title-bar area and offer 完成, which returns result code 1 to
        // the caller; any other type, including 0, keeps the left area visible.
        if (fromType == 1 || fromType == 2) {
            mTitleBarView.setLayoutLeftShow(View.INVISIBLE);
            mTitleBarView.setBtnRightText("完成");
            mTitleBarView.setBtnRightTextOnclickListener(v -> {
                setResult(1);
                finish();
            });
        } else {
            mTitleBarView.setLayoutLeftShow(View.VISIBLE);
        }
        // appendClickableLabel appends to the view's text, so each call for the same view adds another
        // clickable label after what is already there.
        appendClickableLabel(mTvOnClick, "草稿箱", getResources().getString(R.string.txt_workUpload_onClick2), R.color.common_blue, true, false);
        // Non-registration types swap in the guide text and drop the step image; registration (0)
        // instead hides the second label line.
        if (fromType != 0) {
            mTvGuide.setText("作品指引");
            mImgStepSign.setVisibility(View.GONE);
        } else {
            mTvOnClick2.setVisibility(View.GONE);
        }
        // The style flag wins over fromType; without it only types 1 and 2 get a second label,
        // each naming its own page.
        if (is_show_style) {
            appendClickableLabel(mTvOnClick2, "我的-个人中心", getResources().getString(R.string.txt_workUpload_circle2), R.color.black, false, true);
        } else {
            if (fromType == 1) {
                appendClickableLabel(mTvOnClick2, "发现-作品圈", getResources().getString(R.string.txt_workUpload_circle2), R.color.black, false, true);
            }
            if (fromType == 2) {
                appendClickableLabel(mTvOnClick2, "我的-草稿箱", getResources().getString(R.string.txt_workUpload_circle2), R.color.black, false, true);
            }
        }
        if (fromType != 0) { //非报名
            mBtnGo.setVisibility(View.GONE);
        }
        // Applies when there is no game detail or its paytype is "0"; any other paytype keeps the
        // step image background from the layout.
        if (mGameDetail == null || "0".equals(mGameDetail.getPaytype())) {
            mImgStepSign.setBackgroundResource(R.drawable.icon_free_sign_setup_two);
        }
        //倒计时逻辑
        initCountDownTimer();
    }

    /*
     *  初始化CountDownTimer
     * */
    private void initCountDownTimer() {
        // Zero duration: start() calls onFinish straight away with no ticks, so onTick has nothing
        // to do.
        countDownTimer = new CountDownTimer(0, 0) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mTvProcessTip.setText("");
                mLayoutProcess.setBackgroundResource(R.drawable.icon_uploading_complete_bg);
                mTvProcessTip.setBackgroundResource(R.drawable.icon_uploading_complete);
                mTvProcess.setText("上传完成");
                mTvProcess.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // In the else branch setText replaces the whole text, clickable draft label
                // included; types 1 and 2 only hide the line, keeping its space.
                if (fromType == 1 || fromType == 2) {
                    mTvOnClick.setVisibility(View.INVISIBLE);
                } else {
                    mTvOnClick.setText("视频已上传完成，您可以继续报名该赛事");
                }
            }
        };
    }

    /**
     * The label text also selects the click action in onClick. Renaming a label changes
     * what tapping it does.
     */
    private void appendClickableLabel(TextView textView, final String label, String txt, final int colorId, final boolean underlineText, final boolean blod) {
        // The span covers the label only; the txt appended after it stays plain text.
        SpannableString spStr = new SpannableString(label);
        spStr.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Color is resolved from the resource id at draw time; underline and fake bold
                // follow the flags given for this call.
                ds.setColor(ContextCompat.getColor(WorkUploadActivity.this, colorId));
                ds.setUnderlineText(underlineText);
                ds.setFakeBoldText(blod);
            }

            @Override
            public void onClick(View widget) {
                Intent intent;
                // Matched against the exact label strings passed in doOtherEvents, so both draft
                // labels open DraftActivity.
                switch (label) {
                    case "草稿箱":
                    case "我的-草稿箱":
                        intent = new Intent(WorkUploadActivity.this, DraftActivity.class);
                        intent.putExtra(VIDEO_PATH, mVideoPath);
                        startActivity(intent);
                        break;
                    case "发现-作品圈":
                        break;
                    case "我的-个人中心":
                        break;
                }
            }
        }, 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setHighlightColor(0);  //高亮色设为透明
        // Label first, then txt, both added after any text already in the view.
        textView.append(spStr);
        textView.append(txt);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /*
     *  上传广播接收器
     * */
    class UploadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "action_upload".equals(intent.getAction())) {
                // Progress for a different upload is dropped; the broadcast's file_name extra must
                // equal the one this screen was opened with.
                if (!intent.getStringExtra("file_name").equals(mFileName)) {
                    return;
                }
                double percent = intent.getDoubleExtra("file_percent", 0);
                LogUtils.w("FILE_NAME:" + intent.getStringExtra("file_name") + "FILE_PERCENT:" + percent);
                // Values outside 0 to 1 are not shown; e.g. 0.45 times 100 gives 45.0, which is
                // passed through MoneyDecimalUtil.round and followed by a % sign.
                if (percent >= 0 && percent <= 1) {
                    mTvProcess.setText(MessageFormat.format("{0}%", MoneyDecimalUtil.round((percent * 100))));
                }
                // Exact equality: only a value of precisely 1 completes the screen, and each such
                // broadcast calls start again.
                if (percent == 1) {
                    countDownTimer.start();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the activity's views.
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
