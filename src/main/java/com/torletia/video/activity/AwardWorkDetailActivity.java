/*
 * Shows one award certificate for a contest entry. findViews reads the ids from the launching
 * intent, looks up the views and starts httpRequest. The success callback passes the AwardItem to
 * initView, which fills the text fields, adds the judges' signature images and calls setImg to
 * apply the theme for the award's image type. mAwardItem stays null until that response arrives,
 * so the share button does nothing before then and the "view entry" menu item only closes the
 * dialog. The title bar offers sharing a certificate link and a bottom menu that leads to the
 * entry or the contest introduction, and onResume/onPause report the screen to Umeng analytics.
 */
package com.torletia.video.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.activity.paint_extend.PaintingDetailActivity;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.customview.ShareView;
import com.torletia.video.entity.AwardItem;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.ActivityTool;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.ImageLoader;
import com.torletia.video.utils.MoneyDecimalUtil;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AwardWorkDetailActivity extends BaseActivity {


    /**
     * The empty defaults are replaced in findViews by getStringExtra, which gives null for any
     * extra the launching intent did not put.
     */
    private String mCpid = "";
    private String mUid = "";
    private String mCrid = "";
    private String mMtype = "";

    /**
     * Created once in setViews and reused each time the "more" menu opens.
     */
    private BaseDialog dialog;
    private LinearLayout mLayoutSigns;
    private TextView mTvCpname;
    private TextView mTvCgname;
    TextView mTvAwname;
    private TextView mTvWorkname;
    private TextView mTvUsername;
    private TextView mTvTeachername;
    private TextView mTvTime;
    private ImageView mImgBadge;
    /**
     * Set only by initView when the detail request succeeds; both title bar listeners check it for
     * null before reading award data.
     */
    private AwardItem mAwardItem;
    /**
     * This field and mImgBg are filled by ButterKnife.bind in onCreate, not by findViews; setImg
     * writes to both.
     */
    @BindView(R.id.img_dot)
    ImageView mImgDot;
    @BindView(R.id.img_bg)
    LinearLayout mImgBg;


    @Override
    public int getChildView() {
        return R.layout.activity_awardwork_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the two annotated fields after the base class setup, so mImgDot and mImgBg are
        // non-null from here until unbind.
        ButterKnife.bind(this);
    }

    @Override
    protected void findViews() {
        mCpid = intent.getStringExtra("GAME_CPID");
        // The "CID" extra becomes mUid, which the detail request and the share link both use as
        // the user id.
        mUid = intent.getStringExtra("CID");
        mCrid = intent.getStringExtra("crid");
        mMtype = intent.getStringExtra("MTYPE");
        mTvCpname = (TextView) findAndCastView(R.id.item_awardWork_tv_cpname);
        mTvCgname = (TextView) findAndCastView(R.id.item_awardWork_tv_cgname);
        mTvAwname = (TextView) findAndCastView(R.id.item_awardWork_tv_award);
        mTvWorkname = (TextView) findAndCastView(R.id.item_awardWork_tv_workName);
        mTvUsername = (TextView) findAndCastView(R.id.item_awardWork_tv_userName);
        mTvTeachername = (TextView) findAndCastView(R.id.item_awardWork_tv_teacherName);
        mTvTime = (TextView) findAndCastView(R.id.acitvity_award_detail_time);
        mImgBadge = (ImageView) findAndCastView(R.id.acitvity_award_detail_badge);
        mLayoutSigns = (LinearLayout) findAndCastView(R.id.item_awardWork_ll_judgeSigns);
        // The request starts only after every view field above is assigned, because its callback
        // writes straight into them.
        httpRequest();


    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        dialog = new BaseDialog(this);

        mTitleBarView.setTitleText("奖状");
        mTitleBarView.setBtnRight(R.drawable.icon_pop_share_blod);
        mTitleBarView.setBtnRight2(R.drawable.icon_title_more1);
    }


    @Override
    public void registerListeners() {


        // Builds a share title from the loaded award: the award name when it is not blank,
        // otherwise the score.
        mTitleBarView.setBtnRightOnclickListener(view -> {
            if (mAwardItem == null) return;
            MobclickAgent.onEvent(mContext, "share_award");
            String username = mAwardItem.getUsername();
            String cpname = mAwardItem.getCpname();
            String award = mAwardItem.getAwname();
            String score = mAwardItem.getScore();
            String title;
            // For example username "A", contest "B", blank award and score "90" gives the title
            // "A获得了B的90分~".
            if (StringUtil.isNotBlank(award)) {
                title = username + "获得了" + cpname + "的" + award + "啦~";
            } else {
                title = username + "获得了" + cpname + "的" + score + "分~";
            }
            ShareView shareView = new ShareView(this);
            // The share link is the SHARE_IP prefix plus the diploma URL pattern, formatted with
            // mUid, mCpid and mCrid in that order, with "&selfshare=0" appended after formatting.
            shareView.show(title,
                    "参赛作品《" + mAwardItem.getWname() + "》",
                    String.format(SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_DIPLOMA, mUid, mCpid, mCrid)+"&selfshare=0",
                    R.drawable.icon_default_share_award);
        });
        mTitleBarView.setBtnRightOnclickListener2(v -> {
            // A throwaway LinearLayout is passed as parent with attach set to false so the
            // inflated root gets layout params without being attached.
            View view = getLayoutInflater().inflate(R.layout.dialog_modify_avator, new LinearLayout
                    (mContext), false);
            // One listener serves all three menu items and picks the action by the clicked view's
            // id; every branch dismisses the dialog.
            View.OnClickListener popOnClickListener = clickedView -> {
                switch (clickedView.getId()) {
                    case R.id.photo_pop_tv_capture:
                        if (mAwardItem == null) {
                            dialog.dismiss();
                            break;
                        }
                        String votecp = mAwardItem.getVotecp();
                        String mtype = mAwardItem.getMtype();
                        // Vote mode is on when mtype is "2" or votecp is anything other than "0",
                        // including null; for example mtype "1" with votecp "0" gives false, and
                        // votecp "1" gives true with isFinalVotetime also true.
                        boolean isVoteMode = "2".equals(mtype) || !"0".equals(votecp);
                        boolean isFinalVotetime = "1".equals(votecp);
                        // Entries with a non-blank image URL open the painting detail screen; all
                        // others open the video work detail screen, and both get the work id and
                        // the two vote flags.
                        if (StringUtil.isNotBlank(mAwardItem.getImgurl())) {
                            intent = new Intent(mContext, PaintingDetailActivity.class);
                        } else {
                            intent = new Intent(mContext, WorkDetailsActivity.class);
                        }
                        intent.putExtra("wid", mAwardItem.getWid());
                        intent.putExtra("isVoteMode", isVoteMode);//是否显示投票按钮
                        intent.putExtra("isvotetime", isFinalVotetime);//是否投票期最终周
                        startActivity(intent);
                        dialog.dismiss();
                        break;
                    case R.id.photo_pop_tv_album:
                        Intent i = new Intent(mContext, GameIntroActivity.class);
                        // Passes the contest name as currently shown, so it is empty if the detail
                        // request has not completed.
                        i.putExtra("GAME_TITLE", mTvCpname.getText());
                        i.putExtra("GAME_CPID", mCpid);
                        startActivity(i);
                        dialog.dismiss();
                        break;
                    case R.id.photo_pop_tv_cancel:
                        dialog.dismiss();
                        break;
                }
            };

            TextView mTvWorkDetail = (TextView) view.findViewById(R.id.photo_pop_tv_capture);
            TextView mTvGameIntro = (TextView) view.findViewById(R.id.photo_pop_tv_album);
            // The reused layout's first two items are relabelled; the cancel item keeps its own
            // text.
            mTvWorkDetail.setText("查看参赛视频");
            mTvGameIntro.setText("查看赛事介绍");
            mTvWorkDetail.setOnClickListener(popOnClickListener);
            mTvGameIntro.setOnClickListener(popOnClickListener);
            view.findViewById(R.id.photo_pop_tv_cancel).setOnClickListener(popOnClickListener);

            dialog.setGravity(Gravity.BOTTOM);
            dialog.show(view);
        });
    }

    @Override
    public void doOtherEvents() {

    }

    public void httpRequest() {
        // Only mUid and mCrid are sent; mCpid is used later for the share link and the contest
        // introduction. Only the success case is handled here.
        MyHttpRequest.getInstance().childAwardDetailRequest(this, mUid, mCrid, new QGHttpHandler<AwardItem>(this) {
            @Override
            public void onGetDataSuccess(AwardItem item) {
                initView(item);
            }
        });
    }

    /**
     * Fills every view from one AwardItem; because signature images are added, not replaced,
     * calling it again would add a second set.
     */
    void initView(AwardItem data) {
        mAwardItem = data;
        mTvCpname.setText(data.getCpname());
        mTvCgname.setText(data.getCgname());
        mTvWorkname.setText(data.getWname());
        // Shows the real name when it is not blank, otherwise the username; the teacher line falls
        // back to the "none" string resource in the same way.
        mTvUsername.setText(!StringUtil.isBlank(data.getRealname()) ? data.getRealname() : data.getUsername());
        mTvTeachername.setText(!StringUtil.isBlank(data.getTname()) ? data.getTname() : getString(R.string.none));
        // With no award name the score is rounded and suffixed with "分", e.g. a score of "87.5"
        // becomes the rounded value followed by "分".
        mTvAwname.setText(StringUtil.isNotBlank(data.getAwname()) ? data.getAwname() : MoneyDecimalUtil.round(data.getScore()) + "分");
        // The time value is turned into a string and formatted as year/month/day.
        mTvTime.setText(DateUtils.getDate(String.valueOf(data.getTime()), "yyyy/MM/dd"));
        ImageLoader.getInstance().loadRoundImageByGlide(mContext, data.getIlog(), mImgBadge, R.drawable.icon_award_badge);
        // Tapping the badge opens the center screen for the badge's Iuid.
        mImgBadge.setOnClickListener(v->{
            MyLog.i("BASEACTIVITY","data.getIuid()="+data.getIuid());
            ActivityTool.toCenterActivity(mContext,data.getIuid());
        });

        // A null list leaves the signature row as the layout defines it; otherwise one image per
        // judge is added and the row is shown.
        List<AwardItem.jItemBean> jItemBeens = data.getjItem();
        if (jItemBeens != null) {
            for (int j = 0; j < jItemBeens.size(); j++) {
                AwardItem.jItemBean judgeBean = jItemBeens.get(j);
                ImageView signView = new ImageView(mContext);
                ImageLoader.getInstance().loadImageByGlide(mContext, judgeBean.getSignature(), signView);
                // Sizes and margins are raw pixel values, not density-scaled.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(80, 80);
                layoutParams.setMargins(5, 5, 10, 5);
                signView.setLayoutParams(layoutParams);
                signView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Inserting at j + 1 keeps the row's first existing child in front and the
                // signatures in list order; the row must already hold at least one child, since
                // the index may not exceed the child count.
                mLayoutSigns.addView(signView, j + 1);
            }
            mLayoutSigns.setVisibility(View.VISIBLE);
        }
        setImg(data);
    }


    /**
     * Picks fallback background, score background and dot drawables from the award image type,
     * then uses remote images where the item gives them.
     */
    public void setImg(AwardItem data) {
        String awardDetailBg = data.getAwardDetailBg();
        String awardDetailScoreBg = data.getAwardDetailScoreBg();
        data.getAwardDetailDot();
        int defaultDetailAwardBgId;
        int defaultDetailAwardScoreBgId;
        int defaultDetailAwardDot;
        // Types "1" and "2" use white award text, "3" and "4" use black, and any other value falls
        // back to the type "1" drawables and white text.
        switch (data.getAwImgType()) {
            case "1":
                defaultDetailAwardBgId = R.drawable.award_detail_bg1;
                defaultDetailAwardScoreBgId = R.drawable.award_detail_score_bg1;
                defaultDetailAwardDot = R.drawable.award_detail_dot1;
                mTvAwname.setTextColor(Color.WHITE);
                break;
            case "2":
                defaultDetailAwardBgId = R.drawable.award_detail_bg2;
                defaultDetailAwardScoreBgId = R.drawable.award_detail_score_bg2;
                defaultDetailAwardDot = R.drawable.award_detail_dot2;
                mTvAwname.setTextColor(Color.WHITE);
                break;
            case "3":
                defaultDetailAwardBgId = R.drawable.award_detail_bg3;
                defaultDetailAwardScoreBgId = R.drawable.award_detail_score_bg3;
                defaultDetailAwardDot = R.drawable.award_detail_dot3;
                mTvAwname.setTextColor(Color.BLACK);
                break;
            case "4":
                defaultDetailAwardBgId = R.drawable.award_detail_bg4;
                defaultDetailAwardScoreBgId = R.drawable.award_detail_score_bg4;
                defaultDetailAwardDot = R.drawable.award_detail_dot4;
                mTvAwname.setTextColor(Color.BLACK);
                break;
            default:
                defaultDetailAwardBgId = R.drawable.award_detail_bg1;
                defaultDetailAwardScoreBgId = R.drawable.award_detail_score_bg1;
                defaultDetailAwardDot = R.drawable.award_detail_dot1;
                mTvAwname.setTextColor(Color.WHITE);
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        // A non-blank remote background is loaded with the type's drawable as fallback; a blank
        // one sets that drawable directly as the background.
        if(StringUtil.isNotBlank(awardDetailBg)){
            imageLoader.loadImageByGlide(mContext,awardDetailBg,mImgBg,defaultDetailAwardBgId);
        }else{
            mImgBg.setBackgroundResource(defaultDetailAwardBgId);
        }
        if(StringUtil.isNotBlank(awardDetailScoreBg)){
            // The score background sits behind the award name text, chosen the same way as the
            // page background.
            imageLoader.loadImageByGlide(mContext,awardDetailScoreBg,mTvAwname,defaultDetailAwardScoreBgId);
        }else{
            mTvAwname.setBackgroundResource(defaultDetailAwardScoreBgId);
        }
            // The dot always comes from the local drawable for the image type.
            mImgDot.setImageResource(defaultDetailAwardDot);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics SDK can record time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
