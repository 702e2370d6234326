/*
 * Lets the user pick individual or team entry for an event and passes that choice on to
 * ChooseSignGroupActivity. The event details, video id and show-price flag arrive through the
 * intent and are forwarded unchanged with the chosen type. When the event's isgratest value equals
 * the txt_one string, the title and both radio labels switch to the grading wording. Tapping
 * either icon checks the matching radio button, and the group's change listener then swaps the
 * icons and records the type.
 */
package com.torletia.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.MDMRadioButton;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.utils.StringUtil;

/**
 * Description :选择赛事报名类型
 */
public class ChooseSignTypeActivity extends BaseActivity {
    //原始数据
    private GameDetail mGameDetail;
    /**
     * Read with a default of true when the extra is missing, and only forwarded to the next
     * screen.
     */
    private boolean isShowPrice;
    private String mVideoId;
    /**
     * Set in setViews. It switches the title, the radio labels and the warning toast to the
     * grading wording.
     */
    private boolean isGra = false;

    private RadioGroup mRadioGroup;
    private MDMRadioButton mRbSingle;
    private MDMRadioButton mRbTeam;
    private ImageView mImgSingle;
    private ImageView mImgTeam;
    private Button mBtnGo;

    //转到下页面参数
    private int mGameType;  //报名类型 1:个人，2:团体

    @Override
    public int getChildView() {
        return R.layout.activity_choose_sign_type;
    }

    @Override
    protected void findViews() {
        //intent
        mGameDetail = (GameDetail) intent.getSerializableExtra("GAME_DETAIL");
        mVideoId = intent.getStringExtra("video_wid");
        isShowPrice = intent.getBooleanExtra("SHOW_PRICE", true);
        //view
        mRadioGroup = (RadioGroup) findAndCastView(R.id.activity_choose_signType_group);
        mRbSingle = (MDMRadioButton) findAndCastView(R.id.activity_choose_signType_rb_single);
        mRbTeam = (MDMRadioButton) findAndCastView(R.id.activity_choose_signType_rb_team);
        mImgSingle = (ImageView) findAndCastView(R.id.activity_choose_signType_img_single);
        mImgTeam = (ImageView) findAndCastView(R.id.activity_choose_signType_img_team);
        mBtnGo = (Button) findAndCastView(R.id.activity_choose_signType_btn_go);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("赛事报名类型");
        // mGameDetail is dereferenced here, so the GAME_DETAIL extra must be present. A blank
        // isgratest leaves isGra false.
        if (StringUtil.isNotBlank(mGameDetail.getIsgratest())) {
            isGra = getString(R.string.txt_one).equals(mGameDetail.getIsgratest());
        }
        if (isGra) {
            mTitleBarView.setTitleText("考级报名类型");
            mRbSingle.setText("个人考级");
            mRbTeam.setText("团体考级");
        }
    }

    /**
     * mGameType starts at 1 (individual), but the go button still refuses to continue until a
     * radio button is actually checked.
     */
    @Override
    public void registerListeners() {
        //变量
        mGameType = 1;
        //事件
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // Each branch sets both icons so exactly one shows as pressed, and it stores 1 for
                // individual or 2 for team.
                switch (checkedId) {
                    case R.id.activity_choose_signType_rb_single:
                        mImgSingle.setImageResource(R.drawable.icon_single_pressed);
                        mImgTeam.setImageResource(R.drawable.icon_team_unpressed);
                        mGameType = 1;
                        break;
                    case R.id.activity_choose_signType_rb_team:
                        mImgSingle.setImageResource(R.drawable.icon_single_unpressed);
                        mImgTeam.setImageResource(R.drawable.icon_team_pressed);
                        mGameType = 2;
                        break;
                    default:
                        break;
                }
            }
        });
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // Checking the group's first child relies on the single button being child 0
                    // and the team button child 1. Setting the check fires onCheckedChanged, which
                    // updates the icons and the type.
                    case R.id.activity_choose_signType_img_single:
                        ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
                        break;
                    case R.id.activity_choose_signType_img_team:
                        ((RadioButton) mRadioGroup.getChildAt(1)).setChecked(true);
                        break;
                    case R.id.activity_choose_signType_btn_go:
                        // Proceeds only once a radio button is checked, either by tapping it or by
                        // tapping an icon. Otherwise a toast in the matching wording asks for a
                        // choice.
                        if (mRbSingle.isChecked() || mRbTeam.isChecked()) {
                            Intent intent = new Intent(ChooseSignTypeActivity.this, ChooseSignGroupActivity.class);
                            intent.putExtra("gameType", mGameType);
                            intent.putExtra("GAME_DETAIL", mGameDetail);
                            intent.putExtra("SHOW_PRICE", isShowPrice);
                            intent.putExtra("video_wid", mVideoId);
                            startActivity(intent);
                        } else {
                            if (isGra) {
                                showToast("请选择考级报名类型");
                            } else {
                                showToast("请选择赛事报名类型");
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        mImgSingle.setOnClickListener(onClickListener);
        mImgTeam.setOnClickListener(onClickListener);
        mBtnGo.setOnClickListener(onClickListener);
    }

    @Override
    public void doOtherEvents() {

    }
}
