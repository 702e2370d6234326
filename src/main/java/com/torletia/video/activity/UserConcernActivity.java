/*
 * Hosts two switchable tabs, a follow list and a fans list, each a fragment shown in one content
 * frame. setTabSelection resets both tab headers, hides any fragment already created, then
 * highlights the chosen header and either adds its fragment on first use or shows it again, all in
 * one committed transaction. The fans tab opens first when the launching intent carries a
 * notification bundle whose key is "new_fans".
 */
package com.torletia.video.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.fragment.UserFansFragment;
import com.torletia.video.fragment.UserFollowFragment;
import com.umeng.analytics.MobclickAgent;

public class UserConcernActivity extends BaseActivity implements View.OnClickListener {
	private TextView leftTextView, rightTextView;
	private View userConcernLayout, userFansLayout;
	private FragmentManager fragmentManger;
	private UserFollowFragment userConcernFragment;
	private UserFansFragment userFansFragment;
	private ImageView returnImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_concern);
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void initView() {
		returnImageView = (ImageView) findViewById(R.id.title_bar_channel_ImageView);
		returnImageView.setOnClickListener(this);
		userConcernLayout = (View) findViewById(R.id.user_concern_select_left_RelativeLayout);
		userFansLayout = (View) findViewById(R.id.user_concern_select_right_RelativeLayout);
		leftTextView = (TextView) findViewById(R.id.user_concern_select_left_TextView);
		rightTextView = (TextView) findViewById(R.id.user_concern_select_right_TextView);
		userConcernLayout.setOnClickListener(this);
		userFansLayout.setOnClickListener(this);
		
		// 初始化页面内容区域
		fragmentManger = getFragmentManager();
		// Looks fragments up by the same tags used when adding them, so fragments the
		// FragmentManager restored after the activity was recreated are reused instead of being
		// added a second time.
		userConcernFragment = (UserFollowFragment) fragmentManger.findFragmentByTag("acid");
		userFansFragment = (UserFansFragment) fragmentManger.findFragmentByTag("appliance");

		// Without the bundle, or with any other key, the follow tab is selected.
		Bundle bundle = getIntent().getBundleExtra("notification");
		if (bundle != null && "new_fans".equals(bundle.getString("key"))) {
			setTabSelection(1);
		} else {
			setTabSelection(0);
		}
	}

	/**
	 * 根据传入的index参数来设置选中的fragment
	 */
	private void setTabSelection(int index) {
		// 清除掉所有的选中状态
		clearSelection();
		FragmentTransaction fragmentTransaction = fragmentManger.beginTransaction();
		// 隐藏所有fragment
		hideFragments(fragmentTransaction);
		// An index other than 0 or 1 leaves both headers unselected and every fragment hidden.
		switch (index) {
			case 0:
				// 如果关注选项被点击
				leftTextView.setTextColor(Color.parseColor("#f55552"));
				userConcernLayout.setBackgroundResource(R.drawable.user_concern_white_left_bg);
				if (userConcernFragment == null) {
					// 如果userConcernFragment为空，则创建一个并添加到界面上
					userConcernFragment = new UserFollowFragment();
					fragmentTransaction.add(R.id.user_concern_content_FrameLayout, userConcernFragment, "acid");
				} else {
					// 如果userConcernFragment不为空，则直接将它显示出来
					fragmentTransaction.show(userConcernFragment);
				}
				break;
			case 1:
				// 如果粉丝选项被点击
				rightTextView.setTextColor(Color.parseColor("#f55552"));
				userFansLayout.setBackgroundResource(R.drawable.user_concern_white_right_bg);
				if (userFansFragment == null) {
					// 如果userFansFragment为空，则创建一个并添加到界面上
					userFansFragment = new UserFansFragment();
					fragmentTransaction.add(R.id.user_concern_content_FrameLayout, userFansFragment, "appliance");
				} else {
					// 如果userFansFragment不为空，则直接将它显示出来
					fragmentTransaction.show(userFansFragment);
				}
				break;
		}
		// The hide, add and show steps take effect together when this transaction is committed.
		fragmentTransaction.commit();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 *
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// A fragment whose tab has never been opened is still null and is skipped.
		if (userConcernFragment != null) {
			transaction.hide(userConcernFragment);
		}
		if (userFansFragment != null) {
			transaction.hide(userFansFragment);
		}
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		// Puts both headers back to their unselected look before setTabSelection highlights one.
		leftTextView.setTextColor(Color.parseColor("#ffffff"));
		userConcernLayout.setBackgroundResource(R.drawable.user_concern_red_left_bg);
		rightTextView.setTextColor(Color.parseColor("#ffffff"));
		userFansLayout.setBackgroundResource(R.drawable.user_concern_red_right_bg);
	}

	@Override
	public void onClick(View v) {
		// The back icon and both tab headers share this listener, told apart by view id.
		switch (v.getId()) {
			case R.id.title_bar_channel_ImageView:
				finish();
				break;
			case R.id.user_concern_select_left_RelativeLayout:
				setTabSelection(0);
				break;
			case R.id.user_concern_select_right_RelativeLayout:
				setTabSelection(1);
				break;
			default:
				break;
		}
	}
}
