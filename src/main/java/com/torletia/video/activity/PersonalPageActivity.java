/*
 * Shows the account's own home page as three tabs and shares it from the title bar's right button.
 * The first tab is a news fragment, and the other two are work fragments given pages 2 and 3.
 * doOtherEvents loads the Personal profile by role into mPersonal. A fragment fills mList through
 * process(). The share handler reads both at the moment it is tapped, so the share text uses
 * whatever has arrived by then.
 */
package com.torletia.video.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.torletia.video.R;
import com.torletia.video.adapter.BaseTabAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.customview.ShareView;
import com.torletia.video.customview.TabLayout;
import com.torletia.video.entity.DataType;
import com.torletia.video.entity.DynamicsNew;
import com.torletia.video.entity.Personal;
import com.torletia.video.fragment.MyNewsFragment;
import com.torletia.video.fragment.VariousWorkFragment;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.MoneyDecimalUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonalPageActivity extends BaseActivity implements BaseFragment.FragmentInteraction {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private Personal mPersonal;
    private List<DataType> mList;

    @Override
    public int getChildView() {
        return R.layout.activity_video_manager;
    }

    @Override
    protected void findViews() {
        mViewPager = (ViewPager) findAndCastView(R.id.activity_videoManage_viewPager);
        mTabLayout = (TabLayout) findAndCastView(R.id.fragment_personalPage_tabLayout);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("我的主页");
        mTitleBarView.setBtnRight(R.drawable.icon_pop_share_blod);
        List<Fragment> fragments = new ArrayList<Fragment>();
        MyNewsFragment newsFragment = new MyNewsFragment();
        newsFragment.setDataTransfer(true);
        fragments.add(newsFragment);
        VariousWorkFragment comptionFragment = new VariousWorkFragment();
        Bundle comptionBundle = new Bundle();
        comptionBundle.putInt(VariousWorkFragment.CURRENT_PAGE, 2);
        comptionFragment.setArguments(comptionBundle);
        fragments.add(comptionFragment);
        VariousWorkFragment circleFragment = new VariousWorkFragment();
        Bundle circleBundle = new Bundle();
        circleBundle.putInt(VariousWorkFragment.CURRENT_PAGE, 3);
        circleFragment.setArguments(circleBundle);
        fragments.add(circleFragment);
        String[] title = getResources().getStringArray(R.array.personal_page_tab);
        BaseTabAdapter mAdapter = new BaseTabAdapter(getSupportFragmentManager(), fragments, title);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void registerListeners() {
        mTitleBarView.setBtnRightOnclickListener(v -> {
            String userName = "";
            String content = "";
            // Role "1" builds its content from the last entry of type "1" or "2", because the loop
            // does not break. Roles "2", "3" and "4" use getShareContent, which takes the first
            // such entry. Any other role shares an empty name and empty content.
            switch (SharedPreferUtil.getInstance().getAccountRoleType()) {
                case "1":
                    // If the profile reply has not arrived yet, mPersonal is null and the name
                    // stays empty.
                    if (mPersonal != null) {
                        userName = mPersonal.getName() + "的小次元，不服来战";
                    }
                    if (mList != null && mList.size() > 0) {
                        for (int i = 0; i <= mList.size() - 1; i++) {
                            // Every element is cast to DynamicsNew, so the list passed to
                            // process() must hold only that type.
                            DynamicsNew entity = (DynamicsNew) mList.get(i);
                            if ("1".equals(entity.getType())) {
                                content = "参加了" + entity.getCpname();
                            } else if ("2".equals(entity.getType())) {
                                content = "获得了：" + entity.getCpname() + entity.getAwname();
                            }
                        }
                    }
                    break;
                case "3":
                    if (mPersonal != null) {
                        userName = mPersonal.getName() + "老师的个人主页";
                    }
                    content = getShareContent();
                    break;
                case "2":
                case "4":
                    content = getShareContent();
                    if (mPersonal != null) {
                        userName = mPersonal.getName() + "老师的专业点评，打开你的名师点拨之路";
                    }
                    break;
                default:
                    break;
            }
            String url;
            // The link is chosen by isStudent rather than by the role switch above, and the
            // account uid is appended to it.
            if (isStudent()) {
                url = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_USER_CHILD; //学生
            } else {
                url = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_USER_TEACHER;// 家长/评委/老师
            }
            ShareView shareView = new ShareView(this);
            shareView.show(userName, content, url + getAccountUid(), SharedPreferUtil.getInstance().getOrganImg());
        });
    }

    /*
     * 分享信息
     */
    public String getShareContent() {
        // Returns "" when mList is null or holds no entry of type "1" or "2".
        String content = "";
        if (mList == null) {
            return content;
        }
        for (int i = 0; i <= mList.size() - 1; i++) {
            DynamicsNew entity = (DynamicsNew) mList.get(i);
            if ("1".equals(entity.getType())) {//参赛
                // When the student's name is blank, the uid is shown instead.
                content = "我的学生@" + (StringUtil.isBlank(entity.getChname()) ? entity.getChuid() : entity.getChname()) + "参加了" + entity.getCpname();
                break;
            } else if ("2".equals(entity.getType())) {//获奖
                // A type "2" entry with no award name falls back to the rounded score, giving text
                // of the form "...在<contest>中获得了<score>分".
                if (!StringUtil.isBlank(entity.getAwname())) {
                    content = "我的学生@" + (StringUtil.isBlank(entity.getChname()) ? entity.getChuid() : entity.getChname()) + "获得了" + entity.getCpname() + entity.getAwname();
                } else {
                    content = "我的学生@" + (StringUtil.isBlank(entity.getChname()) ? entity.getChuid() : entity.getChname()) + "在" + entity.getCpname() + "中获得了" + MoneyDecimalUtil.round(entity.getScore()) + "分";
                }
                break;
            }
        }
        return content;
    }

    @Override
    public void doOtherEvents() {
        // Role "1" loads a child profile, and roles "2" to "4" load a teacher profile with an
        // empty third argument. For any other role, no request is made and mPersonal stays null.
        String uid = getAccountUid();
        switch (SharedPreferUtil.getInstance().getAccountRoleType()) {
            case "1":// 学生
                MyHttpRequest.getInstance().childPersonalRequest(this, uid, new QGHttpHandler<Personal>(this) {
                    @Override
                    public void onGetDataSuccess(Personal personal) {
                        mPersonal = personal;
                    }
                });
                break;
            case "2":
            case "3":
            case "4":
                MyHttpRequest.getInstance().teacherPersonalRequest(this, uid, "", new QGHttpHandler<Personal>(this) {
                    @Override
                    public void onGetDataSuccess(Personal personal) {
                        mPersonal = personal;
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void process(Object obj) {
        // mList ends up as the passed object itself, after an unchecked cast to List<DataType>.
        mList = new ArrayList<>();
        mList = (List<DataType>) obj;
    }
}
