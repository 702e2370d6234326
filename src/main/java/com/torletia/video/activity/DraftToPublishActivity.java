/*
 * Shows a draft video with an editable title and publishes it to one of two places, picked by the
 * publicVideoType extra. Value 1 sends workAddRequest and value 2 sends VideoShowAddRequest. Each
 * goes through a confirm dialog and a progress dialog, and the screen closes when the request
 * succeeds. The publish button is enabled only while the title field holds text, both when it is
 * first filled from the draft and on every edit.
 */
package com.torletia.video.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.entity.DraftBean;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.DialogHelper;
import com.torletia.video.utils.Tools;
import com.umeng.analytics.MobclickAgent;

/**
 * 草稿发布至个人主页和作品圈
 */
public class DraftToPublishActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;
    @BindView(R.id.activity_draft_videoView)
    JZVideoPlayerStandard mActivityDraftVideoView;
    @BindView(R.id.activity_draft_et_name)
    EditText mActivityDraftEtName;
    @BindView(R.id.activity_draft_btn_go)
    Button mActivityDraftBtnGo;
    @BindView(R.id.activity_draft_layout_bottom)
    LinearLayout mActivityDraftLayoutBottom;

    /**
     * Intent extra key. 1 means work circle and 2 means personal page. Any other value, including
     * the default 0, leaves the title unset and makes the button do nothing.
     */
    public static final String PUBLICVIDEOTYPE = "publicVideoType";

    private DraftBean mDraft;
    private Context context = this;
    private int publicVideoType = 0;//传递过来的结果判断发布至个人主页or作品圈
    private final String TAG = "DraftActivity";

    @Override
    public int getChildView() {
        return R.layout.activity_draft_publish;
    }

    @Override
    protected void findViews() {
        // The draft comes from the base class's intent under "video_manager" and must be present,
        // because setViews and doOtherEvents read it without a null check.
        mDraft = (DraftBean) intent.getSerializableExtra("video_manager");
        publicVideoType = getIntent().getIntExtra(PUBLICVIDEOTYPE, 0);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {

        // The player gets the draft's video URL. The thumbnail is loaded into the player's own
        // thumb view, with video_painting_bg as the placeholder.
        mActivityDraftVideoView.setUp(mDraft.getVideoUrl(), 0, "");
        Tools.setImageByUrlGlide(context, mDraft.getVideoImgUrl(), mActivityDraftVideoView.thumbImageView, R.drawable.video_painting_bg);
    }

    @Override
    public void registerListeners() {
        mActivityDraftBtnGo.setOnClickListener(this);
        //视频名称输入检测
        mActivityDraftEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: deleting the last character makes the length 0, so the button turns
                // gray and stops taking clicks. Typing one character turns it yellow and clickable
                // again.
                if (s.length() > 0) {
                    mActivityDraftBtnGo.setBackgroundResource(R.drawable.selector_btn_yellow);
                    mActivityDraftBtnGo.setClickable(true);
                } else {
                    mActivityDraftBtnGo.setBackgroundResource(R.drawable.shape_for_btn_gray);
                    mActivityDraftBtnGo.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void doOtherEvents() {
        //设置title
        if (publicVideoType == 1) {
            mTitleBar.setTitleText("发布到作品圈");

        } else if (publicVideoType == 2) {
            mTitleBar.setTitleText("发布到个人主页");

        }
        // Pre-fills the field with the draft title and puts the cursor at the end. The button
        // state is then set by the same non-empty rule as the watcher, so a draft with an empty
        // title starts disabled.
        mActivityDraftEtName.setText("" + mDraft.getTitle().toString());
        mActivityDraftEtName.setSelection(mDraft.getTitle().toString().length());
        if (mDraft.getTitle().length() > 0) {
            mActivityDraftBtnGo.setBackgroundResource(R.drawable.selector_btn_yellow);
            mActivityDraftBtnGo.setClickable(true);
        } else {
            mActivityDraftBtnGo.setBackgroundResource(R.drawable.shape_for_btn_gray);
            mActivityDraftBtnGo.setClickable(false);
        }
    }

    /**
     * 发布至个人主页
     */

    public void publishToStyleShow() {
        // Confirm runs in this order: dismiss the dialog, show progress, then send the draft's wid
        // with the trimmed current title, not the original draft title.
        DialogHelper.getDialogHelper().createDialog(mContext, "确定发布到个人主页吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getDialogHelper().getDialog().dismiss();
                showProgressDialog();
                MyHttpRequest.getInstance().VideoShowAddRequest(mContext, mDraft.getWid(), mActivityDraftEtName.getText().toString().trim(),
                        new QGHttpHandler<Object>(mContext) {
                            @Override
                            public void onGetDataSuccess(Object data) {
                                Tools.showToast(context, "发布成功");
                                finish();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                disMissDialog();
                            }
                        });


            }
        });
    }

    /**
     * 发布至作品圈
     */
    private void publishToWorkCircle() {
        // Same flow as publishToStyleShow, but it sends workAddRequest.
        DialogHelper.getDialogHelper().createDialog(mContext, "确定发布到作品圈吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getDialogHelper().getDialog().dismiss();
                showProgressDialog();
                MyHttpRequest.getInstance().workAddRequest(mContext, mDraft.getWid(), mActivityDraftEtName.getText().toString().trim(),
                        new QGHttpHandler<Object>(mContext) {
                            @Override
                            public void onGetDataSuccess(Object data) {
                                Tools.showToast(context, "发布成功");
                                finish();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                disMissDialog();
                            }
                        });


            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
    @Override
    public void onClick(View v) {
        // Picks the publish target from publicVideoType.
        if (publicVideoType == 1) {
            publishToWorkCircle();
        } else if (publicVideoType == 2) {
            publishToStyleShow();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first. If it handles it, the activity stays open.
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 释放video资源
        JZVideoPlayerStandard.releaseAllVideos();
        MobclickAgent.onPause(this);
    }

}
