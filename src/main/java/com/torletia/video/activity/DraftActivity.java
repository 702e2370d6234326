/*
 * Lists the signed-in user's drafts in a paged swipe list and tracks upload progress for drafts
 * that are not yet uploaded. httpRequest fills mList page by page. The adapter's convert step then
 * works out each row's percent and paused state, taking it from the UploadReceiver broadcasts
 * collected in mListProcess, from a stored upload flag, or from the local video and record files.
 * Continuing a paused row binds UploadVideoService on the local path, and rows at 99 or 100
 * percent start a three-second poll that reloads page 1. The receiver, the service connections and
 * the poll are released in onDestroy.
 */
package com.torletia.video.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonSwipeRecyclerAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.constants.AppConstantUtil;
import com.torletia.video.customview.ListViewDecoration;
import com.torletia.video.db.MyDbHelper;
import com.torletia.video.entity.DraftBean;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.entity.VideoManager;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.manager.MyActivityManager;
import com.torletia.video.net.NetworkUtils;
import com.torletia.video.service.UploadVideoService;
import com.torletia.video.utils.DialogHelper;
import com.torletia.video.utils.FileHelper;
import com.torletia.video.utils.MenuCreator;
import com.torletia.video.utils.MoneyDecimalUtil;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.UriUtils;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 草稿箱
 */
public class DraftActivity extends BaseActivity {

    /**
     * Tag passed to every MyLog call in this class.
     */
    private final String TAG = "DraftActivity";
    /**
     * This activity itself; used to register the receiver, bind the service and build intents.
     */
    private Context context = this;
    /**
     * Built in setViews over mList; its convert callback holds the per-row progress logic.
     */
    private CommonSwipeRecyclerAdapter<DraftBean> mAdapter;
    @BindView(R.id.fragment_common_recyclerView)// 动态替代findViewById
            SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.tvNoData)// 动态替代findViewById
            TextView mTvNoData;
    @BindView(R.id.fragment_common_refresh)// 动态替代findViewById
            SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;
    /**
     * Rows shown by mAdapter: cleared when a page-1 reply arrives and appended to for later pages.
     */
    private List<DraftBean> mList;
    /**
     * Progress records keyed by qikey, written only by UploadReceiver and read in convert; stays
     * null until the first broadcast arrives.
     */
    private List<VideoManager> mListProcess;

    /**
     * Page asked for by the next httpRequest. Refresh, the poll, delete, a reload result and
     * doOtherEvents reset it to 1; only load-more increments it.
     */
    private int mPageData = 1;
    /** Whether the last page came back full, so a further page may exist. */
    private boolean mLastPageFull;
    /**
     * Chooses what tapping an uploaded draft does outside the competition path: 1 calls
     * publishToWorkCircle, 2 calls publishToStylehow, and any other value opens
     * PrivateWorkDetailActivity.
     */
    private int publicVideoType = 0;//1==workcircle 2==strylehow
    private UploadReceiver mUploadReceiver;
    private ServiceConnection mServiceConnection;
    /**
     * Every connection bound by onBindService is added here so that onDestroy can unbind each one.
     */
    private List<ServiceConnection> mServiceConnections = new ArrayList<>();
    /**
     * Created on the first continue-upload tap and reused for later binds.
     */
    private Intent mServiceIntent;

    /**
     * mCpid, mRuid and mCgid together switch row taps to competition submission when all three are
     * non-blank.
     */
    private String mCpid;
    private String mCgid;
    private String mRuid;
    /**
     * Forwarded only to PrivateWorkDetailActivity as the "video_wid" extra.
     */
    private String mSettingWorkWid;
    /**
     * Handle for the reload poll started by startTimer; startTimer checks it so that at most one
     * poll is scheduled.
     */
    private ScheduledFuture<?> mScheduledFuture;
    private ScheduledExecutorService mTimerService;
    private int from_type = 0;
    /**
     * When true, setViews adds the shoot button to the title bar.
     */
    private boolean isFromIndex = false;
    public static final String DRAFT_STATE = "draft_state";
    /**
     * Defaults to 1; a value of 2 makes the competition request go out with a null ruid.
     */
    private int mGameType;


    @Override
    public int getChildView() {
        return R.layout.activity_draft;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields mRecyclerView, mTvNoData and mSwipeRefreshLayout from this
        // activity's view.
        ButterKnife.bind(this);
    }

    @Override
    protected void findViews() {
        // Reads the launch extras. gameType defaults to 1, publicVideoType and from_type default
        // to 0, and absent strings stay null.
        isFromIndex = intent.getBooleanExtra("isFromIndex", false);
        mRuid = intent.getStringExtra("ruid");
        mCpid = intent.getStringExtra("GAME_CPID");
        mSettingWorkWid = intent.getStringExtra("video_wid");
        mCgid = intent.getStringExtra("cgid");
        mGameType = intent.getIntExtra("gameType", 1);
        // A blank or absent "ruid" extra falls back to the account uid, so the competition path
        // usually hinges on GAME_CPID and cgid.
        mRuid = StringUtil.isNotBlank(mRuid) ? mRuid : getAccountUid();
        publicVideoType = getIntent().getIntExtra("publicVideoType", 0);
        from_type = getIntent().getIntExtra("from_type", 0);
    }


    @Override
    public void setViews(Bundle savedInstanceState) {
        //注册广播
        mUploadReceiver = new UploadReceiver();
        // Progress broadcasts use the "action_upload" action; the receiver stays registered until
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_upload");
        context.registerReceiver(mUploadReceiver, intentFilter);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        // Measuring before setRefreshing(true) lets the spinner show before the first layout pass;
        // it stays until the first httpRequest reaches onFinish.
        mSwipeRefreshLayout.measure(0, 0);
        mSwipeRefreshLayout.setRefreshing(true);
        mList = new ArrayList<>();
        // A one-column grid, so the rows lay out as a plain vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        mRecyclerView.addItemDecoration(new ListViewDecoration());
        // Swipe menu items built by MenuCreator lead to deleteWork through mMenuItemClickListener.
        mRecyclerView.setSwipeMenuCreator(MenuCreator.create(this));// 设置菜单创建器。
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);// 设置菜单Item点击监听。
        mRecyclerView.setSwipeItemClickListener(mSwipeItemClickListener);
        mAdapter = new CommonSwipeRecyclerAdapter<DraftBean>(context, mList, R.layout
                        .item_for_draft) {
            @Override
            public void convert(final RecyclerViewHolder holder, final DraftBean
                    draftBean) {
                //如果是这个item的position是0的话
                if (holder.getItemPosition() == 0 && mList.size() > 0) {
                    holder.getView(R.id.divider).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.divider).setVisibility(View.GONE);
                }
                String work;
                if (!StringUtil.isBlank(draftBean.getTitle())) {
                    work = draftBean.getTitle();
                } else {
                    work = getString(R.string.none);
                }
                // Every row shows the same stored account nick, prefixed with "@", or
                // R.string.none when the nick is blank.
                String username = "@" + ((!StringUtil.isBlank
                        (SharedPreferUtil.getInstance().getAccountNick())) ?
                        SharedPreferUtil.getInstance().getAccountNick() : getString(R
                        .string.none));
                holder.setText(R.id.item_videoManager_tv_work, work);
                holder.setText(R.id.item_videoManager_tv_name, username);
                holder.getView(R.id.item_videoManager_img_play).setVisibility(View.GONE);
                // An uploadStatus of 0 takes the progress branch below; any other value shows the
                // server cover with a play icon.
                if (draftBean.getUploadStatus() == 0) {
                    holder.getView(R.id.item_videoManager_img_bg).setClickable(true);
                    updateItemUI(holder, true);
                    holder.setImageResource(R.id.item_videoManager_img_bg, R.drawable
                            .bg_graft_uploading);

                    // The flag is set by UploadReceiver when a broadcast reaches 100 percent. Such
                    // a row is forced to 99 percent and running, and it starts the poll so the
                    // list keeps reloading until the server status changes.
                    boolean isUploading = SharedPreferUtil.getInstance().getUploadStatus
                                    (draftBean.getQikey());
                    if (isUploading) {
                        MyLog.i(TAG, "getUploadStatus");
                        updateItemUI(holder, true);
                        draftBean.setPercent("99");
                        draftBean.setPause("1");
                        startTimer();
                    }

                    //通过对比得到本item的进度
                    if (mListProcess != null) {
                        // The first broadcast record with the same qikey overrides the percent, so
                        // live progress wins over the stored flag's 99.
                        for (int i = 0; i < mListProcess.size(); i++) {
                            VideoManager videoManager = mListProcess.get(i);
                            MyLog.i(TAG, "item.getQikey()=" + draftBean.getQikey());
                            MyLog.i(TAG, "videoManager.getQikey()=" + videoManager.getQikey());
                            if (draftBean.getQikey().equals(videoManager.getQikey())) {
                                draftBean.setPercent(videoManager.getPercent());
                                MyLog.i(TAG, "videoManager.getPercent()=" + videoManager
                                        .getPercent());
                                break;
                            }
                        }
                    }


                    //没有进度时，根据本地视频文件和记录文件推算进度
                    if (StringUtil.isBlank(draftBean.getPercent())) {
                        draftBean.setPause("0");
                        updateItemUI(holder, false);
                        holder.setImageResource(R.id.item_videoManager_img_bg,
                                R.drawable.icon_draft_continue);
                        String videoPath = FileHelper.getInstance().getVideoSaveDirectory
                                () + "/" + draftBean.getQikey();
                        if (!isVideoFileExist(videoPath)) {
                            videoPath = FileHelper.getInstanceForNative()
                                    .getStoreCameraPath(draftBean.getQikey());
                        }
                        String recoderFileName = FileHelper.getInstance()
                                .getRecoderFileAbsolutePath(draftBean.getQikey(), new File
                                        (videoPath));
                        // Video without record gives 99 and running; neither file gives "0"; both
                        // give offset/size times 100, e.g. an offset of 3,000,000 over a size of
                        // 12,000,000 gives 25. A record without its video matches none of these
                        // and leaves the percent unset.
                        if (isVideoFileExist(videoPath) && !isVideoFileExist
                                (recoderFileName)) {
                            //本地视频存在，记录文件不存在
                            holder.setImageResource(R.id.item_videoManager_img_bg,
                                    R.drawable.bg_graft_uploading);
                            draftBean.setPercent("99");
                            draftBean.setPause("1");
                            updateItemUI(holder, true);
                        } else if (!isVideoFileExist(videoPath) && !isVideoFileExist(recoderFileName)) {
                            //视频和记录文件都不存在
                            draftBean.setPercent("0");
                        } else if (isVideoFileExist(videoPath) && isVideoFileExist
                                (recoderFileName)) {
                            //视频和记录文件都存在

                            draftBean.setPercent(MoneyDecimalUtil.round(
                                    getRecoderPrecent(draftBean.getQikey(), new File(videoPath)) * 100));
                        }

                    } else if (!"0".equals(draftBean.getPercent())) {
                        //有进度
                        draftBean.setPause("1");
                        updateItemUI(holder, true);
                        MyLog.i(TAG, "item.getPercent()=null");
                    }

                    // With no network the row is always drawn as paused, whatever the earlier
                    // steps decided.
                    if(!NetworkUtils.hasNetWork()){
                        draftBean.setPause("0");
                        updateItemUI(holder, false);
                    }

                    MyLog.i(TAG, "item.toString()=" + draftBean.toString());

                    // Paused rows show their percent and a continue button. With a network, the
                    // button marks the row running and binds the upload service on the path that
                    // MyDbHelper stores for this qikey.
                    if ("0".equals(draftBean.getPause()) || !NetworkUtils.hasNetWork()) {
                        holder.getView(R.id.item_videoManager_tv_continue).setVisibility(View.VISIBLE);
                        String progress = draftBean.getPercent();
                        //暂停状态，显示上传进度
                        MyLog.i(TAG, "视频进度=" + progress);
                        holder.setText(R.id.item_videoManager_tv_percent, "视频进度" + progress + "%");
                        holder.setBackgroundResource(R.id.item_videoManager_tv_percent, R
                                .drawable.shape_yellow_radius_25dp);
                        //继续上传
                        holder.getView(R.id.item_videoManager_tv_continue).setOnClickListener
                                (v -> {
                                    MobclickAgent.onEvent(context, "Thepreviewofthedraftboxlistcontinuestobeuploadedandclicked");
                                    if (!NetworkUtils.hasNetWork(context)) {
                                        showToast("请检查网络");
                                    } else {
                                        draftBean.setPause("1");
                                        updateItemUI(holder, true);
                                        onBindService(MyDbHelper.getInstance()
                                                .getSpecWords(draftBean.getQikey()));
                                    }

                                });
                    } else {
                        // Running rows use the same button to pause. Pausing is refused while
                        // getFileUploading is true; otherwise it sets the shared file-cancel flag
                        // and redraws the whole list.
                        holder.getView(R.id.item_videoManager_tv_continue).setVisibility(View.GONE);
                        // Stays 3 for rows below 99 percent, so tapping their cover shows the
                        // upload-failed message.
                        int typeHint = 3; //1视频处理中，2视频处理失败，3上传失败
                        String progress = draftBean.getPercent();
                        MyLog.i(TAG, "！视频进度=" + progress);
                        holder.setText(R.id.item_videoManager_tv_percent, "视频进度" + progress + "%");
                        holder.setBackgroundResource(R.id.item_videoManager_tv_percent, R
                                .drawable.shape_yellow_radius_25dp);
                        //暂停上传
                        holder.getView(R.id.item_videoManager_tv_continue).setOnClickListener(v -> {
                            if (SharedPreferUtil.getInstance().getFileUploading()) {
                                showToast("视频就快上传完成了，不可暂停");
                            } else {
                                SharedPreferUtil.getInstance().setFileCacel(true);
                                draftBean.setPause("0");
                                updateItemUI(holder, false);
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                        // Only at 99 or 100 percent does qiniuStatus pick the label: 0, 2 and 3
                        // mean processing, 4 means processing failed, and anything else means
                        // upload failed. For example, "100" with status 4 shows "视频处理失败" and
                        // typeHint 2. Every case starts the poll.
                        if ("100".equals(progress) || "99".equals(progress)) {
                            switch (draftBean.getQiniuStatus()) {
                                case 0:
                                case 2:
                                case 3:
                                    typeHint = 1;
                                    holder.setText(R.id.item_videoManager_tv_percent, "视频处理中");
                                    holder.setBackgroundResource(R.id.item_videoManager_tv_percent, R
                                            .drawable.shape_red_radius_25dp);
                                    holder.setImageResource(R.id.item_videoManager_img_bg,
                                            R.drawable.bg_graft_detalis);
                                    startTimer();
                                    break;
                                case 4:
                                    typeHint = 2;
                                    holder.setText(R.id.item_videoManager_tv_percent, "视频处理失败");
                                    holder.setBackgroundResource(R.id.item_videoManager_tv_percent, R
                                            .drawable.shape_red_radius_25dp);
                                    holder.setImageResource(R.id.item_videoManager_img_bg,
                                            R.drawable.bg_graft_detalis);
                                    startTimer();
                                    break;
                                default:
                                    typeHint = 3;
                                    holder.setText(R.id.item_videoManager_tv_percent, "上传失败");
                                    holder.setBackgroundResource(R.id.item_videoManager_tv_percent, R
                                            .drawable.shape_red_radius_25dp);
                                    holder.setImageResource(R.id.item_videoManager_img_bg,
                                            R.drawable.bg_graft_detalis);
                                    startTimer();
                                    break;
                            }

                        }
                        // Copied into a final local so the click lambda can capture the value
                        // chosen by the switch.
                        final int finalTypeHint = typeHint;
                        holder.getView(R.id.item_videoManager_img_bg).setOnClickListener(v -> {

                            MyLog.i(TAG, "finalTypeHint=" + finalTypeHint);
                            FailUploadHint(finalTypeHint);

                        });
                    }
                } else {
                    // Uploaded rows show the server cover with a play icon, hide the progress
                    // views and make the cover unclickable.
                    holder.setImageByUrl(context, R.id.item_videoManager_img_bg, draftBean
                            .getVideoImgUrl());
                    holder.getView(R.id.item_videoManager_img_play).setVisibility(View.VISIBLE);
                    holder.getView(R.id.item_videoManager_tv_continue).setVisibility(View.GONE);
                    holder.getView(R.id.item_videoManager_tv_percent).setVisibility(View.GONE);
                    holder.getView(R.id.item_videoManager_img_bg).setClickable(false);
                }
            }
        };

        mRecyclerView.setAdapter(mAdapter);
        // Called after mAdapter exists, because registerListeners sets the adapter's load-more
        // listener.
        registerListeners();
        mTitleBarView.setTitleText("草稿箱");
        if (isFromIndex) {
            mTitleBarView.setBtnRight(R.drawable.ic_find_shoot);
        }

    }

    /**
     * Kept as a field so the dialog's own button can dismiss it; each FailUploadHint call replaces
     * it.
     */
    AlertDialog mAlertDialog = null;

    private void FailUploadHint(int typeHint) {
        MyLog.i(TAG, "showUpdateDialog");
        // The dialog is shown before its window content is swapped for the custom layout, so the
        // layout replaces the default AlertDialog content instead of being overwritten by it.
        mAlertDialog = new AlertDialog.Builder(this, R.style.Dialog_Update).create();
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_upload_fail, null);
        TextView questionHint = (TextView) view.findViewById(R.id.tv_question_hint_video);
        if (window != null) {
            window.setContentView(view);
        }

        // typeHint 1 waits for processing, 2 means processing failed and 3 means the upload
        // failed; other values keep the layout's own text.
        switch (typeHint) {
            case 1:
                questionHint.setText(R.string.question_hint_video_deal_wait);
                break;
            case 2:
                questionHint.setText(R.string.question_hint_video_deal_fail);
                break;
            case 3:
                questionHint.setText(R.string.question_hint_video_upload_fail);
                break;
        }
        final View.OnClickListener clickListener = view1 -> {
            switch (view1.getId()) {
                case R.id.btn_question_hint_video:
                    mAlertDialog.dismiss();
                    break;
            }
        };
        view.findViewById(R.id.btn_question_hint_video).setOnClickListener(clickListener);
    }


    @Override
    public void registerListeners() {
        // Pull-to-refresh reloads from page 1, and the reply replaces mList.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPageData = 1;
            httpRequest();
        });
        // The server pages by 20 (ps in httpRequest), and a page shorter than that means
        // nothing more to load. Both use AppConstantUtil.PAGE_COUNT_INT.
        mAdapter.setOnLoadMoreListener(() -> {
            //上一页满一页（20条）时才加载下一页
            if (mLastPageFull) {
                MyLog.i(TAG, "setOnLoadMoreListener");
                mPageData++;
                httpRequest();
            }
        });
        // A logged-in user gets the shoot/upload chooser with its drafts entry hidden, since this
        // screen already is the draft list; anyone else is sent to LoginActivity.
        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "Draftboxlistshootingbutton");
                if (SharedPreferUtil.getInstance().isLogined()) {
                    showShootPop(context, "上传草稿箱作品",
                            false, true, false);
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }

    private BaseDialog mBaseDialog;

    /**
     * 弹出拍摄/上传选择框
     *
     * @param context
     * @param title
     * @param isHideClose  是否隐藏关闭按钮
     * @param isHideDrafts 是否隐藏草稿箱入口
     * @param isHideLoacal 是否隐藏本地视频入口
     */
    public void showShootPop(Context context, String title,
                             boolean isHideClose, boolean isHideDrafts, boolean isHideLoacal) {
        View shootView = LayoutInflater.from(context).inflate(R.layout.dialog_for_shoot, new
                LinearLayout(context), false);

        // Taps within OnClickUtil.isTooFast are ignored. Any other tap, including close and
        // drafts, which fall through the switch, dismisses and clears mBaseDialog so the next call
        // builds a fresh one.
        View.OnClickListener onClickListener = v -> {
            if (!OnClickUtil.isTooFast()) {
                switch (v.getId()) {
                    case R.id.layout_shoot_game:
                        Intent intent = new Intent(context, ShootActivity.class);
                        intent.putExtra("from_type", 2);
                        startActivity(intent);
                        break;
                    case R.id.layout_shoot_loacal:
                        Intent intentvideo = new Intent();
                        // Below API 19 the picker uses ACTION_GET_CONTENT, from 19 on
                        // ACTION_OPEN_DOCUMENT; the pick returns to onActivityResult with request
                        // code 5.
                        if (Build.VERSION.SDK_INT < 19) {
                            intentvideo.setAction(Intent.ACTION_GET_CONTENT);
                            intentvideo.setType("video/*");
                        } else {
                            intentvideo.setAction(Intent.ACTION_OPEN_DOCUMENT);
                            intentvideo.addCategory(Intent.CATEGORY_OPENABLE);
                            intentvideo.setType("video/*");
                        }
                        startActivityForResult(intentvideo, 5);
                        break;
                }
                mBaseDialog.dismiss();
                mBaseDialog = null;
            }
        };

        if (isHideClose) {
            shootView.findViewById(R.id.layout_shoot_img_close).setVisibility(View.GONE);
        }
        if (isHideDrafts) {
            shootView.findViewById(R.id.layout_shoot_drafts).setVisibility(View.GONE);
        }
        if (isHideLoacal) {
            shootView.findViewById(R.id.layout_shoot_loacal).setVisibility(View.GONE);
        }

        shootView.findViewById(R.id.layout_shoot_img_close).setOnClickListener(onClickListener);
        shootView.findViewById(R.id.layout_shoot_game).setOnClickListener(onClickListener);
        shootView.findViewById(R.id.layout_shoot_drafts).setOnClickListener(onClickListener);
        shootView.findViewById(R.id.layout_shoot_loacal).setOnClickListener(onClickListener);

        TextView mlayoutShootGameTitle = (TextView) shootView.findViewById(R.id.layout_shoot_game_title);
        mlayoutShootGameTitle.setText("" + title);
        // An existing dialog is reused, and it is shown only while the hosting activity is not
        // finishing.
        if (mBaseDialog == null) {
            mBaseDialog = new BaseDialog((Activity) context);
        }
        mBaseDialog.setCanceledOnTouchOutside(true);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            mBaseDialog.show(shootView);
        }
    }


    @Override
    public void doOtherEvents() {
        // Loads page 1 of the draft list.
        mPageData = 1;
        httpRequest();
    }

    private SwipeItemClickListener mSwipeItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            MyLog.i(TAG, "mSwipeItemClickListener");
            MobclickAgent.onEvent(context, "Previewofthedraftbox");

            // Only uploaded rows react to taps; rows still uploading act through their own
            // buttons.
            if (mList.get(position).getUploadStatus() != 0) {

                // With game ids present, tapping submits the work to that competition instead of
                // opening it. Game type 2 sends no ruid, while mRuid itself is kept for later taps.
                // On success both this screen and ModifySignedWorkActivity are closed.
                if (StringUtil.isNotBlank(mCpid) && StringUtil.isNotBlank(mRuid) &&
                        StringUtil.isNotBlank(mCgid)) {
                    String ruid = mGameType == 2 ? null : mRuid;
                    showProgressDialog();
                    MyHttpRequest.getInstance().workNewToCompetitionRequest(context, ruid,
                            mList.get(position).getWid(), mCpid, mCgid, new QGHttpHandler
                                    <Object>(context) {

                                @Override
                                public void onGetDataSuccess(Object data) {
                                    // On success both this screen and ModifySignedWorkActivity are
                                    // closed through MyActivityManager.
                                    MyActivityManager.getInstance().finishActivity
                                            (ModifySignedWorkActivity.class);
                                    MyActivityManager.getInstance().finishActivity
                                            (DraftActivity.class);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // The progress dialog from showProgressDialog is closed here
                                    // in onFinish.
                                    disMissDialog();
                                }
                            });
                } else {
                    if (publicVideoType == 1) {
                        publishToWorkCircle(position);
                    } else if (publicVideoType == 2) {
                        publishToStylehow(position);
                    } else {
                        DraftBean cwItem = mList.get(position);
                        Intent intent = new Intent(context, PrivateWorkDetailActivity.class);
                        intent.putExtra("video_manager", cwItem);
                        intent.putExtra("video_wid", mSettingWorkWid);
                        intent.putExtra("GAME_CPID", mCpid);
                        intent.putExtra("ruid", mRuid);
                        // Request code 13: a result code of 1 from the detail screen reloads the
                        // list in onActivityResult.
                        startActivityForResult(intent, 13);
                    }
                }
            }
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new
            SwipeMenuItemClickListener() {
                @Override
                public void onItemClick(SwipeMenuBridge menuBridge) {
                    // The adapter position indexes mList directly, so it picks the wid of the
                    // swiped row.
                    int adapterPosition = menuBridge.getAdapterPosition();// RecyclerView的Item的position。
                    MyLog.i(TAG, "adapterPosition=" + adapterPosition);
                    deleteWork(menuBridge, adapterPosition, mList.get(adapterPosition).getWid());
                }
            };

    /**
     * Reads the JSON record file for this key and video and returns offset/size as a fraction. A
     * missing file, unparsable JSON or a size of 0 gives 0. For example, an offset of 5,242,880
     * over a size of 20,971,520 returns 0.25, which convert shows as 25.
     */
    private double getRecoderPrecent(String key, File videoFile) {
        long offset = 0;
        long size = 0;
        JSONObject json = null;
        String recoderFileName = FileHelper.getInstance().getRecoderFileAbsolutePath(key, videoFile);
        if (isVideoFileExist(recoderFileName)) {
            String data = FileHelper.getInstance().read(recoderFileName);
            try {
                json = new JSONObject(data);
                offset = json.getLong("offset");
                size = json.getLong("size");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return size > 0 ? ((double) offset / (double) size) : 0;
    }

    // 此处返回值为boolean类型。
    private boolean isVideoFileExist(String videoPath) {
        if (StringUtil.isBlank(videoPath)) {
            return false;
        }
        File file = new File(videoPath);
        // 文件存在，返回true。
        return file.exists();
    }

    /**
     * Cancels the poll with interruption and shuts its executor down; called from onDestroy.
     */
    private void stopTimer() {
        if (mScheduledFuture != null) {
            mScheduledFuture.cancel(true);
        }
        if (mTimerService != null) {
            mTimerService.shutdownNow();
        }
    }

    /**
     * Many rows call this while being bound, and the null-or-cancelled check keeps it to one poll.
     * The command runs at once and then every 3 seconds on the executor's own thread, and each run
     * resets to page 1 and calls httpRequest.
     */
    private void startTimer() {
        if (mScheduledFuture == null || mScheduledFuture.isCancelled()) {
            ScheduledExecutorService service = Executors
                    .newSingleThreadScheduledExecutor();
            mTimerService = service;
            Runnable command = () -> {
                mPageData = 1;
                httpRequest();
            };
            mScheduledFuture = service.scheduleAtFixedRate(command, 0,
                    3, TimeUnit.SECONDS);
        }
    }

    /**
     * true draws the running style: continue button hidden, yellow percent badge, black text.
     * false draws the paused style: button shown, gray badge, color_8d8d8d text.
     */
    void updateItemUI(RecyclerViewHolder holder, boolean isUploading) {
        if (isUploading) {
            holder.getView(R.id.item_videoManager_tv_continue).setVisibility(View
                    .GONE);
            holder.setBackgroundResource(R.id.item_videoManager_tv_percent, R
                    .drawable.shape_yellow_radius_25dp);
            ((TextView) holder.getView(R.id.item_videoManager_tv_percent)).setTextColor(Color
                    .BLACK);

        } else {
            holder.getView(R.id.item_videoManager_tv_continue).setVisibility(View.VISIBLE);
            holder.setBackgroundResource(R.id.item_videoManager_tv_percent, R
                    .drawable.shape_gray_radius_25dp);
            ((TextView) holder.getView(R.id.item_videoManager_tv_percent)).setTextColor
                    (getResources().getColor(R.color.color_8d8d8d));
        }
    }

    /**
     * Takes "file_name" as the qikey and "file_percent" as a fraction, scaling it to percent, e.g.
     * 0.5 becomes 50. Broadcasts are ignored while mList is empty.
     */
    class UploadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "action_upload".equals(intent.getAction())
                    &&
                    mList != null && mList.size() >= 1) {
                String key = intent.getStringExtra("file_name");
                double percent = intent.getDoubleExtra("file_percent", 0.0) * 100;

                // Reaching exactly 100 stores the upload flag for the key, which convert later
                // turns into a running 99-percent row.
                if (percent == 100) {
                    SharedPreferUtil.getInstance().setUploadStatus(key, true);
                }

                if (mListProcess == null) {
                    mListProcess = new ArrayList<>();
                }

                //有记录时查找同名记录更新进度，没有记录就添加
                if (mListProcess.size() >= 1) {
                    for (int i = 0; i < mListProcess.size(); i++) {
                        VideoManager record = mListProcess.get(i);
                        //已有同名记录
                        if (record.getQikey().equals(key)) {
                            //进度达到100
                            if (percent >= 100) {
                                record.setPause("1");
                                record.setPercent("100");
                                break;
                            } else {
                                record.setPause("1");
                                record.setPercent(MoneyDecimalUtil
                                        .round(percent));
                                break;//更新此项后跳出
                            }

                        } else {
                            //没有同名记录，添加进去
                            if (i == mListProcess.size() - 1) {
                                VideoManager newRecord = new VideoManager();//新键
                                newRecord.setQikey(key);
                                newRecord.setPercent(MoneyDecimalUtil
                                        .round(percent));
                                newRecord.setPause("1");
                                mListProcess.add(newRecord);
                                break;
                            }
                        }
                    }

                } else {
                    //0 就添加
                    VideoManager newRecord = new VideoManager();
                    newRecord.setQikey(key);
                    newRecord.setPercent(MoneyDecimalUtil.round
                            (percent));
                    MyLog.i(TAG, "key: " + key);
                    MyLog.i(TAG, "onReceive: " + MoneyDecimalUtil
                            .round(percent));
                    mListProcess.add(newRecord);
                }

                // Redraws every row so convert copies the new percent from mListProcess.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs only when logged in. It sends uid, loginKey, an empty title, the page and the page
     * size. requestPage captures the page at send time for the stale-reply check below.
     */
    private void httpRequest() {
        if (SharedPreferUtil.getInstance().isLogined()) {
            String url = SharedPreferUtil.getInstance().getInterfaceUrl2("interface_draft_list");
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("uid", SharedPreferUtil.getInstance().getAccountUid());
            params.put("loginKey", SharedPreferUtil.getInstance().getAccountLoginKey());
            params.put("title", "");
            final int requestPage = mPageData;
            params.put("pg", requestPage);
            params.put("ps", AppConstantUtil.PAGE_COUNT_INT);
            MyLog.i(TAG, "params=" + params);
            MyLog.i(TAG, "url=" + url);
            MyHttpRequest.getInstance().getRequest(mContext, params, url, new
                    QGHttpHandler<List<DraftBean>>(mContext) {
                        @Override
                        public void onGetDataSuccess(List<DraftBean> data) {
                            MyLog.i(TAG, "data=" + data.toString());
                            // A reply for a page asked before the page number was reset (by a
                            // refresh or the poll) is dropped.
                            if (requestPage != mPageData) {
                                return;
                            }
                            // With a page size of 20, a reply of 20 rows allows load-more to ask
                            // for the next page, while 7 rows stops it.
                            mLastPageFull = data.size() >= AppConstantUtil.PAGE_COUNT_INT;
                            if (mPageData == 1) {
                                mList.clear();
                            }
                            mList.addAll(data);
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.setRefreshing(false);
                            disMissDialog();
                            // The empty message appears only when page 1 left mList empty. It also
                            // hides the refresh layout, so pull-to-refresh is unavailable until
                            // another path reloads.
                            if (mPageData == 1 && mList.size() == 0) {
                                mTvNoData.setVisibility(View.VISIBLE);
                                mTvNoData.setText("草稿箱是空的哦，快上传作品吧");
                                mSwipeRefreshLayout.setVisibility(View.GONE);
                            } else {
                                mTvNoData.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    private void onBindService(String videoPath) {
        // A missing local file only shows a toast. Otherwise the service is bound, and once
        // connected startUpLoad runs on the same path with 0 as its second argument.
        if (!isVideoFileExist(videoPath)) {
            showToast("本地文件已损毁，请重新上传");
        } else {
            if (mServiceIntent == null) {
                mServiceIntent = new Intent(context, UploadVideoService.class);
            }
            mServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    UploadVideoService.MyBinder myBinder = (UploadVideoService.MyBinder) service;
                    myBinder.startUpLoad(videoPath, 0);
                }
            };
            // If the service is already running it is bound with BIND_NOT_FOREGROUND; otherwise
            // BIND_AUTO_CREATE creates it.
            if (serviceRunning()) {
                context.bindService(mServiceIntent, mServiceConnection, Context.BIND_NOT_FOREGROUND);
            } else {
                context.bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            }
            mServiceConnections.add(mServiceConnection);
        }

    }

    /**
     * 检查上传Service是否已经启动
     *
     * @return
     */
    private boolean serviceRunning() {
        // Scans the running services for UploadVideoService by its full class name.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.torletia.video.service.UploadVideoService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the progress receiver, unbinds every recorded connection and stops the poll.
        if (mUploadReceiver != null) {
            context.unregisterReceiver(mUploadReceiver);
        }
        for (ServiceConnection connection : mServiceConnections) {
            context.unbindService(connection);
        }
        stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports page resume and pause to MobclickAgent for session analytics.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 发表作品圈
     *
     * @param position
     */
    private void publishToWorkCircle(int position) {
        // The tapped bean travels as "video_manager", and publicVideoType tells
        // DraftToPublishActivity the target: 1 here, 2 in publishToStylehow.
        Intent intent = new Intent(context, DraftToPublishActivity.class);
        intent.putExtra("video_manager", mList.get(position));
        intent.putExtra("publicVideoType", 1);
        startActivity(intent);
    }

    /**
     * 发表秀出自己
     *
     * @param position
     */
    private void publishToStylehow(int position) {
        Intent intent = new Intent(context, DraftToPublishActivity.class);
        intent.putExtra("video_manager", mList.get(position));
        intent.putExtra("publicVideoType", 2);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent data) {
        MyLog.i(TAG, "resultcode=" + resultcode + "resultCode=" + resultcode);
        // Request 5 is a picked video. Its path comes from UriUtils and is moved to a new save
        // path with renameTo; if the rename fails the original path is kept. Both paths are sent
        // to the media scanner, and SubmitWorkActivity opens with request code 13. Any exception
        // finishes this screen.
        if (resultcode == RESULT_OK) {
            switch (requestCode) {
                case 5:
                    try {
                        MyLog.i(TAG, "视频回调");
                        if (data != null) {
                            Uri urivideo = data.getData();
                            String nativeVideoPath = UriUtils.getPath(context, urivideo);
                            File pickedFile = new File(nativeVideoPath);//选中的视频文件
                            MyLog.i(TAG, "pickedFile=" + pickedFile.getPath() + "");
                            //重命名
                            String videoPath = FileHelper.getInstance().getVideoSavePath();
                            File renameFile = new File(videoPath);
                            MyLog.i(TAG, "renameFile=" + renameFile.getPath() + "");
                            if (pickedFile.exists()) {
                                if (pickedFile.renameTo(renameFile)) {
                                    pickedFile.delete();
                                } else {
                                    videoPath = nativeVideoPath;
                                }
                            }
                            MyLog.i(TAG, "%3A=" + pickedFile.getPath() + "");
                            // 刷新相册
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(pickedFile)));
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(renameFile)));
                            intent = new Intent(DraftActivity.this, SubmitWorkActivity.class);
                            intent.putExtra("video_path", videoPath);
                            intent.putExtra("from_type", 2);
                            startActivityForResult(intent, 13);

                        }
                        break;
                    } catch (Exception e) {
                        MyLog.i(TAG, "e=" + e.getMessage());
                        finish();
                        break;
                    }
            }
        }
        // Checked apart from RESULT_OK, which is -1. A result code of 1 from a code-13 screen
        // reloads page 1.
        if (requestCode == 13 && resultcode == 1) {
            mPageData = 1;
            httpRequest();
        }
    }

    /**
     * Asks for confirmation, then sends workDelRequest for the wid; on success it closes the swipe
     * menu and reloads page 1.
     */
    private void deleteWork(final SwipeMenuBridge menuBridge, final int position, final String wid) {
        DialogHelper.getDialogHelper().createDialog(mContext, "确定删除作品吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getDialogHelper().getDialog().dismiss();
                MyHttpRequest.getInstance().workDelRequest(mContext, wid, new QGHttpHandler<Object>(mContext) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                        menuBridge.closeMenu();
                        mPageData = 1;
                        httpRequest();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        });
    }


}
