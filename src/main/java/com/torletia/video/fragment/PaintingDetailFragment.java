/*
 * Shows one artwork's detail page: a header with the picture or video, the author or team, the
 * school, the teacher, the vote and praise info, then a paged list of text and voice comments,
 * with a bottom bar to praise, collect, comment and delete. onCreateView fixes the order of setup.
 * Views are bound, then the recorder, player and main-thread Handler are created, arguments are
 * read in initData, and the header and comment adapter are built in initAdapter, which also starts
 * the comment and detail requests. After that, vote totals are fetched and only then are listeners
 * attached, because they need the adapter and header. Results arrive on QGHttpHandler callbacks
 * that change shared fields such as mList, mPage, mVoteNum, mPraiseNum and hasVoted, then update
 * views. The bottom area switches between the action bar and the comment input bar in response to
 * taps, the soft keyboard and voice mode.
 */
package com.torletia.video.fragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jzvd.JZVideoPlayerStandard;

import com.torletia.video.R;
import com.torletia.video.activity.LoginActivity;
import com.torletia.video.activity.paint_extend.PaintingDetailActivity;
import com.torletia.video.activity.paint_extend.PictureDetailActivity;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.customview.RoundImageView;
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
import com.torletia.video.utils.FileUtils;
import com.torletia.video.utils.ImageLoader;
import com.torletia.video.utils.LogUtils;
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
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONObject;

public class PaintingDetailFragment extends BaseFragment implements View.OnClickListener {

    private final String TAG = "PaintingDetailFragment";

    /**
     * Comment list adapter backed by mList, so changes to mList show only after
     * notifyDataSetChanged.
     */
    private CommonRecyclerAdapter<WorkDetail.JnItem> mAdapter;
    /**
     * True when the viewer owns the work and the hide-comment preference is on; then no comments
     * are shown or requested.
     */
    private boolean isHideComment = false;

    /**
     * On page 1 this holds the split detail comments followed by the first server page; later
     * pages are appended.
     */
    private List<WorkDetail.JnItem> mList;
    /**
     * Comments whose voice length has already been measured, matched later by time string so that
     * rebuilt rows reuse the length instead of measuring again.
     */
    private List<WorkDetail.JnItem> mListVoice;

    @BindView(R.id.tvDetailsFuncComment)
    TextView mTvDetailsFuncComment;
    @BindView(R.id.llDetailsFuncDelete)
    LinearLayout mllDetailsFuncDelete;
    @BindView(R.id.tvDetailsFuncCollect)
    TextView mTvDetailsFuncCollect;
    @BindView(R.id.fragment_painting_et_comment)
    EditText mEtComment;
    @BindView(R.id.llDetailsFunc)
    LinearLayout mllDetailsFunc;

    /**
     * Filled from the isVoteTime argument; together with votecp it decides whether the vote button
     * is shown.
     */
    private boolean mIsVoteTime = false;
    /**
     * The praise state and count start from the work detail and change only after the server
     * confirms a toggle.
     */
    private boolean mIsPraised = false;
    private boolean mIsCollect = false;
    /**
     * Set only by checkAlreadyVoted for codes 100 and 1000; addVoteCount returns early while it is
     * true.
     */
    private boolean hasVoted = false;

    /**
     * This default is replaced in initData by the cp argument; if that is empty, loadHolderData
     * falls back to the work's own cp.
     */
    private String mCp = "1";
    private String mWid;
    /**
     * An argument value of "0" hides the vote button in loadHolderData.
     */
    private String mFist = "0";
    private String mFromType;

    private WorkDetail mWorkDetail;

    /**
     * Press and release times of the record button in milliseconds, used to reject short
     * recordings and presses that come too soon after the last release.
     */
    private long startTime = 0, stopTime = 0;

    /**
     * Comment page sent to the server; reset to 1 on refresh and after a new comment, and
     * incremented on load-more.
     */
    private int mPage = 1;
    /**
     * Counts the comments that were split into a text copy and a voice copy in initAdapter.
     */
    private int mAddJnItemNum = 0;
    /**
     * Vote total from showVotingData; after a successful vote this value plus one is displayed.
     */
    private int mVoteNum = 0;
    private int mPraiseNum = 0;
    private int mViewCount = 0;

    /**
     * Mirrors the voice checkbox; while true, closing the keyboard leaves the input bar open.
     */
    private boolean isShowVoice = false;

    private ViewHolder mViewHolder;

    private View mHeaderView;

    @BindView(R.id.fragment_painting_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fragment_painting_recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.fragment_painting_cb_voice)
    CheckBox mCbVoice;
    @BindView(R.id.fragment_painting_comment_btn_record)
    VoiceButton mBtnRecord;
    @BindView(R.id.fragment_painting_btn_send)
    Button mBtnSend;
    @BindView(R.id.ivRecordingHint)
    ImageView mIvRecordingHint;
    @BindView(R.id.tvDetailsFuncPraise)
    TextView mTvDetailsFuncPraise;
    Unbinder unbinder;
    @BindView(R.id.ll_fragment_painting_cb_voice)
    LinearLayout mLlFragmentPaintingCbVoice;

    Intent intent;

    private URecorder mURecorder;
    private UPlayer mUPlayer;
    /**
     * Main-thread handler; message what 1 refreshes the comment list after a background duration
     * measurement.
     */
    private Handler mHandler;
    /**
     * Animation of the voice row that is playing now, kept so that starting another row or
     * finishing playback can stop it.
     */
    private AnimationDrawable mAnimationDrawable;

    private List<Work.MItemBean> mWorkMItems;//多人列表

    /**
     * Packs every value initData reads into the arguments under matching keys, so the fragment can
     * be rebuilt from its Bundle; the work detail travels as a Parcelable.
     */
    public static BaseFragment newInsatnce(String cp, String wid, String fist,
                                           String fromType, boolean isVoteTime, WorkDetail workDetail) {
        PaintingDetailFragment fragment = new PaintingDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cp", cp);
        bundle.putString("wid", wid);
        bundle.putString("fist", fist);
        bundle.putString("from_type", fromType);
        bundle.putBoolean("isVoteTime", isVoteTime);
        bundle.putParcelable("work_detail", workDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_painting_detail;
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        MyLog.i(TAG, "PaintingDetailFragment");
        setListenerToRootView();
    }

    /**
     * Reads the arguments back under the keys that newInsatnce wrote. pracount must be a decimal
     * integer string or parseInt throws. This runs after view binding because it sets the delete
     * button's visibility.
     */
    private void initData() {
        mCp = getArguments().getString("cp");
        mWid = getArguments().getString("wid");
        mFist = getArguments().getString("fist");
        mFromType = getArguments().getString("from_type");
        mIsVoteTime = getArguments().getBoolean("isVoteTime");
        MyLog.i(TAG, "mIsVoteTime=" + mIsVoteTime);
        mWorkDetail = getArguments().getParcelable("work_detail");

        if (mWorkDetail != null) {
            // Comments are hidden only when the viewer owns the work and the preference to hide
            // them is set.
            if (mWorkDetail.getUid().equals(getAccountUid()) && SharedPreferUtil.getInstance().getHideCommentBoo()) {
                isHideComment = true;
            }
            mPraiseNum = Integer.parseInt(mWorkDetail.getPracount());
            mIsPraised = "1".equals(mWorkDetail.getPraiseStatus());
            mIsCollect = "1".equals(mWorkDetail.getIsfa());
        }
        // Delete is offered only to the owner and only while iscom is "0"; in every other case the
        // button is gone.
        if (mWorkDetail.getUid().equals(SharedPreferUtil.getInstance().getAccountUid()) && mWorkDetail.getIscom().equals("0")) {
            mllDetailsFuncDelete.setVisibility(View.VISIBLE);
        } else {
            mllDetailsFuncDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Comments embedded in the work detail, after splitting; httpRequest puts them back at the top
     * on each page-1 load.
     */
    private List<WorkDetail.JnItem> mJnItems;

    private void initAdapter() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);

        mSwipeRefreshLayout.measure(0, 0);

        // Passing a throwaway LinearLayout as parent with attachToRoot false lets the inflater
        // give the header root LinearLayout params without adding it to any parent.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.item_for_painting_detail_header, new LinearLayout(mContext), false);
        // The holder must exist before listeners and data are applied to its views in the next two
        // calls.
        mViewHolder = new ViewHolder(mHeaderView);
        registerHolderListeners();
        loadHolderData();

        mList = new ArrayList<>();
        mListVoice = new ArrayList<>();
        if (!isHideComment) {
            mJnItems = mWorkDetail.getJnItem();
            if (mJnItems != null) {
                // Splits each comment that has both audio and text into two rows. The original
                // keeps the text with its audio cleared, and a clone keeps the audio with its text
                // cleared. ListIterator.add inserts the clone just after the original and leaves
                // the cursor past it, so the clone is not visited again. Example: [A(text+voice),
                // B(text)] becomes [A(text), A'(voice), B] and mAddJnItemNum becomes 1.
                for (ListIterator<WorkDetail.JnItem> iterator = mJnItems.listIterator(0); iterator.hasNext(); ) {
                    WorkDetail.JnItem next = iterator.next();
                    if (StringUtil.isNotBlank(next.getAudio()) && StringUtil.isNotBlank(next.getContent())) {
                        // The clone is taken before clearing, otherwise the copy would lose the
                        // audio as well.
                        WorkDetail.JnItem addJnItem = CloneUtils.clone(next);
                        next.setAudio("");
                        addJnItem.setContent("");
                        iterator.add(addJnItem);
                        mAddJnItemNum++;
                    }
                }

                // mJnItems itself was changed in place, so later page-1 reloads reuse the split
                // list.
                mList.addAll(mJnItems);
            }
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CommonRecyclerAdapter<WorkDetail.JnItem>(mContext, mList, R.layout.item_for_work_details) {
            @Override
            public void convert(RecyclerViewHolder holder, final WorkDetail.JnItem item) {
                holder.setRoundImageByUrl(getActivity(), R.id.item_workDetails_img_head, item.getAvatar());

                // Falls back to the uid when the user name is blank.
                holder.setText(R.id.item_workDetails_tv_name,
                        StringUtil.isNotBlank(item.getUsername()) ? item.getUsername() : item.getUid());

                // Roles "0" and "2" show a label from the personal_role array at that index, so
                // role "2" uses the third entry; every other role hides the label.
                if (!StringUtil.isBlank(item.getRole()) && ("0".equals(item.getRole()) || "2".equals(item.getRole()))) {
                    holder.getView(R.id.item_workDetails_tv_professional).setVisibility(View.VISIBLE);
                    holder.setText(R.id.item_workDetails_tv_professional,
                            getResources().getStringArray(R.array.personal_role)[Integer.valueOf(item.getRole())]);
                } else {
                    holder.getView(R.id.item_workDetails_tv_professional).setVisibility(View.GONE);
                }

                // Rows without audio show their text. Rows with audio show a voice bubble and
                // reuse the introduce text view for the duration.
                if (StringUtil.isBlank(item.getAudio())) {
                    holder.getView(R.id.item_workDetails_layout_voice).setVisibility(View.GONE);
                    holder.setText(R.id.item_workDetails_tv_introduce, item.getContent());
                } else {
                    holder.getView(R.id.item_workDetails_layout_voice).setVisibility(View.VISIBLE);

                    final TextView tvVoice = (TextView) holder.getView(R.id.item_workDetails_tv_voice);
                    // Each tap restarts playback of this row's audio. The completion listener is
                    // replaced on every tap, so only the latest row's animation is stopped and
                    // reset to its first frame when playback ends.
                    holder.getView(R.id.item_workDetails_layout_voice).setOnClickListener(v -> {
                        mUPlayer.setCompletionListener(() -> {
                            if (mAnimationDrawable != null) {
                                mAnimationDrawable.stop();
                                mAnimationDrawable.selectDrawable(0);
                            }
                        });
                        mUPlayer.start(item.getAudio());
                        // A row that is still animating is stopped before the field switches to
                        // this row's drawable; the cast needs the voice view's background to be an
                        // AnimationDrawable.
                        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
                            mAnimationDrawable.stop();
                        }
                        mAnimationDrawable = (AnimationDrawable) tvVoice.getBackground();
                        if (mAnimationDrawable != null) {
                            mAnimationDrawable.start();
                        }
                    });

                    // Copies a length measured earlier for a comment with the same time string,
                    // which covers the new item objects created by a reload.
                    for (int i = 0; i < mListVoice.size(); i++) {
                        if (item.getTime().equals(mListVoice.get(i).getTime())) {
                            item.setVoiceLength(mListVoice.get(i).getVoiceLength());
                            break;
                        }
                    }
                    ViewGroup.LayoutParams lp = holder.getView(R.id.item_workDetails_layout_voice).getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // The bubble width grows linearly with seconds: minimum width plus maximum
                    // width times seconds/60. For 30 seconds that is the minimum plus half the
                    // maximum; 60 seconds adds the full maximum. voiceLength must parse as an
                    // integer.
                    if (StringUtil.isNotBlank(item.getVoiceLength())) {
                        holder.setText(R.id.item_workDetails_tv_introduce, item.getVoiceLength() + "\"");
                        lp.width = (int) (BaseViewUtils.getMinItemWidth(mContext) + BaseViewUtils.getMaxItemWidth(mContext) / 60f * Integer.valueOf(item.getVoiceLength()));
                    } else {
                        holder.setText(R.id.item_workDetails_tv_introduce, "");
                        // With the length unknown, it is measured on a new thread. The item is
                        // added to mListVoice on the main thread and message 1 rebinds the list,
                        // which then takes the branch above.
                        new Thread(() -> {
                            item.setVoiceLength(mUPlayer.duration(item.getAudio()));
                            mHandler.post(() -> mListVoice.add(item));
                            mHandler.sendEmptyMessageDelayed(1, 0);
                        }).start();
                    }
                }

                // A time string that DateUtils cannot parse is only logged, and the time text is
                // not set.
                try {
                    holder.setText(R.id.item_workDetails_tv_time, DateUtils.format(item.getTime(), "yyyy-MM-dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                holder.getView(R.id.item_workDetails_img_head).setOnClickListener(v -> {
                    MyLog.i(TAG, "item.getUid()=" + item.getUid());
                    ActivityTool.toCenterActivity(mContext, item.getUid());
                });
            }
        };
        mAdapter.addHeaderView(mHeaderView);
        mRecyclerView.setAdapter(mAdapter);
        MyLog.i(TAG, "mAdapter.addHeaderView(mHeaderView)");

        // Both requests start here, before registerlisteners attaches the refresh and load-more
        // handlers.
        httpRequest();
        getRefreshInfo();
    }

    /**
     * One listener serves the picture, avatar, vote button and praise button. It always hides the
     * keyboard first, then ignores taps that OnClickUtil reports as too fast. The praise button
     * has no case, so its tap only hides the keyboard.
     */
    private void registerHolderListeners() {
        View.OnClickListener onClickListener = v -> {
            BaseViewUtils.hideSoftInput(getActivity(), mEtComment);
            if (!OnClickUtil.isTooFast()) {
                switch (v.getId()) {
                    case R.id.activity_painting_detail_img_work:
                        intent = new Intent(mContext, PictureDetailActivity.class);
                        // The picture viewer gets the image URL under the key data.
                        intent.putExtra("data", mWorkDetail.getImgurl());
                        startActivity(intent);
                        break;

                    case R.id.activity_painting_detail_btn_vote:
                        addVoteCount();
                        break;

                    case R.id.activity_painting_detail_img_head:
                        ActivityTool.toCenterActivity(mContext, mWorkDetail.getUid());
                        break;
                    default:
                        break;
                }
            }
        };
        mViewHolder.mImgPaint.setOnClickListener(onClickListener);
        mViewHolder.mImgHead.setOnClickListener(onClickListener);
        mViewHolder.mBtnVote.setOnClickListener(onClickListener);
        mViewHolder.mRbPraise.setOnClickListener(onClickListener);
    }

    private void loadHolderData() {
        // Only a final wtype 4 work is shown as a video with its cover image, with the vote info
        // and picture hidden; every other work shows the picture.
        if (mWorkDetail.getWtype() == 4 && mWorkDetail.getIsfinal() == 1) {
            //视频
            mViewHolder.mVoteInfo.setVisibility(View.GONE);
            mViewHolder.mImgPaint.setVisibility(View.GONE);
            mViewHolder.fragmentVideoView.setVisibility(View.VISIBLE);
            mViewHolder.fragmentVideoView.setUp(mWorkDetail.getVurl(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
            Tools.setImageByUrlGlide(getActivity(), mWorkDetail.getVimg(), mViewHolder.fragmentVideoView.thumbImageView
                    , R.drawable.video_painting_bg);
        } else {
            mViewHolder.mImgPaint.setVisibility(View.VISIBLE);
            mViewHolder.fragmentVideoView.setVisibility(View.GONE);
            ImageLoader.getInstance().loadImageByGlide(mContext, mWorkDetail.getImgurl(), mViewHolder.mImgPaint);
        }
        //非投票赛事
        if (mWorkDetail.getWtype() == 4 && mWorkDetail.getVotecp().equals("0")) {
            mViewHolder.mVoteInfo.setVisibility(View.GONE);
        }

        // The cp argument wins; the work's own cp is used only when the argument is null or empty.
        mCp = TextUtils.isEmpty(mCp) ? mWorkDetail.getCp() : mCp;
        String workNumber = "";
        if (StringUtil.isNotBlank(mWorkDetail.getSnum())) {
            workNumber = mWorkDetail.getSnum();
        }
        String school = getString(R.string.none);
        if (StringUtil.isNotBlank(mWorkDetail.getSchool())) {
            school = mWorkDetail.getSchool();
        }

        String teacherName = getString(R.string.none);
        if (StringUtil.isNotBlank(mWorkDetail.getTeaname())) {
            teacherName = mWorkDetail.getTeaname();
        }
        String award;
        MyLog.i(TAG, "mWorkDetail.getCgname()=" + mWorkDetail.getCgname());
        // Competition type "3" appends the award name, when there is one, to the group name; any
        // other type shows only the group name.
        if (!"3".equals(mCp)) {
            award = mWorkDetail.getCgname();
        } else {
            award = mWorkDetail.getCgname()
                    + (StringUtil.isNotBlank(mWorkDetail.getAwname()) ? mWorkDetail.getAwname() : "");
        }

        mViewHolder.mTvTime.setText(DateUtils.getDate(mWorkDetail.getUptime(), "yyyy.MM.dd"));
        mViewHolder.mTvTitle.setText(mWorkDetail.getTitle());
        // viewcount must be a decimal integer string; getRefreshInfo later overwrites this text
        // with the server's latest count.
        mViewCount = Integer.parseInt(mWorkDetail.getViewcount());
        mViewHolder.mTvPlayNum.setText(mViewCount + "");
        mViewHolder.mTvMatch.setText(mWorkDetail.getCpname() + " " + award);
        mViewHolder.mTvTeacher.setText(String.format("指导老师: %s", teacherName));
        mViewHolder.mTvSchool.setText(String.format("就学机构: %s", school));

        // The number and copy button appear only when the work has a number; the copy action
        // places the trimmed number on the clipboard.
        if (StringUtil.isNotBlank(workNumber)) {
            mViewHolder.mTvUserId.setVisibility(View.VISIBLE);
            mViewHolder.mTvUserId.setText(String.format("作品编号:%s", workNumber));
            mViewHolder.mTvCopy.setVisibility(View.VISIBLE);
            mViewHolder.mTvCopy.setOnClickListener(v -> {
                //得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setPrimaryClip(ClipData.newPlainText(null, mWorkDetail.getSnum().trim()));
                }
                showToast("复制到剪切板成功,去搜索栏粘帖");
            });
        }

        // Outside voting time, for works whose votecp isn't "1", only the praise count shows.
        // Otherwise the vote button and divider appear, and for a logged-in user checkAlreadyVoted
        // may later disable or relabel the button.
        if (!mIsVoteTime && !"1".equals(mWorkDetail.getVotecp())) {
            mViewHolder.mBtnVote.setVisibility(View.GONE);
            mViewHolder.mRbPraise.setVisibility(View.VISIBLE);
            mViewHolder.mRbPraise.setText(mWorkDetail.getPracount() + " 赞");
        } else {
            if (SharedPreferUtil.getInstance().isLogined()) {
                checkAlreadyVoted();
            }

            mViewHolder.mBtnVote.setVisibility(View.VISIBLE);
            mViewHolder.mDivider.setVisibility(View.VISIBLE);
            mViewHolder.mRbPraise.setVisibility(View.VISIBLE);
            mViewHolder.mRbPraise.setText(mWorkDetail.getPracount() + " 赞");
        }
        // This runs after the block above, so fist "0" hides the vote button whatever was decided
        // there; a later disableButton or a code 1001 from checkAlreadyVoted makes it visible
        // again.
        if (StringUtil.isNotBlank(mFist) && "0".equals(mFist)) {
            mViewHolder.mBtnVote.setVisibility(View.GONE);
        }

        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are first
        // set to its minimum size; without this the icon has zero size.
        Drawable drawable = getResources()
                .getDrawable(mIsPraised ? R.drawable.ic_bottom_press : R.drawable.ic_bottom_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvDetailsFuncPraise.setCompoundDrawables(null, null, null, drawable);
        Drawable drawableCollect = getResources()
                .getDrawable(mIsCollect ? R.drawable.ic_bottom_press : R.drawable.ic_bottom_normal);
        drawableCollect.setBounds(0, 0, drawableCollect.getMinimumWidth(), drawableCollect.getMinimumHeight());
        mTvDetailsFuncCollect.setCompoundDrawables(null, null, null, drawableCollect);

        mWorkMItems = new ArrayList<>();
        mWorkMItems = mWorkDetail.getItem();
        // A non-empty member list marks a team work. A six-column avatar grid replaces the single
        // avatar, and the member names are joined: members a and b give @a, two tabs, @b, two
        // tabs.
        if (mWorkMItems != null && mWorkMItems.size() > 0) {
            mViewHolder.mImgHead.setVisibility(View.GONE);
            mViewHolder.mRvHeads.setVisibility(View.VISIBLE);
            //多人作品
            ((LinearLayout.LayoutParams) mViewHolder.mRvHeads.getLayoutParams()).setMargins(0, 0, 0, 0);
            mViewHolder.mRvHeads.setLayoutManager(new GridLayoutManager(mContext, 6));
            CommonRecyclerAdapter<Work.MItemBean> headsAdapter = new CommonRecyclerAdapter<Work.MItemBean>(mContext, mWorkMItems, R.layout.item_for_team_head_imgs) {
                @Override
                public void convert(RecyclerViewHolder holder, Work.MItemBean item) {
                    holder.setRoundImageByUrl(getActivity(), R.id.activity_workDetails_img_head, item.getAvatar(), R.drawable.icon_submit_head_bg);
                }
            };
            mViewHolder.mRvHeads.setAdapter(headsAdapter);
            headsAdapter.notifyDataSetChanged();
            // Tapping a member avatar opens that member's page by uid.
            headsAdapter.setOnItemClickListener((view, position) -> {
                Work.MItemBean item = mWorkMItems.get(position);
                MyLog.i(TAG, " item.getUid())=" + item.getUid());
                ActivityTool.toCenterActivity(mContext, item.getUid());
            });

            StringBuilder userName = new StringBuilder();
            for (Work.MItemBean item : mWorkMItems) {
                userName.append("@").append(item.getUsername()).append("\t\t");
            }
            mViewHolder.mTvAuthor.setText(userName);
            ((LinearLayout.LayoutParams) mViewHolder.mLinearLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
        } else {
            //单人作品
            String username = mWorkDetail.getUsername();
            String uid = mWorkDetail.getUid();
            // For a single author the name falls back to the uid when blank, and the avatar loads
            // with a placeholder.
            String authorName = StringUtil.isBlank(username) ? uid : username;
            mViewHolder.mRvHeads.setVisibility(View.GONE);
            mViewHolder.mTvAuthor.setText(MessageFormat.format("@{0}", authorName));
            Tools.setImageByUrlGlide(getActivity(), mWorkDetail.getAdatar(), mViewHolder.mImgHead
                    , R.drawable.icon_submit_head_bg);
        }
    }


    /**
     * Asks for RECORD_AUDIO; when it is granted and PermissionUtil also confirms, the record
     * button is armed, and a denial does nothing.
     */
    public void selfPermissionGranted() {
        selfPermissionGranted(getActivity(), new BaseActivity.PermissionCallback() {
            @Override
            public void hasPermission() {
                if (PermissionUtil.isVoicePermission()) {
                    sentInitVoice();
                }
            }

            @Override
            public void noPermission() {
            }
        }, Manifest.permission.RECORD_AUDIO);
    }


    /**
     * Installs press and release handlers on the record button; switchInputMode calls this each
     * time voice mode is turned on.
     */
    void sentInitVoice() {
        mBtnRecord.setTouchEvent(new VoiceButton.TouchEvent() {
            @Override
            public void down() {
                mIvRecordingHint.setVisibility(View.VISIBLE);
                startTime = System.currentTimeMillis();
                // A press within one second of the last release is refused: the hint shows but
                // recording does not start.
                if (startTime - stopTime <= 1000) {
                    ToastUtil.showToast("语音录入时间过短");
                } else {
                    mURecorder.start("");
                    MyLog.i(TAG, "hasPermission");
                }
            }


            @Override
            public void up() {
                mIvRecordingHint.setVisibility(View.GONE);
                // The recorder is stopped before the login check, so a logged-out release still
                // ends recording.
                String path = mURecorder.stop();
                if (((BaseActivity) mContext).loginNotCloseCurrentPage()) {
                    return;
                }

                stopTime = System.currentTimeMillis();
                // Only recordings longer than one second that have a file are sent. Example: press
                // at 0 ms and release at 800 ms give 800, so the toast shows and the file at path
                // is deleted.
                if ((stopTime - startTime) > 1000 && path != null) {
                    final File file = new File(path);
                    showProgressDialog();
                    // The upload is chained: get an upload token, put the file under its own name
                    // as key, then post a comment whose audio field is that file name. The
                    // progress dialog is closed on each branch that ends the chain.
                    MyHttpRequest.getInstance().qiNiuUpTokenRequest(mContext, file.getName(), "1", "5", new QGHttpHandler<QiNiu>(mContext) {

                        @Override
                        public void onGetDataSuccess(QiNiu data) {
                            UploadManager uploadManager = new UploadManager();

                            uploadManager.put(file, file.getName(), data.getToken(),
                                    new UpCompletionHandler() {

                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                            // A null response or an info that isn't OK means the
                                            // upload failed, so only the dialog is closed and no
                                            // comment is posted.
                                            if (response != null) {
                                                if (info.isOK()) {
                                                    MyHttpRequest.getInstance().workAddCommentRequest(
                                                            mContext, mWid, null, file.getName(),
                                                            new QGHttpHandler<Object>(mContext) {

                                                                @Override
                                                                public void onGetDataSuccess(Object data) {
                                                                    MobclickAgent.onEvent(mContext,"voice_comment");
                                                                    // Reloads from page 1 so that the new voice comment
                                                                    // appears in a fresh list.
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
                                            } else {
                                                disMissDialog();
                                            }
                                        }

                                    }, null);
                        }

                        @Override
                        public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, message, responseString, throwable);
                            disMissDialog();
                        }
                    });
                } else {
                    ToastUtil.showToast("语音录入时间过短");
                    FileUtils.deleteDir(path);
                }
            }


        });
    }

    /**
     * Toggles praise on the server, using the cancel request when already praised and the add
     * request otherwise. The flag, count text and icon change only on success, so a failed request
     * leaves the old state. The analytics event is sent even for throttled taps.
     */
    private void addPraise() {
        MobclickAgent.onEvent(getActivity(),"Detailsoftheworkthumbup");
        if (OnClickUtil.isTooFast()) {
            LogUtils.d("用户快速点击");
            return;
        }

        if (mIsPraised) {
            MyHttpRequest.getInstance().workCancelAddPraiseNewRequest(mContext, mWid,
                    new QGHttpHandler<Object>(mContext) {

                        @Override
                        public void onGetDataSuccess(Object data) {
                            DivToast.showPopWindow(getActivity(), 3, mTvDetailsFuncPraise);
                            mIsPraised = !mIsPraised;
                            // The pre-decrement updates the field before display: a count of 5
                            // shows 4.
                            mViewHolder.mRbPraise.setText(--mPraiseNum + " 赞");

                            Drawable drawable = getResources().getDrawable(R.drawable.ic_bottom_normal);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mTvDetailsFuncPraise.setCompoundDrawables(null, null, null, drawable);
                        }
                    });
        } else {
            MyHttpRequest.getInstance().workAddPraiseNewRequest(mContext, mWid,
                    new QGHttpHandler<Object>(mContext) {

                        @Override
                        public void onGetDataSuccess(Object data) {
                            DivToast.showPopWindow(getActivity(), 1, mTvDetailsFuncPraise);
                            mIsPraised = !mIsPraised;
                            mViewHolder.mRbPraise.setText(++mPraiseNum + " 赞");

                            Drawable drawable = getResources().getDrawable(R.drawable.ic_bottom_press);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mTvDetailsFuncPraise.setCompoundDrawables(null, null, null, drawable);
                        }
                    });
        }
    }

    /**
     * Needs a login and no known earlier vote. On success the button is disabled, and the count
     * shows mVoteNum plus one, so 41 from showVotingData shows 42. The work id is also stored in
     * this user's local voted set, which checkAlreadyVoted reads for its label.
     */
    private void addVoteCount() {
        if (((BaseActivity) mContext).loginNotCloseCurrentPage()) {
            return;
        }

        if (hasVoted) {
            return;
        }

        MyHttpRequest.getInstance().workVoteRequest(mContext, getAccountUid(), mWorkDetail.getCrid(),
                mWorkDetail.getCpid(), mWorkDetail.getCgid(), new QGHttpHandler<Object>(mContext) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                        showToast("投票成功");
                        disableButton("已投票");
                        MyLog.i(TAG, "workVoteRequest=onGetDataSuccess");
                        mViewHolder.mTvVoteNum.setText(MessageFormat
                                .format("已获票数 ：{0}", mVoteNum + 1));
                        SharedPreferUtil.getInstance().setUserVotedWids(getAccountUid(), mWorkDetail.getWid());
                    }

                    @Override
                    public void onFailure(int statusCode, String str, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, str, responseString, throwable);
                        // Shows the server message only when it is non-empty.
                        if (!responseString.equals("")) {
                            showToast(responseString);
                        }
                    }
                });
    }

    /**
     * 用户投票查询接口
     */
    public void checkAlreadyVoted() {
        // The outcome comes only through onFailure status codes; a success response changes
        // nothing.
        MyHttpRequest.getInstance().workVotedAlready(mContext, mWorkDetail.getCpid(),
                new QGHttpHandler<Object>(mContext) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                    }

                    @Override
                    public void onFailure(int statusCode, String str, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, str, responseString, throwable);
                        switch (statusCode) {
                            case 100:
                                //单用户已投票100
                                Log.d("print", "onFailure: 该用户已投过票");
                                hasVoted = true;
                                // The local set tells a vote for this very work apart from a vote
                                // for another work in the same competition and picks one of the
                                // two labels.
                                HashSet<String> userVotedWids =
                                        SharedPreferUtil.getInstance().getUserVotedWids(getAccountUid());
                                if (userVotedWids != null) {
                                    Object[] objects = userVotedWids.toArray();
                                    List<String> widsList = new ArrayList<>();
                                    for (int i = 0; i < objects.length; i++) {
                                        widsList.add(objects[i].toString());
                                    }

                                    disableButton(widsList.contains(mWorkDetail.getWid()) ?
                                            "已投票" : "已为该赛事投票");
                                } else {
                                    disableButton("已投票");
                                }
                                break;
                            case 1000:
                                //该ip已投过票1000
                                Log.d("print", "onFailure: 该ip已投过票");
                                hasVoted = true;
                                disableButton("已为该赛事投票");
                                break;
                            // Code 1001 only makes the button visible, leaving its enabled state
                            // as it is.
                            case 1001:
                                mViewHolder.mBtnVote.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Turns off both enabled and clickable so taps are ignored, shows the tip as the grey label
     * and forces the button visible.
     */
    private void disableButton(String tip) {
        mViewHolder.mBtnVote.setEnabled(false);
        mViewHolder.mBtnVote.setClickable(false);
        mViewHolder.mBtnVote.setText(tip);
        mViewHolder.mBtnVote.setTextColor(getResources().getColor(R.color.color_8d8d8d));
        mViewHolder.mBtnVote.setBackgroundResource(R.drawable.shape_for_btn_vote_gray);
        mViewHolder.mBtnVote.setVisibility(View.VISIBLE);
    }


    /**
     * Loads comment page mPage. With comments hidden it only stops the refresh spinner and sends
     * nothing.
     */
    private void httpRequest() {
        if (isHideComment) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        MyHttpRequest.getInstance().workNormalcommentsRequest(mContext, mWid,
                String.valueOf(mPage), new QGHttpHandler<List<WorkDetail.JnItem>>(mContext) {

                    @Override
                    public void onGetDataSuccess(List<WorkDetail.JnItem> data) {
                        // Null data leaves the list as it is; onFinish still stops the spinners.
                        if (data == null) {
                            return;
                        }
                        // Page 1 replaces the list with the split detail comments followed by the
                        // server page; later pages append. Server pages are added as received,
                        // without the text and voice split.
                        if (mPage == 1) {
                            mList.clear();
                            if (mJnItems != null) {
                                mList.addAll(mJnItems);
                            }
                        }
                        mList.addAll(data);
                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The null check covers a response that arrives after unbind has cleared
                        // the bound fields.
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        mAdapter.setRefreshing(false);
                    }
                });
    }

    /**
     * 查询投票数据
     */
    private void showVotingData() {
        // Vote totals are requested only when iscom is "1"; otherwise mVoteNum stays 0.
        if (!"1".equals(mWorkDetail.getIscom())) {
            return;
        }

        MyHttpRequest.getInstance().votingDataRequest(mContext, mWorkDetail.getCrid(),
                mWorkDetail.getCgid(), new QGHttpHandler<VoteData>(mContext) {

                    @Override
                    public void onGetDataSuccess(VoteData data) {
                        if (data != null) {
                            // Stored so that a later successful vote can show the new total
                            // without another request.
                            mVoteNum = data.getScore();
                            MyLog.i(TAG, "votingDataRequest=onGetDataSuccess");
                            mViewHolder.mTvVoteNum.setText(MessageFormat
                                    .format("已获票数 ：{0}", data.getScore()));
                            mViewHolder.mTvRank.setText(MessageFormat.format("分组排名 ：第{0}名", data.getRank()));
                        }
                    }
                });
    }


    private void registerlisteners() {
        mTvDetailsFuncPraise.setOnClickListener(this);
        mTvDetailsFuncComment.setOnClickListener(this);
        mllDetailsFuncDelete.setOnClickListener(this);
        mTvDetailsFuncCollect.setOnClickListener(this);

        mBtnSend.setOnClickListener(v -> {
            // Sending needs a login; the text is taken from the edit box through the activity,
            // with no audio.
            if (!((BaseActivity) mContext).loginNotCloseCurrentPage()) {
                showProgressDialog();
                MyHttpRequest.getInstance().workAddCommentRequest(
                        mContext, mWid, ((BaseActivity) mContext).getEditTextContent(mEtComment),
                        null, new QGHttpHandler<Object>(mContext) {

                            @Override
                            public void onGetDataSuccess(Object data) {
                                mPage = 1;
                                httpRequest();
                                mEtComment.setText("");
                                BaseViewUtils.hideSoftInput(mContext, mEtComment);
                                showToast("发送成功");
                            }

                            // Whether or not the send succeeded, the bottom area goes back from
                            // the input bar to the action bar.
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                disMissDialog();
                                mllDetailsFunc.setVisibility(View.VISIBLE);
                                mLlFragmentPaintingCbVoice.setVisibility(View.GONE);
                            }
                        });
            }

        });

        mEtComment.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only while the trimmed text is non-blank; three spaces keep it
                // grey and disabled.
                String comment = mEtComment.getText().toString().trim();
                if (StringUtil.isBlank(comment)) {
                    mBtnSend.setTextColor(getResources().getColor(R.color.color_8d8d8d));
                    mBtnSend.setEnabled(false);
                } else {
                    mBtnSend.setTextColor(getResources().getColor(R.color.black));
                    mBtnSend.setEnabled(true);
                }
            }
        });

        // isShowVoice follows the checkbox before any login or permission check, so the keyboard
        // watcher sees the mode even when the switch is refused.
        mCbVoice.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MyLog.i(TAG, "isChecked=" + isChecked);
            if (isChecked) {
                isShowVoice = true;
            } else {
                isShowVoice = false;
            }
            // Logged-out users are sent to login instead of switching mode.
            if (!SharedPreferUtil.getInstance().isLogined()) {
                startActivity(new Intent(mContext, LoginActivity.class));
            } else {
                selfPermissionGranted(getActivity(), new BaseActivity.PermissionCallback() {
                    @Override
                    public void hasPermission() {
                        if (PermissionUtil.isVoicePermission()) {
                            switchInputMode(isChecked);
                        }
                    }

                    @Override
                    public void noPermission() {

                    }
                }, Manifest.permission.RECORD_AUDIO);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            httpRequest();
        });

        // The page is incremented before the request, so load-more asks for the next page.
        mAdapter.setOnLoadMoreListener(() -> {
            ++mPage;
            httpRequest();
        });
        // Tapping a comment row, like tapping the header, collapses the input bar and hides the
        // keyboard.
        mAdapter.setOnItemClickListener((view, position) -> {
            MyLog.i(TAG, "setOnItemClickListener");
            clickOnOtherPosition();
        });

        View.OnClickListener headerClickListener = new HeaderClickListener();
        mHeaderView.setOnClickListener(headerClickListener);
    }

    private void clickOnOtherPosition() {
        mllDetailsFunc.setVisibility(View.VISIBLE);
        mLlFragmentPaintingCbVoice.setVisibility(View.GONE);
        BaseViewUtils.hideSoftInput(mContext, mEtComment);
    }

    /**
     * Voice mode shows the record button, hides the edit box and keyboard and installs the record
     * handlers again. Text mode does the reverse and puts the caret at the end. Either way the
     * input bar replaces the action bar.
     */
    private void switchInputMode(boolean voiceMode) {
        mBtnRecord.setVisibility(voiceMode ? View.VISIBLE : View.GONE);
        mEtComment.setVisibility(voiceMode ? View.GONE : View.VISIBLE);
        if (mBtnRecord.getVisibility() == View.VISIBLE) {
            sentInitVoice();
            BaseViewUtils.hideSoftInput(mContext, mEtComment);
        } else {
            BaseViewUtils.showSoftInput(mContext, mEtComment);
            mEtComment.setSelection(mEtComment.getText().length());
        }
        if (!SharedPreferUtil.getInstance().isLogined()) {
            startActivity(new Intent(mContext, LoginActivity.class));
        }
        mllDetailsFunc.setVisibility(View.GONE);
        mLlFragmentPaintingCbVoice.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each bottom-bar action needs a login; a logged-out tap goes no further.
        if (loginNotCloseCurrentPage()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvDetailsFuncPraise:
                addPraise();
                break;
            // Comment hides the action bar and opens the input bar with the keyboard.
            case R.id.tvDetailsFuncComment:
                MobclickAgent.onEvent(getActivity(),"Detailsofthework");
                mllDetailsFunc.setVisibility(View.GONE);
                BaseViewUtils.showSoftInput(getActivity(), mEtComment);
                mLlFragmentPaintingCbVoice.setVisibility(View.VISIBLE);

                break;
            case R.id.tvDetailsFuncCollect:
                MobclickAgent.onEvent(getActivity(),"Collectionofworks");
                favorite();
                break;
            case R.id.llDetailsFuncDelete:
                MobclickAgent.onEvent(getActivity(),"Detailsoftheworkaredeleted");
                delCircleWork();
                break;
            default:
                break;
        }
    }

    /**
     * A keyboard watcher on the refresh layout drives the bottom area. Opening the keyboard shows
     * the input bar. Closing it restores the action bar unless voice mode is on, where the record
     * button has to stay reachable.
     */
    private void setListenerToRootView() {
        SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(mSwipeRefreshLayout, getActivity());
        // Add the softKeyboardStateListener
        softKeyboardStateWatcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                // Keyboard events can arrive after the fragment has left its activity, and then no
                // views are touched.
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                // 处理一些键盘打开的事情
                MyLog.i(TAG, "处理一些键盘打开的事情");
                mllDetailsFunc.setVisibility(View.GONE);
                mLlFragmentPaintingCbVoice.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSoftKeyboardClosed() {
                // 处理一些键盘关闭的事情
                MyLog.i(TAG, "处理一些键盘关闭的事情");
                if (!isShowVoice) {
                    if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                        return;
                    }
                    mllDetailsFunc.setVisibility(View.VISIBLE);
                    mLlFragmentPaintingCbVoice.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Add or remove is chosen from the work's isfa value, which each success flips, so the next
     * tap does the opposite. The icon changes only when the page was not opened from the
     * competiton_or_circle source.
     */
    private void favorite() {
        if (loginNotCloseCurrentPage()) {
            return;
        }
        if ("1".equals(mWorkDetail.getIsfa())) {
            MyHttpRequest.getInstance().workFavoriteDelRequest(getActivity(), mWid,
                    new QGHttpHandler<Object>(getActivity()) {

                        @Override
                        public void onGetDataSuccess(Object data) {
                            DivToast.showPopWindow(getActivity(), 4, mTvDetailsFuncCollect);
                            mWorkDetail.setIsfa("0");
                            if (!"competiton_or_circle".equals(mFromType)) {
                                Drawable drawable = getResources().getDrawable(R.drawable.ic_bottom_normal);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                mTvDetailsFuncCollect.setCompoundDrawables(null, null, null, drawable);
                            }
                        }
                    });
        } else {
            MyHttpRequest.getInstance().workFavoriteAddRequest(getActivity(), mWid,
                    new QGHttpHandler<Object>(getActivity()) {

                        @Override
                        public void onGetDataSuccess(Object data) {
                            DivToast.showPopWindow(getActivity(), 2, mTvDetailsFuncCollect);
                            mWorkDetail.setIsfa("1");
                            if (!"competiton_or_circle".equals(mFromType)) {
                                Drawable drawable = getResources().getDrawable(R.drawable.ic_bottom_press);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                mTvDetailsFuncCollect.setCompoundDrawables(null, null, null, drawable);
                            }
                        }
                    });
        }
    }

    /**
     * Deletes the work and, on success, finishes the host with result code 1; the host must be a
     * PaintingDetailActivity for the cast to work.
     */
    private void delCircleWork() {
        showProgressDialog();
        MyHttpRequest.getInstance().workDelRequest(mContext, mWid,
                new QGHttpHandler<Object>(mContext) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                        PaintingDetailActivity activity = (PaintingDetailActivity) getActivity();
                        activity.setResult(1);
                        Tools.showToast(getActivity(), "删除成功");
                        activity.finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        disMissDialog();
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding comes first because initData and initAdapter touch bound views.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        mURecorder = new URecorder();
        mUPlayer = new UPlayer();
        // Created on the main thread, so posted work and message 1 run there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        initData();
        initAdapter();
        showVotingData();
        registerlisteners();
        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fragment's bound fields; callbacks that arrive later must check them for null
        // before use.
        unbinder.unbind();
    }

    /**
     * Fetches the detail again only to show the latest view count; the refresh layout becomes
     * visible once this succeeds.
     */
    private void getRefreshInfo() {
        MyHttpRequest.getInstance().workDetailRequest(getActivity(), mWid,
                new QGHttpHandler<WorkDetail>(getActivity()) {

                    @Override
                    public void onGetDataSuccess(WorkDetail data) {
                        MyLog.i(TAG, "data=" + data.getViewcount());
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        mViewHolder.mTvPlayNum.setText(data.getViewcount() + "");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Stops any voice comment still playing when the fragment is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        mUPlayer.stop();
        MyLog.i(TAG, "onStop");
    }

    /**
     * Holds the header's views; the constructor binds them from the inflated header through the
     * matching ViewBinding class.
     */
    static class ViewHolder {

        @BindView(R.id.activity_painting_detail_tv_time)
        TextView mTvTime;
        @BindView(R.id.activity_painting_detail_tv_voteNum)
        TextView mTvVoteNum;
        @BindView(R.id.activity_painting_detail_tv_rank)
        TextView mTvRank;
        @BindView(R.id.activity_painting_detail_btn_vote)
        Button mBtnVote;
        @BindView(R.id.activity_painting_detail_divider)
        View mDivider;
        @BindView(R.id.activity_painting_detail_img_head)
        RoundImageView mImgHead;
        @BindView(R.id.activity_painting_detail_tv_title)
        TextView mTvTitle;
        @BindView(R.id.activity_painting_detail_tv_playNum)
        TextView mTvPlayNum;
        @BindView(R.id.activity_painting_detail_tv_match)
        TextView mTvMatch;
        @BindView(R.id.activity_painting_detail_tv_author)
        TextView mTvAuthor;
        @BindView(R.id.activity_painting_detail_tv_teacher)
        TextView mTvTeacher;
        @BindView(R.id.activity_painting_detail_tv_school)
        TextView mTvSchool;
        @BindView(R.id.activity_painting_detail_tv_userId)
        TextView mTvUserId;
        @BindView(R.id.activity_painting_detail_tv_copy)
        TextView mTvCopy;
        @BindView(R.id.activity_painting_detail_team_rv_heads)
        RecyclerView mRvHeads;
        @BindView(R.id.activity_painting_detail_ll_info)
        LinearLayout mLinearLayout;
        @BindView(R.id.activity_painting_detail_img_work)
        ImageView mImgPaint;
        @BindView(R.id.fragment_videoView)
        JZVideoPlayerStandard fragmentVideoView;
        @BindView(R.id.activity_painting_detail_rb_good)
        RadioButton mRbPraise;
        @BindView(R.id.activity_painting_detail_rl_vote)
        RelativeLayout mVoteInfo;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Collapses the input bar when the header area itself is tapped.
     */
    class HeaderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MyLog.i(TAG, "HeaderClickListener");
            clickOnOtherPosition();
        }

    }

    /**
     * Source-only retention: the annotation is dropped at compile time and cannot be read by
     * reflection.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.SOURCE)
    public @interface Phone {
        public enum Priority {
            LOW, MEDIUM, HIGH
        }

        public enum Status {
            STARTED, NOT_STARTED
        }

        String author() default "Robin";

        Priority priority() default Priority.LOW;

        Status status() default Status.NOT_STARTED;
    }
}
