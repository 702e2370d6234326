package com.torletia.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.torletia.video.activity.CommentWorkActivity;
import com.torletia.video.activity.GradingStandardActivity;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.customview.LineLinearLayout;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.entity.ScoreWork;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师的未评分和已经评分的作品
 */
public class EvaluationFragment extends BaseFragment{
	private static final String TAG = "EvaluationFragment";
	public static final String EVALUATE_STATE = "evaluate_state";
	@BindView(R.id.fragment_common_recyclerView) RecyclerView mRecyclerView;
	@BindView(R.id.fragment_common_refresh) SwipeRefreshLayout mSwipeRefreshLayout;
	Unbinder unbinder;
	private CommonRecyclerAdapter<ScoreWork> mAdapter;
	private ArrayList<ScoreWork> mList;
	private String mEvaluateState;
	// 两种状态：0 未评分， 1 已评分
	
	public static BaseFragment newInsatnce(String evaluateState) {
		BaseFragment fragment = new EvaluationFragment();
		Bundle bundle = new Bundle();
		bundle.putString(EVALUATE_STATE, evaluateState);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public int getLayout() {
		return R.layout.fragment_common_no_top_divider;
	}
	
	@Override
	public void setViews(Bundle savedInstanceState) {
		mEvaluateState = getArguments().getString(EVALUATE_STATE);
		// 色轮
		mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
		mSwipeRefreshLayout.measure(0, 0);
		mSwipeRefreshLayout.setRefreshing(true);
		mList = new ArrayList<>();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mAdapter = new CommonRecyclerAdapter<ScoreWork>(mContext, mList, R.layout.item_for_evaluation) {
			
			@Override
			public void convert(RecyclerViewHolder holder, ScoreWork data) {
				View itemEvaluationTvGroupName = holder.getView(R.id.item_evaluation_tv_group_name);
				Log.d(TAG, "convert: "+holder.itemView );
				Log.d(TAG, "convert: "+itemEvaluationTvGroupName );
				if (holder.itemView != null) {
					holder.setText(R.id.item_evaluation_tv_group_name, data.getCpname());
					LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.item_evaluation_layout_video);
					linearLayout.removeAllViews();
					for (int i = 0; i < data.getsItem().size(); i++) {
						final ScoreWork.SItem sItem = data.getsItem().get(i);
						View itemRoot = LayoutInflater.from(mContext).inflate(R.layout.item_for_evaluation_video, new LineLinearLayout(mContext), false);
						ImageView itemImg = (ImageView) itemRoot.findViewById(R.id.item_evaluation_img);
						if (data.getWtype() == 4 && data.getIsfinal() == 0) {
							Tools.setImageByUrlGlide(getActivity(), sItem.getImgurl(), itemImg,
									R.drawable.default_album);
						} else {
							Tools.setImageByUrlGlide(getActivity(), sItem.getVimg(), itemImg,
									R.drawable.default_album);
						}
						TextView itemTitle = (TextView) itemRoot.findViewById(R.id.item_evaluation_tv_work);
						itemTitle.setText(String.format(getString(R.string.entries), !StringUtil.isBlank(sItem.getWtitle()) ? sItem.getWtitle() : "无"));
						TextView itemGroupName = (TextView) itemRoot.findViewById(R.id.item_evaluation_tv_group);
						itemGroupName.setText(String.format(getString(R.string.participating_group), !StringUtil.isBlank(sItem.getCgname()) ? sItem.getCgname() : "无"));
						itemRoot.setOnClickListener(v -> {
							if (mEvaluateState.equals("0")) {
								//友盟统计
								MobclickAgent.onEvent(getActivity(),"Apreviewoftheungradedworksfortheratedworks");
							} else {
								//友盟统计
								MobclickAgent.onEvent(getActivity(),"Apreviewoftheworkpagehasbeengraded");
							}
							Intent intent = new Intent(mContext, CommentWorkActivity.class);
							sItem.setCpid(data.getCpid());
							sItem.setHidestu(data.getHidestu());
							intent.putExtra("sitem", sItem);
							intent.putExtra("wtype", data.getWtype());
							intent.putExtra("isfianl", data.getIsfinal());
							startActivity(intent);
						});
						linearLayout.addView(itemRoot);
					}
					// 评分规则
					holder.getView(R.id.item_evaluation_tv_group_rule).setOnClickListener(view -> {
						//友盟统计
						MobclickAgent.onEvent(getActivity(),"Thescoringstandardbuttonforthegradingwork");
						Intent intent = new Intent(mContext, GradingStandardActivity.class);
						intent.putExtra("cpsc", data.getCpsc());
						startActivity(intent);
					});
				}
			}
		};
		mRecyclerView.setAdapter(mAdapter);
		registerlistener();
	}
	
	/**
	 * 注册监听
	 */
	private void registerlistener() {
		mSwipeRefreshLayout.setOnRefreshListener(this::httpRequest);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		unbinder = ButterKnife.bind(this, root);
		return root;
	}
	
	/**
	 * 请求数据
	 */
	private void httpRequest() {
		switch (mEvaluateState) {
			case "0":{
				MyHttpRequest.getInstance().teacherUnscoreworkListRequest(getContext(), new QGHttpHandler<List<ScoreWork>>(getContext()) {
					@Override
					public void onGetDataSuccess(List<ScoreWork> data) {
						mList.clear();
						if (data != null && data.size() > 0) {
							mList.addAll(data);
						}
						mAdapter.notifyDataSetChanged();
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						if (mList.size() < 1) {
							setViews(null);
							mAdapter.setEmptyLayout(R.layout.page_empty, R.drawable.bg_no_data, "还没有未评分作品哦~");
						}
						if (mSwipeRefreshLayout != null) {
							mSwipeRefreshLayout.setRefreshing(false);
						}
					}
				});
				break;
			}
			case "1":{
				//友盟统计
				MobclickAgent.onEvent(getActivity(),"Thepagenavigationofthegradingworkhasbeenscored");
				MyHttpRequest.getInstance().teacherScoredworkListRequest(getContext(), new QGHttpHandler<List<ScoreWork>>(getContext()) {
					@Override
					public void onGetDataSuccess(List<ScoreWork> data) {
						mList.clear();
						if (data != null && data.size() > 0) {
							mList.addAll(data);
						}
						mAdapter.notifyDataSetChanged();
					}
					@Override
					public void onFinish() {
						super.onFinish();
						if (mList.size() < 1) {
							setViews(null);
							mAdapter.setEmptyLayout(R.layout.page_empty, R.drawable.bg_no_data, "还没有已评分作品哦~");
						}
						if (mSwipeRefreshLayout != null) {
							mSwipeRefreshLayout.setRefreshing(false);
						}
					}
				});
				break;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		httpRequest();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
}
