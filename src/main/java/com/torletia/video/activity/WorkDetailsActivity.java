/*
 * Shows one work's detail screen: a video player, a header with work, author, competition and vote
 * information, and a paged comment list, plus praise, favourite, comment, vote, share and delete
 * actions. setViews inflates the header and its ViewHolder and calls load, which fetches the
 * detail; only on success does init run the init steps that read mWorkDetail, fill the header,
 * build the comment adapter and request the first comment page. httpRequest pages comments into
 * mList behind the detail's own comment items (mJnItems). Text comments are posted directly, while
 * voice comments are recorded, uploaded with a Qiniu token and then posted by file name. The
 * listeners that use mWorkDetail or mAdapter are attached in initlisteners, which runs only after
 * the detail has loaded.
 */
package com.torletia.video.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.customview.RoundImageView;
import com.torletia.video.customview.ShareView;
import com.torletia.video.customview.VoiceButton;
import com.torletia.video.dialog.DivToast;
import com.torletia.video.entity.QiNiu;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.entity.VoteData;
import com.torletia.video.entity.Work;
import com.torletia.video.entity.WorkDetail;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.ActivityTool;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.CloneUtils;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.DialogHelper;
import com.torletia.video.utils.FileUtils;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.MessageEvent;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.PermissionUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.ToastUtil;
import com.torletia.video.utils.Tools;
import com.torletia.video.utils.UPlayer;
import com.torletia.video.utils.URecorder;
import com.torletia.video.view.SoftKeyboardStateWatcher;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 作品详情界面
 */
public class WorkDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Keys for intent extras; load reads the work id, source type and serialized Work under WID,
	 * FROM_TYPE and WORK.
	 */
	public static final java.lang.String WID = "wid";
	public static final java.lang.String FROM_TYPE = "mFromType";
	public static final java.lang.String ISVOTEMODE = "isVoteMode";
	public static final java.lang.String WORK = "work";

	private final String TAG = "WorkDetailsActivity";
	private Context context = this;
	private JZVideoPlayerStandard mVideoPlayView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private RecyclerView mRecyclerView;
	private CheckBox mCbComment;
	private VoiceButton mBtnCommentVoice;
	private EditText mEtComment;
	private Button mBtnCommentSubmit;
	private CommonRecyclerAdapter<WorkDetail.JnItem> mAdapter;
	/**
	 * Rows shown by mAdapter: the detail's own comment items followed by pages from
	 * workNormalcommentsRequest; httpRequest rebuilds it when mPage is 1.
	 */
	private List<WorkDetail.JnItem> mList;
	/**
	 * Items whose audio duration was measured on a background thread; convert copies a length from
	 * here by matching getTime.
	 */
	private List<WorkDetail.JnItem> mListVoice;
	private String mWid;
	private WorkDetail mWorkDetail;
	private View mHeaderView;
	private ViewHolder mViewHolder;
	private URecorder mURecorder;
	/**
	 * Wall-clock millis of the last press and release of the voice button; both gaps are compared
	 * against one second.
	 */
	private long startTime = 0;
	private long stopTime = 0;
	private UPlayer mUPlayer;
	private Handler mHandler;
	/**
	 * Comment page to request next, starting at 1; refresh and new comments reset it to 1, and
	 * load-more increments it.
	 */
	private int mPage = 1;
	private String mFromType;
	/**
	 * Praise count shown on mRbGood, parsed from the detail and then moved by one after each
	 * confirmed praise or cancel.
	 */
	private int mPracount;
	/**
	 * Background animation of the voice bubble that is playing, kept so it can be stopped when
	 * another bubble starts.
	 */
	private AnimationDrawable mAnimationDrawable;
	private Work mWork;
	private List<Work.MItemBean> mWorkMItems;
	private int addVoiceJnItemNum = 0;
	/**
	 * Comment items embedded in the detail, after blank items are removed and mixed items are
	 * split; re-added at the front on every page-1 reload.
	 */
	private List<WorkDetail.JnItem> mJnItems;
	private BaseDialog dialog;
	/**
	 * Vote score from showVotingData; after a successful vote, addVoteCount shows voteNum + 1,
	 * e.g. 41 becomes 42.
	 */
	private int voteNum = 0;
	/**
	 * True when the viewer owns the work and the hide-comment preference is on; then comments are
	 * neither listed nor requested.
	 */
	private boolean isHideComment = false;
	/**
	 * Set in init only when cp is "2" or "5" and type is "2".
	 */
	private boolean isVoteTime = false;
	private boolean isVoteMode = false;
	/**
	 * Set when checkAlreadyVoted reports an earlier vote; makes addVoteCount return without a
	 * request.
	 */
	private boolean hasVoted = false;
	private boolean fromCircle = false;
	private boolean mIsCollected = false;
	private boolean mIsPraised = false;
	/**
	 * Play count from the detail, raised locally on each play click.
	 */
	private int viewCount = 0;

	@BindView(R.id.fl_workDetails)
	FrameLayout mFlWorkDetails;
	@BindView(R.id.tvDetailsFuncPraise)
	TextView mTvDetailsFuncPraise;
	@BindView(R.id.tvDetailsFuncComment)
	TextView mTvDetailsFuncComment;
	@BindView(R.id.tvDetailsFuncCollect)
	TextView mTvDetailsFuncCollect;
	@BindView(R.id.llDetailsFunc)
	LinearLayout mLlDetailsFunc;
	@BindView(R.id.llDetailsFuncDelete)
	LinearLayout mLlDetailsFuncDelete;
	@BindView(R.id.ll_activity_workDetails_comment_cb)
	LinearLayout mLlActivityWorkDetailsCommentCb;
	@BindView(R.id.ivRecordingHint)
	ImageView mIvRecordingHint;

	@Override
	public int getChildView() {
		return R.layout.activity_work_details;
	}

	/**
	 * Reads the intent extras and fetches the detail; init runs only from onGetDataSuccess, and
	 * onFinish closes the progress dialog opened here.
	 */
	protected void load() {
		mWid = intent.getStringExtra(WID);
		mFromType = intent.getStringExtra(FROM_TYPE);
		mWork = (Work) intent.getSerializableExtra(WORK);
		// from_circle is read under a literal key, not one of the constants above.
		fromCircle = intent.getBooleanExtra("from_circle", false);
		showProgressDialog();
		MyHttpRequest.getInstance().workDetailRequest(this, mWid, new QGHttpHandler<WorkDetail>(this) {
			@Override
			public void onGetDataSuccess(WorkDetail data) {
				mWorkDetail = data;
				MyLog.i(TAG, "mWorkDetail=" + mWorkDetail.toString());
				init();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				disMissDialog();
			}
		});
	}

	/**
	 * Derives the display flags before any init step reads them, then builds the screen in a fixed
	 * order: initAdapter creates mAdapter and sends the first comment request, and initlisteners
	 * then attaches listeners to mAdapter.
	 */
	void init() {
		MyLog.i(TAG, "mWorkDetail.getUid()="+mWorkDetail.getUid());
		// Requires a non-null uid in the detail; comments are hidden only for the work's own
		// author when the preference is set.
		if (mWorkDetail.getUid().equals(getAccountUid()) && SharedPreferUtil.getInstance().getHideCommentBoo()) {
			isHideComment = true;
		}
		if(StringUtil.isNotBlank(mWorkDetail.getType())){
			// Vote mode depends on type alone, while vote time also needs cp "2" or "5"; e.g. type
			// "2" with cp "3" gives isVoteMode true and isVoteTime false.
			isVoteMode =mWorkDetail.getType().equals("2");
			if("2".equals(mWorkDetail.getCp())||"5".equals(mWorkDetail.getCp())){
				isVoteTime=mWorkDetail.getType().equals("2");
			}
			MyLog.i(TAG, "2----getType="+mWorkDetail.getType());
			MyLog.i(TAG, "2----getCp="+mWorkDetail.getCp());
		}

		MyLog.i(TAG, "2----isVoteMode="+isVoteMode);
		MyLog.i(TAG, "2----isVoteTime="+isVoteTime);

		initTitleBar();
		initVideoView();
		initData();
		initAdapter();
		initlisteners();
		setListenerToRootView();
	}

	void initTitleBar() {
		mTitleBarView.setTitleText("作品详情");
		mTitleBarView.setBtnRight(R.drawable.icon_pop_share_blod);
	}

	void initVideoView() {
		mVideoPlayView.setUp(mWorkDetail.getVurl(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
		Tools.setImageByUrlGlide(context, mWorkDetail.getVimg(), mVideoPlayView.thumbImageView, R.drawable.video_painting_bg);
		// Each click reported by the player raises the displayed play count locally and reports a
		// view to the server; the server's reply is ignored.
		mVideoPlayView.setOnXXClickListener(() -> {
			MyLog.i(TAG, "onXXClick");
			mViewHolder.mTvPlayNum.setText("" + (++viewCount));
			MyHttpRequest.getInstance().addWorkVideoViewRequest(mContext, mWid, new QGHttpHandler<Object>(mContext) {
				@Override
				public void onGetDataSuccess(Object data) {

				}
			});
		});
	}

	void initData() {
		// pracount must be a numeric string, or parseInt throws and the screen is not built.
		mPracount = Integer.parseInt(mWorkDetail.getPracount());
		mIsPraised = "1".equals(mWorkDetail.getPraiseStatus());
		mIsCollected = "1".equals(mWorkDetail.getIsfa());
		setPraiseAndFavoriteState();
		MyLog.i(TAG, "mWorkDetail.getIscom()="+mWorkDetail.getIscom());
		// Vote count and rank are fetched only for competition works (iscom "1").
		if("1".equals(mWorkDetail.getIscom())){
			showVotingData();
		}

		// Delete is offered only to the owner, and only for a non-competition work (iscom "0").
		if(mWorkDetail.getUid().equals(SharedPreferUtil.getInstance().getAccountUid())&&mWorkDetail.getIscom().equals("0")){
			mLlDetailsFuncDelete.setVisibility(View.VISIBLE);
		}else{
			mLlDetailsFuncDelete.setVisibility(View.GONE);
		}
	}

	void initAdapter() {
		mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
		mSwipeRefreshLayout.measure(0, 0);
		mListVoice = new ArrayList<>();
		mList = new ArrayList<>();
		// When comments are hidden, mList stays empty and httpRequest returns early, so the list
		// shows only the header.
		if (!isHideComment) {
			mJnItems = mWorkDetail.getJnItem();
			if (mJnItems != null) {
				// 同时带文字和语音的评论拆成两条
				for (ListIterator<WorkDetail.JnItem> iterator = mJnItems.listIterator(0); iterator.hasNext(); ) {
					WorkDetail.JnItem next = iterator.next();
					// A removed item has blank text and audio, so the split check below never
					// fires for it.
					if (StringUtil.isBlank(next.getContent()) && StringUtil.isBlank(next.getAudio())) {
						iterator.remove();
					}
					if (StringUtil.isNotBlank(next.getAudio()) && StringUtil.isNotBlank(next.getContent())) {
						// Cloning gives the voice row its own object, so clearing the audio on one
						// row and the text on the other does not affect both.
						WorkDetail.JnItem addJnItem = CloneUtils.clone(next);
						next.setAudio("");
						addJnItem.setContent("");
						iterator.add(addJnItem);
						++addVoiceJnItemNum;
					}
				}
				mList.addAll(mJnItems);
			}
		}
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = new CommonRecyclerAdapter<WorkDetail.JnItem>(WorkDetailsActivity.this, mList, R.layout.item_for_work_details) {
			@Override
			public void convert(RecyclerViewHolder helper, WorkDetail.JnItem item) {
				helper.setRoundImageByUrl(context, R.id.item_workDetails_img_head, item.getAvatar());
				helper.setText(R.id.item_workDetails_tv_name, StringUtil.isNotBlank(item.getUsername()) ? item.getUsername() : item.getUid());
				// Role "0" or "2" is also used as an index into the personal_role string array;
				// any other role hides the badge.
				if (!StringUtil.isBlank(item.getRole()) && ("0".equals(item.getRole()) || "2".equals(item.getRole()))) {
					helper.getView(R.id.item_workDetails_tv_professional).setVisibility(View.VISIBLE);
					helper.setText(R.id.item_workDetails_tv_professional, getResources().getStringArray(R.array.personal_role)[Integer.valueOf(item.getRole())]);
				} else {
					helper.getView(R.id.item_workDetails_tv_professional).setVisibility(View.GONE);
				}
				if (!StringUtil.isBlank(item.getAudio())) {
					helper.getView(R.id.item_workDetails_layout_voice).setVisibility(View.VISIBLE);
					TextView tvVoice = (TextView) helper.getView(R.id.item_workDetails_tv_voice);
					// Playing a bubble stops any animation still running, then animates this row's
					// background until mUPlayer's completion listener stops it and resets it to
					// frame 0.
					helper.getView(R.id.item_workDetails_layout_voice).setOnClickListener(v -> {
						mUPlayer.start(item.getAudio());
						if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
							mAnimationDrawable.stop();
						}
						mAnimationDrawable = (AnimationDrawable) tvVoice.getBackground();
						if (mAnimationDrawable != null) {
							mAnimationDrawable.start();
						}
						mUPlayer.setCompletionListener(() -> {
							if (mAnimationDrawable != null) {
								mAnimationDrawable.stop();
								mAnimationDrawable.selectDrawable(0);
							}
						});
					});
					// Reuses a duration measured earlier for the entry with the same time value,
					// so a rebound row shows its length without measuring again.
					for (int i = 0; i < mListVoice.size(); i++) {
						if (item.getTime().equals(mListVoice.get(i).getTime())) {
							item.setVoiceLength(mListVoice.get(i).getVoiceLength());
							break;
						}
					}
					ViewGroup.LayoutParams lp = helper.getView(R.id.item_workDetails_layout_voice).getLayoutParams();
					lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					if (StringUtil.isNotBlank(item.getVoiceLength())) {
						helper.setText(R.id.item_workDetails_tv_introduce, item.getVoiceLength() + "\"");
						float f = BaseViewUtils.getMinItemWidth(mContext);
						// voiceLength must be a whole-number string. Width grows linearly from the
						// minimum: maxWidth/60 per second plus minWidth, e.g. max 600 px and min
						// 80 px give a 15-second clip 600/60*15 + 80 = 230 px.
						lp.width = (int) ((BaseViewUtils.getMaxItemWidth(mContext) / 60f) * Integer.valueOf(item.getVoiceLength()) + f);
					} else {
						// 语音时长未知时在后台获取，取到后刷新列表
						helper.setText(R.id.item_workDetails_tv_introduce, "");
						// The duration is written to the item off the main thread; adding the item
						// to mListVoice is posted to mHandler, and message 1 makes the handler
						// from findViews call notifyDataSetChanged.
						new Thread(() -> {
							item.setVoiceLength(mUPlayer.duration(item.getAudio()));
							mHandler.post(() -> mListVoice.add(item));
							mHandler.sendEmptyMessageDelayed(1, 0);
						}).start();
					}
				} else {
					helper.getView(R.id.item_workDetails_layout_voice).setVisibility(View.GONE);
					helper.setText(R.id.item_workDetails_tv_introduce, item.getContent());
				}
				// On a ParseException the date view keeps whatever text it had.
				try {
					helper.setText(R.id.item_workDetails_tv_time, DateUtils.format(item.getTime(), "yyyy-MM-dd"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				helper.getView(R.id.item_workDetails_img_head).setOnClickListener(v ->
						ActivityTool.toCenterActivity(mContext, item.getUid()));
			}
		};
		String teacherName;
		// A blank teacher or school name falls back to the none string.
		if (StringUtil.isNotBlank(mWorkDetail.getTeaname())) {
			teacherName = mWorkDetail.getTeaname();
		} else {
			teacherName = getString(R.string.none);
		}
		String schoolName;
		if (StringUtil.isNotBlank(mWorkDetail.getSchool())) {
			schoolName = mWorkDetail.getSchool();
		} else {
			schoolName = getString(R.string.none);
		}
		mViewHolder.mTvTeacher.setText(String.format("指导老师: %s", teacherName));
		mViewHolder.mTvSchool.setVisibility(View.VISIBLE);
		mViewHolder.mTvSchool.setText(String.format("就学机构: %s", schoolName));

		// Outside vote mode, the vote block shows only for votecp "1" or "2"; a blank votecp hides
		// it.
		if (!isVoteMode){
			if(StringUtil.isNotBlank(mWorkDetail.getVotecp())){
				MyLog.i(TAG, "getVotecp="+mWorkDetail.getVotecp());
				if(!(mWorkDetail.getVotecp().equals("1")||mWorkDetail.getVotecp().equals("2"))){ //不在 投票模式
					mViewHolder.mVoteInfo.setVisibility(View.GONE);
					MyLog.i(TAG, "总决赛 不处于投票阶段");
				}else{
					mViewHolder.mVoteInfo.setVisibility(View.VISIBLE);
					MyLog.i(TAG, "总决赛 处于投票阶段，或者结束");
				}
			}else {
				MyLog.i(TAG, "作品圈作品");
				mViewHolder.mVoteInfo.setVisibility(View.GONE);
			}
		}else{
			mViewHolder.mVoteInfo.setVisibility(View.VISIBLE);
		}

		String userId;
		if (StringUtil.isNotBlank(mWorkDetail.getSnum())) {
			userId = mWorkDetail.getSnum();
		}else{
			userId = "";
		}
		// The work number row shows only when snum is set; the appended link copies the trimmed
		// snum to the clipboard.
		if(!userId.equals("")){
			mViewHolder.mTvUserId.setVisibility(View.VISIBLE);
			SpannableString spUserId = new SpannableString("\t\t复制编号");
			spUserId.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(mWorkDetail.getSnum().trim());
					showToast("复制到剪切板成功,去搜索栏粘帖");
				}
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(true);
					ds.setColor(ContextCompat.getColor(mContext,R.color.common_blue));
				}
			}, 0, spUserId.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mViewHolder.mTvUserId.setText(String.format("作品编号: %s", userId));
			mViewHolder.mTvUserId.append(spUserId);
			// LinkMovementMethod is what lets the ClickableSpan receive taps; long clicks on the
			// row are switched off.
			mViewHolder.mTvUserId.setLongClickable(false);
			mViewHolder.mTvUserId.setMovementMethod(LinkMovementMethod.getInstance());
		}
		// The vote state is checked only for logged-in users, when votecp is "1" or during vote
		// time; without a votecp only vote time counts.
		if (StringUtil.isNotBlank(mWorkDetail.getVotecp())){
			if ((isVoteTime||"1".equals(mWorkDetail.getVotecp()))&& SharedPreferUtil.getInstance().isLogined()){
				checkAlreadyVoted();
			}
		}else{
			if (isVoteTime&& SharedPreferUtil.getInstance().isLogined()){
				checkAlreadyVoted();
			}
		}
		mViewHolder.mTvTime.setText(DateUtils.getDate(mWorkDetail.getUptime(), "yyyy.MM.dd"));
		// viewcount must be numeric, or parseInt throws.
		viewCount = Integer.parseInt(mWorkDetail.getViewcount());
		mViewHolder.mTvPlayNum.setText("" + viewCount);
		mViewHolder.mRbGood.setText(mPracount + " 赞");
		mViewHolder.mTvTitle.setText(mWorkDetail.getTitle());

		// Team members come from the intent's Work when it has any, otherwise from the detail's
		// item list; with neither, the single-author avatar and name are shown.
		mWorkMItems = new ArrayList<>();
		if (mWork != null) {
			mWorkMItems = mWork.getMItem();
		}
		// Non-competition works hide the teacher, school and match rows; the setText calls on them
		// still run, but the rows stay hidden.
		if("0".equals(mWorkDetail.getIscom())){
			mViewHolder.mTvTeacher.setVisibility(View.GONE);
			mViewHolder.mTvSchool.setVisibility(View.GONE);
			mViewHolder.mTvMatch.setVisibility(View.GONE);
		}
		if (mWorkMItems == null || mWorkMItems.size() == 0) {
			mWorkMItems = mWorkDetail.getItem();
		}
		String award = "";
		if (mWorkMItems != null && mWorkMItems.size() > 0) {
			mViewHolder.mImgHead.setVisibility(View.GONE);
			mViewHolder.mTeamRvHeads.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewHolder.mTeamRvHeads.getLayoutParams();
			params.setMargins(0, 0, 0, 0);

			// Team avatars are laid out in a six-column grid.
			GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
			mViewHolder.mTeamRvHeads.setLayoutManager(gridLayoutManager);
			CommonRecyclerAdapter<Work.MItemBean> teamHeadsAdapter = new CommonRecyclerAdapter<Work.MItemBean>(this, mWorkMItems, R.layout.item_for_team_head_imgs) {
				@Override
				public void convert(RecyclerViewHolder holder, Work.MItemBean item) {
					holder.setRoundImageByUrl(context, R.id.activity_workDetails_img_head, item.getAvatar());
				}
			};
			mViewHolder.mTeamRvHeads.setAdapter(teamHeadsAdapter);
			teamHeadsAdapter.notifyDataSetChanged();
			teamHeadsAdapter.setOnItemClickListener((view, position) -> {
				MyLog.i(TAG, "setOnItemClickListener");
				Work.MItemBean item = mWorkMItems.get(position);
				MyLog.i(TAG, "item.getUid()="+item.getUid());
				ActivityTool.toCenterActivity(mContext, item.getUid());
			});
			StringBuilder userName = new StringBuilder();
			for (Work.MItemBean item : mWorkMItems) {
				// Builds "@A\t\t@B\t\t" for members A and B.
				userName.append("@").append(item.getUsername()).append("\t\t");
			}
			mViewHolder.mTvAuthor.setText(userName);
		} else {
			mViewHolder.mTeamRvHeads.setVisibility(View.GONE);
			mViewHolder.mTvAuthor.setText(MessageFormat.format("@{0}", StringUtil.isBlank(mWorkDetail.getUsername()) ? mWorkDetail.getUid() : mWorkDetail.getUsername()));
			mViewHolder.mImgHead.setImageResource(R.drawable.icon_submit_head_bg);
			Tools.setImageByUrlGlide(context, mWorkDetail.getAdatar(), mViewHolder.mImgHead, R.drawable.icon_submit_head_bg);
		}
		MyLog.i(TAG, "mWorkDetail="+mWorkDetail.toString());
		// With both a competition name and a group name, the match line adds the award when cp is
		// "3" and awname is set, otherwise the score unless it is "0", otherwise an empty third
		// part; e.g. score "85" without an award gives the two names and "85分". score must be
		// non-null.
		if(StringUtil.isNotBlank(mWorkDetail.getCpname())&&
				StringUtil.isNotBlank(mWorkDetail.getCgname())){
			String awname = mWorkDetail.getAwname();
			String score = mWorkDetail.getScore();
			if("3".equals(mWorkDetail.getCp())){
				if(StringUtil.isNotBlank(awname)) {
					award = awname;//奖项有值用奖项
				}
			}
			//有奖项，取奖项，没有奖项获取评分
			if(!award.equals("")){
				mViewHolder.mTvMatch.setText(MessageFormat.format("{0}\t\t{1}\t\t{2}",
						mWorkDetail.getCpname(), mWorkDetail.getCgname(),
						award));
			}else{
				if(!score.equals("0")){
					mViewHolder.mTvMatch.setText(MessageFormat.format("{0}\t\t{1}\t\t{2}",
							mWorkDetail.getCpname(), mWorkDetail.getCgname(),
							score+"分"));
				}else {
					mViewHolder.mTvMatch.setText(MessageFormat.format("{0}\t\t{1}\t\t{2}",
							mWorkDetail.getCpname(), mWorkDetail.getCgname(),""));
				}
			}
		}else{
			mViewHolder.mTvMatch.setText(mWorkDetail.getCatename());
		}

		mViewHolder.mImgHead.setOnClickListener(v -> ActivityTool.toCenterActivity(mContext, mWorkDetail.getUid()));
		// The header is attached before setAdapter and before the first comment request.
		mAdapter.addHeaderView(mHeaderView);
		mRecyclerView.setAdapter(mAdapter);
		httpRequest();
	}

	/**
	 * Bottom-bar views go to onClick, which requires login first; the praise button, vote button
	 * and submit button share one listener that ignores taps coming too fast.
	 */
	void initlisteners() {
		mTvDetailsFuncPraise.setOnClickListener(this);
		mTvDetailsFuncComment.setOnClickListener(this);
		mTvDetailsFuncCollect.setOnClickListener(this);
		mLlDetailsFuncDelete.setOnClickListener(this);
		View.OnClickListener onClickListener = v -> {
			if (!OnClickUtil.isTooFast()) {
				switch (v.getId()) {
					case R.id.activity_workDetails_rb_good:
						addPraise();
						break;
					case R.id.activity_workDetails_comment_btn_submit:
						addTextComment();
						break;
					case R.id.activity_workDetails_btn_vote:
						addVoteCount();
						break;
				}
			}
		};
		mViewHolder.mRbGood.setOnClickListener(onClickListener);
		mViewHolder.mBtnVote.setOnClickListener(onClickListener);
		mBtnCommentSubmit.setOnClickListener(onClickListener);
		mTitleBarView.setBtnRightOnclickListener(v -> {
			MobclickAgent.onEvent(context, "Sharedetailsofthework");
			share();
		});
		// While logged in, each toggle requests recording permission, and the mode switches only
		// when the callback fires and PermissionUtil confirms voice access. Logged-out users are
		// sent to login without a mode change, though isShowVoice still follows the box.
		mCbComment.setOnCheckedChangeListener((buttonView, isChecked) -> {
			MyLog.i(TAG, "isChecked="+isChecked);
			if (isChecked) {
				isShowVoice=true;
			}else{
				isShowVoice=false;
			}
			if (!SharedPreferUtil.getInstance().isLogined()) {
				startActivity(new Intent(mContext, LoginActivity.class));
			} else {
				selfPermissionGranted(context, new PermissionCallback() {
					@Override
					public void hasPermission() {
						if (PermissionUtil.isVoicePermission()) {
							MyLog.i(TAG, "有权限，可以录音");
							switchCommentMode(isChecked);
						}
					}

					@Override
					public void noPermission() {

					}
				}, new String[]{Manifest.permission.RECORD_AUDIO});
			}
		});

		mEtComment.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Submit is enabled only when the trimmed text is non-blank.
				String comment = mEtComment.getText().toString().trim();
				if (StringUtil.isBlank(comment)) {
					mBtnCommentSubmit.setEnabled(false);
				} else {
					mBtnCommentSubmit.setEnabled(true);
				}
			}
		});

		mSwipeRefreshLayout.setOnRefreshListener(() -> {
			mPage = 1;
			httpRequest();
		});

		// Load-more advances mPage before the request, so the first load-more asks for page 2.
		mAdapter.setOnLoadMoreListener(() -> {
			MyLog.i(TAG, "setOnLoadMoreListener");
			++mPage;
			httpRequest();
		});

		// Tapping a comment row, the video thumbnail, the title or the header closes the comment
		// bar and the keyboard.
		mAdapter.setOnItemClickListener((view, position) -> {
			MyLog.i(TAG, "setOnItemClickListener");
			clickOnOtherPosition();
		});
		OutsideCommentBarClickListener outsideClickListener=new OutsideCommentBarClickListener();

		mVideoPlayView.thumbImageView.setOnClickListener(outsideClickListener);
		mTitleBarView.getTitleTextView().setOnClickListener(outsideClickListener);
		mHeaderView.setOnClickListener(outsideClickListener);
	}

	class OutsideCommentBarClickListener implements  View.OnClickListener{
		@Override
		public void onClick(View v) {
			MyLog.i(TAG, "OutsideCommentBarClickListener");
			clickOnOtherPosition();
		}
	}

	private void clickOnOtherPosition(){
		mLlDetailsFunc.setVisibility(View.VISIBLE);
		mLlActivityWorkDetailsCommentCb.setVisibility(View.GONE);
		BaseViewUtils.hideSoftInput(mContext, mEtComment);
	}

	/**
	 * Shows either the hold-to-record button or the text field with submit; voice mode hides the
	 * keyboard, while text mode shows it and moves the cursor to the end.
	 */
	private void switchCommentMode(boolean voiceMode) {
		mBtnCommentVoice.setVisibility(voiceMode ? View.VISIBLE : View.GONE);
		mEtComment.setVisibility(voiceMode ? View.GONE : View.VISIBLE);
		if (mBtnCommentVoice.getVisibility() == View.VISIBLE) {
			initVoiceButton();
			mBtnCommentSubmit.setVisibility(View.GONE);
			BaseViewUtils.hideSoftInput(mContext, mEtComment);
		} else {
			mBtnCommentSubmit.setVisibility(View.VISIBLE);
			BaseViewUtils.showSoftInput(mContext, mEtComment);
			mEtComment.setSelection(mEtComment.getText().length());
		}
	}

	public void setPraiseAndFavoriteState(){
		mTitleBarView.setBtnRight(R.drawable.icon_pop_share_blod);
		// setCompoundDrawables draws a drawable using its existing bounds, so each icon's bounds
		// are set to its minimum size first.
		Drawable drawableCollect = getResources().getDrawable(mIsCollected ? R.drawable.ic_bottom_press : R.drawable.ic_bottom_normal);
		drawableCollect.setBounds(0, 0, drawableCollect.getMinimumWidth(), drawableCollect.getMinimumHeight());
		mTvDetailsFuncCollect.setCompoundDrawables(null, null, null, drawableCollect);//实现换图标
		Drawable drawable = getResources().getDrawable(mIsPraised ? R.drawable.ic_bottom_press : R.drawable.ic_bottom_normal);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mTvDetailsFuncPraise.setCompoundDrawables(null, null, null, drawable);
	}

	/**
	 * Requests recording permission and wires up the voice button when it is granted, without
	 * switching the comment mode.
	 */
	public void selfPermissionGranted() {
		selfPermissionGranted(context, new PermissionCallback() {
			@Override
			public void hasPermission() {
				if (PermissionUtil.isVoicePermission()) {
					initVoiceButton();
				}
			}

			@Override
			public void noPermission() {

			}
		}, new String[]{Manifest.permission.RECORD_AUDIO});
	}

	/**
	 * A press starts recording unless it comes within one second of the last release; a release
	 * always goes to addVoiceComment, which stops the recorder and checks the clip length.
	 */
	void initVoiceButton() {
		mBtnCommentVoice.setTouchEvent(new VoiceButton.TouchEvent() {
			@Override
			public void down() {
				mIvRecordingHint.setVisibility(View.VISIBLE);
				startTime = System.currentTimeMillis();
				// E.g. a release at 5000 ms and a press at 5800 ms are 800 ms apart, so recording
				// does not start.
				if ((startTime - stopTime) <= 1000) {
					ToastUtil.showToast("语音录入时间过短");
				}else {
					mURecorder.start("");
					MyLog.i(TAG, "hasPermission");
				}
			}
			@Override
			public void up() {
				addVoiceComment();
			}
		});

	}



	/**
	 * Chooses remove or add from the detail's isfa, and updates isfa on success so the next tap
	 * does the opposite; the icon changes only when mFromType is not "competiton_or_circle".
	 */
	private void favorite() {
		if (!loginNotCloseCurrentPage()) {
			if ("1".equals(mWorkDetail.getIsfa())) {// 收藏过
				MyHttpRequest.getInstance().workFavoriteDelRequest(this, mWid, new QGHttpHandler<Object>(this) {
					@Override
					public void onGetDataSuccess(Object data) {
						DivToast.showPopWindow(context, 4,mTvDetailsFuncCollect);//取消收藏成功
						mWorkDetail.setIsfa("0");
						if (!"competiton_or_circle".equals(mFromType)) {
							Drawable drawable = getResources().getDrawable(R.drawable.ic_bottom_normal);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							mTvDetailsFuncCollect.setCompoundDrawables(null, null, null, drawable);//实现换图标
						}
					}
				});
			} else {
				MyHttpRequest.getInstance().workFavoriteAddRequest(this, mWid, new QGHttpHandler<Object>(this) {
					@Override
					public void onGetDataSuccess(Object data) {
						DivToast.showPopWindow(context, 2,mTvDetailsFuncCollect);//收藏成功
						mWorkDetail.setIsfa("1");
						if (!"competiton_or_circle".equals(mFromType)) {
							Drawable drawable = getResources().getDrawable(R.drawable.ic_bottom_press);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							mTvDetailsFuncCollect.setCompoundDrawables(null, null, null, drawable);//实现换图标
						}
					}
				});
			}
		}
	}

	/**
	 * Fills the vote count and group rank, and keeps the score in voteNum for addVoteCount.
	 */
	private void showVotingData() {
		MyHttpRequest.getInstance().votingDataRequest(this, mWorkDetail.getCrid(), mWorkDetail.getCgid(), new QGHttpHandler<VoteData>(this) {
			@Override
			public void onGetDataSuccess(VoteData data) {
				if (data != null) {
					voteNum = data.getScore();
					mViewHolder.mTvVoteNum.setText(MessageFormat.format("已获票数 ：{0}票", data.getScore()));
					mViewHolder.mTvRank.setText(MessageFormat.format("分组排名 ：第{0}名", data.getRank()));
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void findViews() {
		mVideoPlayView = (JZVideoPlayerStandard) findAndCastView(R.id.activity_workDetails_videoView);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findAndCastView(R.id.activity_workDetails_refresh);
		mRecyclerView = (RecyclerView) findAndCastView(R.id.activity_workDetails_recyclerView);
		mCbComment = (CheckBox) findAndCastView(R.id.activity_workDetails_comment_cb);
		mBtnCommentVoice = (VoiceButton) findAndCastView(R.id.activity_workDetails_comment_btn_voice);
		mEtComment = (EditText) findAndCastView(R.id.activity_workDetails_comment_et);
		mBtnCommentSubmit = (Button) findAndCastView(R.id.activity_workDetails_comment_btn_submit);
		mURecorder = new URecorder();
		mUPlayer = new UPlayer();
		// The handler has no explicit Looper, so its messages run on the thread that calls
		// findViews; message 1 refreshes the comment list.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					mAdapter.notifyDataSetChanged();
				}
			}
		};
	}

	@Override
	public void setViews(Bundle savedInstanceState) {
		// The header and its ViewHolder must exist before load, because init fills them; inflating
		// against a throwaway LinearLayout with attach false gives the header LinearLayout params
		// without adding it anywhere.
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.item_for_work_detail_header, new LinearLayout(this), false);
		mViewHolder = new ViewHolder(mHeaderView);
		load();
	}

	@Override
	public void registerListeners() {

	}

	/**
	 * 点赞或取消点赞
	 */
	private void addPraise() {
		// Sends a cancel or an add request based on mIsPraised; the flag, the count and the icon
		// change only after the server confirms, so a failed request changes nothing on screen.
		MobclickAgent.onEvent(context, "Detailsoftheworkthumbup");
		//在此处理如果用户快速点击会出现的问题
		if (OnClickUtil.isTooFast()) {
			LogUtils.d("用户快速点击");
		}else {
			if (mIsPraised) {
				MyHttpRequest.getInstance().workCancelAddPraiseNewRequest(mContext, mWid, new QGHttpHandler<Object>(mContext) {
					@Override
					public void onGetDataSuccess(Object data) {
						DivToast.showPopWindow(context, 3,mTvDetailsFuncPraise);
						mIsPraised = !mIsPraised;
						mViewHolder.mRbGood.setText((--mPracount) + " 赞");
						Drawable drawable = getResources().getDrawable(R.drawable.ic_bottom_normal);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						mTvDetailsFuncPraise.setCompoundDrawables(null, null, null, drawable);
					}
				});
			} else {
				MyHttpRequest.getInstance().workAddPraiseNewRequest(mContext, mWid, new QGHttpHandler<Object>(mContext) {
					@Override
					public void onGetDataSuccess(Object data) {
						DivToast.showPopWindow(context, 1,mTvDetailsFuncPraise);
						mIsPraised = !mIsPraised;
						mViewHolder.mRbGood.setText((++mPracount) + " 赞");
						Drawable drawable = getResources().getDrawable(R.drawable.ic_bottom_press);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						mTvDetailsFuncPraise.setCompoundDrawables(null, null, null, drawable);
					}
				});
			}
		}
	}

	private void addTextComment() {
		// On success, reloads from page 1 so the new comment appears, then clears the field and
		// hides the keyboard.
		if (!loginNotCloseCurrentPage()) {
			showProgressDialog();
			MyHttpRequest.getInstance().workAddCommentRequest(mContext, mWid, getEditTextContent(mEtComment), null, new QGHttpHandler<Object>(mContext) {
				@Override
				public void onGetDataSuccess(Object data) {
					mPage = 1;
					httpRequest();
					mEtComment.setText("");
					BaseViewUtils.hideSoftInput(mContext, mEtComment);
					showToast("发送成功");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					disMissDialog();
				}
			});
		}
	}

	private void addVoiceComment() {
		// Stops recording before checking the length; a clip of one second or less, or a null
		// path, is deleted and nothing is sent.
		mIvRecordingHint.setVisibility(View.GONE);
		String path = mURecorder.stop();
		stopTime = System.currentTimeMillis();
		// E.g. a press at 10000 ms and a release at 10900 ms give 900 ms, which is within 1000, so
		// the clip is discarded.
		if ((stopTime - startTime) <= 1000 || path==null) {
			ToastUtil.showToast("语音录入时间过短");
			FileUtils.deleteDir(path);
			return;
		}
		if (!loginNotCloseCurrentPage()) {
			if(StringUtil.isBlank(path)){
				return;
			}
			mBtnCommentVoice.postDelayed(() -> {
				// 先取七牛上传凭证，上传录音后再提交语音评论
				File file = new File(path);
				// The upload starts one second after release, so isFinishing guards against
				// showing a dialog on a closing screen; an upload that is not OK, or a null
				// response, closes the dialog without posting.
				if (!isFinishing()) {
					showProgressDialog();
				}
				MyHttpRequest.getInstance().qiNiuUpTokenRequest(mContext, file.getName(), "1", "5", new QGHttpHandler<QiNiu>(mContext) {
					@Override
					public void onGetDataSuccess(QiNiu data) {
						UploadManager uploadManager = new UploadManager();
						uploadManager.put(file, file.getName(), data.getToken(), new UpCompletionHandler() {
							@Override
							public void complete(String key, ResponseInfo info, JSONObject response) {
								if(response!=null&&info.isOK()){
									// Posts the comment with no text and the uploaded key, which
									// is the file name, as its audio.
									MyHttpRequest.getInstance().workAddCommentRequest(mContext, mWid, null, file.getName(), new QGHttpHandler<Object>(mContext) {
										@Override
										public void onGetDataSuccess(Object data) {
											MobclickAgent.onEvent(mContext, "voice_comment");
											mPage = 1;
											httpRequest();
											showToast("发送成功");
										}

										@Override
										public void onFinish() {
											super.onFinish();
											disMissDialog();
										}
									});
								} else {
									disMissDialog();
								}
							}
						},null);
					}

					@Override
					public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
						super.onFailure(statusCode, message, responseString, throwable);
						disMissDialog();
					}
				});
			}, 1000);
		}
	}



	/**
	 * 投票
	 */
	public void addVoteCount() {
		// Does nothing when the login check fails or hasVoted is set. On success it disables the
		// button and stores this wid for the account, which checkAlreadyVoted later uses to pick a
		// label; on failure it shows the server's responseString.
		if (!loginNotCloseCurrentPage()) {
			if(hasVoted){
				return;
			}
			MyHttpRequest.getInstance().workVoteRequest(this, getAccountUid(), mWorkDetail.getCrid(), mWorkDetail.getCpid(), mWorkDetail.getCgid(), new QGHttpHandler<Object>(this) {
				@Override
				public void onGetDataSuccess(Object data) {
					showToast("投票成功");
					disableButton("已投票");
					mViewHolder.mTvVoteNum.setText(MessageFormat.format("已获票数 ：{0}票", voteNum + 1));
					SharedPreferUtil.getInstance().setUserVotedWids(getAccountUid(), mWorkDetail.getWid());
				}

				@Override
				public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
					super.onFailure(statusCode, message, responseString, throwable);
					showToast(responseString);
				}
			});
		}
	}

	/**
	 * 判断该用户是否投过本次投票
	 */
	public void checkAlreadyVoted() {
		// The answer arrives only through onFailure status codes, since success does nothing: 1000
		// and 100 mark an earlier vote and disable the button, while 1001 makes the vote button
		// visible and usable.
		MyHttpRequest.getInstance().workVotedAlready(this, mWorkDetail.getCpid(), new QGHttpHandler<Object>(this) {
			@Override
			public void onGetDataSuccess(Object data) {

			}

			@Override
			public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
				super.onFailure(statusCode, message, responseString, throwable);
				switch (statusCode) {
					case 1000:
						Log.d("print", "onFailure: 该ip已投过票");
						hasVoted = true;
						disableButton("已为该赛事投票");
						break;
					case 100:
						Log.d("print", "onFailure: 该用户已投过票");
						hasVoted = true;
						// For code 100, the label shows whether this work's wid is among the wids
						// stored for the account: "已投票" if it is, otherwise "已为该赛事投票"; with no
						// stored set it falls back to "已投票".
						HashSet<String> userVotedWids = SharedPreferUtil.getInstance().getUserVotedWids(getAccountUid());
						if (userVotedWids!=null){
							Object[] objects = userVotedWids.toArray();
							List<String> widsList =new ArrayList<>();
							for (int i = 0; i < objects.length; i++) {
								widsList.add(objects[i].toString());
							}
							disableButton(widsList.contains(mWorkDetail.getWid()) ? "已投票" : "已为该赛事投票");
						}else{
							disableButton("已投票");
						}
						break;
					case 1001:
						mViewHolder.mBtnVote.setVisibility(View.VISIBLE);
						break;
				}
			}
		});
	}

	private void disableButton(String tip) {
		// Leaves the vote button visible but inert, with gray styling and the given label.
		mViewHolder.mBtnVote.setEnabled(false);
		mViewHolder.mBtnVote.setClickable(false);
		mViewHolder.mBtnVote.setText(tip);
		mViewHolder.mBtnVote.setVisibility(View.VISIBLE);
		mViewHolder.mBtnVote.setTextColor(getResources().getColor(R.color.color_8d8d8d));
		mViewHolder.mBtnVote.setBackgroundResource(R.drawable.shape_for_btn_vote_gray);
	}


	/**
	 * Fetches comment page mPage. Page 1 replaces mList with mJnItems followed by the result, and
	 * later pages append; a null result leaves the list unchanged, and onFinish stops both refresh
	 * indicators.
	 */
	private void httpRequest() {
		// With comments hidden, only the swipe spinner is stopped.
		if (isHideComment) {
			mSwipeRefreshLayout.setRefreshing(false);
			return;
		}
		MyHttpRequest.getInstance().workNormalcommentsRequest(this, mWid, String.valueOf(mPage), new QGHttpHandler<List<WorkDetail.JnItem>>(this) {
			@Override
			public void onGetDataSuccess(List<WorkDetail.JnItem> data) {
				if (data != null) {
					if (mPage == 1) {
						mList.clear();
						if (mJnItems != null && mJnItems.size() > 0) {
							mList.addAll(mJnItems);
						}
					}
					mList.addAll(data);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (null != mSwipeRefreshLayout) {
					mSwipeRefreshLayout.setRefreshing(false);
				}
				mAdapter.setRefreshing(false);
			}
		});
	}

	@Override
	public void doOtherEvents() {
		// Submit starts disabled until the text watcher sees non-blank text.
		mBtnCommentSubmit.setEnabled(false);
		mBtnCommentSubmit.setClickable(false);
	}


	/**
	 * Picks the share link and wording. The vote-detail url is used in vote mode during vote time
	 * or when votecp is "1"; other competition works get the common-detail url, with award text
	 * when awname is set; everything else gets the product-detail url.
	 */
	private void share() {
		String imgurl = mWorkDetail.getVimg();
		MobclickAgent.onEvent(mContext, "share_work");
		if (isVoteMode && isVoteTime) {
			String url = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_votedetail + mWid;
			new ShareView((Activity) mContext).show(mWorkDetail.getUsername() + "的《" + mWorkDetail.getTitle() + "》", "就差一票拿奖了，等你呢！", url, imgurl);

		}else if(StringUtil.isNotBlank(mWorkDetail.getVotecp())&&mWorkDetail.getVotecp().equals("1")){
			String url = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_votedetail + mWid;
			new ShareView((Activity) mContext).show(mWorkDetail.getUsername() + "的《" + mWorkDetail.getTitle() + "》", "就差一票拿奖了，等你呢！", url, imgurl);
		}else if(mWorkDetail.getIscom().equals("1")){
			String awname = mWorkDetail.getAwname();
			MyLog.i(TAG, "awname="+awname);
			if(StringUtil.isNotBlank(awname)){
				String url = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_COMMONDETAIL + mWorkDetail.getWid();
				new ShareView((Activity) mContext).show(mWorkDetail.getUsername() + "获得了" + mWorkDetail.getCpname() + "的" + awname,
						"参赛作品《" + mWorkDetail.getTitle() + "》", url, imgurl);
			}else {
				String url = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_COMMONDETAIL + mWorkDetail.getWid();
				new ShareView((Activity) mContext).show(mWorkDetail.getUsername() + "的新作品《" + mWorkDetail.getTitle() + "》",
						"快来围观啊~", url, imgurl);
			}
		} else {
			String url = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_PRODUCTDETAIL + mWorkDetail.getWid();
			new ShareView((Activity) mContext).show(mWorkDetail.getUsername() + "的新作品《" + mWorkDetail.getTitle() + "》",
					"快来围观啊~", url, imgurl);
		}
	}

	private void delCircleWork() {
		showProgressDialog();
		// On success, posts a MessageEvent on EventBus, sets result code 1 and closes the screen.
		MyHttpRequest.getInstance().workDelRequest(mContext, mWid, new QGHttpHandler<Object>(mContext) {
			@Override
			public void onGetDataSuccess(Object data) {
				Tools.showToast(context, "删除成功");
				EventBus.getDefault().post(new MessageEvent("删除"));
				setResult(1);
				finish();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				disMissDialog();
			}
		});
	}

	private void deleteWork() {
		// Deletion runs only after confirmation in the dialog, which is dismissed once the request
		// has been sent.
		DialogHelper.getDialogHelper().createDialog(mContext, "确定删除作品吗？", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				delCircleWork();
				DialogHelper.getDialogHelper().getDialog().dismiss();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Lets the player handle back first, e.g. to leave full screen; the screen closes only
		// when JZVideoPlayer.backPress returns false.
		if (!JZVideoPlayer.backPress()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds this activity's @BindView fields; ViewHolder binds its own fields against the
		// header view.
		ButterKnife.bind(this);
	}

	/**
	 * Holds the header's views; they are bound against the inflated header, not the activity
	 * layout.
	 */
	static class ViewHolder {
		@BindView(R.id.activity_workDetails_tv_time)
		TextView mTvTime;
		@BindView(R.id.activity_workDetails_tv_playNum)
		TextView mTvPlayNum;
		@BindView(R.id.activity_workDetails_rb_good)
		RadioButton mRbGood;
		@BindView(R.id.activity_workDetails_detail_tv_voteNum)
		TextView mTvVoteNum;//获票数
		@BindView(R.id.activity_workDetails_detail_tv_rank)
		TextView mTvRank;
		@BindView(R.id.activity_workDetails_vote_info)
		RelativeLayout mVoteInfo;
		@BindView(R.id.activity_workDetails_btn_vote)
		Button mBtnVote;
		@BindView(R.id.activity_workDetails_team_rv_heads)
		RecyclerView mTeamRvHeads;
		@BindView(R.id.activity_workDetails_img_head)
		RoundImageView mImgHead;
		@BindView(R.id.activity_workDetails_tv_title)
		TextView mTvTitle;
		@BindView(R.id.activity_workDetails_tv_match)
		TextView mTvMatch;
		@BindView(R.id.activity_workDetails_tv_author)
		TextView mTvAuthor;
		@BindView(R.id.activity_workDetails_tv_teacher)
		TextView mTvTeacher;
		@BindView(R.id.activity_workDetails_tv_school)
		TextView mTvSchool;
		@BindView(R.id.activity_workDetails_tv_userId)
		TextView mTvUserId;
		@BindView(R.id.activity_workDetails_ll_work_info)
		LinearLayout mLlWorkInfo;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}


	@Override
	public void onClick(View v) {
		// Every bottom-bar action requires login first; the comment action swaps the function bar
		// for the comment bar and opens the keyboard.
		if (!loginNotCloseCurrentPage()) {
			switch (v.getId()) {
				case R.id.tvDetailsFuncPraise:
					addPraise();
					break;
				case R.id.tvDetailsFuncComment:
					MobclickAgent.onEvent(context, "Detailsofthework");
					mLlDetailsFunc.setVisibility(View.GONE);
					BaseViewUtils.showSoftInput(WorkDetailsActivity.this, mEtComment);
					mLlActivityWorkDetailsCommentCb.setVisibility(View.VISIBLE);
					break;
				case R.id.tvDetailsFuncCollect:
					MobclickAgent.onEvent(context, "Collectionofworks");
					favorite();
					break;
				case R.id.llDetailsFuncDelete:
					MobclickAgent.onEvent(context, "Detailsoftheworkaredeleted");
					deleteWork();
					break;
			}
		}
	}

	/**
	 * Follows the voice checkbox; while it is true, a closing keyboard does not bring back the
	 * function bar, because voice mode hides the keyboard itself.
	 */
	private boolean isShowVoice=false;

	/**
	 * Keeps the bars in step with the keyboard on the root frame: opening shows the comment bar,
	 * and closing restores the function bar unless voice mode is on.
	 */
	private void setListenerToRootView() {
		new SoftKeyboardStateWatcher(mFlWorkDetails,context)
				.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
					@Override
					public void onSoftKeyboardOpened(int keyboardHeightInPx) {
						MyLog.i(TAG,"处理一些键盘打开的事情");
						mLlDetailsFunc.setVisibility(View.GONE);
						mLlActivityWorkDetailsCommentCb.setVisibility(View.VISIBLE);
					}
					@Override
					public void onSoftKeyboardClosed() {
						MyLog.i(TAG,"处理一些键盘关闭的事情="+isShowVoice);
						if (!isShowVoice) {
							mLlDetailsFunc.setVisibility(View.VISIBLE);
							mLlActivityWorkDetailsCommentCb.setVisibility(View.GONE);
						}
					}
				});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops any voice comment that is playing when the screen is no longer visible.
		mUPlayer.stop();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Releases every player instance so video does not keep playing in the background.
		JZVideoPlayer.releaseAllVideos();
		MobclickAgent.onPause(this);
	}
}
