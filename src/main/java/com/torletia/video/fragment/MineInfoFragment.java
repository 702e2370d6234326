/*
 * Shows a profile card (nickname, city, sex, role, specialties, follow and fan counts, student or
 * teacher count, avatar) from a Personal passed in the arguments or pushed later through
 * notifyDataChange. What it does depends on the host activity: inside MainActivity it is the
 * signed-in user's own page, with edit entry points and a login gate on taps. Any other host hides
 * the edit icon and awards row, and its follow lists open for the uid from the arguments. Views
 * are bound in onCreateView and released in onDestroyView, and notifyDataChange skips drawing
 * while they are not bound.
 */
package com.torletia.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torletia.video.R;
import com.torletia.video.activity.HomeOrganizationActivity;
import com.torletia.video.activity.HomeStudentActivity;
import com.torletia.video.activity.LoginActivity;
import com.torletia.video.activity.MainActivity;
import com.torletia.video.activity.MyCircleActivity;
import com.torletia.video.activity.SettingPersonalInfoActivity;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.customview.LineLinearLayout;
import com.torletia.video.customview.RoundImageView;
import com.torletia.video.entity.Personal;
import com.torletia.video.utils.ImageLoader;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的
 */
public class MineInfoFragment extends BaseFragment {

    private static final String TAG = "MineInfoFragment";

    @BindView(R.id.fragment_mine_layout_line)
    LineLinearLayout mLineLinearLayout;
    @BindView(R.id.fragment_mine_layout_attention)
    LinearLayout mLayoutAttention;
    @BindView(R.id.fragment_mine_layout_fans)
    LinearLayout mLayoutFans;
    @BindView(R.id.fragment_mine_layout_student_awards)
    LinearLayout mLayoutStudentAwards;
    @BindView(R.id.fragment_mine_tv_student_awards_hint)
    TextView mAwardsHint;
    @BindView(R.id.fragment_mine_tv_student_awards_count)
    TextView mAwardsCount;
    Unbinder unbinder;
    private Personal mPersonal;
    /**
     * Static, so every instance of this fragment shares it; it holds the nickname from whichever
     * instance last ran showUser, and getName returns it.
     */
    public static String name;
    /**
     * Uid of the profile being viewed; used for follow, fan and student lists outside MainActivity
     * and as the nickname when the name is blank.
     */
    private String mFuid;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must be non-null; super.setArguments stores this same bundle, so getArguments()
        // below reads from args.
        mPersonal = (Personal) args.getSerializable("Personal");
        mFuid = getArguments().getString("ruid");
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_mine_info;
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        findViews();
        setViews();
        registerListeners();
    }

    private void findViews() {

    }

    private void setViews() {
        // Only MainActivity counts as the user's own page; any other host hides the edit icon and
        // awards row and shows the follow and fan entries.
        if (!getActivity().getClass().equals(MainActivity.class)) {
            /*非主页*/
            findAndCast(R.id.fragment_mine_img_edit).setVisibility(View.GONE);
            mLayoutStudentAwards.setVisibility(View.GONE);
            mLayoutAttention.setVisibility(View.VISIBLE);
            mLayoutFans.setVisibility(View.VISIBLE);
        }
        /*学生主页*/
        if (getActivity().getClass().equals(HomeStudentActivity.class)) {
            mAwardsHint.setText("获奖数量");
        }
        // Without a Personal in the arguments the card stays empty until notifyDataChange supplies
        // one.
        if (mPersonal != null) {
            showUser(mPersonal);
        }
    }

    private void registerListeners() {
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps that come too soon after the previous one are ignored before any other
                // check.
                if (OnClickUtil.isTooFast()) {
                    LogUtils.d("用户快速点击");
                    return;
                }
                // The login gate applies only on MainActivity; on other hosts a logged-out user
                // can still open the follow and fan lists.
                if (!SharedPreferUtil.getInstance().isLogined() && getActivity().getClass().equals(MainActivity.class)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                Intent intent = null;
                // Edit icon, info block and avatar open personal settings; the three list entries
                // open the circle screen with circle_type 0 for follows, 1 for fans and 2 for
                // students, for the account's own uid in MainActivity and mFuid elsewhere.
                switch (v.getId()) {
                    case R.id.fragment_mine_img_edit:
                    case R.id.fragment_mine_layout_info:
                    case R.id.fragment_mine_img_head:
                        MobclickAgent.onEvent(getActivity(), "save_tag");
                        intent = new Intent(getActivity(), SettingPersonalInfoActivity.class);
                        break;
                    case R.id.fragment_mine_layout_attention:
                        intent = new Intent(getActivity(), MyCircleActivity.class);
                        intent.putExtra("circle_type", 0);
                        if (getActivity().getClass().equals(MainActivity.class)) {
                            intent.putExtra("circle_fuid", getAccountUid());
                        } else {
                            intent.putExtra("circle_fuid", mFuid);
                        }
                        break;
                    case R.id.fragment_mine_layout_fans:
                        intent = new Intent(getActivity(), MyCircleActivity.class);
                        intent.putExtra("circle_type", 1);
                        if (getActivity().getClass().equals(MainActivity.class)) {
                            intent.putExtra("circle_fuid", getAccountUid());
                        } else {
                            intent.putExtra("circle_fuid", mFuid);
                        }
                        break;
                    case R.id.fragment_mine_layout_student:
                        intent = new Intent(getActivity(), MyCircleActivity.class);
                        intent.putExtra("circle_type", 2);
                        if (getActivity().getClass().equals(MainActivity.class)) {
                            intent.putExtra("circle_fuid", getAccountUid());
                        } else {
                            intent.putExtra("circle_fuid", mFuid);
                        }
                        break;
                }
                // Ids outside the switch leave intent null, so the tap does nothing.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        };
        // Info block and avatar respond only on the own page; the edit icon is always wired,
        // though setViews hides it on other hosts.
        if (getActivity().getClass().equals(MainActivity.class)) {
            findAndCast(R.id.fragment_mine_layout_info).setOnClickListener(listener);
            findAndCast(R.id.fragment_mine_img_head).setOnClickListener(listener);
        }
        findAndCast(R.id.fragment_mine_layout_attention).setOnClickListener(listener);
        findAndCast(R.id.fragment_mine_layout_fans).setOnClickListener(listener);
        findAndCast(R.id.fragment_mine_layout_student).setOnClickListener(listener);
        findAndCast(R.id.fragment_mine_img_edit).setOnClickListener(listener);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void settingView() {
        ((TextView) findAndCast(R.id.fragment_mine_tv_nick)).setText("");
        ((TextView) findAndCast(R.id.fragment_mine_tv_place)).setText("");
        ((TextView) findAndCast(R.id.fragment_mine_tv_sex)).setText("");
        ((TextView) findAndCast(R.id.fragment_mine_tv_status)).setText("");
        ((TextView) findAndCast(R.id.fragment_mine_tv_attention)).setText("");
        ((TextView) findAndCast(R.id.fragment_mine_tv_fans)).setText("");
        ((TextView) findAndCast(R.id.fragment_mine_tv_student)).setText("");
        if (mLineLinearLayout != null) {
            mLineLinearLayout.removeAllViews();
        }
    }

    /**
     * Stores the Personal at once and draws it via runOnUiThread. mLineLinearLayout doubles as a
     * bound-views check, since unbind sets it to null; when unbound the stored value is what
     * setViews draws next time it runs.
     */
    public void notifyDataChange(final Personal personal) {
        mPersonal = personal;
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mLineLinearLayout != null) {
                    showUser(mPersonal);
                }
            }
        });

    }

    /**
     * 设置用户个人信息
     */
    private void showUser(Personal user) {
        // 昵称
        name = !StringUtil.isBlank(user.getName()) ? user.getName() : mFuid;

        ((TextView) findAndCast(R.id.fragment_mine_tv_nick)).setText(name);
        // 城市
        TextView location = (TextView) findAndCast(R.id.fragment_mine_tv_place);
        // 性别
        TextView sex = (TextView) findAndCast(R.id.fragment_mine_tv_sex);
        // 学生
        TextView tvStuHint = (TextView) findAndCast(R.id.fragment_mine_tv_student_hint);
        // 学生
        TextView tvStuNum = (TextView) findAndCast(R.id.fragment_mine_tv_student);
        // 角色
        TextView tvRoleType = (TextView) findAndCast(R.id.fragment_mine_tv_status);

        // A blank city or sex hides that label rather than leaving it empty.
        if (StringUtil.isBlank(user.getCity())) {
            location.setVisibility(View.GONE);
        } else {
            location.setVisibility(View.VISIBLE);
            location.setText(user.getCity());
        }

        if (StringUtil.isBlank(user.getSex())) {
            sex.setVisibility(View.GONE);
        } else {
            sex.setVisibility(View.VISIBLE);
            // "1" shows male; any other non-blank value shows female.
            sex.setText("1".equals(user.getSex()) ? "男" : "女");
        }
        // 机构主页
        if (HomeOrganizationActivity.class.equals(getActivity().getClass())) {
            // Organization pages label the role as an art organization and show the student count
            // whatever the role field holds.
            tvRoleType.setText("艺术机构");
            tvStuHint.setText(R.string.his_students);
            tvStuNum.setText(user.getStudent());
        } else {// 用户个人主页
            // A blank role means a student, who shows a teacher count instead of a student count.
            if (StringUtil.isBlank(user.getRole())) {
                // 学生
                tvRoleType.setText("学生");

                if (getActivity().getClass().equals(MainActivity.class)) {
                    tvStuHint.setText("我的老师");
                } else {
                    tvStuHint.setText(R.string.his_teachers);
                }
                tvStuNum.setText(user.getTeacher());
            } else {
                // 专家、老师
                String[] role = new String[]{"评委", "老师", "评委"};
                // role must be "0", "1" or "2" to index the label array: "0" and "2" both give the
                // judge label and "1" the teacher label; any other value throws.
                tvRoleType.setText(role[Integer.valueOf(user.getRole())]);

                if (getActivity().getClass().equals(MainActivity.class)) {
                    tvStuHint.setText("我的学生");
                } else {
                    tvStuHint.setText("TA的学生");
                }
                tvStuNum.setText(user.getStudent());
            }
        }

        // The specialty row is hidden when the list is null or empty.
        if (user.getLItem() == null || (user.getLItem().size() < 1)) {
            mLineLinearLayout.setVisibility(View.GONE);

        } else {
            mLineLinearLayout.setVisibility(View.VISIBLE);
            // Clears old chips first, so a redraw after notifyDataChange does not add a second
            // set.
            mLineLinearLayout.removeAllViews();
            // 专长
            for (int i = 0; i < user.getLItem().size(); i++) {
                // Inflating against a throwaway LinearLayout with attachToRoot false gives the
                // chip LinearLayout layout params without adding it there; it is then added to
                // mLineLinearLayout.
                TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tv_specialty, new LinearLayout(getActivity()), false);
                textView.setText(user.getLItem().get(i).getLname());
                mLineLinearLayout.addView(textView);
            }
        }
        // 关注
        ((TextView) findAndCast(R.id.fragment_mine_tv_attention)).setText(user.getConcern());
        ((TextView) findAndCast(R.id.fragment_mine_tv_fans)).setText(user.getFans());
        // 头像
        String imageUrl = StringUtil.isNotBlank(user.getImg()) ? user.getImg() : user.getLogo();
        ImageLoader.getInstance().loadRoundImageByGlide(getContext(), imageUrl, (RoundImageView) findAndCast(R.id.fragment_mine_img_head), R.drawable.icon_mine_bear);
    }

    /**
     * 获取昵称
     */
    public String getName() {
        return name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Bound fields stay null until binding runs on the root view the base class returns.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife绑定
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * unbind nulls every bound field, which the null check in notifyDataChange relies on; a second
     * unbind would throw.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //ButterKnife解绑
        unbinder.unbind();
    }


}
