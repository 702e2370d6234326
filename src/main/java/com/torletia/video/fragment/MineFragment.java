/*
 * Shows the logged-in user's profile page. On each onResume it either hides the three count badges
 * when nobody is logged in, or asks the server for the account's details. The response fills in
 * the name, the avatar, the badges and the menu rows that suit the account's role type.
 * ButterKnife binds the view fields in onCreateView and clears them in onDestroyView, so the
 * server callback checks mTvNick for null before touching any view. One shared click listener,
 * attached from setViews, drops taps that come too fast and lets the host BaseActivity stop the
 * click. Otherwise it opens the screen for the tapped row, or a share dialog for the share row.
 */
package com.torletia.video.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torletia.video.R;
import com.torletia.video.activity.ChattingHelperActivity;
import com.torletia.video.activity.CollectionActivity;
import com.torletia.video.activity.DraftActivity;
import com.torletia.video.activity.EvaluationActivity;
import com.torletia.video.activity.InstitutionAuthActivity;
import com.torletia.video.activity.MineMessageActivity;
import com.torletia.video.activity.MyGameActivity;
import com.torletia.video.activity.MyPersonCenterActivity;
import com.torletia.video.activity.OrginationRelatedUsersActivity;
import com.torletia.video.activity.RelatedUsersActivity;
import com.torletia.video.activity.SettingActivity;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.customview.RoundImageView;
import com.torletia.video.customview.ShareView;
import com.torletia.video.entity.UserInfoBean;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;

/**
 * Desc    我的
 */
public class MineFragment extends BaseFragment {

    /**
     * The fields below are filled in when onCreateView binds the view and are set back to null in
     * onDestroyView. They may only be used while the view exists.
     */
    @BindView(R.id.fragment_mine_img_head)
    RoundImageView mImgHead;
    @BindView(R.id.fragment_mine_tv_nick)
    TextView mTvNick;
    @BindView(R.id.iv_title_set)
    RelativeLayout mIvTitleSet;
    @BindView(R.id.tvfragmentMeMessageNum)
    TextView mBadgeViewMsg;
    @BindView(R.id.ll_title_right_img)
    RelativeLayout mLlTitleRightImg;
    @BindView(R.id.rlFragmengMeHead)
    RelativeLayout mRlFragmengMeHead;
    @BindView(R.id.fragment_mine_layout_teacher)
    LinearLayout mFragmentMineLayoutTeacher;
    @BindView(R.id.fragment_mine_layout_student)
    LinearLayout mFragmentMineLayoutStudent;
    @BindView(R.id.fragment_mine_tv_game)
    TextView mFragmentMineTvGame;
    @BindView(R.id.fragment_mine_layout_game)
    LinearLayout mFragmentMineLayoutGame;
    @BindView(R.id.fragment_mine_layout_collection)
    LinearLayout mFragmentMineLayoutCollection;
    @BindView(R.id.fragment_mine_layout_evaluation)
    LinearLayout mFragmentMineLayoutEvaluation;
    @BindView(R.id.fragment_mine_layout_video)
    LinearLayout mFragmentMineLayoutVideo;
    @BindView(R.id.fragment_mine_layout_assistant)
    LinearLayout mFragmentMineLayoutAssistant;
    @BindView(R.id.fragment_mine_layout_share)
    LinearLayout mFragmentMineLayoutShare;
    @BindView(R.id.tvEvaluationMessageNum)
    TextView mTvEvaluationMessageNum;
    @BindView(R.id.tvHelperMessageNum)
    TextView mTvHelperMessageNum;
    @BindView(R.id.mTitleBar)
    RelativeLayout mMTitleBar;
    @BindView(R.id.LLfragmentMeHead)
    LinearLayout mLLfragmentMeHead;
    @BindView(R.id.fragment_mine_layout_organization_certification)
    LinearLayout mOrCertification;

    /**
     * ButterKnife.bind returns this in onCreateView, and onDestroyView uses it. It is null before
     * the first onCreateView.
     */
    Unbinder unbinder;
    public static final String PERSONAL = "Personal";

    private final String TAG = "MineFragment";
    /**
     * Holds the latest user details from the server. It is assigned in onGetDataSuccess even when
     * the view is already gone. setView reads it, so setView must only run after a successful
     * response.
     */
    private UserInfoBean mPersonal;

    @Override
    public int getLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // The header margin is adjusted first and the click listeners are attached second. Both
        // steps need the bound view fields.
        initStatus();
        registerListeners();
    }

    //设置控件状态
    private void setView() {

        // The raw avatar URL and username are passed to preferences on every successful load. This
        // happens before the blank-name fallback below, so the stored nick is never the uid.
        SharedPreferUtil.getInstance().setAccountHeadUrl(mPersonal.getAvatar());
        SharedPreferUtil.getInstance().setAccountNick(mPersonal.getUsername());
        String name;
        // A blank username falls back to the account uid. For example, an empty name with uid 1024
        // displays "1024".
        if (StringUtil.isNotBlank(mPersonal.getUsername())) {
            name = mPersonal.getUsername();
        } else {
            name = getAccountUid();
        }

        mTvNick.setText(name);
        Tools.setImageByUrlGlide(getActivity(), mPersonal.getAvatar(), mImgHead,
                R.drawable.icon_submit_head_bg);


        // The role type decides which rows show. "1" shows only the teacher row. "3" shows only
        // the student row. "2" and "4" show the student row plus the evaluation row, its divider
        // and its badge. "5" shows the teacher row, the student row and the organization
        // certification row. Any other value leaves the rows as the layout set them. The game
        // row's label also changes with the role.
        switch (SharedPreferUtil.getInstance().getAccountRoleType()) {
            case "1":
                mFragmentMineLayoutTeacher.setVisibility(View.VISIBLE);
                mFragmentMineLayoutStudent.setVisibility(View.GONE);
                mFragmentMineTvGame.setText("我的参赛");
                mFragmentMineLayoutEvaluation.setVisibility(View.GONE);
                mOrCertification.setVisibility(View.GONE);
                break;
            case "3":
                mFragmentMineLayoutTeacher.setVisibility(View.GONE);
                mFragmentMineLayoutStudent.setVisibility(View.VISIBLE);
                mFragmentMineTvGame.setText("学生参赛");
                mFragmentMineLayoutEvaluation.setVisibility(View.GONE);
                mOrCertification.setVisibility(View.GONE);
                break;
            case "2":
            case "4":
                mTvEvaluationMessageNum.setVisibility(View.VISIBLE);
                int scoreWorks = mPersonal.getScoreworks();
                // The evaluation badge shows only counts from 1 to 98, so 12 displays "12". A
                // count of 0, or of 99 or more, hides it.
                if (scoreWorks == 0 || scoreWorks >= 99) {
                    mTvEvaluationMessageNum.setVisibility(View.GONE);
                } else {
                    mTvEvaluationMessageNum.setText(scoreWorks + "");
                }
                mFragmentMineLayoutEvaluation.setVisibility(View.GONE);
                mFragmentMineLayoutTeacher.setVisibility(View.GONE);
                mFragmentMineLayoutStudent.setVisibility(View.VISIBLE);
                mFragmentMineTvGame.setText("学生参赛");
                mFragmentMineLayoutEvaluation.setVisibility(View.VISIBLE);
                findAndCast(R.id.fragment_mine_divider_evaluation).setVisibility(View.VISIBLE);
                mOrCertification.setVisibility(View.GONE);
                break;
            case "5":
                mFragmentMineLayoutEvaluation.setVisibility(View.GONE);
                mFragmentMineLayoutTeacher.setVisibility(View.VISIBLE);
                mFragmentMineLayoutStudent.setVisibility(View.VISIBLE);
                mFragmentMineTvGame.setText("学生参赛");
                //设置机构认证可见
                mOrCertification.setVisibility(View.VISIBLE);
                break;
        }
    }

    /****
     * 注册监听事件
     */
    private void registerListeners() {
        // One listener serves all twelve clickable rows and picks its action from the clicked
        // view's id. Ids without a case leave intent null.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that OnClickUtil reports as too fast are dropped before any other check.
                if (!OnClickUtil.isTooFast()) {
                    // When the host activity's loginNotCloseCurrentPage() returns true, the click
                    // stops here. The cast needs the fragment to be attached to a BaseActivity,
                    // otherwise it throws ClassCastException.
                    if (((BaseActivity) getActivity()).loginNotCloseCurrentPage()) {
                        return;
                    }
                    Intent intent = null;
                    switch (view.getId()) {
                        case R.id.ll_title_right_img://消息
                            MobclickAgent.onEvent(getActivity(), "Mymessagebutton");
                            intent = new Intent(getActivity(), MineMessageActivity.class);
                            break;
                        case R.id.iv_title_set://设置
                            intent = new Intent(getActivity(), SettingActivity.class);
                            break;
                        //我的老师
                        case R.id.fragment_mine_layout_teacher:
                            // Organization accounts open the organization version of the
                            // related-users list. Both versions receive the same three extras
                            // below.
                            if (isOrginzation()) {//机构数据
                                MobclickAgent.onEvent(getActivity(), "Teachermanagement");
                                intent = new Intent(getActivity(), OrginationRelatedUsersActivity.class);
                            } else {
                                MobclickAgent.onEvent(getActivity(), "Myteacheratthepersonalcenter");
                                intent = new Intent(getActivity(), RelatedUsersActivity.class);
                            }
                            // The teacher row sends circle_type 3 and the student row sends 2.
                            // Each also sends this account's role type and uid.
                            intent.putExtra("circle_type", 3);
                            intent.putExtra("circle_roletype", getAccountRoleType());
                            intent.putExtra("circle_fuid", getAccountUid());
                            break;
                        //我的学生
                        case R.id.fragment_mine_layout_student:
                            if (isOrginzation()) {
                                MobclickAgent.onEvent(getActivity(), "Studentmanagement");
                                intent = new Intent(getActivity(), OrginationRelatedUsersActivity.class);
                            } else {
                                MobclickAgent.onEvent(getActivity(), "Mystudentsatthecenter");
                                intent = new Intent(getActivity(), RelatedUsersActivity.class);
                            }
                            intent.putExtra("circle_type", 2);
                            intent.putExtra("circle_roletype", getAccountRoleType());
                            intent.putExtra("circle_fuid", getAccountUid());
                            break;
                        //我的参赛
                        case R.id.fragment_mine_layout_game:
                            // Only the analytics event depends on the role. Both branches open the
                            // same game screen.
                            if (isStudent()) {
                                MobclickAgent.onEvent(getActivity(), "Mygame");
                            } else {
                                MobclickAgent.onEvent(getActivity(), "Studentsparticipate");
                            }
                            intent = new Intent(getActivity(), MyGameActivity.class);
                            break;
                        //我的收藏
                        case R.id.fragment_mine_layout_collection:
                            intent = new Intent(getActivity(), CollectionActivity.class);
                            break;
                        //我的评测
                        case R.id.fragment_mine_layout_evaluation:
                            intent = new Intent(getActivity(), EvaluationActivity.class);
                            break;
                        //我的草稿箱
                        case R.id.fragment_mine_layout_video:
                            MobclickAgent.onEvent(getActivity(), "Thedraftbox");
                            intent = new Intent(getActivity(), DraftActivity.class);
                            intent.putExtra("isFromIndex", true);
                            break;
                        //智能助手
                        case R.id.fragment_mine_layout_assistant:
                            MobclickAgent.onEvent(getActivity(), "chathelper");
                            intent = new Intent(getActivity(), ChattingHelperActivity.class);
                            break;
                        //机构认证
                        case R.id.fragment_mine_layout_organization_certification:
                            intent = new Intent(getActivity(), InstitutionAuthActivity.class);
                            break;
                        //推荐易赛APP
                        case R.id.fragment_mine_layout_share:
                            MobclickAgent.onEvent(getActivity(), "Recommendedeasygame");
                            // When interface_index is 1, the share uses the txt_shareTo_url
                            // string. Any other value uses txt_shareTo_url_test. intent stays null
                            // in this case, so only the share dialog appears.
                            if (SharedPreferUtil.interface_index == 1) {
                                new ShareView(getActivity()).setTitle("推荐易赛APP给身边的朋友")
                                        .show("线上赛事，考级专家！", "猛戳加入！", mContext.getResources().getString(R.string.txt_shareTo_url));
                            } else {
                                new ShareView(getActivity()).setTitle("推荐易赛APP给身边的朋友")
                                        .show("线上赛事，考级专家！", "猛戳加入！", mContext.getResources().getString(R.string.txt_shareTo_url_test));
                            }
                            break;
                        //点击头像进入个人中心
                        case R.id.rlFragmengMeHead:
                            MobclickAgent.onEvent(getActivity(), "My-userinformation");
                            intent = new Intent(getActivity(), MyPersonCenterActivity.class);
                            break;
                    }
                    // intent is null for the share row or for an id with no case, and then no
                    // activity is started.
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            }
        };
        /** 设置监听 */
        mFragmentMineLayoutEvaluation.setOnClickListener(mOnClickListener);
        mFragmentMineLayoutCollection.setOnClickListener(mOnClickListener);
        mFragmentMineLayoutVideo.setOnClickListener(mOnClickListener);
        mFragmentMineLayoutAssistant.setOnClickListener(mOnClickListener);
        mFragmentMineLayoutShare.setOnClickListener(mOnClickListener);
        mIvTitleSet.setOnClickListener(mOnClickListener);
        mLlTitleRightImg.setOnClickListener(mOnClickListener);
        mRlFragmengMeHead.setOnClickListener(mOnClickListener);

        mFragmentMineLayoutTeacher.setOnClickListener(mOnClickListener);
        mFragmentMineLayoutStudent.setOnClickListener(mOnClickListener);
        mFragmentMineLayoutGame.setOnClickListener(mOnClickListener);
        mOrCertification.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page reloads on every resume, so the badges and role rows pick up changes made on
        // the screens opened from here.
        httpRequst();
        //default scroll stay top
        findAndCast(R.id.fragment_mine_scrollView).post(
                new Runnable() {
                    // This runs later from the view's message queue, after pending layout, so the
                    // scroll to the top works on the measured content. The cast only succeeds if
                    // findAndCast returns the ScrollView.
                    @Override
                    public void run() {
                        ((ScrollView) findAndCast(R.id.fragment_mine_scrollView)).fullScroll(View.FOCUS_UP);
                    }
                });

    }

    void httpRequst() {
        // When logged out, no request is made and all three badges are hidden. The name, avatar
        // and role rows keep whatever they last showed.
        if (!SharedPreferUtil.getInstance().isLogined()) {
            mBadgeViewMsg.setVisibility(View.GONE);
            mTvEvaluationMessageNum.setVisibility(View.GONE);
            mTvHelperMessageNum.setVisibility(View.GONE);
        } else {
            getDataFromServise();
        }
    }

    void getDataFromServise() {
        // The request asks for the account's own details: uid and searchuid are both the logged-in
        // uid, sent with searchtype 1 and the login key. LinkedHashMap keeps the parameters in the
        // order they are put.
        String url = SharedPreferUtil.getInstance().getInterfaceUrl2("interface_user_pers_details");
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", SharedPreferUtil.getInstance().getAccountUid());
        params.put("loginKey", SharedPreferUtil.getInstance().getAccountLoginKey());
        params.put("searchuid", SharedPreferUtil.getInstance().getAccountUid());
        params.put("searchtype", 1);
        MyLog.i(TAG, "params=" + params);
        MyLog.i(TAG, "url=" + url);
        MyHttpRequest.getInstance().getRequest(mContext, params, url, new QGHttpHandler<UserInfoBean>(mContext) {
            @Override
            public void onGetDataSuccess(UserInfoBean data) {
                // The data is stored before the view check. mTvNick becomes null once
                // onDestroyView unbinds, so a response that arrives after the view is gone keeps
                // the data but skips the view updates.
                mPersonal = data;
                if (mTvNick == null) {
                    return;
                }
                // The badges are set first, then the profile and the role rows. setView reads the
                // mPersonal value assigned just above.
                showNews(data);
                setView();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the fragment's loading dialog after the handler's own finish step has
                // run.
                disMissDialog();
            }
        });
    }

    private void showNews(UserInfoBean data) {
        // Both badges are made visible first, so each check below only needs to hide or fill them.
        mBadgeViewMsg.setVisibility(View.VISIBLE);
        mTvHelperMessageNum.setVisibility(View.VISIBLE);
        int msgs = data.getMsgs();
        int aides = data.getAides();
        // A message count from 1 to 98 shows the number, so 7 displays "7". A count of 0 or
        // exactly 99 hides the badge. A count of 100 or more keeps the badge visible with empty
        // text.
        if (msgs == 0 || msgs >= 99) {
            if (msgs >= 100) {
                mBadgeViewMsg.setText("");
            } else {
                mBadgeViewMsg.setVisibility(View.GONE);
            }
        } else {
            mBadgeViewMsg.setText(msgs + "");
        }
        // The helper badge uses the same range: it shows counts from 1 to 98, and 0 or 99 and
        // above hide it.
        if (aides == 0 || aides >= 99) {
            mTvHelperMessageNum.setVisibility(View.GONE);
        } else {
            mTvHelperMessageNum.setText(aides + "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class returns the view. The Unbinder is kept so
        // onDestroyView can release the fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This sets every bound field to null, which is what makes late server callbacks return
        // early. A second call for the same binding would throw.
        unbinder.unbind();
    }

    private void initStatus() {
        // From API 19 on, the header gets a top margin equal to the status bar height, so a 72 px
        // status bar pushes it down 72 px. The cast requires the header's parent to be a
        // FrameLayout.
        if (Build.VERSION.SDK_INT >= 19) {
            // 获取状态栏高度
            int statusBarHeight = Tools.getStatusBarHeight(getActivity());
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLLfragmentMeHead
                    .getLayoutParams();
            // 状态栏高度
            layoutParams.topMargin = statusBarHeight;
            mLLfragmentMeHead.setLayoutParams(layoutParams);
        }
    }


}
