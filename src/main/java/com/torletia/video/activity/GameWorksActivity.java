/*
 * Shows the works entered in one competition as a two-column list that can be refreshed and paged,
 * with two data paths chosen from the competition's fields. findViews reads the competition from
 * the Intent. setViews turns wtype, mtype, process and votecp into the mode flags. Those flags
 * choose the item layout, the title-bar button, the search box and which request runs. The vote
 * path fetches a rank page with httpRequestForRank, then fetches details by crid in
 * httpRequestForRankListDetail and merges score and rank into them. The score path, httpRequest,
 * applies the group and award filters chosen in showSift. Refresh, load-more and the filter dialog
 * all share mPage, mReceivedCount and the one mList the adapter renders, and a page-1 response
 * clears that list.
 */
package com.torletia.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletia.video.R;
import com.torletia.video.activity.paint_extend.MyAwardActivity;
import com.torletia.video.activity.paint_extend.MyWorkActivity;
import com.torletia.video.activity.paint_extend.PaintingDetailActivity;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.constants.AppConstantUtil;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.customview.RadioGroupEx;
import com.torletia.video.customview.RoundImageView;
import com.torletia.video.customview.ShareView;
import com.torletia.video.customview.SpacesItemDecoration;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.entity.GroupAndawards;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.entity.Work;
import com.torletia.video.entity.WorkDetail;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.MoneyDecimalUtil;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * intent, mContext and mTitleBarView are not declared here and come from BaseActivity. The click
 * and search handlers reassign the intent field before each startActivity.
 */
public class GameWorksActivity extends BaseActivity {
    private final String TAG = "GameWorksActivity";
    /**
     * The PROCESS and ISGRA keys have the same text as the literals findViews reads. ISVOTETIME
     * has the same text as the extra the search handler puts on the detail Intent.
     */
    public static final String PROCESS = "process";
    public static final String ISGRA = "isgra";
    public static final String ISVOTETIME = "isvotetime";
    /**
     * Refers to the activity itself, so the anonymous handlers and adapter below can reach it
     * where this would mean the handler.
     */
    private final Context context = this;

    /**
     * The grid is the normal layout. The linear manager is swapped in only to show the empty page,
     * and each request switches back to the grid first.
     */
    private GridLayoutManager mGridLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private BaseDialog mBaseDialog;
    /**
     * Both groups are found again each time showSift inflates the dialog. The checked-change
     * listener is kept so it can be detached and reattached around clearCheck.
     */
    private RadioGroupEx mGroupSiftGItem, mGroupSiftAItem;
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;
    private RadioButton mRbAll;

    private GameDetail mGameDetail;
    private CommonRecyclerAdapter<Work> mAdapter;
    private List<Work> mList;
    @BindView(R.id.activity_gameWork_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_gameWork_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.activity_gameWork_scroll)
    HorizontalScrollView mScroll;
    @BindView(R.id.ll_works_mult_info)
    LinearLayout mLlWorksMultInfo;
    @BindView(R.id.btn_mWorks)
    Button mBtnMWorks;
    @BindView(R.id.btn_mAwards)
    Button mBtnMAwards;
    @BindView(R.id.btn_game_introduce)
    Button mBtnGameIntroduce;
    @BindView(R.id.activity_gameWork_introduce_common)
    LinearLayout mLlIntroduceCommon;
    @BindView(R.id.btn_game_introduce_common)
    Button mBtnGameIntrCommon;
    private RelativeLayout mLayoutSearch;
    private EditText mEtSearch;

    private String mCpid;//参赛id
    private String mTitle;//比赛名称
    private String mProcess;//赛程
    private boolean isVideoMode;//微视频模式
    private boolean isPaintMode;//绘画模式
    private boolean isPaintAndVideoMode;//混合模式
    private boolean isGra;//是否是定级测试
    private boolean isVoteMode;//是否是投票模式
    private boolean isPublishTime;//是否是成绩公布时期/初赛时期
    private boolean isVoteTime;//是否是投票时期
    private boolean isShowFinal;//是否总决赛

    /**
     * Both stay null until the filter dialog is confirmed. OK then sets them to an empty string
     * (no filter) or to the tag of the checked button. httpRequest sends them as they are.
     */
    private String mCgid;//筛选条件小组id
    private String mAwid;//筛选条件奖项id
    private String mWtype;//作品类型
    private String mMtype;//参赛模式
    /**
     * Both require wtype "4". The first is true when votecp is "1", the second when it is "2", so
     * at most one of them holds.
     */
    private boolean isduoduoxiongVoteing, isduoduoxiongVoteed;

    /**
     * mPage is 1-based. mReceivedCount counts the works received since the last reset and is used by
     * load-more.
     */
    private int mPage = 1;//分页
    /**
     * Counts the raw items of every page received since the last reset, before nulls or zero
     * scores are dropped. This lets load-more compare it with the server page size.
     */
    private int mReceivedCount = 0;

    @Override
    public int getChildView() {
        return R.layout.activity_game_work;
    }

    @Override
    protected void findViews() {
        mLayoutSearch = findAndCastView(R.id.activity_gameWork_rl_search);
        mEtSearch = findAndCastView(R.id.activity_gameWork_et_search);
        // Read before the competition fields, because it decides whether mCpid comes from the
        // final item or from the outer detail.
        isShowFinal = intent.getBooleanExtra("isShowFinal", false);
        mGameDetail = (GameDetail) intent.getSerializableExtra("GAME_DETAIL");
        if (mGameDetail != null) {//参赛页面进入
            if (isShowFinal) {
                // Only the cpid comes from the final item. Name, process, wtype and mtype still
                // come from the outer detail, and the share link uses the outer cpid.
                mCpid = mGameDetail.getFinalItem().getCpid();
            } else {
                mCpid = mGameDetail.getCpid();
            }
            mTitle = mGameDetail.getName();
            mProcess = mGameDetail.getProcess();//赛程
            mWtype = mGameDetail.getWtype();
            mMtype = mGameDetail.getMtype();
            // isGra stays false when isgratest is blank; only the exact value "1" makes it true.
            if (StringUtil.isNotBlank(mGameDetail.getIsgratest())) {
                isGra = "1".equals(mGameDetail.getIsgratest());
            }
        } else {//首页进入
            // On this path wtype and mtype stay null, so setViews leaves the mode and vote-mode
            // flags false.
            mCpid = intent.getStringExtra("GAME_CPID");
            mProcess = intent.getStringExtra("process");
            mTitle = intent.getStringExtra("title");
            isGra = intent.getBooleanExtra("isgra", false);
        }
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText(mTitle);//设置比赛名称
        // At most one of the three flags is set. For wtype "4" or any other value all three stay
        // false, and the adapter and click handler test mWtype "4" separately.
        if (StringUtil.isNotBlank(mWtype)) {//作品显示模式（单图，微视频，混画等）
            isVideoMode = "1".equals(mWtype);
            isPaintMode = "2".equals(mWtype);
            isPaintAndVideoMode = "3".equals(mWtype);//绘画作文模式
        }
        if (StringUtil.isNotBlank(mMtype)) {
            isVoteMode = "2".equals(mMtype);//投票模式
        }
        MyLog.i(TAG, "mProcess=" + mProcess);
        MyLog.i(TAG, "mMtype=" + mMtype);
        // Process "2" or "5" means vote time only in vote mode, and "6" or "3" means publish time.
        // For example, process "5" with mtype "1" leaves both flags false, so the score path and
        // the publishing layout are used.
        switch (mProcess) {
            case "2":
            case "5":
                isVoteTime = isVoteMode;//投票时期
                break;
            case "6":
            case "3":
                isPublishTime = true;//成绩公布时期
                break;
        }
        // This can set isVoteTime while process "3" has already set isPublishTime. The vote checks
        // come first everywhere, so the vote layout and the vote path win.
        if (mGameDetail.getVotecp().equals("1") && mGameDetail.getProcess().equals("3") && mGameDetail.getHasfinal().equals("1")) {//有总决赛成绩公布，但是初赛进入投票中
            isVoteTime = true;
        }

        isduoduoxiongVoteing = mWtype.equals("4") && mGameDetail.getVotecp().equals("1");//初赛中
        isduoduoxiongVoteed = mWtype.equals("4") && mGameDetail.getVotecp().equals("2");//初赛公布
        MyLog.i(TAG,"isduoduoxiongVoteing="+isduoduoxiongVoteing);
        // The title-bar listener tests the same condition, so the icon shown (share or filter)
        // always matches what a tap does.
        if (isVoteTime || isduoduoxiongVoteing) {
            mTitleBarView.setBtnRight(R.drawable.icon_pop_share_blod);
        } else {
            mTitleBarView.setBtnRight(R.drawable.icon_title_sift);
        }
        // The search box starts hidden in the layout and is shown only in these states. The
        // final-view check must come after this one so that it can hide the box again.
        if ((isVoteTime) || (isVoteMode && isPublishTime) || isduoduoxiongVoteed) {
            mLayoutSearch.setVisibility(View.VISIBLE);

        }
        if (isShowFinal) {//总决赛不要搜索编号
            mLayoutSearch.setVisibility(View.GONE);
        }
        // Logged-in users get the row of works, awards and intro buttons. Others get only the
        // single intro button.
        if (SharedPreferUtil.getInstance().isLogined()) {//登录状态下直接进入Recycler否则先加载简介
            setMutiInfoVisible();
        } else {
            setGIntroCommonVisible();
        }


        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        // Measured before setRefreshing(true), so the spinner shows during the first load, before
        // the layout has been laid out.
        mSwipeRefreshLayout.measure(0, 0);
        mSwipeRefreshLayout.setRefreshing(true);
        // Created before initAdapter because the adapter is given this list. Later loads change
        // its contents and never replace it.
        mList = new ArrayList<>();
        int spacingInPixels = BaseViewUtils.dip2px(this, 10);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        mGridLayoutManager = new GridLayoutManager(this, 2);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        initAdapter();
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Hides the button row and shows only the intro entry.
     */
    private void setGIntroCommonVisible() {
        mLlIntroduceCommon.setVisibility(View.VISIBLE);
        mScroll.setVisibility(View.GONE);
    }

    /**
     * During vote time, the awards button is shown only for the wtype "4" voting state, and the
     * works icon depends on isStudent(). Outside vote time, non-students get the student-works and
     * student-awards icons. The isfinal rule at the end runs last and overrides both cases for
     * non-students.
     */
    private void setMutiInfoVisible() {
        mLlIntroduceCommon.setVisibility(View.GONE);
        mScroll.setVisibility(View.VISIBLE);
        if (isVoteTime) {//现在投票进行时

            if (isduoduoxiongVoteing) {
                mBtnMAwards.setVisibility(View.VISIBLE);
            } else {
                mBtnMAwards.setVisibility(View.GONE);
            }
            if (isStudent()) {
                mBtnMWorks.setBackgroundResource(R.drawable.icon_my_work);
            } else {

                mBtnMWorks.setBackgroundResource(R.drawable.icon_student_work);
            }

        } else {//非投票进行时
            if (!isStudent()) {

                mBtnMWorks.setBackgroundResource(R.drawable.icon_student_work);//学员的作品
                mBtnMAwards.setBackgroundResource(R.drawable.icon_student_award);//所带学生的奖励情况
            }
        }
        // Applies when isfinal is "1", or when isfinal is "0" and mtype is "1", and the user is
        // not a student. The awards button then becomes visible whatever the vote-time branch
        // decided.
        if (((mGameDetail.getIsfinal().equals("1") || (mGameDetail.getIsfinal().equals("0") && mGameDetail.getMtype().equals("1")))) && !isStudent()) {
            mBtnMAwards.setVisibility(View.VISIBLE);
            mBtnMWorks.setBackgroundResource(R.drawable.icon_student_work);//学员的作品
            mBtnMAwards.setBackgroundResource(R.drawable.icon_student_award);//所带学生的奖励情况

        }


    }

    private void initAdapter() {
        // Must follow the same test as the first branch of convert. The voting layout is filled
        // through item_home_video_box ids and the publishing layout through item_home_mix_box ids.
        int itemLayoutId = 0;//adapter用的布局
        if (isduoduoxiongVoteing) {
            itemLayoutId = R.layout.item_for_voting_time;
        } else if (isVoteTime) {
            itemLayoutId = R.layout.item_for_voting_time;
        } else {
            itemLayoutId = R.layout.item_for_publishing_time;
        }
        // convert fills a row only in the vote states or in publish time; in any other state rows
        // keep their layout defaults.
        mAdapter = new CommonRecyclerAdapter<Work>(this, mList, itemLayoutId) {

            @Override
            public void convert(RecyclerViewHolder holder, Work item) {
                if (item != null) {
                    String cgname = item.getCgname();//显示作品的小组名
                    String awname = item.getAwname();//显示作品的奖项名
                    String score = item.getScore();//显示作品的排名（名次/票数）
                    String vimg = item.getVimg();
                    String avatar = item.getAdatar();
                    String imgUrl = item.getImgurl();
                    String rank = item.getRank();
                    String title = item.getTitle();
                    String nick = item.getUsername();
                    String fvcount = item.getFvcount();
                    // Same condition as the one that chose the voting layout, so the ids used
                    // below exist in the inflated row.
                    if (isVoteTime || isduoduoxiongVoteing) {
                        MyLog.i(TAG, "adapter=isduoduoxiongVoteing");
                        // For wtype "4", the final view shows the video frame with a play button,
                        // and the preliminary view shows the work image without one.
                        if (mWtype.equals("4")) {//多多熊
                            if (isShowFinal) {//总决赛
                                holder.setImageByUrlByGlide(mContext, R.id.item_home_video_box_img_top, vimg);
                                holder.getView(R.id.item_home_video_box_img_play_btn).setVisibility(View.VISIBLE);
                            } else {//非总决赛
                                holder.setImageByUrlByGlide(mContext, R.id.item_home_video_box_img_top, imgUrl);
                                holder.getView(R.id.item_home_video_box_img_play_btn).setVisibility(View.GONE);
                            }

                        } else {
                            // Video mode shows the video frame but does not set the play button's
                            // visibility. Paint modes hide the button.
                            if (isVideoMode) {//视频直接显示视频截图
                                holder.setImageByUrlByGlide(mContext, R.id.item_home_video_box_img_top, vimg);

                            } else if (isPaintMode || isPaintAndVideoMode) {//绘画显示作品图片
                                holder.setImageByUrlByGlide(mContext, R.id.item_home_video_box_img_top, imgUrl);
                                holder.getView(R.id.item_home_video_box_img_play_btn).setVisibility(View.GONE);
                            }
                        }
                        holder.setRoundImageByUrl(context, R.id.item_home_video_box_img_head, avatar);//播主头像
                        holder.setText(R.id.item_home_video_box_tv_title, title);//成果标题
                        holder.setText(R.id.item_home_video_box_tv_cgname, cgname);//小组名
                        holder.setText(R.id.item_home_video_box_tv_nick, "@"+nick);
                        // The row shows the score with a vote suffix; the vote-count field is not
                        // used here.
                        holder.setText(R.id.item_home_img_tv, score + "票");//票数
                        if (mGameDetail.getWtype().equals("4")) {//多多熊
                            holder.setText(R.id.item_home_img_tv, score + "票");
                        }
                        MyLog.i(TAG,"isVoteTime="+item.getEtrFinStr());
                        // An empty string hides the final-entry badge; any other value is shown as
                        // the badge text.
                        if (item.getEtrFinStr().equals("")) {//是否显示参加总决赛标志
                            holder.getView(R.id.item_home_mix_box_tv_award).setVisibility(View.GONE);
                        } else {
                            holder.getView(R.id.item_home_mix_box_tv_award).setVisibility(View.VISIBLE);
                            holder.setText(R.id.item_home_mix_box_tv_award, item.getEtrFinStr());
                        }
                        // The award name is written only when the competition has a final.
                        // Otherwise that view is left as the layout or a recycled row had it.
                        if ("1".equals(mGameDetail.getHasfinal())) {//有总决赛时显示奖项名
                            holder.setText(R.id.item_home_img_tv_award, item.getAwname());
                        }
                        holder.setText(R.id.item_home_video_box_tv_tname, "指导老师:" + item.getTeaname());


                        // A vote icon is drawn left of the count, 20px from the text.
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_vote);
                        ((TextView) holder.getView(R.id.item_home_img_tv)).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        ((TextView) holder.getView(R.id.item_home_img_tv)).setCompoundDrawablePadding(20);
                        // Only type "2" shows the tag view; blank or other types hide it.
                        if (StringUtil.isNotBlank(item.getType()) && "2".equals(item.getType())) {
                            holder.getView(R.id.item_home_mix_box_tv_tag).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_home_mix_box_tv_tag).setVisibility(View.GONE);
                        }
                    } else if (isPublishTime) {
                        MyLog.i(TAG, "isPublishTime=" + isPublishTime);
                        // Publish-time rows all get the same background color and use the mix-box
                        // ids of the publishing layout.
                        holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.common_grad));
                        if (mWtype.equals("4")) {//多多熊
                            if (isShowFinal) {//总决赛
                                holder.setImageByUrlByGlide(mContext, R.id.item_home_mix_box_img_top, vimg);
                                holder.getView(R.id.item_home_mix_box_img_btn).setVisibility(View.VISIBLE);
                            } else {//非总决赛
                                holder.setImageByUrlByGlide(mContext, R.id.item_home_mix_box_img_top, imgUrl);
                                holder.getView(R.id.item_home_mix_box_img_btn).setVisibility(View.GONE);
                            }

                        } else {
                            if (isVideoMode) {//视频直接显示视频截图
                                holder.setImageByUrlByGlide(mContext, R.id.item_home_mix_box_img_top, vimg);

                            } else if (isPaintMode || isPaintAndVideoMode) {//绘画显示作品图片
                                holder.setImageByUrlByGlide(mContext, R.id.item_home_mix_box_img_top, imgUrl);
                                holder.getView(R.id.item_home_mix_box_img_btn).setVisibility(View.GONE);
                            }
                        }
                        holder.setRoundImageByUrl(context, R.id.item_home_mix_box_img_head, avatar);//播主头像
                        holder.setText(R.id.item_home_mix_box_tv_title, title);//成果标题
                        MyLog.i(TAG,"isVoteMode="+isVoteMode);
                        // Votes are shown in vote mode, or when votecp is "2" and process is "3"
                        // outside the final. Every other case falls to the rank text built in the
                        // else branch.
                        if (isVoteMode || (mGameDetail.getVotecp().equals("2") && mGameDetail.getProcess().equals("3") && !isShowFinal) || (mGameDetail.getWtype().equals("4") && !isShowFinal && mGameDetail.getVotecp().equals("2") && mGameDetail.getProcess().equals("3"))) {//投票模式
                            MyLog.i(TAG, "有总决赛，初赛投票中");
                            MyLog.i(TAG, " 投票成绩公布");
                            MyLog.i(TAG, "初赛总决赛模式，初赛投票成绩公布");
                            MyLog.i(TAG, " 如是多多熊模式，并且已经初赛投票成绩公布");
                            Drawable drawable = getResources().getDrawable(R.drawable.icon_vote);
                            ((TextView) holder.getView(R.id.item_home_img_tv)).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            ((TextView) holder.getView(R.id.item_home_img_tv)).setCompoundDrawablePadding(20);
                            // When there is a final, fvcount is shown instead of score.
                            if ("1".equals(mGameDetail.getHasfinal())) {
                                holder.setText(R.id.item_home_img_tv, fvcount + "票");
                            } else {
                                holder.setText(R.id.item_home_img_tv, score + "票");
                            }
                            // The award label is visible only when the award name is non-blank, so
                            // recycled rows do not keep an old label.
                            if (StringUtil.isNotBlank(awname)) {
                                holder.getView(R.id.item_home_img_tv_award).setVisibility(View.VISIBLE);
                                holder.setText(R.id.item_home_img_tv_award, awname);
                            } else {
                                holder.getView(R.id.item_home_img_tv_award).setVisibility(View.GONE);
                            }
                            holder.setText(R.id.item_home_video_box_tv_cgname, cgname);
                        } else {//排名成绩模式
                            MyLog.i(TAG, " //总决赛评分成绩公布，");
                            MyLog.i(TAG, " //初赛评分成绩公布，");
                            // Builds group + space + award. A blank award falls back to
                            // MoneyDecimalUtil.round(score) followed by the points suffix. For
                            // example, a blank group, a blank award and a score s give a leading
                            // space, then round(s), then the points suffix.
                            StringBuilder stringBuilder = new StringBuilder();
                            if (StringUtil.isBlank(cgname)) {
                                cgname = "";
                            }

                            if (StringUtil.isBlank(awname)) {
                                awname = MoneyDecimalUtil.round(score) + "分";
                            }
                            holder.setText(R.id.item_home_img_tv, stringBuilder.append(cgname + " ").append(awname).toString());
                        }

                        if (item.getEtrFinStr().equals("")) {//是否显示参加总决赛标志
                            holder.getView(R.id.item_home_mix_box_tv_award).setVisibility(View.GONE);
                        } else {
                            holder.getView(R.id.item_home_mix_box_tv_award).setVisibility(View.VISIBLE);
                            holder.setText(R.id.item_home_mix_box_tv_award, item.getEtrFinStr());
                        }
                        if (StringUtil.isNotBlank(item.getType()) && "2".equals(item.getType())) {
                            holder.getView(R.id.item_home_mix_box_tv_tag).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_home_mix_box_tv_tag).setVisibility(View.GONE);
                        }
                        // The uid is shown when the nick is blank.
                        holder.setText(R.id.item_home_mix_box_tv_nick, "@" + (StringUtil.isNotBlank(nick) ? nick : item.getUid()));
                        // A blank teacher name shows the none string resource.
                        holder.setText(R.id.item_home_mix_box_tv_teacher, "指导老师：" + (StringUtil.isBlank(item.getTeaname()) ? getString(R.string.none) : item.getTeaname()));
                    }
                }
            }
        };
    }

    @Override
    public void registerListeners() {
        // The share URL appends the outer cpid, hasfinal and process to URL_SHARE_VOTE_GAME, with
        // SHARE_IP as a prefix. The filter dialog opens only in the non-vote states.
        mTitleBarView.setBtnRightOnclickListener(v -> {
            if (isVoteTime || isduoduoxiongVoteing) {
                String sharePath = GlobalValue.URL_SHARE_VOTE_GAME + mGameDetail.getCpid() + "&hasfinal=" + mGameDetail.getHasfinal() + "&process=" + mGameDetail.getProcess();
                new ShareView((Activity) mContext).show(mGameDetail.getName() + "火热投票中！", "就剩你没态度了！赶紧的！", SharedPreferUtil.SHARE_IP + sharePath, mGameDetail.getInslogo());

            } else {
                showSift();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // A refresh restarts paging and picks the same path as the first load. mList itself is
            // cleared only when the page-1 response arrives, so old rows stay visible meanwhile.
            mPage = 1;
            mReceivedCount = 0;
            if (isduoduoxiongVoteing) {
                httpRequestForRank();
            } else if (isVoteTime) {
                httpRequestForRank();
            } else {
                httpRequest();
            }
        });
        //设置分页加载更多
        mAdapter.setOnLoadMoreListener(() -> {
            // mPage is raised before the check. The wtype "4" voting state always asks for the
            // next page. The other states ask only when the last page came back full.
            mPage++;
            if (isduoduoxiongVoteing) {
                httpRequestForRank();
            } else {
                // A page is full when the raw count is a positive multiple of PAGE_COUNT_INT. With
                // a page size of 10, counts of 10 or 20 load more, while 0 or 23 stop paging.
                if (mReceivedCount > 0 && mReceivedCount % AppConstantUtil.PAGE_COUNT_INT == 0) {
                    if (isVoteTime) {
                        httpRequestForRank();
                    } else {
                        httpRequest();
                    }
                }
            }

        });
        mAdapter.setOnItemClickListener((view, position) -> {
            // position indexes mList directly, because it is the list the adapter was built on.
            Work work = mList.get(position);
            if (work != null) {
                String wid = work.getWid();
                // wtype "4" and the paint modes open the painting detail screen, and video mode
                // opens the work detail screen. Only the wid is passed.
                if (mWtype.equals("4")) {//多多熊
                    intent = new Intent(mContext, PaintingDetailActivity.class);
                } else {

                    if (isPaintMode || isPaintAndVideoMode) {//绘画和绘画加写作文
                        intent = new Intent(mContext, PaintingDetailActivity.class);

                    } else if (isVideoMode) {
                        intent = new Intent(mContext, WorkDetailsActivity.class);
                    }
                }
                intent.putExtra("wid", wid);
                startActivity(intent);
            }

        });
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard is hidden for any editor action, but only the search action triggers
            // the lookup. Returning false leaves the default handling in place.
            BaseViewUtils.hideSoftInput((Activity) mContext, mEtSearch);
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {//获取点击搜索事件
                String mSearchWord = getEditTextContent(mEtSearch);
                // Looks up one work by the typed serial number. A null result shows a not-found
                // toast. Wtype 2, 3 or 4 opens the painting detail screen, any other wtype the
                // work detail screen, and the vote-time flag is passed along.
                MyHttpRequest.getInstance().searchInfoPaintRequest(mContext, mSearchWord, new QGHttpHandler<WorkDetail>(mContext) {
                    @Override
                    public void onGetDataSuccess(WorkDetail data) {
                        if (data == null) {
                            showToast("未找到该序列号对应作品");
                        } else {
                            if (2 == data.getWtype() || 3 == data.getWtype() || 4 == data.getWtype()) {
                                intent = new Intent(context, PaintingDetailActivity.class);
                            } else {
                                intent = new Intent(context, WorkDetailsActivity.class);
                            }
                            intent.putExtra("wid", data.getWid());
                            intent.putExtra("isvotetime", isVoteTime);
                            startActivity(intent);
                            // Cleared only after a successful lookup, so a failed search keeps the
                            // text for editing.
                            mEtSearch.setText("");
                        }
                    }
                });

            }
            return false;
        });
    }

    @Override
    public void doOtherEvents() {
        // First load from page 1 with a zero count. The vote path runs for the wtype "4" voting
        // state or vote time, and the score path otherwise, the same choice as pull-to-refresh.
        mPage = 1;
        mReceivedCount = 0;
        MyLog.i("GameWorksActivity", "Votecp=" + mGameDetail.getVotecp());
        if (isduoduoxiongVoteing) {
            httpRequestForRank();
        } else if (isVoteTime) {
            httpRequestForRank();
        } else {
            httpRequest();
        }


    }


    /**
     * 投票赛  投票进行时/投票完成后显示
     */
    private void httpRequestForRank() {
        // Restores the grid in case an earlier empty result switched to the linear empty page.
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        MyHttpRequest.getInstance().voteRankListRequest(this, mCpid, String.valueOf(mPage), new QGHttpHandler<List<Work>>(this) {
            @Override
            public void onGetDataSuccess(List<Work> data) {
                if (mSwipeRefreshLayout != null)
                    mSwipeRefreshLayout.setRefreshing(false);
                // Page 1 clears the list only now, so a refresh replaces rows in one step.
                if (mPage == 1) {
                    mList.clear();
                }
                if (data != null && data.size() > 0) {
                    // Counted before nulls are removed, so the load-more check sees the server's
                    // page size.
                    mReceivedCount = mReceivedCount + data.size();
                    for (Iterator<Work> iterator = data.iterator(); iterator.hasNext(); ) {//防止取到空数据
                        Work work = iterator.next();
                        if (work == null) {
                            iterator.remove();
                        }
                    }
                    // Turned back on because the detail request still has to run; its onFinish
                    // turns the spinner off.
                    mSwipeRefreshLayout.setRefreshing(true);
                    httpRequestForRankListDetail(data);
                } else {
                    // The empty page appears only when nothing has been loaded at all. An empty
                    // later page just stops paging and keeps the earlier rows.
                    if (mList.size() == 0) {
                        mRecyclerView.setLayoutManager(mLinearLayoutManager);
                        mAdapter.setEmptyLayout(R.layout.page_empty, R.drawable.bg_no_data, "没有作品哦~");
                    }
                    mAdapter.notifyDataSetChanged();
                    mAdapter.setRefreshing(false);
                }
            }

        });
    }

    /**
     * 投票赛 按排行榜的crid请求作品详情，并合并排行榜中的票数和名次
     */
    private void httpRequestForRankListDetail(final List<Work> rankData) {
        // The crids are joined with a comma after each one, e.g. a,b,c, for three rank entries.
        StringBuilder stringBuilder = new StringBuilder();
        for (Work work : rankData) {
            stringBuilder.append(work.getCrid()).append(",");
        }
        MyHttpRequest.getInstance().RankListDetailsRequest(this, stringBuilder.toString(), new QGHttpHandler<List<Work>>(this) {
            @Override
            public void onGetDataSuccess(List<Work> data) {
                for (Iterator<Work> iterator = data.iterator(); iterator.hasNext(); ) {//防止取到空数据
                    Work work = iterator.next();
                    if (work == null) {
                        iterator.remove();
                    }
                }
                // Rank entries are keyed by crid, and empty crids are skipped. With duplicate
                // crids the later entry wins.
                HashMap<String, Work> rankListMap = new HashMap<>(rankData.size());
                Work rankitem = null;
                for (Work work : rankData) {//将投票排行榜数据以crid为键放入map
                    String crid = work.getCrid();
                    if (!TextUtils.isEmpty(crid)) {
                        rankListMap.put(crid, work);
                    }
                }
                // Rows are added in the order of the detail response, not rank order. Only the
                // score and rank come from the matching rank entry.
                for (Work work : data) {
                    MyLog.i(TAG, data.size() + "=work=" + work.getScore());
                    if (!"2".equals(mMtype)) {
                        MyLog.i(TAG, "常规赛需要筛选");
                        // Outside vote competitions (mtype not "2"), works whose detail score is
                        // blank or "0", "0.0" or "0.00" are dropped. The test runs before the rank
                        // score is merged, so a detail score of "0.00" drops the work even if its
                        // rank entry has votes.
                        if (!StringUtil.isBlank(work.getScore()) && !"0".equals(work.getScore()) && !"0.0".equals(work.getScore()) && !"0.00".equals(work.getScore())) {//有分数的才保存下来
                            MyLog.i(TAG, "mGameDetail.getIsfinal()=" + mGameDetail.getIsfinal());
                            MyLog.i(TAG, "work.score=" + work.getScore());
                            String crid = work.getCrid();
                            if (!TextUtils.isEmpty(crid)) {
                                rankitem = rankListMap.get(crid);
                                if (rankitem != null) {
                                    work.setScore(rankitem.getScore());
                                    work.setRank(rankitem.getRank());
                                }
                            }
                            mList.add(work);
                        }
                    } else {
                        MyLog.i(TAG, "投票赛，不需要筛选");
                        MyLog.i(TAG, "mGameDetail.getIsfinal()=" + mGameDetail.getIsfinal());
                        String crid = work.getCrid();
                        if (!TextUtils.isEmpty(crid)) {
                            rankitem = rankListMap.get(crid);
                            if (rankitem != null) {
                                work.setScore(rankitem.getScore());
                                work.setRank(rankitem.getRank());
                            }
                        }
                        mList.add(work);
                    }
                }

            }

            @Override
            public void onFinish() {
                // Clears the spinner left on by httpRequestForRank, shows the empty page if no
                // rows were collected, and redraws the list.
                super.onFinish();
                if (mSwipeRefreshLayout != null)
                    mSwipeRefreshLayout.setRefreshing(false);
                if (mList.size() == 0) {
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                    mAdapter.setEmptyLayout(R.layout.page_empty, R.drawable.bg_no_data, "没有作品哦~");
                }
                mAdapter.notifyDataSetChanged();
                mAdapter.setRefreshing(false);
            }
        });
    }


    /**
     * 评分赛数据请求
     */
    private void httpRequest() {
        // Sends the current filters (null before any dialog use, empty for all) and the page
        // number as strings.
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        MyLog.i(TAG, "投票完成/评分完成请求作品列表");
        MyHttpRequest.getInstance().competitionRankRequest(this, mCpid, mCgid, mAwid, String.valueOf(mPage),
                new QGHttpHandler<List<Work>>(this) {
                    @Override
                    public void onGetDataSuccess(List<Work> data) {
                        if (mPage == 1) {
                            mList.clear();
                        }
                        // Counts raw items, including nulls and zero scores. For example, a full
                        // page of 10 with 3 zero-scored works adds 10 but shows 7, and the next
                        // page is still requested.
                        mReceivedCount = mReceivedCount + data.size();
                        //去掉空数据
                        for (Iterator<Work> iterator = data.iterator(); iterator.hasNext(); ) {
                            Work work = iterator.next();
                            if (work == null) {
                                iterator.remove();
                            }
                        }
                        // The same zero-score rule as the rank-detail path. Vote competitions
                        // (mtype "2") keep every non-null work.
                        if (!"2".equals(mMtype)) {
                            MyLog.i(TAG, "常规赛需要赛选");
                            for (Work work : data) {
                                if (!StringUtil.isBlank(work.getScore()) && !"0".equals(work.getScore()) && !"0.0".equals(work.getScore()) && !"0.00".equals(work.getScore())) {//有分数的才保存下来
                                    mList.add(work);
                                }
                            }
                        } else {
                            MyLog.i(TAG, "投票赛，不需要赛选");
                            mList.addAll(data);
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Falls back to the linear empty page only when the whole list is empty,
                        // then stops both spinners and redraws.
                        if (mList.size() == 0) {
                            mRecyclerView.setLayoutManager(mLinearLayoutManager);
                            mAdapter.setEmptyLayout(R.layout.page_empty, R.drawable.bg_no_data, "没有作品哦~");
                        }
                        if (mSwipeRefreshLayout != null)
                            mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.setRefreshing(false);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 弹出筛选框并初始化
     */
    private void showSift() {
        // A new dialog and views are built on each call, so no choices persist between openings.
        // The saved filter ids persist in mCgid and mAwid.
        mBaseDialog = new BaseDialog(this);
        LayoutInflater inflaterSift = LayoutInflater.from(this);//筛选布局
        View viewSift = inflaterSift.inflate(R.layout.dialog_game_work_awards_filter, new LinearLayout(this), false);
        mRbAll = viewSift.findViewById(R.id.layout_award_sift_all);
        Button buttonOk = viewSift.findViewById(R.id.layout_game_sift_btn_ok);
        Button buttonCancel = viewSift.findViewById(R.id.layout_game_sift_btn_cancel);
        mGroupSiftGItem = viewSift.findViewById(R.id.layout_game_sift_group_gitem);//小组
        mGroupSiftAItem = viewSift.findViewById(R.id.layout_game_sift_group_aitem);//奖项
        //设置点击监听
        View.OnClickListener onclickListener = v -> {
            // OK and Cancel share this listener. Only OK reloads; both dismiss the dialog.
            switch (v.getId()) {
                case R.id.layout_game_sift_btn_ok:
                    //获取服务器数据
                    mCgid = "";
                    mAwid = "";
                    if (!mRbAll.isChecked()) {//选中某项才获取 id
                        if (mGroupSiftGItem.findViewById(mGroupSiftGItem.getCheckedRadioButtonId()) != null)
                            mCgid = (String) mGroupSiftGItem.findViewById(mGroupSiftGItem.getCheckedRadioButtonId()).getTag();
                        if (mGroupSiftAItem.findViewById(mGroupSiftAItem.getCheckedRadioButtonId()) != null)
                            mAwid = (String) mGroupSiftAItem.findViewById(mGroupSiftAItem.getCheckedRadioButtonId()).getTag();
                    }
                    //刷新列表
                    mPage = 1;
                    // Applying a filter always runs the score path. This matches the fact that the
                    // dialog opens only outside the vote states.
                    mReceivedCount = 0;
                    mSwipeRefreshLayout.setRefreshing(true);
                    // Cleared right away, unlike pull-to-refresh, so the old rows disappear while
                    // the filtered page loads.
                    mList.clear();
                    httpRequest();
                    break;
            }
            mBaseDialog.dismiss();
        };
        buttonOk.setOnClickListener(onclickListener);
        buttonCancel.setOnClickListener(onclickListener);
        //选中单选框后设置【确定】按钮可点击
        mOnCheckedChangeListener = (group, checkedId) -> {
            // Checking any group or award unchecks All and enables OK.
            mRbAll.setChecked(false);
            buttonOk.setEnabled(true);
            buttonOk.setBackground(getResources().getDrawable(R.drawable.selector_btn_yellow));
        };
        mGroupSiftGItem.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mGroupSiftAItem.setOnCheckedChangeListener(mOnCheckedChangeListener);
        //选中全部，清除其他单选框选中状态并设置【确定】按钮可点击
        mRbAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The group listeners are detached while clearing, so the change callbacks from
            // clearCheck cannot uncheck All again; they are reattached afterwards.
            if (isChecked) {
                //防止gitem和aitem会互相影响
                mGroupSiftGItem.setOnCheckedChangeListener(null);
                mGroupSiftAItem.setOnCheckedChangeListener(null);
                //取消选中
                mGroupSiftGItem.clearCheck();
                mGroupSiftAItem.clearCheck();
                //还原
                mGroupSiftGItem.setOnCheckedChangeListener(mOnCheckedChangeListener);
                mGroupSiftAItem.setOnCheckedChangeListener(mOnCheckedChangeListener);
                //设置【确定】状态
                buttonOk.setEnabled(true);
                buttonOk.setBackground(getResources().getDrawable(R.drawable.selector_btn_yellow));
            }
        });
        // Shown only while the activity is not finishing, because context is this activity.
        if (context instanceof Activity && !((Activity) context).isFinishing())
            mBaseDialog.show(viewSift);
        //添加单选
        if (mGroupSiftGItem.getChildCount() < 1 && mGroupSiftAItem.getChildCount() < 1) {
            // Runs only when both groups have no children as inflated. The groups are then filled
            // with one radio button per group and per award.
            MyHttpRequest.getInstance().competitionGroupandawardsRequest(this, mCpid, new QGHttpHandler<GroupAndawards>(GameWorksActivity.this) {

                @Override
                public void onGetDataSuccess(GroupAndawards data) {
                    // One margin params object (10px on each side) is shared by every added
                    // button.
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(10, 10, 10, 10);
                    //添加小组
                    for (int i = 0; i < data.getgItem().size(); i++) {
                        // The cgid is stored as the tag, which the OK handler reads back as mCgid.
                        RadioButton radioButton = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.rb_game_sift,
                                new LinearLayout(mContext), false);
                        radioButton.setText(data.getgItem().get(i).getCgname());
                        radioButton.setTag(data.getgItem().get(i).getCgid());//cgid
                        radioButton.setLayoutParams(params);
                        mGroupSiftGItem.addView(radioButton);
                    }
                    //添加奖项
                    for (int i = 0; i < data.getaItem().size(); i++) {
                        // The awid is stored as the tag, which the OK handler reads back as mAwid.
                        RadioButton radioButton = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.rb_game_sift,
                                new LinearLayout(mContext), false);
                        radioButton.setText(data.getaItem().get(i).getAwname());
                        radioButton.setTag(data.getaItem().get(i).getAwid());//awid
                        radioButton.setLayoutParams(params);
                        mGroupSiftAItem.addView(radioButton);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_mWorks, R.id.btn_mAwards, R.id.btn_game_introduce, R.id.btn_game_introduce_common})
    public void onViewClicked(View view) {
        // The works button passes the detail and the final flag. The awards button passes the cpid
        // and the detail. Both intro buttons pass the title and the cpid.
        switch (view.getId()) {
            case R.id.btn_mWorks:
                intent = new Intent(mContext, MyWorkActivity.class);
                intent.putExtra("GAME_DETAIL", mGameDetail);
                intent.putExtra("fis_show_final_game_detail", isShowFinal);
                startActivity(intent);
                break;
            case R.id.btn_mAwards:
                intent = new Intent(mContext, MyAwardActivity.class);
                intent.putExtra("GAME_CPID", mCpid);
                intent.putExtra("GAME_DETAIL", mGameDetail);
                startActivity(intent);
                break;
            case R.id.btn_game_introduce:
            case R.id.btn_game_introduce_common:
                intent = new Intent(mContext, GameIntroActivity.class);
                intent.putExtra("GAME_TITLE", mTitle);
                intent.putExtra("GAME_CPID", mCpid);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports resume and pause to the analytics agent in matching pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * Holds the voting-layout views of one item; GameWorksActivity$ViewHolder_ViewBinding fills
     * the fields when the constructor binds.
     */
    static class ViewHolder {
        @BindView(R.id.item_home_video_box_img_top)
        ImageView mImgTop;
        @BindView(R.id.item_home_video_box_img_play_btn)
        ImageView mImgPlayBtn;
        @BindView(R.id.item_home_video_box_img_hot_tag)
        ImageView mImgHotTag;
        @BindView(R.id.item_home_img_tv)
        TextView mItemHomeImgTv;
        @BindView(R.id.item_home_video_box_img_head)
        RoundImageView mImgHead;
        @BindView(R.id.item_home_video_box_tv_title)
        TextView mTvTitle;
        @BindView(R.id.item_home_video_box_tv_cgname)
        TextView mTvCgname;
        @BindView(R.id.item_home_video_box_tv_nick)
        TextView mTvNick;
        @BindView(R.id.item_home_video_box_tv_tname)
        TextView mTvTname;

        /**
         * Binds the annotated fields to the children of the given item view.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
