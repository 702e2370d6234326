/*
 * Hosts a VariousWorkFragment that lists awards for the signed-in account, passing page 1 and the
 * account uid as "ruid". The title depends on the stored account role.
 */
package com.torletia.video.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.fragment.VariousWorkFragment;
import com.torletia.video.utils.SharedPreferUtil;
import com.umeng.analytics.MobclickAgent;

public class AwardListActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;
    @Override
    public int getChildView() {
        return R.layout.activity_award_list;
    }

    @Override
    protected void findViews() {
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // A role type of exactly "1" gets "my certificates". Any other value, including null, gets
        // "student awards", because equals is called on the literal.
        if(!"1".equals(SharedPreferUtil.getInstance().getAccountRoleType())){
            mTitleBar.setTitleText("学生获奖");
        }else{
            mTitleBar.setTitleText("我的奖状");
        }
        VariousWorkFragment awardFragment = new VariousWorkFragment();
        Bundle bundle = new Bundle();
        // The fragment reads CURRENT_PAGE and "ruid" from these arguments. They are set before the
        // transaction adds it to the R.id.fl container.
        bundle.putInt(VariousWorkFragment.CURRENT_PAGE,1);
        bundle.putString("ruid",SharedPreferUtil.getInstance().getAccountUid());
        awardFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fl,awardFragment).commit();

    }

    @Override
    public void registerListeners() {
    }

    @Override
    public void doOtherEvents() {

    }
    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
