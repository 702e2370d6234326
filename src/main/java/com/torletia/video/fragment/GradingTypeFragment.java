/*
 * Shows one ranking list: a pull-to-refresh RecyclerView with paging and, when the list is for the
 * user's own role, a header row for the user. setViews reads the tab type from the arguments and
 * makes the first request. Pull-to-refresh, load-more, initRefresh and the parent screen all end
 * in requestRankList, which stores the tab type, role and page it is given so that later refreshes
 * and load-more repeat them. The reply callback either replaces mList (page 1) or appends to it
 * (later pages) and then tells the adapter. onFinish stops the spinner and steps the page back
 * after a failed load-more.
 */
package com.torletia.video.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torletia.video.R;
import com.torletia.video.adapter.GradingAdapter;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.customview.ListViewDecoration;
import com.torletia.video.customview.RoundImageView;
import com.torletia.video.entity.GradingEntity;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.ActivityTool;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 排行榜选择不同的内容界面
 */
public class GradingTypeFragment extends BaseFragment {
	public static final String TAG = "GradingTypeFragment";
	/**
	 * Argument key for the tab type; the value read with it is stored in mCurrentPage.
	 */
	public static String CURRENT_PAGE = "current_page";
	/**
	 *   当前Tab页 1 第一页 2 第二页
	 */
	private int mCurrentPage = 1;
	/**
	 * Role of the list being shown: 1 student, 2 teacher, 3 organisation. It stays 1 until another
	 * role is requested.
	 */
	private int role = 1;
	@BindView(R.id.fragment_common_refresh)
	SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.fragment_common_recyclerView)
	RecyclerView mRecyclerView;
	@BindView(R.id.rivItemGradingName)
	TextView mRivItemGradingName;
	@BindView(R.id.rivItemGradingScore)
	TextView mRivItemGradingScore;
	@BindView(R.id.rivItemGradingNameHint)
	TextView mRivItemGradingNameHint;
	@BindView(R.id.tvItemGrading)
	TextView tvItemGrading;
	@BindView(R.id.ivItemGrading)
	ImageView ivItemGrading;
	@BindView(R.id.rivItemGradingHead)
	RoundImageView mRivItemGradingHead;
	@BindView(R.id.item_grading_me)
	LinearLayout mItemGradingMe;

	Unbinder unbinder;
	private GradingAdapter mAdapter;
	private LinearLayoutManager mLayoutManager;
	/**
	 * Rows below the header. The list is handed to the adapter once, and every change to it is
	 * followed by notifyDataSetChanged.
	 */
	private List<GradingEntity> mList = new ArrayList<>();
	/**
	 * Page number of the latest request, starting at 1; load-more raises it by one and refresh
	 * resets it to 1.
	 */
	private int mPage = 1;

	@Override
	public int getLayout() {
		return R.layout.fragment_grading_common;
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void setViews(Bundle savedInstanceState) {
		// A missing argument gives 0, which requestRankList logs like the second tab because it
		// only tests for type 1.
		mCurrentPage = getArguments().getInt(CURRENT_PAGE, 0);
		MyLog.i(TAG, "mCurrentPage=" + mCurrentPage);
		init();
		registerListeners();
		httpRequest();
	}

	private void init() {
		mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
		mSwipeRefreshLayout.measure(0, 0);
		// The spinner shows while the first request from setViews runs, and onFinish hides it.
		mSwipeRefreshLayout.setRefreshing(true);
	}

	private void registerListeners() {
		mRecyclerView.addItemDecoration(new ListViewDecoration());
		mLayoutManager = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new GradingAdapter(getActivity(), mList);
		mRecyclerView.setAdapter(mAdapter);

		// Pull-to-refresh reloads from page 1 with the last tab type and role.
		mSwipeRefreshLayout.setOnRefreshListener(() -> {
			mPage = 1;
			httpRequest();
		});
		mAdapter.notifyDataSetChanged();
		// Load-more asks for the next page; if that request fails, onFinish lowers mPage again.
		mAdapter.setOnLoadMoreListener(position -> {
			MyLog.i(TAG, "setOnLoadMoreListener=" + position);
			mPage++;
			httpRequest();
		});
	}


	public void httpRequest() {
		// Repeats the last tab type and role with the current page.
		requestRankList(mCurrentPage, role, mPage);
	}

	/**
	 * 初始化第几页的数据
	 *
	 * @param type 几页 =1 第一页 =2 第二页
	 * @param role 几类 =1 学生 =2 老师 =3 机构
	 * @param page 分页页码
	 */
	public void requestRankList(int type, final int role, int page) {
		//日志统计
		if (type == 1) {
			// Analytics logs one event for the tab (type 1 or any other value) and one for the
			// role. A role outside 1 to 3 logs only the tab event.
			MobclickAgent.onEvent(getActivity(), "Ranking-navigationcolumnranking");
			if (role == 1) {
				MobclickAgent.onEvent(getActivity(), "Ranking-navigationexcellentstudent");
			} else if (role == 2) {
				MobclickAgent.onEvent(getActivity(), "Ranking-navigationexcellentteacher");
			} else if (role == 3) {
				MobclickAgent.onEvent(getActivity(), "Ranking-navigationbarexcellentorganization");
			}
		} else {
			MobclickAgent.onEvent(getActivity(), "Ranking-navigationcolumnrankingall");
			if (role == 1) {
				MobclickAgent.onEvent(getActivity(), "Ranking-navigationexcellentstudentall");
			} else if (role == 2) {
				MobclickAgent.onEvent(getActivity(), "Ranking-navigationexcellentteacherall");
			} else if (role == 3) {
				MobclickAgent.onEvent(getActivity(), "Ranking-navigationbarexcellentorganizationall");
			}
		}
		// The callback uses the page of this request, so a later call made before the reply
		// arrives does not decide whether this reply replaces or extends the list.
		mPage = page;
		// Only a first-page request shows the pull-to-refresh spinner; a load-more request does
		// not.
		if (mPage == 1) {
			mSwipeRefreshLayout.setRefreshing(true);
		}
		this.mCurrentPage = type;
		this.role = role;
		String url = SharedPreferUtil.getInstance().getInterfaceUrl2("interface_leaderboard_rank_list");
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("type", type);
		params.put("role", role);
		params.put("pg", mPage);
		// The page size is fixed at 20 rows; "pg" is the page number and "uid" is the account uid.
		params.put("ps", 20);
		params.put("uid", SharedPreferUtil.getInstance().getAccountUid());
		MyLog.i(TAG, "params=" + params);
		MyLog.i(TAG, "url=" + url);
		MyHttpRequest.getInstance().getRequest(mContext, params, url, new QGHttpHandler<List<GradingEntity>>(mContext) {
			// Set only when a reply arrives as a success, so onFinish can tell a failed request
			// from a completed one.
			private boolean mLoaded;

			@Override
			public void onGetDataSuccess(List<GradingEntity> data) {
				mLoaded = true;
				// The view may have been destroyed while the request ran, and unbind then nulls
				// the bound fields, so the reply is dropped.
				if (mSwipeRefreshLayout == null) {
					return;
				}
				if (page == 1) {
					mList.clear();
					MyLog.i(TAG, "mList.clear()");
					// When the list is for the user's own role, the first entry of the reply is
					// the user's own row and fills the header. An empty reply hides the header
					// instead.
					if (isMyRole(role) && !data.isEmpty()) {
						/**
						 * 当前用户的
						 */
						mItemGradingMe.setVisibility(View.VISIBLE);
						mItemGradingMe.setOnClickListener(v -> ActivityTool.toCenterActivity(getActivity(), data.get(0).getUid()));
						Tools.setImageByUrlGlide(getActivity(), data.get(0).getAvatar(), mRivItemGradingHead, R.drawable.icon_submit_head_bg);
						mRivItemGradingName.setText(data.get(0).getUserName());
						mRivItemGradingScore.setText(data.get(0).getExp());
						// Only the student list shows the level line under the name.
						if (role == 1) {
							mRivItemGradingNameHint.setVisibility(View.VISIBLE);
							mRivItemGradingNameHint.setText(data.get(0).getLv());
						} else {
							mRivItemGradingNameHint.setVisibility(View.GONE);
						}
						// Ranks "1" to "3" show a medal image; any other rank is shown as text.
						switch (data.get(0).getRank()) {
							case "1":
								ivItemGrading.setVisibility(View.VISIBLE);
								ivItemGrading.setBackgroundResource(R.drawable.ic_grading_one);
								tvItemGrading.setVisibility(View.GONE);
								break;
							case "2":
								ivItemGrading.setVisibility(View.VISIBLE);
								ivItemGrading.setBackgroundResource(R.drawable.ic_grading_two);
								tvItemGrading.setVisibility(View.GONE);
								break;
							case "3":
								ivItemGrading.setVisibility(View.VISIBLE);
								ivItemGrading.setBackgroundResource(R.drawable.ic_grading_three);
								tvItemGrading.setVisibility(View.GONE);
								break;
							default:
								ivItemGrading.setVisibility(View.GONE);
								tvItemGrading.setText(data.get(0).getRank() + "");
								tvItemGrading.setVisibility(View.VISIBLE);
								break;
						}

						if (data.size() > 1) {
							MyLog.i(TAG, "data.get(1)" + data.get(1).getUserName());
						}
						// Shifts the rest of the reply up by one. For example, a reply of 3
						// entries puts entry 0 in the header and entries 1 and 2 at list positions
						// 0 and 1.
						for (int i = 0; i < data.size() - 1; i++) {
							mList.add(i, data.get(i + 1));
						}
						MyLog.i(TAG, "当前用户刷新");
						mAdapter.setRole(role);
						mAdapter.notifyDataSetChanged();
					} else {
						MyLog.i(TAG, "不是当前的角色");
						mItemGradingMe.setVisibility(View.GONE);
						// When the list is not the user's role, or the first page is empty, the
						// whole reply goes into the list and the header is hidden.
						mList.addAll(data);
						mAdapter.setRole(role);
						mAdapter.notifyDataSetChanged();
					}
				} else {
					// Later pages are appended as they are, with no header handling.
					mList.addAll(data);
					mAdapter.setRole(role);
					mAdapter.notifyDataSetChanged();
				}
				// A new first page scrolls the list back to the top.
				if (page == 1) {
					MyLog.i(TAG, "mPage == 1");
					/**
					 * 回到列表顶部
					 */
					mRecyclerView.scrollToPosition(0);
					mRecyclerView.smoothScrollToPosition(0);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// A later page that did not load is asked for again on the next load-more.
				if (!mLoaded && page > 1 && mPage == page) {
					mPage--;
				}
				// Guards against a destroyed view, as the success path does.
				if (mSwipeRefreshLayout != null) {
					mSwipeRefreshLayout.setRefreshing(false);
				}
				disMissDialog();
			}
		});
	}

	/**
	 * 判断是否是当前用户的角色，以便把当前用户的头像、分数等显示在上面
	 *
	 * @param role 几类 =1 学生 =2 老师 =3 机构
	 * @return 当前用户是否属于该角色
	 */
	private boolean isMyRole(int role) {
		// Maps the account role type to a list role: "1" belongs to the student list, "2", "3" and
		// "4" to the teacher list, and "5" to the organisation list. Any other list role gives
		// false.
		boolean isRole = false;
		switch (role) {
			case 1:
				if (SharedPreferUtil.getInstance().getAccountRoleType().equals("1")) {
					isRole = true;
				}
				break;
			case 2:
				if (SharedPreferUtil.getInstance().getAccountRoleType().equals("2") || SharedPreferUtil.getInstance().getAccountRoleType().equals("3") || SharedPreferUtil.getInstance().getAccountRoleType().equals("4")) {
					isRole = true;
				}
				break;
			case 3:
				if (SharedPreferUtil.getInstance().getAccountRoleType().equals("5")) {
					isRole = true;
				}
				break;
		}
		return isRole;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		unbinder = ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound fields, which is why the request callbacks check mSwipeRefreshLayout
		// for null.
		unbinder.unbind();
	}

	//从第一页重新加载
	public void initRefresh() {
		// Called by the parent after onActivityResult; keeps the tab type and role of the last
		// request.
		mPage = 1;
		httpRequest();
	}
}
