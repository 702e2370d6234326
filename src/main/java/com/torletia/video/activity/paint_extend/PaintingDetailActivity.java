/*
 * Shows one competition work, loaded from the server by the wid passed in the intent, with two
 * tabs that switch between a detail fragment and a video fragment inside one FrameLayout. loadData
 * reads the intent extras and requests the work; on success it may recompute the vote-time flag,
 * shows the share button, and builds the fragments and tabs. The share button builds a vote link
 * or a result link, depending on whether voting is open. Back presses go first to the video
 * player, then to the video fragment, then to the fragment back stack, and finally close the
 * screen. The activity is registered on EventBus between findViews and onDestroy, and each
 * MessageEvent reports a video view for this work.
 */
package com.torletia.video.activity.paint_extend;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.customview.ShareView;
import com.torletia.video.customview.TabLayout;
import com.torletia.video.entity.WorkDetail;
import com.torletia.video.fragment.PaintingDetailFragment;
import com.torletia.video.fragment.PaintingVideoFragment;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.MessageEvent;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The BackHandledInterface lets the video fragment hand itself in through setSelectedFragment, so
 * onBackPressed can ask it first.
 */
public class PaintingDetailActivity extends BaseActivity implements PaintingVideoFragment.BackHandledInterface {
	/**
	 * These fields are filled by ButterKnife.bind in onCreate and cleared by
	 * PaintingDetailActivity_ViewBinding.unbind.
	 */
	@BindView(R.id.activity_painting_tabLayout)
	 TabLayout mTabLayout;
	@BindView(R.id.activity_painting_fl)
	 FrameLayout mFl;
	private FragmentManager mSupportFragmentManager;
	private FragmentTransaction mFragmentTransaction;
	private Context context = this;
	private final  String TAG = "PaintingDetailActivity";
	private boolean mIsCollected;
	private WorkDetail mWorkDetail;
	/**
	 * The default is overwritten in loadData by the "process" extra, which may be null if the
	 * caller did not send it.
	 */
	private String mCp = "1";
	private String mFist = "0";
	private String mFromType;
	/**
	 * Typed as BaseFragment because setSelectedFragment can replace it; onBackPressed casts it
	 * back to PaintingVideoFragment.
	 */
	private BaseFragment mPaintingVideoFragment;
	private PaintingDetailFragment mPaintingDetailFragment;
	private String mWid;
	/**
	 * Starts from the intent extra; loadData's callback may override it from the server data.
	 */
	private boolean mIsVoteTime;
	private BaseDialog dialog;


	@Override
	public int getChildView() {
		return R.layout.activity_painting_detail_copy;
	}

	@Override
	protected void findViews() {
		// Registration here is paired with the unregister in onDestroy, so MessageEvents reach
		// onMoonEvent for the whole life of the screen.
		EventBus.getDefault().register(this);
	}

	@Override
	public void setViews(Bundle savedInstanceState) {
		loadData();
		mTitleBarView.setTitleText("作品详情");
		MyLog.i(TAG,"PaintingDetailActivity");
	}

	public void loadData() {
		mFromType = intent.getStringExtra("mFromType");
		mCp = intent.getStringExtra("process");
		mFist = intent.getStringExtra("fist");
		mWid = intent.getStringExtra("wid");
		mIsVoteTime = intent.getBooleanExtra("isvotetime", false);

		MyHttpRequest.getInstance().workDetailRequest(this, mWid, new QGHttpHandler<WorkDetail>(PaintingDetailActivity.this) {
			@Override
			public void onGetDataSuccess(WorkDetail data) {
				mWorkDetail = data;
				// Only when cp is "2" or "5" does the server type decide voting; for example cp
				// "5" with type "1" gives false even if the intent said true, while other cp
				// values keep the intent's value.
				if ("2".equals(mWorkDetail.getCp()) || "5".equals(mWorkDetail.getCp())) {
					mIsVoteTime = mWorkDetail.getType().equals("2");
				}
				MyLog.i(TAG,"mIsVoteTime="+mIsVoteTime);
				showShareButton(data);
				initFragment(mWorkDetail);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Closes the loading dialog whether or not data arrived.
				disMissDialog();
			}
		});
	}

	/**
	 * Fetches the work again and rebuilds the fragments, keeping mIsVoteTime as it is and leaving
	 * the dialog untouched.
	 */
	void initRequst() {
		MyHttpRequest.getInstance().workDetailRequest(this, mWid, new QGHttpHandler<WorkDetail>(PaintingDetailActivity.this) {
			@Override
			public void onGetDataSuccess(WorkDetail data) {
				mWorkDetail = data;
				showShareButton(data);
				initFragment(mWorkDetail);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	public void showShareButton(WorkDetail data) {
		mTitleBarView.setBtnRight(R.drawable.icon_pop_share_blod);
	}

	@Override
	public void registerListeners() {
		// Logs the share tap to analytics, then opens the share sheet.
		mTitleBarView.setBtnRightOnclickListener(v -> {
			MobclickAgent.onEvent(context, "Sharedetailsofthework");
		share();
		});
	}

	private void share() {
		// details not loaded yet
		if (mWorkDetail == null) return;
		String imgurl = mWorkDetail.getImgurl();
		MobclickAgent.onEvent(this, "share_work");
		// A work of wtype 4 that is not final and has votecp "1" is treated as still in voting,
		// even when mIsVoteTime is false.
		boolean isvoteing = false;
		if (mWorkDetail.getWtype() == 4 && mWorkDetail.getIsfinal() == 0
				&& mWorkDetail.getVotecp().equals("1")) {
			isvoteing = true;
		}
		if (mIsVoteTime || isvoteing) {
			String url;
			if (mWorkDetail.getItem() != null && mWorkDetail.getItem().size() > 0) {
				// The vote link is the share host, then the vote-detail path, then the wid from
				// the intent.
				url = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_votedetail + mWid;
			} else {
				url = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_votedetail + mWid;
			}
			new ShareView(PaintingDetailActivity.this).show(mWorkDetail.getUsername() + "的《" + mWorkDetail.getTitle() + "》",
					"就差一票拿奖了，等你呢！", url, imgurl);
		} else {
			String award;
			if (StringUtil.isNotBlank(mWorkDetail.getAwname())) {
				award = mWorkDetail.getAwname();
			} else {
				// A work with no award name is shared as having the participation award.
				award = "参与奖";
			}
			String url;
			if (mWorkDetail.getItem() != null && mWorkDetail.getItem().size() > 0) {
				url = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_COMMONDETAIL + mWorkDetail.getWid();
			} else {
				url = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_COMMONDETAIL + mWorkDetail.getWid();
			}
			// For example, username "A", cpname "B" and no award produce the title "A获得了B的参与奖".
			new ShareView(PaintingDetailActivity.this).show(mWorkDetail.getUsername() + "获得了" + mWorkDetail.getCpname()
					+ "的" + award, "参赛作品《" + mWorkDetail.getTitle() + "》", url, imgurl);
		}
	}

	@Override
	public void doOtherEvents() {
		mTitleBarView.setTitleText("作品详情");
	}

	void initFragment(WorkDetail data) {
		// Both fragments are built up front from the same WorkDetail, but only the detail fragment
		// is added to the container here.
		mPaintingDetailFragment = (PaintingDetailFragment) PaintingDetailFragment.newInsatnce(mCp, mWid, mFist, mFromType, mIsVoteTime, data);
		mPaintingVideoFragment = PaintingVideoFragment.newInsatnce(data.getTitle(), data.getVurl(), data.getVimg(), data);
		// A final-round work of wtype 4 lists the video tab first; any other work lists the works
		// tab first.
		if (mWorkDetail.getWtype() == 4 && mWorkDetail.getIsfinal() == 1) {
			mTabLayout.addTab(mTabLayout.newTab().setText("参赛视频"));
			mTabLayout.addTab(mTabLayout.newTab().setText("参赛作品"));
		} else {
			mTabLayout.addTab(mTabLayout.newTab().setText("参赛作品"));
			mTabLayout.addTab(mTabLayout.newTab().setText("参赛视频"));
		}

		mSupportFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = mSupportFragmentManager.beginTransaction();
		// Skips adding if a fragment with this tag already exists, so a repeat call does not stack
		// a second detail fragment.
		if (mSupportFragmentManager.findFragmentByTag("mPaintingDetailFragment") == null) {
			mFragmentTransaction.add(R.id.activity_painting_fl, mPaintingDetailFragment, "mPaintingDetailFragment").commit();
			mFragmentTransaction.show(mPaintingDetailFragment);
		}
		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				MyLog.i(TAG,"onTabSelected");
				// Each selection needs a new transaction, because a committed transaction cannot
				// be committed again.
				mFragmentTransaction = mSupportFragmentManager.beginTransaction();
				int position = tab.getPosition();
				// The handler maps position 0 to the detail fragment and position 1 to the video
				// fragment.
				if (position == 0) {
					if (mSupportFragmentManager.findFragmentByTag("mPaintingDetailFragment") == null) {
						mPaintingDetailFragment = (PaintingDetailFragment) PaintingDetailFragment.newInsatnce(mCp, mWid, mFist, mFromType, mIsVoteTime, data);
						// replace removes whatever the container holds, so switching back later
						// finds the other tag gone and builds a fresh instance.
						mFragmentTransaction.replace(R.id.activity_painting_fl, mPaintingDetailFragment, "mPaintingDetailFragment");
						MyLog.i(TAG,"replace");
					} else {
						mFragmentTransaction.show(mPaintingDetailFragment);
						MyLog.i(TAG,"show");
					}
				}
				if (position == 1) {
					if (mSupportFragmentManager.findFragmentByTag("mPaintingVideoFragment") == null) {
						mPaintingVideoFragment = PaintingVideoFragment.newInsatnce(data.getTitle(), data.getVurl(), data.getVimg(), data);
						mFragmentTransaction.replace(R.id.activity_painting_fl, mPaintingVideoFragment, "mPaintingVideoFragment");
					}else{
						mFragmentTransaction.show(mPaintingVideoFragment);
					}
				}
				mFragmentTransaction.commit();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				MyLog.i(TAG,"onTabUnselected");
				// Hides the soft keyboard when leaving or reselecting a tab, so it does not stay
				// over the next fragment.
				BaseViewUtils.hideSoftInput(context,mTabLayout);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				MyLog.i(TAG,"onTabReselected");
				BaseViewUtils.hideSoftInput(context,mTabLayout);
			}
		});
	}

	/**
	 * Hides or shows the title bar and the tab strip together, for example while the video fills
	 * the screen.
	 */
	public void setTopVisibility(boolean visible) {
		mTitleBarView.setVisibility(visible?View.VISIBLE:View.GONE);
		mTabLayout.setVisibility(visible?View.VISIBLE:View.GONE);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @BindView fields through PaintingDetailActivity_ViewBinding; they stay null
		// until this runs.
		ButterKnife.bind(this);
	}

	@Override
	public void setSelectedFragment(BaseFragment selectedFragment) {
		mPaintingVideoFragment = selectedFragment;
	}

	@Override
	public void onBackPressed() {
		// The player handles back first, for example leaving full screen; then the video fragment;
		// then the fragment back stack, and finish happens only when that stack is empty.
		if (JZVideoPlayerStandard.backPress()) {
			return;
		}
		if (mPaintingVideoFragment == null || !((PaintingVideoFragment) mPaintingVideoFragment).onBackPressed()) {
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				super.onBackPressed();
			} else {
				getSupportFragmentManager().popBackStack();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Stops any playing video when the screen leaves the foreground.
		JZVideoPlayerStandard.releaseAllVideos();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMoonEvent(MessageEvent messageEvent) {
		MyLog.i(TAG,"messageEvent="+messageEvent.getMessage());
		MyHttpRequest.getInstance().addWorkVideoViewRequest(mContext, mWid, new QGHttpHandler<Object>(mContext) {
			@Override
			public void onGetDataSuccess(Object data) {

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
