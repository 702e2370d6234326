/*
 * Shows a paged, pull-to-refresh list of users tied to the user id passed in the arguments: the
 * people followed when circle_type is 0, or the fans when it is 1. setViews runs load to read the
 * arguments, then registerListeners to wire the list, its adapter and the refresh and load-more
 * callbacks. onResume and both callbacks set mStart and call httpForMinePage, which fills the
 * shared mList and switches to the empty tip in onFinish. A swipe-menu delete runs its request
 * only through a confirmation dialog, and tapping a row opens that user's page.
 */
package com.torletia.video.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonSwipeRecyclerAdapter;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.customview.ListViewDecoration;
import com.torletia.video.customview.MaterialDialog;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.entity.UserCircle;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.ActivityTool;
import com.torletia.video.utils.DialogCreator;
import com.torletia.video.utils.MenuCreator;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.UIUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 机构，老师，学生动态粉丝
 */

public class FansFragment extends BaseFragment {
	private static final String TAG = "FansFragment";
	@BindView(R.id.activity_circle_recyclerView) SwipeMenuRecyclerView mRecyclerView;
	@BindView(R.id.activity_circle_refresh) SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.title_bar) TitleBarView mTitleBar;
	@BindView(R.id.tvNoData) TextView mTvNoData;
	/**
	 * Thin header view added above the rows once page 1 returns data.
	 */
	private View mDivider;
	Unbinder unbinder;
	private List<UserCircle> mList;
	private CommonSwipeRecyclerAdapter<UserCircle> mSwipeAdapter;
	private int mType;
	private String mEmptyTip;
	private String mFuid = "";
	private String mRoleType = "";
	/**
	 * Request type set in load from mType: "0" for type 0 and "1" for type 1; any other type
	 * leaves both this and mEmptyTip null.
	 */
	private String urlType;
	/**
	 * Page sent with the next request; 1 means a fresh load that replaces mList, and each
	 * load-more adds one.
	 */
	private int mStart = 1;
	private MaterialDialog.PinnerProcess mProcess;
	private MaterialDialog mMaterialDialog;
	
	@Override
	public int getLayout() {
		return R.layout.activity_my_circle;
	}
	
	@Override
	public void setViews(Bundle savedInstanceState) {
		// load has to run before registerListeners, because registerListeners reads the mType and
		// mFuid it sets.
		mTitleBar.setVisibility(View.GONE);
		load();
		registerListeners();
	}
	
	protected void load() {
		mDivider = UIUtils.provideDivider(mContext);
		// A missing circle_type falls back to 0, while a missing circle_fuid or circle_roletype
		// comes back as null.
		mType = getArguments().getInt("circle_type", 0);
		// 前面界面传入的类型
		mFuid = getArguments().getString("circle_fuid");
		mRoleType = getArguments().getString("circle_roletype");
		MyLog.i(TAG, "mFuid=" + mFuid);
		MyLog.i(TAG, "mRoleType=" + mRoleType);
		MyLog.i(TAG, "mType=" + mType);
		mList = new ArrayList<>();
		switch (mType) {
			case 0:
				mEmptyTip = "还没有关注任何人哦~";
				urlType = "0";
				break;
			case 1:
				mEmptyTip = "还没有粉丝哦~";
				urlType = "1";
				break;
		}
	}
	
	/**
	 * 页面http
	 */
	private void httpForMinePage() {
		mSwipeRefreshLayout.setRefreshing(true);
		// The page is captured so the reply can be checked against mStart; for example, if a
		// refresh resets mStart to 1 while page 3 is loading, the page-3 reply is dropped.
		final int page = mStart;
		MyHttpRequest.getInstance().userCircleRequest(getActivity(), mFuid, urlType, String.valueOf(page), new QGHttpHandler<List<UserCircle>>(getActivity()) {
			
			@Override
			public void onGetDataSuccess(List<UserCircle> data) {
				// A response for a page other than the current one is outdated.
				if (page != mStart) return;
				if (page == 1) {
					// 如果是当页的第一页数据，mList清空
					mList.clear();
					if (data != null && data.size() > 0) {
						// Removing the divider first keeps a second refresh from stacking another
						// copy of it above the rows.
						if (mRecyclerView.getHeaderItemCount() > 0) {
							mRecyclerView.removeHeaderView(mDivider);
						}
						mRecyclerView.addHeaderView(mDivider);
					}
				}
				// A null or empty reply adds nothing, so an empty page 1 leaves mList cleared.
				if (data != null && data.size() > 0) {
					mList.addAll(data);
				}
				mSwipeAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
				super.onFailure(statusCode, message, responseString, throwable);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// unbind sets the bound views to null in onDestroyView, so a reply that finishes
				// after the view is gone stops here.
				if (mSwipeRefreshLayout == null) {
					return;
				}
				mSwipeRefreshLayout.setRefreshing(false);
				mSwipeAdapter.setRefreshing(false);
				// This runs after failures too; a failed request keeps whatever is already in
				// mList, so the tip appears only when nothing has been loaded.
				if (mList.size() == 0) {
					mTvNoData.setVisibility(View.VISIBLE);
					mTvNoData.setText("" + mEmptyTip);
					mSwipeRefreshLayout.setVisibility(View.GONE);
				} else {
					mTvNoData.setVisibility(View.GONE);
					mSwipeRefreshLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * 注册监听器
	 */
	public void registerListeners() {
		// 颜色
		mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
		// A one-column grid lays the rows out as a plain vertical list.
		mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
		// 给RecyclerView分隔线
		mRecyclerView.addItemDecoration(new ListViewDecoration());
		// The swipe menu is attached only when the type is 2 and the listed id matches the
		// signed-in account.
		if (mType == 2 && getAccountUid().equals(mFuid)) {
			// 增加滑动菜单
			mRecyclerView.setSwipeMenuCreator(MenuCreator.create(getActivity()));
		}
		// 增加删除事件
		mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
		mRecyclerView.setSwipeItemClickListener(mSwipeItemClickListener);
		// initAdapter assigns mSwipeAdapter, so it must run before the load-more listener below is
		// set on it.
		mRecyclerView.setAdapter(initAdapter());
		// SwipeRefreshLayout的刷新监听
		mSwipeRefreshLayout.setOnRefreshListener(() -> {
			// Pull-to-refresh restarts at page 1, and mList is cleared when that reply arrives.
			mStart = 1;
			httpForMinePage();
		});
		mSwipeAdapter.setOnLoadMoreListener(() -> {
			MyLog.i(TAG, "setOnLoadMore");
			// Each load-more asks for the next page; for example, after page 1 it sends 2 and the
			// reply is appended.
			mStart++;
			httpForMinePage();
		});
	}
	
	/**
	 * 初始化Adapter
	 * 
	 * @return CommonSwipeRecyclerAdapter
	 */
	private CommonSwipeRecyclerAdapter initAdapter() {
		mSwipeAdapter = new CommonSwipeRecyclerAdapter<UserCircle>(getActivity(), mList, R.layout.item_for_discover_people) {
			
			@Override
			public void convert(RecyclerViewHolder holder, UserCircle item) {
				holder.setRoundImgByGlide(getActivity(), R.id.item_discover_org_img_head, item.getAvatar());
				// When the name is blank, this shows 用户 followed by the uid instead.
				holder.setText(R.id.item_discover_org_tv_name, !StringUtil.isBlank(item.getName()) ? item.getName() : "用户" + item.getUid());
				ImageView ivSex = (ImageView) holder.getView(R.id.item_discover_org_tv_type);
				// 控制性别展示显示问题
				if ("1".equals(item.getSex())) {
					ivSex.setImageResource(R.drawable.ic_sex_man);
				} else {
					ivSex.setImageResource(R.drawable.ic_sex_women);
				}
			}
		};
		return mSwipeAdapter;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		// The Unbinder is kept so onDestroyView can clear the bound view fields.
		unbinder = ButterKnife.bind(this, root);
		return root;
	}
	
	@Override
	public void onResume() {
		// Each resume reloads from page 1, which replaces any extra pages loaded by scrolling.
		mStart = 1;
		httpForMinePage();
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
	
	private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
		
		@Override
		public void onItemClick(SwipeMenuBridge menuBridge) {
			// The position is captured here and reused in the success callback to remove the same
			// row from mList and the adapter.
			final int adapterPosition = menuBridge.getAdapterPosition();
			final UserCircle userCircle = mList.get(adapterPosition);
			Log.d(TAG, "onItemClick: " + userCircle);
			String delId;
			// Students delete by uid and other roles by cid; only the non-organization request
			// uses this id.
			if (isStudent()) {
				// 是学生
				delId = userCircle.getUid();
			} else {
				delId = userCircle.getCid();
			}
			// Neither request runs here: each one is wrapped in mProcess and handed to the
			// confirmation dialog below.
			if (!isOrganization()) {
				mProcess = () -> MyHttpRequest.getInstance().delStuOrTeaRequest(getActivity(), delId, new QGHttpHandler<Object>(getActivity()) {
					
					@Override
					public void onGetDataSuccess(Object data) {
						menuBridge.closeMenu();
						menuBridge.getAdapterPosition();
						mList.remove(adapterPosition);
						mSwipeAdapter.notifyItemRemoved(adapterPosition);
					}
				});
			} else {
				// Organizations post to a URL read from stored settings, sending their own uid and
				// login key, usertype 1, and the row's uid as deluid.
				String url = SharedPreferUtil.getInstance().getInterfaceUrl2("interface_institution_boundusers_deluser");
				LinkedHashMap<String, Object> paramsString = new LinkedHashMap<>();
				paramsString.put("uid", getAccountUid());
				paramsString.put("loginkey", SharedPreferUtil.getInstance().getAccountLoginKey());
				paramsString.put("usertype", 1);
				paramsString.put("deluid", userCircle.getUid());
				mProcess = () -> MyHttpRequest.getInstance().postRequest(getActivity(), paramsString, url, new QGHttpHandler<Object>(getActivity()) {
					
					@Override
					public void onGetDataSuccess(Object data) {
						menuBridge.closeMenu();
						menuBridge.getAdapterPosition();
						mList.remove(adapterPosition);
						mSwipeAdapter.notifyItemRemoved(adapterPosition);
					}
				});
			}
			mMaterialDialog = DialogCreator.createDelStudentDialog(mContext, mProcess);
			mMaterialDialog.show();
		}
	};
	
	private SwipeItemClickListener mSwipeItemClickListener = new SwipeItemClickListener() {
		
		@Override
		public void onItemClick(View itemView, int position) {
			UserCircle userCircle = mList.get(position);
			// Opens the tapped user's page by uid.
			ActivityTool.toCenterActivity(mContext, userCircle.getUid());
		}
	};
}
