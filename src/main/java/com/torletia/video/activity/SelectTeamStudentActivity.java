/*
 * Lists students for a contest or a custom micro-course, lets the user tick the ones not yet
 * entered, and enters them with one request per ticked student. load() reads the launch extras.
 * setViews builds an adapter that binds rows from mList, and its checkboxes write into
 * mMapChoosed, keyed by row position. httpRequest runs with page 1 on every onResume and
 * pull-to-refresh, and with later pages on load-more; it splits each page into unentered rows,
 * inserted at unsignedIndex, and entered rows, appended at the end. The go button fires the
 * enrollment calls, and signForStudent counts their successes so the page closes once every call
 * has succeeded.
 */
package com.torletia.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.LoadingBaseActivity;
import com.torletia.video.constants.AppConstantUtil;
import com.torletia.video.customview.LoadingPager;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.entity.SignFlag;
import com.torletia.video.entity.UnsignedStudent;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.DividerItemDecoration;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectTeamStudentActivity extends LoadingBaseActivity {
	// 选择战队学生页面
	private static final String TAG = "SelectTeamStudentActivity";

	/**
	 * Picks the enrollment call: 1 uses registrationEnrollRequest with cpid and cgid, and any
	 * other value uses registrationTeamEnrollRequest with the team crid; 2 also turns on the
	 * unum/cunum quota check.
	 */
	private int mGameType;// 赛事类型（1:竞赛；2:定制版微课
	private String mCpid;// 赛事ID或专题课程Cpid
	private String mCgid; // 组别ID
	private String mTeamCrid;// 战队队伍的团队crid
	private String isFinal;
	private Context context = this;
	private int mPage = 1;// 当前页码
	/**
	 * signedNum is reset to 0 on each tap of the go button, and choosedNum takes the size of
	 * mMapChoosed at that tap.
	 */
	int signedNum, // 成功请求中的 次数
			choosedNum;// 勾选报名的人数
	/**
	 * Overwritten for each selected student in the submit loop; each request gets the value it had
	 * when the call was made.
	 */
	private String mRuid; // 当前报名学生的uid

	private SwipeRefreshLayout mSwipeRefreshLayout;
	private RecyclerView mRecyclerView;
	private CommonRecyclerAdapter<UnsignedStudent> mAdapter;
	private List<UnsignedStudent> mList;
	/**
	 * Keys are row positions taken from the item view tag, so a tick belongs to a position rather
	 * than to a student; it is emptied when a page-1 response arrives.
	 */
	private SparseArray<UnsignedStudent> mMapChoosed; // 选中的学生集合
	/**
	 * Scratch lists that are cleared and refilled for every response, so they only hold the split
	 * of the latest page.
	 */
	private List<UnsignedStudent> mUnSignedStudents, mSignedStudents; // 未报名、已报名的学生集合
	private Button mBtnGo;
	/**
	 * For game type 2, unum minus cunum is the number of places left: with unum 10 and cunum 7, at
	 * most 3 ticked students pass the check.
	 */
	private int  unum, cunum; // 总人数  已报名人数
	/**
	 * Number of unentered rows at the front of mList, and so also the position of the first
	 * entered row. Example: page 1 has 4 unentered and 16 entered, so rows 0-3 are unentered and
	 * the index becomes 4; page 2's 3 unentered rows go to 4-6 and the index becomes 7.
	 */
	int unsignedIndex = 0; // 未报名的学生集合位置索引

	@Override
	protected void load() {
		mTitleBarView.setTitleText("我的学生");
		mTitleBarView.setBtnRightText("添加学生");
		// gameType defaults to 1 when the extra is absent, and unum and cunum default to 0.
		mGameType = intent.getIntExtra("gameType", 1);
		isFinal = intent.getStringExtra("isFinal");
		mCpid = intent.getStringExtra("GAME_CPID");
		mCgid = 	intent.getStringExtra("cgid");
		mTeamCrid = intent.getStringExtra("crid");
		unum = intent.getIntExtra("unum",0);
		cunum = intent.getIntExtra("cunum",0);

	}

	@Override
	protected int getChildView() {
		return R.layout.activity_select_student;
	}

	@Override
	protected void findViews() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) findAndCastView(R.id.activity_selectStu_refresh);
		mRecyclerView = (RecyclerView) findAndCastView(R.id.activity_selectStu_recyclerView);
		mBtnGo = (Button) findAndCastView(R.id.activity_selectStu_btn_go);
	}

	@Override
	public void setViews(Bundle savedInstanceState) {
		MyLog.i(TAG, "setViews");
		mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow); // 下拉刷新色
		mList = new ArrayList<>();
		mSignedStudents = new ArrayList<>();
		mUnSignedStudents = new ArrayList<>();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this));
		mMapChoosed = new SparseArray<>();
		// Binding relies on holder.itemView's tag holding the row position; that value is the key
		// for the label checks and for mMapChoosed.
		mAdapter = new CommonRecyclerAdapter<UnsignedStudent>(this, mList, R.layout.item_for_select_team_student) {
			@Override
			public void convert(RecyclerViewHolder holder, final UnsignedStudent item) { //1:已报名，0：未报名
				holder.setRoundImgByGlide(SelectTeamStudentActivity.this.mContext, R.id.item_selectStu_img_head, item.getAvatar());
				if (StringUtil.isNotBlank(item.getRealname())) {
					holder.setText(R.id.item_select_team_tv_name, item.getRealname());
				} else {
					holder.setText(R.id.item_select_team_tv_name, item.getName());
				}
				//1 男，其他 女
				ImageView sexIcon = holder.getView(R.id.item_select_team_tv_role);
				if ("1".equals(item.getSex())) {
					sexIcon.setImageResource(R.drawable.ic_sex_man);
				}else{
					sexIcon.setImageResource(R.drawable.ic_sex_women);
				}

				// Entered rows hide the checkbox, and only the row at unsignedIndex, which is the
				// first entered row, shows the label.
				if ("1".equals(item.getIsr())) { //已经报名，1，字段
					holder.getView(R.id.item_select_team_cb).setVisibility(View.GONE);
					if(unsignedIndex==(int)(holder.itemView.getTag())){ //只在第一个已报名的项目，显示已报名的字样
						holder.getView(R.id.item_select_team_tv_type).setVisibility(View.VISIBLE);
						holder.setText(R.id.item_select_team_tv_type, "已报名"); //只在第一个已报名
					}else{
						holder.getView(R.id.item_select_team_tv_type).setVisibility(View.GONE);
					}

				} else { //未报名
					holder.getView(R.id.item_select_team_cb).setVisibility(View.VISIBLE);
					// Position 0 is the first unentered row whenever the list has any, so the
					// label appears once, at the top.
					if((int)(holder.itemView.getTag())==0){ //可报名
						holder.getView(R.id.item_select_team_tv_type).setVisibility(View.VISIBLE);
						holder.setText(R.id.item_select_team_tv_type, "可参赛"); //只在第一个可报名
					}else{
						holder.getView(R.id.item_select_team_tv_type).setVisibility(View.GONE);
					}
				}
				final CheckBox mCheckBox = holder.getView(R.id.item_select_team_cb);
				// 避免RecyclerView向上滑动 试图复用是会回调监听setChecked方法，故设为null
				mCheckBox.setOnCheckedChangeListener(null);
				final int position = (int) holder.itemView.getTag();
				// Recycled views keep the last row's tick, so the state is restored from
				// mMapChoosed on every bind.
				if (mMapChoosed.get(position, null) != null) { //选中状态
					mCheckBox.setChecked(true);
				} else {
					mCheckBox.setChecked(false);
				}
				// The listener is attached only after setChecked, so restoring the state does not
				// add or remove entries.
				mCheckBox.setOnCheckedChangeListener((buttonView,isChecked) ->{
					//加入选中的学生
					if (isChecked) {
						mMapChoosed.put(position, item);
						Log.d("print", "onCheckedChanged: 添加学生:" + item.getRealname()+",已选学生:"+mMapChoosed.size()+"人");
					} else {
						mMapChoosed.remove(position);
						Log.d("print", "onCheckedChanged: 移除学生:" + item.getRealname()+",已选学生:"+mMapChoosed.size()+"人");
					}
				});
				// Tapping a row that is not entered toggles the checkbox, and that fires the
				// listener above, which updates mMapChoosed.
				holder.itemView.setOnClickListener(v -> {
					if ("1".equals(item.getIsr())) {
						return;
					}
					if (mCheckBox.isChecked()) {
						mCheckBox.setChecked(false);
					} else {
						mCheckBox.setChecked(true);
					}
				});
			}
			@Override
			public void onBindViewHolder(RecyclerViewHolder holder,int position) {
				// Only delegates to the base adapter.
				super.onBindViewHolder(holder,position);
			}
		};
		mRecyclerView.setAdapter(mAdapter);

	}

	@Override
	public void registerListeners() {
		// The request code is 8 and onActivityResult only logs it; the list is refreshed on return
		// because onResume reloads page 1.
		mTitleBarView.setBtnRightTextOnclickListener(v -> { //跳转添加学生界面
			Intent intent = new Intent(mContext, AddStudentActivity.class);
			intent.putExtra("gameType", mGameType);
			intent.putExtra("isFinal", isFinal);
			intent.putExtra("GAME_CPID", mCpid);
			startActivityForResult(intent,8);
		});

		mSwipeRefreshLayout.setOnRefreshListener(() -> { //下拉刷新
			// Page 1 together with a zero index makes the response replace mList instead of
			// appending to it.
			mPage = 1;
			unsignedIndex = 0;
			httpRequest();	});

		mAdapter.setOnLoadMoreListener(() -> { //上拉加载监听
			mPage++;
			// More is requested only when the row count is a nonzero multiple of PAGE_COUNT_INT,
			// meaning the last page came back full: with a page size of N, 2N rows trigger a
			// request and 2N-3 rows do not.
			if (mList.size() > 0 && mList.size() % AppConstantUtil.PAGE_COUNT_INT == 0) {
				httpRequest();
			}
		});

		mBtnGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 报名
				if (OnClickUtil.isTooFast()) {// 快速点击判断
					LogUtils.d("用户快速点击");
					return;
				}
				choosedNum = mMapChoosed.size();
				signedNum = 0;
				Log.d("print", "onClick: 已勾选报名人数:" + choosedNum);
				// For custom courses, a selection larger than the places left is refused: unum 10,
				// cunum 8 and 3 ticked gives 2 < 3, so the toast shows.
				if(mGameType==2&&(unum-cunum)<choosedNum){//定制微课
					ToastUtil.showToast("当前报名人数超出限额");
					return;
				}
				if(choosedNum==0){
					showToast("请添加学生并勾选后报名");
					return;
				}
				showProgressDialog();
				// 遍历已经选择的学生，逐个提交报名
				final int chooseNum = mMapChoosed.size();
				for (int i = 0; i < mMapChoosed.size(); i++) {
					final UnsignedStudent item = mMapChoosed.valueAt(i);
					mRuid = item.getUid();
					// The position key is copied so each callback knows which selected row it
					// belongs to.
					final int selectedPosition = mMapChoosed.keyAt(i);
					if (mGameType == 1) {
						MyHttpRequest.getInstance().registrationEnrollRequest(SelectTeamStudentActivity.this, mRuid, mCpid,
								mCgid, new QGHttpHandler<SignFlag>(SelectTeamStudentActivity.this) {
							@Override
							public void onGetDataSuccess(SignFlag data) {
								signForStudent(data, chooseNum, selectedPosition);
							}

							@Override
							public void onFailure(int statusCode, String message, String responseString,
							                      Throwable throwable) {
								super.onFailure(statusCode, message, responseString, throwable);
								// After a failure the success count cannot reach chooseNum, so the
								// page stays open and only the progress dialog is closed.
								SelectTeamStudentActivity.this.disMissDialog();
							}
						});
					} else {//定制微课
						MyHttpRequest.getInstance().registrationTeamEnrollRequest(SelectTeamStudentActivity.this,
								mTeamCrid,mRuid,new QGHttpHandler<SignFlag>(SelectTeamStudentActivity.this) {
									@Override
									public void onGetDataSuccess(SignFlag data) {
										signForStudent(data, chooseNum, selectedPosition);
									}

									@Override
									public void onFailure(int statusCode, String message, String responseString,
									                      Throwable throwable) {
										super.onFailure(statusCode, message, responseString, throwable);
										SelectTeamStudentActivity.this.disMissDialog();
									}
								});
					}
				}
			}
		});
	}

	/**
	 * Called once per successful enrollment. With 3 students ticked, the first two successes take
	 * the else branch and the third closes the page.
	 */
	private void signForStudent(SignFlag data, int chooseNum, int selectedPosition) {
		signedNum++;
		Log.d("print", "onGetDataSuccess: 勾选" + chooseNum + "人;网络请求成功" + signedNum + "人");
		if (signedNum == chooseNum) { // 全部请求成功后关闭页面
			finish();
			disMissDialog();
		} else {
			// For a partial result, this row is marked as entered and taken out of the selection,
			// using the position key selectedPosition.
			if("添加成员成功".equals(data.getMsg())) {
				mList.get(selectedPosition).setIsr("1");
				mMapChoosed.remove(selectedPosition);
				// A full rebind refreshes the checkbox visibility and the labels for the row that
				// is now marked entered.
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void doOtherEvents() {}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		MyLog.i(TAG,"requestCode="+requestCode+"resultCode="+resultCode);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to this screen reloads from page 1, and that response also drops the
		// current ticks.
		mPage = 1;
		unsignedIndex = 0;
		MyLog.i(TAG,"onResume");
		httpRequest();
		// Paired with MobclickAgent.onPause for Umeng session tracking.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 请求列表
	 */
	private void httpRequest() {
		// Game type, final flag and page number are sent as strings.
		MyHttpRequest.getInstance().newcompetitionStudentsRequest(this, mCpid, mCgid, String.valueOf(mGameType), isFinal,
				String.valueOf(mPage), new QGHttpHandler<List<UnsignedStudent>>(this) {
					@Override
					public void onGetDataSuccess(List<UnsignedStudent> data) {
						SelectTeamStudentActivity.this.contentView.showResult(LoadingPager.LoadResult.SUCCEED);
						// Only page 1 replaces the list and the ticks, because the position keys
						// in mMapChoosed refer to the rows being dropped.
						if (mPage == 1) {
							mList.clear();
							mMapChoosed.clear();
						}
						mSignedStudents.clear();
						mUnSignedStudents.clear();
						if (data != null && data.size() > 0) {
							for (UnsignedStudent item : data) {
								// Any value other than "1", including null or blank, counts as
								// unentered.
								if (StringUtil.isNotBlank(item.getIsr())&&"1".equals(item.getIsr())) {
									mSignedStudents.add(item);
								} else {
									mUnSignedStudents.add(item);
								}
							}
							mList.addAll(unsignedIndex, mUnSignedStudents);
							mList.addAll( mSignedStudents);
							unsignedIndex = unsignedIndex + mUnSignedStudents.size();
						} else {
							// Also set when a later page comes back empty, not only for an empty
							// first page.
							mAdapter.setEmptyLayoutId(R.layout.page_selected_students_empty);
						}
						mAdapter.notifyDataSetChanged();
					}
					@Override
					public void onFinish() {
						super.onFinish();
						SelectTeamStudentActivity.this.contentView.showResult(LoadingPager.LoadResult.SUCCEED);
						if (mSwipeRefreshLayout != null) {
							mSwipeRefreshLayout.setRefreshing(false);
						}
						mAdapter.setRefreshing(false);
					}
					@Override
					public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
						super.onFailure(statusCode, message, responseString, throwable);
						SelectTeamStudentActivity.this.contentView.showResult(LoadingPager.LoadResult.SUCCEED);
						// Only the empty layout is set here; mList keeps whatever rows it already
						// had.
						mAdapter.setEmptyLayoutId(R.layout.page_selected_students_empty);
					}
				});
	}

}
