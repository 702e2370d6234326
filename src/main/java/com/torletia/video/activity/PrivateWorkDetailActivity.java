/*
 * Shows one draft work passed in through the launch Intent: a video player with the draft's cover
 * image, its title, and a list of its records fetched from the server. BaseActivity hooks drive
 * setup: findViews reads the extras and setViews builds the player and list. registerListeners
 * wires the title-bar delete text and the publish button, and doOtherEvents and onResume load the
 * records. Publishing opens a dialog whose options open DraftToPublishActivity with a type code,
 * submit the work to a competition, or open the competition list. Deleting goes through a dialog,
 * calls the server and finishes with result code 1.
 */
package com.torletia.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.customview.ListViewDecoration;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.entity.DraftBean;
import com.torletia.video.entity.DraftDetailsItemBean;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.manager.MyActivityManager;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.DialogHelper;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PrivateWorkDetailActivity extends BaseActivity {

	/**
	 * Extra key for the Serializable DraftBean; it is read in findViews and written again by the
	 * publish helpers when they start DraftToPublishActivity.
	 */
	public static final String VIEDOMANAGER="video_manager";
	/**
	 * Extra key that carries the work id to ShootGameListActivity.
	 */
	public static final String VIEDO_WID = "video_wid";
	/**
	 * Backing list of the adapter. It is refilled in place and never replaced, so the adapter
	 * keeps pointing at the same list.
	 */
	private List<DraftDetailsItemBean.WorkRecordsBean> mList;
	private Context context = this;
	private String qikey;
	private DraftBean mDraft;
	private JZVideoPlayerStandard mVideoPlayView;
	private CommonRecyclerAdapter<DraftDetailsItemBean.WorkRecordsBean> mAdapter;
	/**
	 * Competition id from the GAME_CPID extra; when it and mRuid are both non-blank, gotoJoin
	 * submits the work directly instead of opening a list.
	 */
	private String mCpid;
	private String mRuid;
	@BindView(R.id.activity_privateDetails_btn_push) Button mActivityPrivateDetailsBtnPush;
	@BindView(R.id.title_bar) TitleBarView mTitleBar;
	private final String TAG = PrivateWorkDetailActivity.class.getSimpleName();
	@BindView(R.id.fragment_common_refresh) SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.fragment_common_recyclerView) RecyclerView mRecyclerView;
	/**
	 * Created on the first showShootPop call and reused on later ones.
	 */
	private BaseDialog mBaseDialog = null;


	@Override
	public int getChildView() {
		return R.layout.activity_private_work_detail;
	}

	@Override
	protected void findViews() {
		mCpid = intent.getStringExtra("GAME_CPID");
		mRuid = intent.getStringExtra("ruid");
		// Falls back to the logged-in account's uid when no ruid extra was passed.
		mRuid = StringUtil.isNotBlank(mRuid)?mRuid:getAccountUid();
		// The caller must supply this extra, because setViews and every request below read fields
		// of mDraft.
		mDraft = (DraftBean) intent.getSerializableExtra(VIEDOMANAGER);
		mVideoPlayView = (JZVideoPlayerStandard) findAndCastView(R.id.activity_privateDetails_videoView);
		mList = new ArrayList<>();
	}

	@Override
	public void setViews(Bundle savedInstanceState) {
		mTitleBarView.setTitleText("" + mDraft.getTitle().toString());
		mTitleBarView.setBtnRightText("删除");
		mVideoPlayView.setUp(mDraft.getVideoUrl(),0
				,"");

		// Loads the cover into the player's thumbnail view, with video_painting_bg as the default
		// drawable.
		Tools.setImageByUrlGlide(context, mDraft.getVideoImgUrl(), mVideoPlayView.thumbImageView, R.drawable.video_painting_bg);
		TextView mTitle = (TextView) findAndCastView(R.id.activity_privateDetails_tv_name);
		mTitle.setText(mDraft.getTitle());

		mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
//		先测量，使刷新进度条能够显示
		mSwipeRefreshLayout.measure(0,0);
		// The spinner starts on and is switched off in the fetch's onFinish.
		mSwipeRefreshLayout.setRefreshing(true);

		// A grid with one span, so rows stack like a plain list.
		mRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
		mRecyclerView.addItemDecoration(new ListViewDecoration());
		mAdapter = new CommonRecyclerAdapter<DraftDetailsItemBean.WorkRecordsBean>(context, mList, R.layout.item_draft_details) {
			@Override
			public void convert(RecyclerViewHolder holder, DraftDetailsItemBean.WorkRecordsBean item) {
				((TextView) holder.getView(R.id.tvItemDraftName)).setText((item.getRecordContent()));
				((TextView) holder.getView(R.id.tvItemDraftNameHint)).setText("《"+item.getTitle()+"》");
				// The release time is concatenated with an empty string so DateUtils receives
				// text, then formatted with the pattern yyyy-MM-dd.
				String time = DateUtils.getDate(item.getReleaseTime()+"","yyyy-MM-dd");
                ((TextView) holder.getView(R.id.tvItemDraftTime)).setText(time);
			}
		};
		mRecyclerView.setAdapter(mAdapter);
		//设置刷新监听
		mSwipeRefreshLayout.setOnRefreshListener(() ->{
			// Pulling down only clears the spinner; records are reloaded by getDataFromServise in
			// doOtherEvents and onResume, not by this gesture.
			mSwipeRefreshLayout.setRefreshing(false);
		});
	}



	@Override
	public void registerListeners() {
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clicks that come too soon after the previous one are dropped, so a double tap
				// cannot start two deletes or open two dialogs.
				if (OnClickUtil.isTooFast()) {
					LogUtils.d("用户快速点击");
					return;
				} else {
					switch (v.getId()) {
						case R.id.tv_title_right_text://删除
							MobclickAgent.onEvent(context, "Deletebuttonfordetailsofthedraftbox");
							deleteWork();
							break;
						case R.id.activity_privateDetails_btn_push://发布
							showShootPop(context);
							break;
						default:
							break;
					}
				}
			}
		};

		// One listener serves both targets and tells them apart by view id.
		mTitleBarView.setRightTextOnclickListener(onClickListener);
		mActivityPrivateDetailsBtnPush.setOnClickListener(onClickListener);
	}


	@Override
	public void doOtherEvents() {
		getDataFromServise();

	}
	/**
	 * Requests the records of the draft with mDraft's wid, sending the stored uid and loginKey;
	 * the endpoint URL is read from stored config under interface_draft_detail.
	 */
	void getDataFromServise() {
		String url = SharedPreferUtil.getInstance().getInterfaceUrl2("interface_draft_detail");
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("uid", SharedPreferUtil.getInstance().getAccountUid());
		params.put("loginKey", SharedPreferUtil.getInstance().getAccountLoginKey());
		params.put("wid", mDraft.getWid());//作品id
		MyLog.i(TAG, "params=" + params);
		MyLog.i(TAG, "url=" + url);
		MyHttpRequest.getInstance().getRequest(mContext, params, url, new QGHttpHandler<DraftDetailsItemBean>(mContext) {
			@Override
			public void onGetDataSuccess(DraftDetailsItemBean data) {
				MyLog.i(TAG, "data.toString=" + data.toString());
				MyLog.i(TAG, "data=" + data.getWorkRecords().size());

				// Clearing before adding makes each response replace the rows, so the fetches from
				// doOtherEvents and onResume do not duplicate entries.
				mList.clear();
				mList.addAll(data.getWorkRecords());
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Stops the spinner and any progress dialog once the request ends.
				mSwipeRefreshLayout.setRefreshing(false);
				disMissDialog();
			}
		});
	}


	public void showShootPop(final Context context) {
		// Inflated against a throwaway LinearLayout without attaching it, so layout params resolve
		// while the dialog alone becomes the view's parent.
		final View shootView = LayoutInflater.from(context).inflate(R.layout.dialog_for_draft_shoot, new LinearLayout(context), false);

		View.OnClickListener onClickListener = (v) -> {
			// A click that comes too fast does nothing, not even closing the dialog.
			if (OnClickUtil.isTooFast()) {
			} else {
				boolean isLogin = false;
				Intent intent = null;
				switch (v.getId()) {
				case R.id.layout_shoot_index://首页
					MobclickAgent.onEvent(context, "Detailsofthedraftboxworkstobepublished-thepersonalhomepagebutton");
					publishToHomepage();
					break;
				case R.id.layout_shoot_game://报名比赛
					MobclickAgent.onEvent(context, "Detailsofthedraftboxworktobepublished-totheentrybutton");
					gotoJoin();
					break;
				case R.id.layout_shoot_work_cricle://作品圈
					MobclickAgent.onEvent(context, "Detailsofthedraftboxworkstobepublished-theworkcirclebutton");
					publishToWorkCircle();
					break;
				default:
					break;
			}
			if (isLogin) {
				if (!SharedPreferUtil.getInstance().isLogined()) {
					intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);

				} else {
					context.startActivity(intent);
				}
			}
				// Every accepted click dismisses the dialog after its action starts, including the
				// close icon, which falls through to the default case.
				mBaseDialog.dismiss();
			}

		};

		shootView.findViewById(R.id.layout_shoot_img_close).setOnClickListener(onClickListener);
		shootView.findViewById(R.id.layout_shoot_game).setOnClickListener(onClickListener);
		shootView.findViewById(R.id.layout_shoot_index).setOnClickListener(onClickListener);
		shootView.findViewById(R.id.layout_shoot_work_cricle).setOnClickListener(onClickListener);
		TextView mlayoutShootGameTitle = (TextView) shootView.findViewById(R.id.layout_shoot_game_title);
		mlayoutShootGameTitle.setText(context.getString(R.string.publish_to));

		if (mBaseDialog == null) {
			// The dialog is built on context cast to Activity and kept for reuse.
			mBaseDialog = new BaseDialog((Activity) context);
		}
		mBaseDialog.setCanceledOnTouchOutside(true);
		// The dialog is not shown when the activity is already finishing.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			mBaseDialog.show(shootView);
		}
	}

	//发布到作品圈
	private void publishToWorkCircle(){
	     Intent intent = new Intent(context,DraftToPublishActivity.class);
		 intent.putExtra(PrivateWorkDetailActivity.VIEDOMANAGER,mDraft);
		 intent.putExtra("publicVideoType",1);//1发布到作品圈
		 startActivity(intent);
	}

	//发布到作品主页
	private void publishToHomepage(){
		Intent intent = new Intent(context,DraftToPublishActivity.class);
		intent.putExtra(PrivateWorkDetailActivity.VIEDOMANAGER,mDraft);
		intent.putExtra("publicVideoType",2);//2发布到作品主页
		startActivity(intent);
	}
	//判断是报名比赛还是选择参赛
	private void gotoJoin() {
		// With both ids known, the work is entered into that competition in one request. Otherwise
		// ShootGameListActivity opens so the user can pick a competition, and it receives the work
		// id under VIEDO_WID.
		if (StringUtil.isNotBlank(mCpid) && StringUtil.isNotBlank(mRuid)) {
			showProgressDialog();
			MyHttpRequest.getInstance().workToCompetitionRequest(mContext, mRuid,
					mDraft.getWid() , mCpid, new QGHttpHandler<Object>(mContext) {
						@Override
						public void onGetDataSuccess(Object data) {
							// On success the modify and draft screens are closed along with this
							// one.
							MyActivityManager.getInstance().finishActivity(ModifySignedWorkActivity.class);
							MyActivityManager.getInstance().finishActivity(DraftActivity.class);
							finish();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							disMissDialog();
						}
					});
		} else {
			intent = new Intent(mContext, ShootGameListActivity.class);
			intent.putExtra(VIEDO_WID,mDraft.getWid());
			startActivity(intent);
		}
	}

	private void deleteWork() {
		// The listener is attached to the dialog built by DialogHelper, so the delete request goes
		// out only through that dialog.
		DialogHelper.getDialogHelper().createDialog(mContext,"确定删除作品吗？", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MyHttpRequest.getInstance().workDelRequest(mContext, mDraft.getWid(), new QGHttpHandler<Object>(mContext) {

					@Override
					public void onGetDataSuccess(Object data) {
						// Result code 1 tells the launching screen that the draft was deleted.
						setResult(1);
						finish();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The video player gets the back press first; the activity closes only when the player
		// does not consume it.
		if (JZVideoPlayerStandard.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @BindView fields, such as the refresh layout, the list and the publish button.
		ButterKnife.bind(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads records each time the screen returns to the foreground, so changes made on other
		// screens show up here.
		getDataFromServise();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops and releases playback when the screen leaves the foreground.
		JZVideoPlayerStandard.releaseAllVideos();
		MobclickAgent.onPause(this);
	}
}
