/*
 * Shows a paged list of the user's competitions of one type, with pull-to-refresh and load-more.
 * setViews sets up the screen in a fixed order and then asks for page 1. Each reply fills the
 * shared mList, which the adapter shows. The adapter's convert turns each game's stage codes into
 * a status label. Tapping a row logs analytics events and opens the intro screen for that game.
 */
package com.torletia.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torletia.video.R;
import com.torletia.video.activity.GameIntroActivity;
import com.torletia.video.activity.MyGameActivity;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.customview.ListViewDecoration;
import com.torletia.video.entity.MyGame;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的赛事
 */

public class MyGameFragment extends BaseFragment {

	private static final String TAG = "MyGameFragment";

	private CommonRecyclerAdapter<MyGame> mAdapter;
	/**
	 * Shared by the adapter, the reply handler and the click listener. It is cleared only when a
	 * page-1 reply is accepted.
	 */
	private List<MyGame>				  mList;
	/**
	 * Refresh resets this to 1 and load-more adds one. If a load-more page fails, onFinish steps
	 * it back.
	 */
	private int 		  mPage = 1;//列表起始页
	private String        type;//列表类型
	/**
	 * Indexed by the numeric cp code in convert, so it needs an entry for every cp value other
	 * than "-1" that a game can carry.
	 */
	private String        mStatueArray[];

	 /**
	  * Set in onCreateView and released in onDestroyView. The bound views are only valid between
	  * those two calls.
	  */
	 Unbinder unbinder;
	 @BindView(R.id.fragment_common_recyclerView)
 	 RecyclerView mRecyclerView;
	 @BindView(R.id.fragment_common_refresh)
	 SwipeRefreshLayout mSwipeRefreshLayout;

	@Override
	public int getLayout() {
		return R.layout.fragment_common;
	}

	@Override
	public void setViews(Bundle savedInstanceState) {
		// Needs arguments that hold GAME_TYPE. The value is sent unchanged with every page
		// request.
		type = getArguments().getString(MyGameActivity.GAME_TYPE);
		// findViews must run before initRecycler because convert reads mStatueArray. initRecycler
		// must run before registerListeners because the listeners attach to mAdapter.
		findViews();
		initRefresh();
		initRecycler();
		registerListeners();
		httpRequest();
	}

	private void findViews() {
		mStatueArray			= getResources().getStringArray(R.array.game_status);
	}

	private void initRefresh() {
		mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
		mSwipeRefreshLayout.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
		mSwipeRefreshLayout.setRefreshing(true);
	}

	private void initRecycler() {
		if(mList == null)
			mList = new ArrayList<>();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mRecyclerView.addItemDecoration(new ListViewDecoration());
		mAdapter = new CommonRecyclerAdapter<MyGame>(getActivity(),mList,R.layout.item_for_mine_common) {
			@Override
			public void convert(RecyclerViewHolder holder, MyGame item) {
				if(holder.getItemPosition() == 0 && MyGameFragment.this.mList.size() > 0) {
					holder.getView(R.id.divider).setVisibility(View.VISIBLE);
				}else {
					holder.getView(R.id.divider).setVisibility(View.GONE);
				}
				holder.setImageByUrl(MyGameFragment.this.getActivity(),R.id.item_collection_work_img_bg,item.getImg(),R.drawable.icon_for_work_bg);
				holder.setText(R.id.item_collection_work_tv_work,item.getCpname());
				//赛事暂无类型
				holder.getView(R.id.item_collection_work_tv_mtype).setVisibility(View.GONE);
				//根据赛事阶段设置状态
				String cp       = String.valueOf(item.getCp());
				String mtype    = item.getMtype();
				//票选阶段(初赛)
				String votecp   = item.getVotecp();
				// A cp of "-1" gives "无效状态". Any other cp is parsed as an index: for example, cp
				// "2" picks the third game_status entry.
				String statue   = (!"-1".equals(cp)) ? mStatueArray[Integer.valueOf(cp)] : "无效状态";
				//是否为投票阶段
				boolean isVoting  = StringUtil.isNotBlank(mtype) && "2".equals(mtype) && "2".equals(cp) || "1".equals(votecp);
				//判断是否有总决赛
				boolean hasfinal = ("1".equals(item.getHasfinal()) || 1 == item.getIsFinal());
				String fincp = item.getFincp(); //总决赛阶段
				//总决赛赛事（如果存在总决赛赛事且总决赛处于“未开始”阶段）
				boolean finalBefore       = hasfinal && StringUtil.isNotBlank(fincp) && "0".equals(fincp);
				//总决赛报名阶段(总决赛阶段flag=1)
				boolean finalSigning      = hasfinal && StringUtil.isNotBlank(fincp) && "1".equals(fincp);
				//总决赛进行中(且总决赛阶段flag=2)
				boolean finalGoing        = hasfinal && StringUtil.isNotBlank(fincp) && "2".equals(fincp);
				//总决赛成绩已出
				boolean finalResult       = hasfinal && StringUtil.isNotBlank(fincp) && "3".equals(fincp);
				// Order matters: each later match overwrites statue, so the final-result text
				// always wins. For example, fincp "2" with isVoting gives "总决赛进行中  可为选手投票".
				if(isVoting)      statue = "投票阶段";
				if(finalSigning && "3".equals(cp))  statue = "总决赛报名  初赛成绩已公布";
				if(finalSigning && isVoting)        statue = "总决赛报名  可为选手投票";
				if(finalGoing && isVoting)  		statue = "总决赛进行中  可为选手投票";
				if(finalGoing && !isVoting) 		statue = "总决赛进行中  投票成绩已公布";
				if(finalResult) statue = "赛事总成绩公布";
				holder.setText(R.id.item_collection_work_tv_name,statue);
			}
		};
		mRecyclerView.setAdapter(mAdapter);
	}

	private void registerListeners() {
		mSwipeRefreshLayout.setOnRefreshListener(() -> {
			// With the page back at 1, the reply clears mList, so a refresh replaces the list
			// instead of adding to it.
			mPage = 1;
			httpRequest();
		});
		mAdapter.setOnLoadMoreListener(() -> {
			mPage++;
			httpRequest();
		});
		mAdapter.setOnItemClickListener((view, position) -> {
			MyGame myGame = mList.get(position);
			MobclickAgent.onEvent(getContext(), "game_introduce");
			MobclickAgent.onEvent(getContext(), Arrays.asList(getResources().getStringArray(R.array.game_helper)), 1, "game_introduce");
			MobclickAgent.onEvent(getContext(), Arrays.asList(getResources().getStringArray(R.array.submit_info)), 1, "game_introduce");
			Intent intent = new Intent(getActivity(), GameIntroActivity.class);
			intent.putExtra("GAME_TITLE",myGame.getCpname());
			intent.putExtra("GAME_CPID",myGame.getCpid());
			startActivity(intent);
		});
	}

	private void httpRequest() {
		// Keeps the page this request was made for. For example, load-more asks for page 3 and the
		// user then refreshes, setting mPage to 1. The page-3 reply then no longer matches and is
		// ignored.
		final int requestPage = mPage;
		MyHttpRequest.getInstance().getOrginationCompetitionListRequest(getActivity(), type, String.valueOf(mPage), new QGHttpHandler<List<MyGame>>(getActivity()) {

			// Set only when a reply is accepted, and read in onFinish to tell a failed load from a
			// successful one.
			private boolean succeeded;

			@Override
			public void onGetDataSuccess(List<MyGame> data) {
				// A reply for a page asked before a refresh is dropped.
				if(requestPage != mPage) return;
				succeeded = true;
				if(requestPage == 1) mList.clear();
				if(data.size() != 0) {
					mAdapter.setRefreshing(false);
					mList.addAll(data);
				}else {
					// An empty reply on any page shows the empty layout. Rows from earlier pages
					// stay in mList.
					mAdapter.setEmptyLayout(R.layout.page_empty,R.drawable.bg_no_data,"还没有赛事信息哦~");
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFinish() {
				// A page that did not load is requested again on the next load-more.
				if(!succeeded && requestPage > 1 && mPage == requestPage) {
					// For example, page 3 fails: mPage drops back to 2, so the next load-more asks
					// for page 3 again.
					mPage--;
					mAdapter.setRefreshing(false);
				}
				// The callback can arrive after onDestroyView, when unbinding has already cleared
				// the bound view fields.
				if(mSwipeRefreshLayout != null)
					mSwipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater,container,savedInstanceState);
		// Binds the view fields to the root view that super inflated from getLayout.
		unbinder = ButterKnife.bind(this,rootView);
		return rootView;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
}
