/*
 * Shows a teacher's public profile page for the user whose id and role arrive as the intent extras
 * "ruid" and "role". A single profile request in doOtherEvents drives the page: on success it
 * stores the Personal record, fills the header through showInfo, builds the tab fragments through
 * initFragment and paints the follow button through concern. One debounced click listener handles
 * back, share, follow and chat, and reads mPersonal and mList as they stand at click time. mList
 * is filled by the dynamics tab through the FragmentInteraction callback process, and the share
 * text is built from it.
 */
package com.torletia.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletia.video.R;
import com.torletia.video.adapter.BaseTabAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.customview.ExpandTextView;
import com.torletia.video.customview.MDMRadioButton;
import com.torletia.video.customview.RoundImageView;
import com.torletia.video.customview.ShareView;
import com.torletia.video.customview.TabLayout;
import com.torletia.video.entity.DataType;
import com.torletia.video.entity.DynamicsNew;
import com.torletia.video.entity.Personal;
import com.torletia.video.fragment.DynamicsTeaFragment;
import com.torletia.video.fragment.PersonalHistoryFragment;
import com.torletia.video.fragment.PersonalWorkFragment;
import com.torletia.video.fragment.VariousWorkFragment;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.ImageLoader;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.MoneyDecimalUtil;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeTeacherActivity extends BaseActivity implements BaseFragment.FragmentInteraction {

    private final static String TAG = "HomeTeacherActivity";
    /**
     * Id of the profile being shown; it goes into every request, every fragment's arguments, the
     * share link and the chat intent.
     */
    private String mRuid;
    public static final String ROLE = "role";
    /**
     * Only compared with "1" in initFragment to decide whether the history tab is added.
     */
    private String mRole;
    private ViewPager mViewPagerContent;
    private MDMRadioButton mRbAttention;
    /**
     * "1" means the account already follows this user; any other value, including null, is treated
     * as not followed by concern().
     */
    private String isConcern;
    private LinearLayout mLayoutShare;
    /**
     * Stays null until the profile request succeeds, which is why the click handlers test it
     * before use.
     */
    private Personal mPersonal;
    /**
     * Set only through process(); stays null until the dynamics tab has delivered data.
     */
    private List<DataType> mList;

    @BindView(R.id.fragment_mine_img_head)
    RoundImageView mImgHead;
    @BindView(R.id.fragment_mine_tv_nick)
    TextView mTvNick;
    @BindView(R.id.fragment_mine_tv_role)
    TextView mTvRole;
    @BindView(R.id.fragment_mine_tv_location)
    TextView mTvLocation;
    @BindView(R.id.fragment_mine_tv_tag)
    TextView mTvTag;
    @BindView(R.id.fragment_mine_tv_attention)
    TextView mTvAttention;
    @BindView(R.id.fragment_mine_tv_fans)
    TextView mTvFans;
    @BindView(R.id.fragment_mine_tv_student)
    TextView mTvStudent;
    @BindView(R.id.fragment_mine_tv_award)
    TextView mTvAward;

    @BindView(R.id.mock_blank)
    View mMockBlank;
    @BindView(R.id.fragment_mine_divider1)
    View mDivider1;
    @BindView(R.id.fragment_mine_divider2)
    View mDivider2;
    @BindView(R.id.fragment_mine_tv_edit)
    TextView mTvEdit;
    @BindView(R.id.activity_homeTea_tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.expandable_text)
    ExpandTextView mExpandableText;

    @Override
    public int getChildView() {
        return R.layout.activity_home_teacher;
    }

    @Override
    protected void findViews() {
        // Read here because every later step needs the id and role before any request or fragment
        // is created.
        mRuid = intent.getStringExtra("ruid");
        mRole = intent.getStringExtra("role");
        mRbAttention = (MDMRadioButton) findAndCastView(R.id.activity_homeStu_rb_attention);
        mLayoutShare = (LinearLayout) findAndCastView(R.id.ll_title_right_img);
        mViewPagerContent = (ViewPager) findAndCastView(R.id.activity_homeTea_viewPager_content);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // The header layout is shared with other profile screens; the blank spacer and the edit
        // button are hidden on this read-only view.
        mMockBlank.setVisibility(View.GONE);
        mTvEdit.setVisibility(View.GONE);
    }

    /**
     * The three content tabs are always added in this order, and a fourth history tab is added
     * when mRole is anything other than "1". Each fragment gets mRuid plus "need_white_bg" through
     * its arguments, so they must be set before the adapter attaches the fragments.
     */
    private void initFragment() {
        List<Fragment> contentLists = new ArrayList<>();

        VariousWorkFragment awardFragment = new VariousWorkFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt(VariousWorkFragment.CURRENT_PAGE, 1);
        bundle1.putBoolean("need_white_bg", true);
        bundle1.putString("ruid", mRuid);
        awardFragment.setArguments(bundle1);
        contentLists.add(awardFragment);

        DynamicsTeaFragment dynamicsTeaFragment = new DynamicsTeaFragment();
        Bundle personalNewsBundle = new Bundle();
        personalNewsBundle.putString("ruid", mRuid);
        personalNewsBundle.putBoolean("need_white_bg", true);
        dynamicsTeaFragment.setArguments(personalNewsBundle);
        // Turns on data transfer for the dynamics tab, which is how its list reaches process() and
        // so the share text.
        dynamicsTeaFragment.setDataTransfer(true);
        contentLists.add(dynamicsTeaFragment);

        PersonalWorkFragment personalWorkFragment = new PersonalWorkFragment();
        Bundle personalWorkBundle = new Bundle();
        personalWorkBundle.putString("ruid", mRuid);
        personalWorkBundle.putBoolean("need_white_bg", true);
        personalWorkBundle.putString("fromType", "2");
        personalWorkFragment.setArguments(personalWorkBundle);
        contentLists.add(personalWorkFragment);

        BaseTabAdapter tabAdapter;
        // Both branches pass the same title array; they differ only in whether the fourth fragment
        // is added before the adapter is built.
        if (!"1".equals(mRole)) {
            PersonalHistoryFragment personalHistoryFragment = new PersonalHistoryFragment();
            Bundle personalHistoryBundle = new Bundle();
            personalHistoryBundle.putString("ruid", mRuid);
            personalHistoryFragment.setArguments(personalHistoryBundle);
            contentLists.add(personalHistoryFragment);
            String[] titles = getResources().getStringArray(R.array.jud_page_tab);
            tabAdapter = new BaseTabAdapter(getSupportFragmentManager(), contentLists, titles);
        } else {
            String[] titles = getResources().getStringArray(R.array.jud_page_tab);
            tabAdapter = new BaseTabAdapter(getSupportFragmentManager(), contentLists, titles);
        }
        mViewPagerContent.setAdapter(tabAdapter);
        // Must run after setAdapter so the tab layout can read the pages and titles from the
        // adapter.
        mTabLayout.setupWithViewPager(mViewPagerContent);
    }

    @Override
    public void registerListeners() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks arriving too soon after the previous one are only logged and otherwise
                // ignored.
                if (OnClickUtil.isTooFast()) {
                    LogUtils.d("用户快速点击");
                } else {
                    switch (v.getId()) {
                        case R.id.ll_title_left_back: // 后退
                            finish();
                            break;
                        case R.id.ll_title_right_img:
                            MobclickAgent.onEvent(mContext, "share_my_nes");  //分享统计
                            // Roles "0" and "2" share a review-themed title with the resume as
                            // body; every other role, or a missing profile, takes the home-page
                            // branch.
                            boolean isJudge = false;
                            String title = "";
                            String content = "";
                            if (mPersonal != null) {
                                if ("0".equals(mPersonal.getRole()) || "2".equals(mPersonal.getRole())) {
                                    isJudge = true;
                                } else {
                                    isJudge = false;
                                }
                            }
                            if (isJudge) {
                                if (mPersonal != null) {
                                    title = mPersonal.getName() + "老师的专业点评，打开你的名师点拨之路";
                                    content = mPersonal.getResume();
                                }
                            } else {
                                if (mPersonal != null) {
                                    title = mPersonal.getName() + "老师的个人主页";
                                } else {
                                    title = "";
                                }
                                // Scans the dynamics in list order and stops at the first entry of
                                // type "1" or "2"; for types ["3", "2", "1"] the entry at index 1
                                // wins. The student is named by chname, or by chuid when the name
                                // is blank.
                                if (mList != null && mList.size() > 0) {
                                    for (int i = 0; i <= mList.size() - 1; i++) {
                                        DynamicsNew dn = (DynamicsNew) mList.get(i);
                                        if ("1".equals(dn.getType())) { //比赛
                                            content = "我的学生@" + (StringUtil.isBlank(dn.getChname()) ? dn.getChuid() : dn.getChname()) + "参加了" + dn.getCpname();
                                            break;
                                        } else if ("2".equals(dn.getType())) { //颁奖
                                            // An award entry uses the award name when present,
                                            // otherwise the score rounded through
                                            // MoneyDecimalUtil.
                                            if (!StringUtil.isBlank(dn.getAwname())) {
                                                content = "我的学生@" + (StringUtil.isBlank(dn.getChname()) ? dn.getChuid() : dn.getChname()) + "获得了" + dn.getCpname() + dn.getAwname();
                                            } else {
                                                content = "我的学生@" + (StringUtil.isBlank(dn.getChname()) ? dn.getChuid() : dn.getChname()) + "在" + dn.getCpname() + "中获得了" + MoneyDecimalUtil.round(dn.getScore()) + "分";
                                            }
                                            break;
                                        }
                                    }
                                }
                            }

                            // Blank results fall back to fixed texts so the share dialog never
                            // receives an empty title or body.
                            if (StringUtil.isBlank(content)) {
                                content = "暂无介绍";
                            }
                            if (StringUtil.isBlank(title)) {
                                title = "个人主页";
                            }
                            // The share link is SHARE_IP, then the teacher path, then mRuid; the
                            // image is the profile image, or an empty string when the profile is
                            // missing or has none.
                            new ShareView((Activity) mContext).show(
                                    title,
                                    content,
                                    SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_USER_TEACHER + mRuid,
                                    mPersonal != null && StringUtil.isNotBlank(mPersonal.getImg()) ? mPersonal.getImg() : "");
                            break;
                        case R.id.activity_homeStu_rb_attention: // 关注
                            // Follow and unfollow run only when loginNotCloseCurrentPage() returns
                            // false.
                            if (!loginNotCloseCurrentPage()) {
                                showProgressDialog();
                                if ("1".equals(isConcern)) {
                                    MyHttpRequest.getInstance().cancelUserConcernRequest(mContext, mRuid, new QGHttpHandler<Object>(mContext) {
                                        @Override
                                        public void onGetDataSuccess(Object data) {
                                            // The flag flips only after the server confirms, so a
                                            // failed request leaves the button as it was.
                                            isConcern = "0";
                                            concern();
                                        }

                                        @Override
                                        public void onFinish() {
                                            // The progress dialog is dismissed in onFinish, so it
                                            // closes on failure as well as on success.
                                            super.onFinish();
                                            disMissDialog();
                                        }
                                    });
                                } else {
                                    MyHttpRequest.getInstance().userConcernRequest(mContext, mRuid, new QGHttpHandler<Object>(mContext) {
                                        @Override
                                        public void onGetDataSuccess(Object data) {
                                            isConcern = "1";
                                            concern();
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            disMissDialog();
                                        }
                                    });
                                }
                            }
                            break;
                        case R.id.activity_homeStu_tv_chat: // 聊天
                            if (!loginNotCloseCurrentPage()) {
                                Intent intent = new Intent(mContext, ChattingActivity.class);
                                // An empty name is sent when the profile has not loaded yet; the
                                // id is always mRuid.
                                intent.putExtra("userName", mPersonal == null ? "" : mPersonal.getName());
                                intent.putExtra("userId", mRuid);
                                startActivity(intent);
                            }
                            break;

                        default:
                            break;
                    }
                }
            }

        };
        findAndCastView(R.id.ll_title_left_back).setOnClickListener(onClickListener);
        findAndCastView(R.id.ll_title_right_img).setOnClickListener(onClickListener);
        findAndCastView(R.id.activity_homeStu_tv_chat).setOnClickListener(onClickListener);
        mRbAttention.setOnClickListener(onClickListener);
        mLayoutShare.setOnClickListener(onClickListener);
    }

    @Override
    public void doOtherEvents() {
        String accountUid = getAccountUid();
        // Uses the logged-in account uid alongside mRuid; nothing on the page changes unless this
        // succeeds.
        MyHttpRequest.getInstance().teacherPersonalRequest(this, mRuid, accountUid, new QGHttpHandler<Personal>(this) {
            @Override
            public void onGetDataSuccess(Personal data) {
                // mPersonal must be assigned first, because showInfo, the share handler and the
                // follow state all read it.
                mPersonal = data;
                showInfo();
                // Tabs are created only after the profile arrives, so a failed request leaves the
                // pager empty.
                initFragment();
                isConcern = mPersonal.getIsconcern();
                concern();
            }
        });
    }

    /**
     * Fills the header from mPersonal, hiding each optional part (resume, city, tags) when its
     * value is blank and falling back for the rest.
     */
    private void showInfo() {
        String resume = mPersonal.getResume();
        // A resume equal to the literal placeholder is hidden just like a blank one.
        if (StringUtil.isNotBlank(resume) && !"无".equals(resume)) {
            mExpandableText.setText(resume);
            mExpandableText.setVisibility(View.VISIBLE);
        } else {
            mExpandableText.setText("");
            mExpandableText.setVisibility(View.GONE);
        }
        String name;
        if (StringUtil.isNotBlank(mPersonal.getName())) {
            name = mPersonal.getName();
        } else {
            // With no name, the user id is shown instead.
            name = mRuid;
        }
        mTvNick.setText(name);
        if (StringUtil.isBlank(mPersonal.getCity())) {
            mTvLocation.setVisibility(View.GONE);
        } else {
            mTvLocation.setVisibility(View.VISIBLE);
            mTvLocation.setText(mPersonal.getCity());
        }
        if (StringUtil.isNotBlank(mPersonal.getSex())) {
            Drawable drawable;
            if ("1".equals(mPersonal.getSex())) { //1表示男，其余按女显示
                drawable = getResources().getDrawable(R.drawable.icon_male);
                mTvRole.setBackground(getResources().getDrawable(R.drawable.shape_blue_tag_bg));
            } else {
                drawable = getResources().getDrawable(R.drawable.icon_female);
                mTvRole.setBackground(getResources().getDrawable(R.drawable.shape_pink_tag_bg));
            }
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set here
            // from its intrinsic width and minimum height.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            mTvRole.setCompoundDrawables(drawable, null, null, null);
            mTvRole.setCompoundDrawablePadding(10);
        }
        List<Personal.LItem> lItem = mPersonal.getLItem();
        // Tag names are joined with " · ", for example ["A", "B", "C"] gives "A · B · C".
        if (lItem != null && lItem.size() != 0) {
            mTvTag.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < lItem.size(); i++) {
                if (i != 0) {
                    sb.append(" · ");
                }
                sb.append(lItem.get(i).getLname());
            }
            mTvTag.setText(sb.toString());
        } else {
            mTvTag.setVisibility(View.GONE);
        }
        String[] role = {"评委", "老师", "评委"};//1是普通老师  0和2是评委
        // The role string is parsed as an int and used directly as an index, so only "0", "1" and
        // "2" map to a label.
        mTvRole.setText(role[Integer.valueOf(mPersonal.getRole())]);
        mTvStudent.setText(String.format("TA的学生 %s", mPersonal.getStudent()));
        mTvAttention.setVisibility(View.GONE);
        mTvFans.setVisibility(View.GONE);
        mDivider1.setVisibility(View.GONE);
        mDivider2.setVisibility(View.GONE);
        mTvAward.setText(String.format("学生获奖数量 %s", mPersonal.getAwards()));
       // The avatar falls back to the logo when no image is set.
       String s = StringUtil.isNotBlank(mPersonal.getImg()) ? mPersonal.getImg() : mPersonal.getLogo();
        ImageLoader.getInstance().loadRoundImageByGlide(this, s, mImgHead);
    }

    /**
     * Syncs the follow button's text and checked state with isConcern; called after the profile
     * loads and after each successful follow or unfollow.
     */
    private void concern() {
        if ("1".equals(isConcern)) {
            mRbAttention.setText("已关注");
            mRbAttention.setChecked(true);
        } else {
            mRbAttention.setText("关注");
            mRbAttention.setChecked(false);
        }
    }

    @Override
    public void process(Object data) {
        mList = new ArrayList<DataType>();
        mList = (List<DataType>) data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler by looking them up in the activity's
        // current content view, so the layout must already be set when this runs.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.fragment_mine_tv_student})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.fragment_mine_tv_student:
                intent = new Intent(this, RelatedUsersActivity.class);
                intent.putExtra("circle_type", 2);
                intent.putExtra("circle_fuid", mRuid);
                break;
            default:
                break;
        }
        startActivity(intent);
    }
}
