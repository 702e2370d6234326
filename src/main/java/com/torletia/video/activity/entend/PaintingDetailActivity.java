/*
 * Shows one painting entry: a header with video thumbnail, image, author or team, teacher, school,
 * player number and vote or praise controls, above a list of text and voice comments with a text
 * or voice comment bar. load() reads intent extras and fetches the work detail, and only when it
 * arrives are header, comment list, vote totals and bar listeners set up, in that order, because
 * each step reads mWorkDetail, mViewHolder or mAdapter made earlier. Comments are paged through
 * httpRequest(). Voting, praising, favouriting and sharing go through MyHttpRequest and update the
 * header in callbacks.
 */
package com.torletia.video.activity.entend;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.activity.HomeStudentActivity;
import com.torletia.video.activity.HomeTeacherActivity;
import com.torletia.video.activity.LoginActivity;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.constants.AppConstantUtil;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.customview.MaterialDialog;
import com.torletia.video.customview.RoundImageView;
import com.torletia.video.customview.ShareView;
import com.torletia.video.customview.VoiceButton;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.entity.QiNiu;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.entity.VoteData;
import com.torletia.video.entity.Work;
import com.torletia.video.entity.WorkDetail;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.CloneUtils;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.ImageLoader;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.ToastUtil;
import com.torletia.video.utils.UPlayer;
import com.torletia.video.utils.URecorder;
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

import org.json.JSONObject;

/**
 * 绘画作品详情
 */

public class PaintingDetailActivity extends BaseActivity {
    /**
     * Comment page to request next; reset to 1 by refresh or a posted comment so httpRequest()
     * rebuilds the list, and raised by each load-more event.
     */
    private int mPage = 1;

    private String mWid;
    private String mVideoUrl;
    private String mImgurl;
    private String mVideoImg;
    /**
     * Read by VHLoadData(), where stage "3" adds the award name to the match text. The default is
     * replaced by the intent extra in load(), which may be null, and VHLoadData() then takes the
     * stage from the work detail.
     */
    private String mCp = "1";//当前赛事阶段
    /**
     * When exactly "0", VHLoadData() hides the vote button and the title bar's right button
     * whatever the voting mode.
     */
    private String mFist = "0";
    private String from_type;//来自赛事或来自圈子
    /**
     * Filled by showVotingData(); a successful vote raises it by one locally so the shown total
     * grows without another request, e.g. 12 becomes 13.
     */
    private int voteNum = 0;
    private WorkDetail mWorkDetail;
    private GameDetail mGameDetail;
    private MaterialDialog mMaterialDialog;

    private ImageView mImgOk;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FrameLayout mFrameLayoutVoiceIcon;
    private VoiceButton mBtnCommentVoice;
    private EditText mEtComment;
    private Button mBtnCommentSubmit;
    private CheckBox mCbComment;

    private PopupWindow mPopupWindow;
    private View mPopView;
    private CommonRecyclerAdapter<WorkDetail.JnItem> mAdapter;
    /**
     * Adapter rows: index 0 is always an empty JnItem placeholder, followed by the detail's own
     * comments after splitting, then the paged comments from httpRequest().
     */
    private List<WorkDetail.JnItem> mList;
    private View mHeaderView;
    private ViewHolder mViewHolder;
    /**
     * mJnItems is the detail's comment list, edited in place by the split in initAdapter() and
     * re-added on every page-1 reload; mListVoice caches rows whose voice length was measured so a
     * rebind can reuse it by time.
     */
    private List<WorkDetail.JnItem> mJnItems, mListVoice;
    /**
     * Set only by checkAlreadyVoted() for status codes 100 and 1000; while true, addVoteCount()
     * sends nothing.
     */
    private boolean hasVoted = false;
    /**
     * Chooses vote mode (vote button, share sheet from the title button) or praise mode (praise
     * button, more-menu popup).
     */
    private boolean isVoteTime = false;
    private List<Work.MItemBean> mWorkMItems;
    /**
     * Shared by all rows, so starting playback on one row stops the animation of the row played
     * before.
     */
    private AnimationDrawable mAnimationDrawable;
    private UPlayer mUPlayer;
    private URecorder mURecorder;
    /**
     * Created in findViews() without an explicit Looper, so it runs on the thread that called
     * findViews(); message 1 asks the comment adapter to redraw.
     */
    private Handler mHandler;
    /**
     * Time the recording began, used in up() to reject recordings of one second or less.
     */
    private long startTime;

    /**
     * Reads the extras, then fetches the detail; setup runs only in the success callback since
     * every step reads mWorkDetail, while the progress dialog closes in onFinish on success or
     * failure.
     */
    protected void load() {
        mTitleBarView.setBtnRight(R.drawable.icon_title_more);
        mGameDetail = (GameDetail) intent.getSerializableExtra("GAME_DETAIL");
        isVoteTime = intent.getBooleanExtra("isvotetime", false);
        from_type = intent.getStringExtra("from_type");
        mCp = intent.getStringExtra("process");
        mFist = intent.getStringExtra("fist");
        mWid = intent.getStringExtra("wid");

        //有赛事信息时，由赛事类型和阶段决定能否投票
        if (mGameDetail != null) {
            // Example: mtype "2" with process "2" gives true; any other pair gives false, whatever
            // the "isvotetime" extra said.
            isVoteTime = "2".equals(mGameDetail.getMtype()) && "2".equals(mGameDetail.getProcess());
        }
        showProgressDialog();
        MyHttpRequest.getInstance().workDetailRequest(this, mWid, new QGHttpHandler<WorkDetail>(this) {
            @Override
            public void onGetDataSuccess(WorkDetail data) {
                mWorkDetail = data;
                // Order matters: initUi() makes the header and sets isHideComment, initAdapter()
                // binds the header and builds mAdapter, and registerlisteners() then attaches the
                // load-more listener to that adapter.
                initUi();
                initAdapter();
                showVotingData();
                registerlisteners();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                disMissDialog();
            }
        });
        // The vote guide overlay stays up until the user has dismissed it once through mImgOk,
        // which stores this flag.
        if (SharedPreferUtil.getInstance().getVoteGuideMask()) {
            findAndCastView(R.id.acyivity_painting_detail_rl_mask).setVisibility(View.GONE);
        }
    }

    /**
     * 投票信息
     */
    private void showVotingData() {
        // Asks for score and group rank by this work's crid and cgid; a null result leaves the
        // header texts unchanged.
        MyHttpRequest.getInstance().votingDataRequest(this, mWorkDetail.getCrid(), mWorkDetail.getCgid(), new QGHttpHandler<VoteData>(this) {
            @Override
            public void onGetDataSuccess(VoteData data) {
                if (data != null) {
                    voteNum = data.getScore();
                    mViewHolder.mTvVoteNum.setText("已获票数 ：" + data.getScore() + "票");
                    mViewHolder.mTvRank.setText("分组排名 ：第" + data.getRank() + "名");
                }

            }
        });
    }

    @Override
    public int getChildView() {
        return R.layout.activity_painting_detail;
    }

    @Override
    protected void findViews() {

        ButterKnife.bind(this);
        mImgOk = findAndCastView(R.id.acyivity_painting_detail_Img_ok);
        mRecyclerView = findAndCastView(R.id.acyivity_painting_detail_recyclerView);
        mSwipeRefreshLayout = findAndCastView(R.id.acyivity_painting_detail_refresh);
        mFrameLayoutVoiceIcon = findAndCastView(R.id.activity_chatting_item_voice);

        mCbComment = findAndCastView(R.id.acyivity_painting_detail_comment_cb);
        mEtComment = findAndCastView(R.id.acyivity_painting_detail_comment_et);
        mBtnCommentVoice = findAndCastView(R.id.acyivity_painting_detail_comment_btn_voice);
        mBtnCommentSubmit = findAndCastView(R.id.acyivity_painting_detail_comment_btn_submit);

        mURecorder = new URecorder();
        mUPlayer = new UPlayer();

        // Redraw requests come from the background duration thread in the comment adapter, so the
        // adapter itself is only touched here on the handler's thread.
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
        // Everything visible depends on the network detail, so all setup is left to load().
        load();
    }

    @Override
    public void doOtherEvents() {
        // The submit button starts disabled; the TextWatcher added in registerlisteners() enables
        // it once the field holds non-blank text.
        mBtnCommentSubmit.setEnabled(false);
        mBtnCommentSubmit.setClickable(false);
    }

    /**
     * True only when the viewer is the work's author and the hide-comment preference is set; then
     * no comments are shown or requested.
     */
    private boolean isHideComment = false;

    private void initUi() {
        mTitleBarView.setTitleText(mWorkDetail.getCpname());
        // A throwaway LinearLayout is passed as parent with attachToRoot false, so the header gets
        // LinearLayout layout params without being attached; mAdapter adds it as its header later.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.item_for_painting_detail_header, new LinearLayout(this), false);
        if (mWorkDetail.getUid().equals(getAccountUid()) && SharedPreferUtil.getInstance().getHideCommentBoo()) {
            isHideComment = true;
        }
    }

    private int addJnItemNum = 0;

    /**
     * Binds and fills the header holder, then builds the comment rows and the adapter, and finally
     * asks for comment page 1.
     */
    private void initAdapter() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        mSwipeRefreshLayout.measure(0, 0);
        mViewHolder = new ViewHolder(mHeaderView);
        VHRegisterListeners();
        VHLoadData();
        mList = new ArrayList<>();
        mListVoice = new ArrayList<>();
        // Placeholder row kept at index 0; the load-more count and httpRequest() both rely on it
        // being there.
        mList.add(new WorkDetail().new JnItem());
        if (!isHideComment) {
            mJnItems = mWorkDetail.getJnItem();
            if (mJnItems != null) {
                // Splits each comment that has both audio and text into two rows: the original
                // keeps the text, a clone keeps the audio. ListIterator.add inserts the clone
                // right after the original and before the cursor, so the loop never visits it.
                // Example: [A(text+audio), B(text)] becomes [A(text), A'(audio), B(text)] and
                // addJnItemNum becomes 1.
                ListIterator<WorkDetail.JnItem> iterator = mJnItems.listIterator(0);
                while (iterator.hasNext()) {
                    WorkDetail.JnItem next = iterator.next();
                    if (StringUtil.isNotBlank(next.getAudio()) && StringUtil.isNotBlank(next.getContent())) {
                        // The clone is taken before the audio is cleared from next, otherwise it
                        // would lose the audio as well.
                        WorkDetail.JnItem addJnItem = CloneUtils.clone(next);
                        next.setAudio("");
                        addJnItem.setContent("");
                        iterator.add(addJnItem);
                        addJnItemNum++;
                    }
                }
                mList.addAll(mJnItems);
            }
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows avatar, name (uid when the name is blank), an optional role label, and
        // either a voice bubble or the text.
        mAdapter = new CommonRecyclerAdapter<WorkDetail.JnItem>(this, mList, R.layout.item_for_work_details) {
            @Override
            public void convert(RecyclerViewHolder holder, final WorkDetail.JnItem item) {
                holder.setRoundImageByUrl(R.id.item_workDetails_img_head, item.getAvatar());
                holder.setText(R.id.item_workDetails_tv_name, StringUtil.isNotBlank(item.getUsername()) ? item.getUsername() : item.getUid());

                // Only roles "0" and "2" get a label, looked up by that number in
                // R.array.personal_role, so the array needs at least three entries.
                if (!StringUtil.isBlank(item.getRole()) && ("0".equals(item.getRole()) || "2".equals(item.getRole()))) {
                    holder.getView(R.id.item_workDetails_tv_professional).setVisibility(View.VISIBLE);
                    holder.setText(R.id.item_workDetails_tv_professional, getResources().getStringArray(R.array.personal_role)[Integer.valueOf(item.getRole())]);
                } else {
                    holder.getView(R.id.item_workDetails_tv_professional).setVisibility(View.GONE);
                }
                if (!StringUtil.isBlank(item.getAudio())) {
                    holder.getView(R.id.item_workDetails_layout_voice).setVisibility(View.VISIBLE);
                    final TextView tvVoice = ((TextView) holder.getView(R.id.item_workDetails_tv_voice));
                    // The completion listener is set again on each tap so the row played last has
                    // its animation stopped and reset to frame 0 when playback ends.
                    holder.getView(R.id.item_workDetails_layout_voice).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mUPlayer.setCompletionListener(new UPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion() {
                                    if (mAnimationDrawable != null) {
                                        mAnimationDrawable.stop();
                                        mAnimationDrawable.selectDrawable(0);
                                    }
                                }
                            });
                            mUPlayer.start(item.getAudio());
                            if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
                                mAnimationDrawable.stop();
                            }
                            // The bubble background must be an AnimationDrawable, or this cast
                            // throws.
                            mAnimationDrawable = (AnimationDrawable) tvVoice.getBackground();
                            if (mAnimationDrawable != null) {
                                mAnimationDrawable.start();
                            }
                        }
                    });
                    // Reuses a length measured earlier for a row with the same time value.
                    for (int i = 0; i < mListVoice.size(); i++) {
                        if (item.getTime().equals(mListVoice.get(i).getTime())) {
                            item.setVoiceLength(mListVoice.get(i).getVoiceLength());
                            break;
                        }
                    }
                    // Width grows with length: min width plus max width / 60 per second, so a
                    // 60-second clip adds the full max width. Example with min 100 px and max 600
                    // px: length "30" gives 100 + 10 × 30 = 400 px. The length must parse as an
                    // int or Integer.valueOf throws.
                    ViewGroup.LayoutParams lp = holder.getView(R.id.item_workDetails_layout_voice).getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    if (StringUtil.isNotBlank(item.getVoiceLength())) {
                        holder.setText(R.id.item_workDetails_tv_introduce, item.getVoiceLength() + "\"");
                        lp.width = (int) (BaseViewUtils.getMinItemWidth(PaintingDetailActivity.this) +
                                BaseViewUtils.getMaxItemWidth(PaintingDetailActivity.this) / 60.f *
                                        Integer.valueOf(item.getVoiceLength()));
                    } else {
                        holder.setText(R.id.item_workDetails_tv_introduce, "");
                        // No length yet, so it is measured off the main thread. The post runs
                        // before message 1 because both enter the same queue in that order, so the
                        // row is cached before the redraw rebinds it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                item.setVoiceLength(mUPlayer.duration(item.getAudio()));
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mListVoice.add(item);
                                    }
                                });
                                mHandler.sendEmptyMessageDelayed(1, 0);
                            }
                        }).start();
                    }
                } else {
                    holder.getView(R.id.item_workDetails_layout_voice).setVisibility(View.GONE);
                    holder.setText(R.id.item_workDetails_tv_introduce, item.getContent());
                }
                // A time DateUtils.format cannot parse is only logged, and the date text is not
                // set.
                try {
                    holder.setText(R.id.item_workDetails_tv_time, DateUtils.format(item.getTime(), "yyyy-MM-dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Role "3" opens the student home; every other role opens the teacher home with
                // the role passed along.
                holder.getView(R.id.item_workDetails_img_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        if ("3".equals(item.getRole())) {
                            intent = new Intent(PaintingDetailActivity.this, HomeStudentActivity.class);
                        } else {
                            intent = new Intent(PaintingDetailActivity.this, HomeTeacherActivity.class);
                            intent.putExtra("role", item.getRole());
                        }
                        intent.putExtra("ruid", item.getUid());
                        startActivity(intent);
                    }
                });
            }
        };
        mAdapter.addHeaderView(mHeaderView);
        mRecyclerView.setAdapter(mAdapter);
        // First comment page; the detail's own comments are already in mList.
        httpRequest();
    }

    // 加载数据
    private void VHLoadData() {
        // The intent stage wins; an empty or missing one falls back to the detail's stage.
        mCp = TextUtils.isEmpty(mCp) ? mWorkDetail.getCp() : mCp;
        mVideoUrl = mWorkDetail.getVurl();
        mVideoImg = mWorkDetail.getVimg();
        mImgurl = mWorkDetail.getImgurl();

        String playerNumber, schoolName, teacherName, award;
        // These fall back to "无", so playerNumber is never blank and the check below always passes.
        playerNumber = StringUtil.isNotBlank(mWorkDetail.getSnum()) ? mWorkDetail.getSnum() : "无";
        schoolName = StringUtil.isNotBlank(mWorkDetail.getSchool()) ? mWorkDetail.getSchool() : "无";
        teacherName = StringUtil.isNotBlank(mWorkDetail.getTeaname()) ? mWorkDetail.getTeaname() : "无";
        // Stage "3" joins group and award with a space, e.g. group "A" and award "B" show "A B";
        // other stages show only the group name.
        award = !"3".equals(mCp) ? mWorkDetail.getCgname() : mWorkDetail.getCgname() + " " + mWorkDetail.getAwname();
        //显示数据
        ImageLoader.getInstance().loadImageByGlide(this, mVideoImg, mViewHolder.mImgThumbnail);
        ImageLoader.getInstance().loadImageByGlide(this, mImgurl, mViewHolder.mImgPaint);

        mViewHolder.mTvTime.setText(DateUtils.getDate(mWorkDetail.getUptime(), "yyyy.MM.dd"));
        mViewHolder.mTvTitle.setText(mWorkDetail.getTitle());
        mViewHolder.mTvMatch.setText(award);
        mViewHolder.mTvTeacher.setText(String.format("指导老师: %s", teacherName));
        mViewHolder.mTvSchool.setText(String.format("就学机构: %s", schoolName));

        if (StringUtil.isNotBlank(playerNumber)) {
            mViewHolder.mTvUserId.setVisibility(View.VISIBLE);
            // A clickable copy link appended after the number; the leading tabs space it from the
            // number.
            SpannableString spUserId = new SpannableString("\t\t复制编号");
            spUserId.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Copies the raw snum, trimmed, not the shown text, and does nothing when snum
                    // is blank, the case where "无" is displayed.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (StringUtil.isBlank(mWorkDetail.getSnum())) {
                        return;
                    }
                    cmb.setText(mWorkDetail.getSnum().trim());
                    showToast("复制到剪切板成功,去搜索栏粘帖");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(ContextCompat.getColor(PaintingDetailActivity.this, R.color.common_blue));
                }
            }, 0, spUserId.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mViewHolder.mTvUserId.setText(String.format("选手编号: %s", playerNumber));
            mViewHolder.mTvUserId.append(spUserId);
            mViewHolder.mTvUserId.setLongClickable(false);
            // LinkMovementMethod is what lets the ClickableSpan receive taps; long-clicks on the
            // text are turned off.
            mViewHolder.mTvUserId.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Vote mode checks earlier votes, shows vote button and divider, hides praise, and turns
        // the title button into share; otherwise the praise button shows the praise count.
        if (isVoteTime) {
            checkAlreadyVoted();
            mViewHolder.mBtnVote.setVisibility(View.VISIBLE);
            mViewHolder.mDivider.setVisibility(View.VISIBLE);
            mViewHolder.mRadioButton.setVisibility(View.GONE);
            mTitleBarView.setBtnRight(R.drawable.icon_pop_share_blod);
        } else {
            mViewHolder.mBtnVote.setVisibility(View.GONE);
            mViewHolder.mRadioButton.setVisibility(View.VISIBLE);
            mViewHolder.mRadioButton.setText(mWorkDetail.getPracount());
            mTitleBarView.setBtnRight(R.drawable.icon_title_more);
        }
        // Applied after the mode choice, so it hides the vote button even in vote mode.
        if (StringUtil.isNotBlank(mFist) && mFist.equals("0")) {
            mViewHolder.mBtnVote.setVisibility(View.GONE);
            mTitleBarView.getBtnRight().setVisibility(View.GONE);
        }

        mWorkMItems = new ArrayList<>();
        mWorkMItems = mWorkDetail.getItem();
        // A non-empty member list marks a team work: member heads go into a six-column grid
        // instead of the single head, and all names are joined, e.g. members A and B give
        // "@A\t\t@B\t\t".
        if (mWorkMItems != null && mWorkMItems.size() > 0) {
            mViewHolder.mImgHead.setVisibility(View.GONE);
            mViewHolder.mRvHeads.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) mViewHolder.mRvHeads.getLayoutParams()).setMargins(0, 0, 0, 0);
            mViewHolder.mRvHeads.setLayoutManager(new GridLayoutManager(this, 6));
            CommonRecyclerAdapter<Work.MItemBean> teamHeadsAdapter = new CommonRecyclerAdapter<Work.MItemBean>(this, mWorkMItems, R.layout.item_for_team_head_imgs) {
                @Override
                public void convert(RecyclerViewHolder holder, Work.MItemBean item) {
                    if (StringUtil.isNotBlank(item.getAvatar())) {
                        holder.setRoundImageByUrl(R.id.activity_workDetails_img_head, item.getAvatar(), R.drawable.default_head);
                    }
                }
            };
            mViewHolder.mRvHeads.setAdapter(teamHeadsAdapter);
            teamHeadsAdapter.notifyDataSetChanged();
            teamHeadsAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Member role is an int here, unlike the String roles of comments; 3 opens the
                    // student home.
                    Work.MItemBean item = mWorkMItems.get(position);
                    Intent intent;
                    if (item.getRole() == 3) {
                        intent = new Intent(PaintingDetailActivity.this, HomeStudentActivity.class);
                    } else {
                        intent = new Intent(PaintingDetailActivity.this, HomeTeacherActivity.class);
                        intent.putExtra("role", String.valueOf(item.getRole()));
                    }
                    intent.putExtra("ruid", item.getUid());
                    startActivity(intent);
                }
            });

            StringBuilder userName = new StringBuilder();
            for (Work.MItemBean item : mWorkMItems) {
                userName.append("@" + item.getUsername() + "\t\t");
            }
            mViewHolder.mTvAuthor.setText(userName);
            ((LinearLayout.LayoutParams) mViewHolder.mLinearLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
        } else {
            String username = mWorkDetail.getUsername();
            String uid = mWorkDetail.getUid();
            // Single author: the name falls back to uid when blank and is shown as "@name".
            username = StringUtil.isBlank(username) ? uid : username;
            mViewHolder.mRvHeads.setVisibility(View.GONE);
            mViewHolder.mTvAuthor.setText(MessageFormat.format("@{0}", username));
            ImageLoader.getInstance().loadImage(mWorkDetail.getAdatar(), mViewHolder.mImgHead, R.drawable.icon_default_head);
        }
    }

    // 注册监听器
    private void VHRegisterListeners() {
        // One listener serves the header's five clickable views, told apart by id; taps
        // OnClickUtil deems too fast are only logged. Branches that open a screen assign the
        // inherited intent field first.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtil.isTooFast())
                    LogUtils.d("用户快速点击");
                else {
                    switch (v.getId()) {
                        case R.id.acyivity_painting_detail_img_work://大图
                            intent = new Intent(PaintingDetailActivity.this, PictureDetailActivity.class);
                            intent.putExtra("data", mImgurl);
                            startActivity(intent);
                            break;
                        case R.id.acyivity_painting_detail_img_thumbnail://视频
                            // The play count is reported before the video opens; its result is not
                            // awaited.
                            addPlayCount();
                            intent = new Intent(PaintingDetailActivity.this, VideoDetailActivity.class);
                            intent.putExtra("video_url", mVideoUrl);
                            intent.putExtra("video_img", mVideoImg);
                            startActivity(intent);
                            break;
                        case R.id.acyivity_painting_detail_rb_good:
                            addPraise();
                            break;
                        case R.id.acyivity_painting_detail_btn_vote:
                            addVoteCount();
                            break;
                        case R.id.acyivity_painting_detail_img_head:
                            // Same role rule as comment heads, using the work's own role and uid.
                            if ("3".equals(mWorkDetail.getRole())) {
                                intent = new Intent(PaintingDetailActivity.this, HomeStudentActivity.class);
                            } else {
                                intent = new Intent(PaintingDetailActivity.this, HomeTeacherActivity.class);
                                intent.putExtra("role", mWorkDetail.getRole());
                            }
                            intent.putExtra("ruid", mWorkDetail.getUid());
                            startActivity(intent);
                            break;
                    }
                }
            }
        };
        mViewHolder.mImgPaint.setOnClickListener(l);
        mViewHolder.mImgHead.setOnClickListener(l);
        mViewHolder.mBtnVote.setOnClickListener(l);
        mViewHolder.mRadioButton.setOnClickListener(l);
        mViewHolder.mImgThumbnail.setOnClickListener(l);
    }

    /**
     * Fire-and-forget; the response is ignored.
     */
    private void addPlayCount() {
        MyHttpRequest.getInstance().addWorkVideoViewRequest(this, mWid, new QGHttpHandler<Object>(this) {
            @Override
            public void onGetDataSuccess(Object data) {
            }
        });
    }

    //点赞
    private void addPraise() {
        // The shared listener has already debounced this click.
        MyHttpRequest.getInstance().workAddPraiseNewRequest(this, mWid, new QGHttpHandler<Object>(this) {
            // A successful praise is followed by a fresh detail fetch to get the new count.
            @Override
            public void onGetDataSuccess(Object data) {
                flushData();
            }
        });
    }

    //刷新点赞后的数据
    private void flushData() {
        // Replaces mWorkDetail with the fresh copy and updates the praise count and the vote total
        // text.
        MyHttpRequest.getInstance().workDetailRequest(this, mWid, new QGHttpHandler<WorkDetail>(this) {
            @Override
            public void onGetDataSuccess(WorkDetail data) {
                mWorkDetail = data;
                mViewHolder.mRadioButton.setText(mWorkDetail.getPracount());
                mViewHolder.mTvVoteNum.setText("已获票数 ：" + mWorkDetail.getScore() + "票");
                disMissDialog();
            }
        });
    }

    //投票
    private void addVoteCount() {
        // Sends only when needLogin() is false and no earlier vote was found; on success the
        // button is locked, the local total raised, and the work id saved under the user so
        // checkAlreadyVoted() can word its label.
        if (!needLogin()) {
            if (!hasVoted) {
                MyHttpRequest.getInstance().workVoteRequest(this, getAccountUid(), mWorkDetail.getCrid(), mWorkDetail.getCpid(), mWorkDetail.getCgid(), new QGHttpHandler<Object>(this) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                        showToast("投票成功");
                        disableButton("已投票");
                        // Pre-increment, so the shown number is the new total.
                        mViewHolder.mTvVoteNum.setText("已获票数 ：" + ++voteNum + "票");
                        SharedPreferUtil.getInstance().setUserVotedWids(getAccountUid(), mWorkDetail.getWid());

                    }

                    @Override
                    public void onFailure(int statusCode, String str, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, str, responseString, throwable);
                        showToast("投票失败");
                    }
                });
            }
        }
    }

    /**
     * The verdict arrives as failure codes: 100 means this user has voted, 1000 means this IP has
     * voted, and 1001 only reveals the vote area. A plain success changes nothing and leaves the
     * button enabled.
     */
    public void checkAlreadyVoted() {
        MyHttpRequest.getInstance().workVotedAlready(this, mWorkDetail.getCpid(), new QGHttpHandler<Object>(this) {
            @Override
            public void onGetDataSuccess(Object data) {

            }

            @Override
            public void onFailure(int statusCode, String str, String responseString, Throwable throwable) {
                super.onFailure(statusCode, str, responseString, throwable);
                switch (statusCode) {
                    case 100:
                        Log.d("print", "onFailure: 该用户已投过票");
                        hasVoted = true;
                        // Saved work ids pick the label: "已投票" when this work is among them,
                        // "已为该赛事投票" when the user voted for another work; with no saved set the
                        // label is "已投票".
                        HashSet<String> userVotedWids = SharedPreferUtil.getInstance().getUserVotedWids(getAccountUid());
                        if (userVotedWids != null) {
                            //HashSet 不能采用get
                            Object[] objects = userVotedWids.toArray();
                            List<String> widsList = new ArrayList<>();
                            for (int i = 0; i < objects.length; i++) {
                                widsList.add(objects[i].toString());
                            }

                            disableButton(widsList.contains(mWorkDetail.getWid()) ? "已投票" : "已为该赛事投票");
                        } else {
                            disableButton("已投票");
                        }
                        break;
                    case 1000:
                        Log.d("print", "onFailure: 该ip已投过票");
                        hasVoted = true;
                        disableButton("已为该赛事投票");
                        break;
                    case 1001:
                        mViewHolder.mLlVote.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    /**
     * Greys out and locks the vote button with the given label and also shows the vote area, so
     * every already-voted path reveals it.
     */
    private void disableButton(String str) {
        mViewHolder.mBtnVote.setEnabled(false);
        mViewHolder.mBtnVote.setClickable(false);
        mViewHolder.mBtnVote.setText(str);
        mViewHolder.mBtnVote.setBackgroundResource(R.drawable.shape_for_btn_gray);
        mViewHolder.mLlVote.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after initAdapter(), since it attaches a load-more listener to mAdapter and reads
     * views bound there.
     */
    private void registerlisteners() {
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.acyivity_painting_detail_comment_btn_submit:
                        // Posts the text comment, then reloads from page 1 so it appears; clearing
                        // the field lets the TextWatcher disable the button again.
                        if (!needLogin()) {
                            showProgressDialog();
                            MyHttpRequest.getInstance()
                                    .workAddCommentRequest(PaintingDetailActivity.this, mWid, getEditTextContent(mEtComment), null, new QGHttpHandler<Object>(PaintingDetailActivity.this) {

                                        @Override
                                        public void onGetDataSuccess(Object data) {
                                            mPage = 1;
                                            httpRequest();

                                            mEtComment.setText("");
                                            BaseViewUtils.hideSoftInput(PaintingDetailActivity.this, mEtComment);

                                            showToast("发送成功");
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            disMissDialog();
                                        }
                                    });
                        }
                        break;
                }
            }
        };

        mBtnCommentSubmit.setOnClickListener(l);
        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(view);
            }
        });
        ((CheckBox) (findAndCastView(R.id.acyivity_painting_detail_comment_cb))).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switches between voice and text input and moves the keyboard to match; a user
                // who is not logged in is sent to login.
                mBtnCommentVoice.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                mEtComment.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                if (mBtnCommentVoice.getVisibility() == View.VISIBLE) {
                    BaseViewUtils.hideSoftInput(PaintingDetailActivity.this, mEtComment);
                } else {
                    BaseViewUtils.showSoftInput(PaintingDetailActivity.this, mEtComment);
                    mEtComment.setSelection(mEtComment.getText().length());
                }
                if (!SharedPreferUtil.getInstance().isLogined()) {
                    startActivity(new Intent(PaintingDetailActivity.this, LoginActivity.class));
                }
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
                // The trimmed text decides the button state, so whitespace alone keeps it
                // disabled.
                String comment = mEtComment.getText().toString().trim();
                if (StringUtil.isBlank(comment)) {
                    mBtnCommentSubmit.setBackgroundResource(R.drawable.shape_for_btn_gray);
                    mBtnCommentSubmit.setEnabled(false);
                    mBtnCommentSubmit.setClickable(false);
                } else {
                    mBtnCommentSubmit.setBackgroundResource(R.drawable.selector_btn_yellow);
                    mBtnCommentSubmit.setEnabled(true);
                    mBtnCommentSubmit.setClickable(true);
                }
            }
        });
        mBtnCommentVoice.setTouchEvent(new VoiceButton.TouchEvent() {
            @Override
            public void down() {
                // The recording icon shows on any press; recording starts only for a logged-in
                // user.
                mFrameLayoutVoiceIcon.setVisibility(View.VISIBLE);
                if (!needLogin()) {
                    mURecorder.start("");
                    startTime = System.currentTimeMillis();
                }
            }

            @Override
            public void up() {
                mFrameLayoutVoiceIcon.setVisibility(View.GONE);
                if (!needLogin()) {
                    final String path = mURecorder.stop();
                    long stopTime = System.currentTimeMillis();
                    LogUtils.i((stopTime - startTime) + "-----");
                    // Example: a 900 ms press stops the recorder and shows the too-short toast
                    // without uploading; a 1500 ms press goes on.
                    if (stopTime - startTime <= 1000) {
                        ToastUtil.showToast("语音录入时间过短");
                        return;
                    }
                    if (!StringUtil.isBlank(path)) {
                        final File file = new File(path);
                        showProgressDialog();
                        // Voice comments take three steps in a row: an upload token for the file
                        // name, the upload keyed by that name, then the comment carrying the name
                        // as its audio. The progress dialog opened here is closed at each end:
                        // comment finish, upload failure or token failure.
                        MyHttpRequest.getInstance().qiNiuUpTokenRequest(PaintingDetailActivity.this, file.getName(), "1", "5", new QGHttpHandler<QiNiu>(PaintingDetailActivity.this) {
                            @Override
                            public void onGetDataSuccess(QiNiu data) {
                                UploadManager uploadManager = new UploadManager();
                                uploadManager.put(file, file.getName(), data.getToken(), new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        // The upload counts as done only with a response body and
                                        // an OK status.
                                        if (response != null && info.isOK()) {
                                            MyHttpRequest.getInstance()
                                                    .workAddCommentRequest(PaintingDetailActivity.this, mWid, null, file.getName(), new QGHttpHandler<Object>(PaintingDetailActivity.this) {
                                                        @Override
                                                        public void onGetDataSuccess(Object data) {
                                                            MobclickAgent.onEvent(PaintingDetailActivity.this, "voice_comment");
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
                                            showToast("发送失败");
                                        }
                                    }
                                }, null);
                            }

                            @Override
                            public void onFailure(int statusCode, String str, String responseString, Throwable throwable) {
                                super.onFailure(statusCode, str, responseString, throwable);
                                disMissDialog();
                                showToast("发送失败");
                            }
                        });
                    }
                }
            }
        });

        mCbComment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mBtnCommentVoice.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                mEtComment.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                if (mBtnCommentVoice.getVisibility() == View.VISIBLE) {
                    BaseViewUtils.hideSoftInput(PaintingDetailActivity.this, mEtComment);
                } else {
                    BaseViewUtils.showSoftInput(PaintingDetailActivity.this, mEtComment);
                    mEtComment.setSelection(mEtComment.getText().length());
                }
                if (!SharedPreferUtil.getInstance().isLogined()) {
                    startActivity(new Intent(PaintingDetailActivity.this, LoginActivity.class));
                }
            }
        });

        // Pull-to-refresh restarts from page 1, which rebuilds the list.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                httpRequest();
            }
        });

        // Paged comments are the rows minus the placeholder and the seeded comments; a fetch
        // happens only when that count is a positive multiple of AppConstantUtil.PAGE_COUNT_INT.
        // Example with that constant at 10 and 3 seeded: 24 rows give 20, so a request is sent; 23
        // rows give 19, so none.
        mAdapter.setOnLoadMoreListener(new CommonRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPage++;
                int jnItemSize = mJnItems == null ? 0 : mJnItems.size();
                int pagedCommentCount = mList.size() - 1 - jnItemSize;
                if (pagedCommentCount > 0 && pagedCommentCount % AppConstantUtil.PAGE_COUNT_INT == 0) {
                    httpRequest();
                }
            }
        });

        mImgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the guide overlay and stores the flag, so load() keeps it hidden from then
                // on.
                if (!SharedPreferUtil.getInstance().getVoteGuideMask()) {
                    findAndCastView(R.id.acyivity_painting_detail_rl_mask).setVisibility(View.GONE);
                    SharedPreferUtil.getInstance().setVoteGuideMask(true);
                }
            }
        });
    }

    /**
     * With comments hidden, no request is made and only the refresh spinner stops. Page 1 rebuilds
     * the list as placeholder, seeded comments, then the new page; later pages are appended. A
     * null page changes nothing, and both spinners stop in onFinish either way.
     */
    private void httpRequest() {
        if (isHideComment) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            MyHttpRequest.getInstance().workNormalcommentsRequest(this, mWid, String.valueOf(mPage), new QGHttpHandler<List<WorkDetail.JnItem>>(this) {
                @Override
                public void onGetDataSuccess(List<WorkDetail.JnItem> data) {
                    if (data != null) {
                        if (mPage == 1) {
                            mList.clear();
                            mList.add(new WorkDetail().new JnItem());
                            if (mJnItems != null) {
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
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Vote mode opens the share sheet at once; otherwise the more-menu popup drops down under the
     * tapped title button.
     */
    private void showPopupWindow(View view) {
        if (isVoteTime) {
            String url;
            // A non-empty member list picks the team share address, otherwise the single one; both
            // take the same four ids and end in "&selfshare=0".
            if (mWorkDetail.getItem() != null && mWorkDetail.getItem().size() > 0) {
                url = String.format(GlobalValue.URL_SHARE_VOTE_PAINT_TEAM, mWid, mWorkDetail.getCpid(), mWorkDetail.getCrid(), mWorkDetail.getCgid()) + "&selfshare=0";
            } else {
                url = String.format(GlobalValue.URL_SHARE_VOTE_PAINT_SINGLE, mWid, mWorkDetail.getCpid(), mWorkDetail.getCrid(), mWorkDetail.getCgid()) + "&selfshare=0";
            }
            new ShareView(this).show(
                    mWorkDetail.getUsername() + "的《" + mWorkDetail.getTitle() + "》",
                    "就差一票拿奖了，等你呢！",
                    url,
                    mImgurl);
        } else {
            // Dims the activity by setting window alpha to 0.7 while the popup is up; the dismiss
            // listener restores alpha 1 and zero dim.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // The popup view is inflated once and reused; a new PopupWindow and new listeners are
            // made on each opening.
            if (mPopView == null) {
                mPopView = LayoutInflater.from(PaintingDetailActivity.this).inflate(R.layout.pop_introduce_more, new LinearLayout(PaintingDetailActivity.this), false);
            }
            mPopupWindow = new PopupWindow(mPopView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(PaintingDetailActivity.this, R.drawable.pop_bg));

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
            // A touch reaching the popup's root view closes it; returning false leaves the touch
            // unconsumed.
            mPopView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    mPopupWindow.dismiss();
                    return false;
                }
            });
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Cleared so no reference to the dismissed window remains.
                    mPopupWindow = null;
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    params.dimAmount = 0f;
                    getWindow().setAttributes(params);
                }
            });
            // The label follows isfa; the collection handlers update isfa so the next opening
            // shows the new state.
            if ("1".equals(mWorkDetail.getIsfa())) {
                ((TextView) (mPopView.findViewById(R.id.pop_introduce_tv_collection))).setText("已收藏");
            } else {
                ((TextView) (mPopView.findViewById(R.id.pop_introduce_tv_collection))).setText("收藏");
            }
            // 来自赛事或圈子时显示删除
            if (StringUtil.isNotBlank(from_type) && from_type.equals("competiton_or_circle")) {
                mPopView.findViewById(R.id.pop_introduce_layout_delete).setVisibility(View.VISIBLE);
            }
            View.OnClickListener l = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Every choice closes the popup first, which also restores the window alpha.
                    mPopupWindow.dismiss();
                    switch (v.getId()) {
                        case R.id.pop_introduce_layout_collection:
                            if (!needLogin()) {
                                if ("1".equals(mWorkDetail.getIsfa())) {
                                    MyHttpRequest.getInstance().workFavoriteDelRequest(PaintingDetailActivity.this, mWid, new QGHttpHandler<Object>(PaintingDetailActivity.this) {
                                        @Override
                                        public void onGetDataSuccess(Object data) {
                                            mWorkDetail.setIsfa("0");
                                        }
                                    });
                                } else {
                                    MyHttpRequest.getInstance().workFavoriteAddRequest(PaintingDetailActivity.this, mWid, new QGHttpHandler<Object>(PaintingDetailActivity.this) {
                                        @Override
                                        public void onGetDataSuccess(Object data) {
                                            mWorkDetail.setIsfa("1");
                                        }
                                    });
                                }
                            }
                            break;
                        case R.id.pop_introduce_layout_share:

                            MobclickAgent.onEvent(PaintingDetailActivity.this, "share_work");
                            String award;
                            // Award name for the share title, "参与奖" when the work has none.
                            if (StringUtil.isNotBlank(mWorkDetail.getAwname())) {
                                award = mWorkDetail.getAwname();
                            } else {
                                award = "参与奖";
                            }
                            String url;
                            if (mWorkDetail.getItem() != null && mWorkDetail.getItem().size() > 0) {
                                url = String.format(GlobalValue.URL_SHARE_VOTE_PAINT_TEAM, mWid, mWorkDetail.getCpid(), mWorkDetail.getCrid(), mWorkDetail.getCgid()) + "&selfshare=0";
                            } else {
                                url = String.format(GlobalValue.URL_SHARE_VOTE_PAINT_SINGLE, mWid, mWorkDetail.getCpid(), mWorkDetail.getCrid(), mWorkDetail.getCgid()) + "&selfshare=0";
                            }
                            new ShareView(PaintingDetailActivity.this).show(
                                    mWorkDetail.getUsername() + "获得了" + mWorkDetail.getCpname() + "的" + award,
                                    "参赛作品《" + mWorkDetail.getTitle() + "》",
                                    url,
                                    mImgurl);

                            break;
                        case R.id.pop_introduce_layout_delete:

                            // Confirmation dialog; "否" closes it.
                            mMaterialDialog = new MaterialDialog(PaintingDetailActivity.this)
                                    .setMessage("是否删除该作品")
                                    .setPositiveButton("是", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                                    .setNegativeButton("否", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMaterialDialog.dismiss();
                                        }
                                    });
                            mMaterialDialog.show();

                            break;
                    }
                }
            };
            mPopView.findViewById(R.id.pop_introduce_layout_collection).setOnClickListener(l);
            mPopView.findViewById(R.id.pop_introduce_layout_share).setOnClickListener(l);
            mPopView.findViewById(R.id.pop_introduce_layout_delete).setOnClickListener(l);
            mPopupWindow.showAsDropDown(view, BaseViewUtils.dip2px(PaintingDetailActivity.this, 5f), -BaseViewUtils.dip2px(PaintingDetailActivity.this, 15f));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUPlayer = new UPlayer();
    }

    @Override
    public void registerListeners() {
    }

    /**
     * Holds the header's views; ButterKnife fills the annotated fields by id from the view passed
     * in, through PaintingDetailActivity$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.acyivity_painting_detail_img_thumbnail)
        ImageView mImgThumbnail;    //视频缩略图
        @BindView(R.id.acyivity_painting_detail_video_play)
        ImageView mVideoPlay;       //播放视频
        @BindView(R.id.acyivity_painting_detail_fl_video)
        FrameLayout mFlVideo;       //视频
        @BindView(R.id.acyivity_painting_detail_tv_time)
        TextView mTvTime;           //时间
        @BindView(R.id.acyivity_painting_detail_tv_voteNum)
        TextView mTvVoteNum;        //已获票数
        @BindView(R.id.acyivity_painting_detail_tv_rank)
        TextView mTvRank;           //分组排名
        @BindView(R.id.acyivity_painting_detail_btn_vote)
        Button mBtnVote;            //投票
        @BindView(R.id.acyivity_painting_detail_ll_vote)
        LinearLayout mLlVote;       //整个区域
        /**
         * Shown only in vote mode, together with the vote button.
         */
        @BindView(R.id.acyivity_painting_detail_divider)
        View mDivider;
        @BindView(R.id.acyivity_painting_detail_img_head)
        RoundImageView mImgHead;   //头像
        @BindView(R.id.acyivity_painting_detail_tv_title)
        TextView mTvTitle;
        @BindView(R.id.acyivity_painting_detail_tv_match)
        TextView mTvMatch;
        @BindView(R.id.acyivity_painting_detail_tv_author)
        TextView mTvAuthor;         //作者
        @BindView(R.id.acyivity_painting_detail_tv_teacher)
        TextView mTvTeacher;        //指导老师
        @BindView(R.id.acyivity_painting_detail_tv_school)
        TextView mTvSchool;         //就学机构
        @BindView(R.id.acyivity_painting_detail_tv_userId)
        TextView mTvUserId;         //选手编号
        @BindView(R.id.acyivity_painting_detail_team_rv_heads)
        RecyclerView mRvHeads;  //团体赛
        /**
         * Info block whose margins are zeroed for team works.
         */
        @BindView(R.id.acyivity_painting_detail_ll_info)
        LinearLayout mLinearLayout;

        @BindView(R.id.acyivity_painting_detail_img_work)
        ImageView mImgPaint;       //大图
        @BindView(R.id.acyivity_painting_detail_rb_good)
        RadioButton mRadioButton;   //点赞

        /**
         * Binding happens at construction, so the fields are ready before VHRegisterListeners()
         * and VHLoadData() use them.
         */
        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
