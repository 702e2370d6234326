/*
 * Shows an organization's profile page: it reads the organization id ("ruid") from the launching
 * intent, requests that organization's Personal record over HTTP, then fills the header views and
 * builds a two-tab ViewPager from the result. The tabs are created only in the success callback,
 * because the history tab needs the loaded Personal object as its argument. The stored
 * organization image and news values in SharedPreferUtil are cleared before the request, and the
 * image value is set again from the response logo. Tapping the student count opens a related-users
 * list for the same ruid.
 */
package com.torletia.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletia.video.R;
import com.torletia.video.adapter.BaseTabAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.ExpandTextView;
import com.torletia.video.customview.RoundImageView;
import com.torletia.video.customview.TabLayout;
import com.torletia.video.entity.Personal;
import com.torletia.video.fragment.DynamicsTeaFragment;
import com.torletia.video.fragment.PersonalHistoryFragment;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.ImageLoader;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeOrganizationActivity extends BaseActivity {
    public static final String CAST = "cast";
    @BindView(R.id.activity_homeTea_tabLayout)
    TabLayout mTabLayout;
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
    @BindView(R.id.fragment_mine_divider3)
    View mDivider3;
    @BindView(R.id.fragment_mine_tv_edit)
    TextView mTvEdit;
    @BindView(R.id.expandable_text)
    ExpandTextView mExpandableText;
    /**
     * Looked up by id in findViews instead of bound by annotation, and it receives its adapter
     * only after the profile loads.
     */
    private ViewPager mViewPagerContent;
    /**
     * Organization id from the "ruid" intent extra; it goes to the dynamics tab, the header
     * fallback name and the related-users screen.
     */
    private String mRuid;
    /**
     * Null until the profile request succeeds; showInfo and initFragment both read it, so they run
     * only from the success callback.
     */
    private Personal mPersonal;

    @Override
    public int getChildView() {
        return R.layout.activity_home_organization;
    }

    @Override
    protected void findViews() {
        // intent is a field supplied by the base class; if the extra is absent, mRuid stays null.
        mRuid = intent.getStringExtra("ruid");
        mViewPagerContent =  findAndCastView(R.id.activity_homeTea_viewPager_content);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // Hides the spacer and the edit button so the header is read-only on this page.
        mMockBlank.setVisibility(View.GONE);
        mTvEdit.setVisibility(View.GONE);
    }

    /**
     * Builds the tabs in a fixed order: index 0 is the dynamics list for mRuid and index 1 is the
     * history view of mPersonal. The title array is matched to them by position.
     */
    private void initFragment() {
        /**------------- 机构企业页面 -------------*/
        List<Fragment> contentLists = new ArrayList<>();

        DynamicsTeaFragment dynamicsTeaFragment = new DynamicsTeaFragment();
        Bundle personalNewsBundle = new Bundle();
        personalNewsBundle.putString("ruid", mRuid);
        personalNewsBundle.putBoolean("need_white_bg", true);
        dynamicsTeaFragment.setArguments(personalNewsBundle);
        contentLists.add(dynamicsTeaFragment);

        PersonalHistoryFragment personalHistoryFragment = new PersonalHistoryFragment();
        Bundle personalHistoryBundle = new Bundle();
        // Passes the whole loaded Personal as a Serializable, so this must run after mPersonal is
        // set.
        personalHistoryBundle.putSerializable("Personal", mPersonal);
        personalHistoryFragment.setArguments(personalHistoryBundle);
        contentLists.add(personalHistoryFragment);

        String[] titles = getResources().getStringArray(R.array.organ_page_tab);
        // Overwrites only the first resource title with a fixed label; the second title keeps its
        // value from organ_page_tab.
        titles[0] = "机构动态";
        BaseTabAdapter adapter = new BaseTabAdapter(getSupportFragmentManager(), contentLists, titles);
        mViewPagerContent.setAdapter(adapter);
        // Runs after setAdapter so the tab layout is linked to an already populated pager.
        mTabLayout.setupWithViewPager(mViewPagerContent);
    }

    @Override
    public void registerListeners() {
        View.OnClickListener onClickListener = v -> {
            // Ignores clicks that OnClickUtil reports as following another too quickly.
            if (!OnClickUtil.isTooFast()) {
                switch (v.getId()) {
                    case R.id.ll_title_left_back:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
        findAndCastView(R.id.ll_title_left_back).setOnClickListener(onClickListener);
    }

    @Override
    public void doOtherEvents() {
        // Clears the stored organization image and news before the request, so values kept from a
        // previously viewed organization are not read while this one loads.
        SharedPreferUtil.getInstance().setOrganImg("");
        SharedPreferUtil.getInstance().setOrganNews("");
        MyHttpRequest.getInstance().institutionPersonalRequest(this, mRuid, new QGHttpHandler<Personal>(this) {
            @Override
            public void onGetDataSuccess(Personal data) {
                SharedPreferUtil.getInstance().setOrganImg(data.getLogo());
                mPersonal = data;
                // initFragment and then showInfo both depend on mPersonal being assigned on the
                // line above.
                initFragment();
                showInfo();
            }
        });
    }

    private void showInfo() {
        String resume = mPersonal.getResume();
        // The resume is shown only when it is non-blank and not the placeholder string "无".
        // Otherwise the text is cleared and the view is hidden, so no empty box remains.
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
            // With a blank name, the header shows the viewed organization's ruid instead.
            name = mRuid;
        }
        mTvNick.setText(name);

        if (StringUtil.isBlank(mPersonal.getCity())) {
            mTvLocation.setVisibility(View.GONE);
        } else {
            mTvLocation.setVisibility(View.VISIBLE);
            mTvLocation.setText(mPersonal.getCity());
        }
        // Removes any icon drawables from the role label, which is then given a fixed organization
        // label further down.
        mTvRole.setCompoundDrawables(null, null, null, null);
        List<Personal.LItem> lItem = mPersonal.getLItem();
        // Joins the tag names with " · ", so tags A, B, C read "A · B · C". A null or empty list
        // hides the tag view.
        if (lItem == null || lItem.size() == 0) {
            mTvTag.setVisibility(View.GONE);
        } else {
            mTvTag.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < lItem.size(); i++) {
                if (i != 0) {
                    sb.append(" · ");
                }
                sb.append(lItem.get(i).getLname());
            }
            mTvTag.setText(sb.toString());
        }

        mTvRole.setText("机构");
        // Inserts the student count into a fixed label through %s.
        mTvStudent.setText(String.format("TA的师生 %s", mPersonal.getStudent()));
        // The attention, fans and award counts and all three dividers are hidden, which leaves
        // only the student count in the stats row.
        mTvAttention.setVisibility(View.GONE);
        mTvFans.setVisibility(View.GONE);
        mTvAward.setVisibility(View.GONE);

        mDivider1.setVisibility(View.GONE);
        mDivider2.setVisibility(View.GONE);
        mDivider3.setVisibility(View.GONE);

        String s;
        // Prefers img for the avatar and falls back to logo when img is blank.
        if (StringUtil.isNotBlank(mPersonal.getImg())) {
            s = mPersonal.getImg();
        } else {
            s = mPersonal.getLogo();
        }
        ImageLoader.getInstance().loadRoundImageByGlide(this, s, mImgHead);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * The binding class wires only the student count to this handler; it opens
     * RelatedUsersActivity with circle_type 2 and mRuid as circle_fuid.
     */
    @OnClick(R.id.fragment_mine_tv_student)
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
