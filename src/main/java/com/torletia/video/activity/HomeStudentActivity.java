/*
 * Shows a student's profile page for the user id passed in the launching intent. doOtherEvents
 * requests the profile, and only a successful response fills the header views, builds the three
 * tab fragments on the ViewPager and sets the follow button, so the tabs appear only after profile
 * data arrives. Back, share, follow/unfollow and chat clicks all go through one debounced
 * listener. mPersonal, isConcern and mList are shared between these callbacks, and the share text
 * is drawn from the dynamics list that arrives through process.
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
import com.torletia.video.entity.DynamicsNew;
import com.torletia.video.entity.Personal;
import com.torletia.video.fragment.DynamicsStuFragment;
import com.torletia.video.fragment.PersonalWorkFragment;
import com.torletia.video.fragment.VariousWorkFragment;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.ImageLoader;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:学生的个人首页
 */
public class HomeStudentActivity extends BaseActivity implements BaseFragment.FragmentInteraction {

    private static final String TAG = "HomeStudentActivity";


    /**
     * Id of the student being viewed, read from the "ruid" extra; passed to every tab fragment, to
     * the profile, follow and unfollow requests, to chat and the share URL, and shown as the
     * nickname when the profile name is blank.
     */
    private String mRuid;
    private ViewPager mViewPagerContent;
    /**
     * Null until the profile request succeeds; the share click does nothing while it is null, and
     * chat then sends an empty user name.
     */
    private Personal mPersonal;
    private MDMRadioButton mRbAttention;
    /**
     * "1" means the current user follows this student; any other value, including null, is treated
     * as not followed by both concern() and the follow click.
     */
    private String isConcern;
    /**
     * Assigned only in process; while it is null or empty, sharing uses the fallback description.
     */
    private List<DynamicsNew> mList;
    private LinearLayout mLayoutShare;
    @BindView(R.id.mock_blank)
    View mMockBlank;
    @BindView(R.id.fragment_mine_img_head)
    RoundImageView mImgHead;
    @BindView(R.id.fragment_mine_tv_nick)
    TextView mTvNick;
    @BindView(R.id.fragment_mine_tv_location)
    TextView mTvLocation;
    @BindView(R.id.fragment_mine_tv_role)
    TextView mTvRole;
    @BindView(R.id.fragment_mine_tv_student)
    TextView mTvStudent;
    @BindView(R.id.fragment_mine_tv_award)
    TextView mTvAward;
    @BindView(R.id.fragment_mine_tv_fans)
    TextView mTvFans;
    @BindView(R.id.fragment_mine_tv_attention)
    TextView mTvAttention;
    @BindView(R.id.fragment_mine_tv_edit)
    TextView mTvEdit;

    @BindView(R.id.expandable_text)
    ExpandTextView mExpandableText;

    @BindView(R.id.fragment_mine_tv_tag)
    TextView mTvTag;

    @BindView(R.id.fragment_mine_divider1)
    View mDivider1;
    @BindView(R.id.fragment_mine_divider2)
    View mDivider2;
    @BindView(R.id.activity_homeStu_tabLayout)
    TabLayout mTabLayout;

    @Override
    public int getChildView() {
        return R.layout.activity_home_student;
    }

    @Override
    protected void findViews() {
        mRuid = intent.getStringExtra("ruid");
        mLayoutShare = (LinearLayout) findAndCastView(R.id.ll_title_right_img);
        mRbAttention = (MDMRadioButton) findAndCastView(R.id.activity_homeStu_rb_attention);
        mViewPagerContent = (ViewPager) findAndCastView(R.id.activity_homeStu_viewPager_content);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mMockBlank.setVisibility(View.GONE);
        mTvEdit.setVisibility(View.GONE);
    }

    /**
     * 初始化学生个人主页的Fragment
     */
    private void initFragment() {
        // Tab order is the order fragments are added here (awards/works, dynamics, personal
        // works), paired by index with the stu_page_tab titles.
        List<Fragment> contentLists = new ArrayList<>();

        //作品 奖项
        VariousWorkFragment awardFragment = new VariousWorkFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt(VariousWorkFragment.CURRENT_PAGE, 1);
        bundle1.putString("ruid", mRuid);
        bundle1.putBoolean("need_white_bg", true);

        awardFragment.setArguments(bundle1);
        contentLists.add(awardFragment);
        //动态
        DynamicsStuFragment dynamicsStuFragment = new DynamicsStuFragment();
        Bundle personalNewsBundle = new Bundle();
        personalNewsBundle.putString("ruid", mRuid);
        personalNewsBundle.putBoolean("need_white_bg", true);

        dynamicsStuFragment.setArguments(personalNewsBundle);
        dynamicsStuFragment.setDataTransfer(true);
        contentLists.add(dynamicsStuFragment);
        PersonalWorkFragment personalWorkFragment = new PersonalWorkFragment();
        Bundle personalWorkBundle = new Bundle();
        personalWorkBundle.putString("ruid", mRuid);
        personalWorkBundle.putBoolean("need_white_bg", true);
        personalWorkBundle.putString("fromType", "1");//代表是从学员详情跳转来的
        personalWorkFragment.setArguments(personalWorkBundle);
        contentLists.add(personalWorkFragment);
        //Tab的标题
        String[] titles = getResources().getStringArray(R.array.stu_page_tab);
        // Fragments are created only when the profile response arrives, because this method is
        // called from that success callback.
        BaseTabAdapter tabAdapter = new BaseTabAdapter(getSupportFragmentManager(), contentLists, titles);
        mViewPagerContent.setAdapter(tabAdapter);
        // The tab layout is attached after the adapter is set, so it sees the adapter's pages and
        // titles.
        mTabLayout.setupWithViewPager(mViewPagerContent);

    }

    @Override
    public void registerListeners() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The debounce applies to every click on this listener, back included; a click
                // that is too fast is only logged.
                if (OnClickUtil.isTooFast()) {
                    LogUtils.d("用户快速点击");
                    return;
                }
                switch (v.getId()) {
                    case R.id.ll_title_left_back:
                        HomeStudentActivity.this.finish();
                        break;
                    case R.id.ll_title_right_img://分享
                        // The analytics event is recorded even when the share then stops because
                        // the profile is not loaded yet.
                        MobclickAgent.onEvent(mContext, "share_my_nes");
                        // 个人信息尚未加载完成时无法分享
                        if (mPersonal == null) {
                            break;
                        }
                        // Scans the dynamics in order and takes the first entry of type "1" or
                        // "2", skipping others; e.g. types ["3", "2" with cpname "A", awname "B"]
                        // give "获得了：AB".
                        String describe = null;
                        if (mList != null && mList.size() > 0) {
                            for (int i = 0; i <= mList.size() - 1; i++) {
                                DynamicsNew dn = mList.get(i);
                                if ("1".equals(dn.getType())) {
                                    describe = "参加了" + dn.getCpname();
                                    break;
                                }
                                if ("2".equals(dn.getType())) {
                                    describe = "获得了：" + dn.getCpname() + dn.getAwname();
                                    break;
                                }
                            }
                        }
                        if (StringUtil.isBlank(describe)) {
                            describe = "暂无动态";
                        }
                        ShareView share = new ShareView((Activity) mContext);
                        // The share link is SHARE_IP + URL_SHARE_USER_CHILD + mRuid, the title
                        // embeds the profile name, and the image is the profile img.
                        share.show("快来看" + mPersonal.getName() + "谁能比我666", describe,
                                SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_USER_CHILD + mRuid, mPersonal.getImg());
                        break;
                    case R.id.activity_homeStu_rb_attention://关注、取消关注
                        // A true result ends the click before any dialog or request is started.
                        if (loginNotCloseCurrentPage()) {
                            return;
                        }
                        // The dialog is dismissed in onFinish of whichever handler runs below.
                        showProgressDialog();
                        // Branches on the current follow state: followed users get the cancel
                        // request, everyone else the follow request; the field and button change
                        // only in onGetDataSuccess, so a failed request leaves both unchanged.
                        if ("1".equals(isConcern)) {
                            MyHttpRequest.getInstance().cancelUserConcernRequest(mContext, mRuid, new QGHttpHandler<Object>(mContext) {
                                @Override
                                public void onGetDataSuccess(Object data) {
                                    isConcern = "0";//取消成功，设置为未关注
                                    concern();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    disMissDialog();
                                }
                            });
                        } else {
                            MyHttpRequest.getInstance().userConcernRequest(mContext, mRuid, new QGHttpHandler<Object>(mContext) {
                                @Override
                                public void onGetDataSuccess(Object data) {
                                    isConcern = "1";//关注成功,设置为关注
                                    concern();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    disMissDialog();
                                }
                            });

                        }
                        break;
                    case R.id.activity_homeStu_tv_chat://聊天
                        if (loginNotCloseCurrentPage()) {
                            return;
                        }
                        Intent intent = new Intent(mContext, ChattingActivity.class);
                        // The profile may still be loading, so a null mPersonal sends an empty
                        // name rather than failing.
                        intent.putExtra("userName", mPersonal == null ? "" : mPersonal.getName());
                        intent.putExtra("userId", mRuid);
                        HomeStudentActivity.this.startActivity(intent);
                        break;
                    default:
                        break;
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
        httpRequest();
    }

    /**
     * 请求学生的个人信息
     */
    private void httpRequest() {
        // Only success is handled here; if the request fails, mPersonal stays null, no tabs are
        // created and the follow button keeps its layout state.
        MyHttpRequest.getInstance().childPersonalRequest(this, mRuid, new QGHttpHandler<Personal>(this) {
            @Override
            public void onGetDataSuccess(Personal data) {
                mPersonal = data;
                //判断是否已关注
                isConcern = mPersonal.getIsconcern();
                // Order matters only in that all three calls read data set just above; showInfo
                // needs mPersonal and concern needs isConcern.
                showInfo();
                initFragment();
                concern();
            }
        });
    }

    /**
     * 设置个人信息
     */
    private void showInfo() {
        //#简介
        String resume = mPersonal.getResume();
        // The literal "无" is treated like a blank resume, hiding the expandable text.
        if (StringUtil.isNotBlank(resume) && !"无".equals(resume)) {
            mExpandableText.setText(resume);
            mExpandableText.setVisibility(View.VISIBLE);
        } else {
            mExpandableText.setText("");
            mExpandableText.setVisibility(View.GONE);
        }
        //昵称
        String name;
        // A blank name falls back to the viewed student's ruid.
        if (StringUtil.isNotBlank(mPersonal.getName())) {
            name = mPersonal.getName();
        } else {
            // A blank name falls back to the viewed student's ruid.
            name = mRuid;
        }
        mTvNick.setText(name);
        //城市
        if (StringUtil.isBlank(mPersonal.getCity())) {
            mTvLocation.setVisibility(View.GONE);
        } else {
            mTvLocation.setVisibility(View.VISIBLE);
            mTvLocation.setText(mPersonal.getCity());
        }
        //#性别
        if (StringUtil.isNotBlank(mPersonal.getSex())) {
            Drawable drawable;
            // Sex "1" gets the male icon and blue tag; any other non-blank value gets the female
            // icon and pink tag; a blank sex leaves the role view's icon and background untouched.
            if ("1".equals(mPersonal.getSex())) {//男
                drawable = getResources().getDrawable(R.drawable.icon_male);
                mTvRole.setBackground(getResources().getDrawable(R.drawable.shape_blue_tag_bg));
            } else {//女
                drawable = getResources().getDrawable(R.drawable.icon_female);
                mTvRole.setBackground(getResources().getDrawable(R.drawable.shape_pink_tag_bg));
            }
            // setCompoundDrawables draws using the drawable's bounds, so they are set first to
            // intrinsic width and minimum height.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            mTvRole.setCompoundDrawables(drawable, null, null, null);
            mTvRole.setCompoundDrawablePadding(10);
        }
        //#标签
        List<Personal.LItem> lItem = mPersonal.getLItem();
        if (lItem == null || lItem.size() == 0) {
            mTvTag.setVisibility(View.GONE);
        } else {
            mTvTag.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            // Joins tag names with " · " between them; e.g. ["A", "B", "C"] becomes "A · B · C".
            for (int i = 0; i < lItem.size(); i++) {
                if (i != 0) {//不是第0个
                    sb.append(" \u00b7 ");
                }
                sb.append(lItem.get(i).getLname());
            }
            mTvTag.setText(sb.toString());
        }
        //角色、老师
        mTvRole.setText("学生");
        // %s prints "null" when the teacher value is null.
        mTvStudent.setText(String.format("TA的老师 %s", mPersonal.getTeacher()));
        //获奖数量
        mTvAward.setText(String.format("获奖数量 %s", mPersonal.getAwards()));
        //关注、粉丝
        mTvAttention.setVisibility(View.GONE);
        mTvFans.setVisibility(View.GONE);
        mDivider1.setVisibility(View.GONE);
        mDivider2.setVisibility(View.GONE);

        //头像
        String s = StringUtil.isNotBlank(mPersonal.getImg()) ? mPersonal.getImg() : (mPersonal.getLogo());
        ImageLoader.getInstance().loadRoundImageByGlide(HomeStudentActivity.this, s,
                mImgHead);


    }

    /**
     * 是否关注、刷新关注按钮
     */
    private void concern() {
        // Only "1" shows the followed text and checked state; every other value resets to the
        // unfollowed look.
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
        // mList ends up as the passed object cast to a list; null data leaves it null, which the
        // share handler treats as no dynamics.
        mList = new ArrayList<>();
        mList = (List<DynamicsNew>) data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields are bound here, after super.onCreate returns, so they are usable
        // only from this point on.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.fragment_mine_tv_student})
    public void onViewClicked(View view) {
        // Only the teacher line is handled; it opens the related-users page.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.fragment_mine_tv_student:
                intent = new Intent(this, RelatedUsersActivity.class);
                // Passes circle_type 2 and the viewed student's id as circle_fuid to the
                // related-users page.
                intent.putExtra("circle_type", 2);
                intent.putExtra("circle_fuid", mRuid);
                break;
        }
        startActivity(intent);
    }
}
