/*
 * Hosts the app's main screen: four tab fragments switched by a radio group through
 * FragmentTabManager, plus startup and resume checks that may show dialogs. On create it requests
 * runtime permissions. It then selects the initial tab and asks the server for its status. Status
 * "2" or "3" shows a notice dialog; status "1" leads to a version query and, when the server's
 * version is newer, an update dialog. Each resume of a logged-in user fetches the user's enrolled
 * contests and shows a reminder at most once per server-given interval.
 */
package com.torletia.video.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.entity.GameNotify;
import com.torletia.video.entity.Version;
import com.torletia.video.entity.VersionUploadBean;
import com.torletia.video.entity.VideoManager;
import com.torletia.video.fragment.DiscoverFragment;
import com.torletia.video.fragment.GameFragment;
import com.torletia.video.fragment.GradingFragment;
import com.torletia.video.fragment.MineFragment;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.manager.FragmentTabManager;
import com.torletia.video.utils.CommonUtil;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.Tools;
import com.torletia.video.view.StatusBarUtilLocal;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 主页面
 */
@RuntimePermissions
public class MainActivity extends BaseActivity {
    /**
     * Intent extra key holding a tab index; onNewIntent switches to that tab when the extra is
     * present, so a caller can reopen this activity on a chosen tab.
     */
    public static final String INDEX = "index";
    @BindView(R.id.rlMainTab)
    RelativeLayout mRlMainTab;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always just warns.
     */
    private long firstTime;
    List<Fragment> mFragments;
    private FragmentTabManager manager;
    private List<VideoManager> mList;
    /**
     * Last dialog shown by either the update dialog or the enrollment reminder; each new dialog
     * replaces the reference.
     */
    private AlertDialog mAlertDialog;
    private String appNum;//本应用版本号
    private String versionNum;//服务器版本号
    /**
     * Image URL from the version response, set in updateVersion before showUpdateDialog loads it
     * into the dialog.
     */
    private String imageUrl;
    private RadioButton rb_miner;
    private final String TAG = "MainActivity";
    /**
     * Set from the current notice in showEnrollGameDialog and read later by that dialog's details
     * button.
     */
    private String mCpid;//赛事id
    private String mCname;//赛事名称

    @Override
    public int getChildView() {
        return R.layout.activity_main;

    }

    @Override
    public void findViews() {
        setStatusBarTranslucent(true);
    }

    /**
     * Fragment order here fixes the tab indices: 0 GameFragment, 1 DiscoverFragment, 2
     * GradingFragment, 3 MineFragment. selectButton(index), onRestart's fallback to 0 and
     * onActivityResult's use of index 1 all rely on this order.
     */
    @Override
    public void setViews(Bundle savedInstanceState) {
        this.intent = getIntent();

        mList = new ArrayList<>();

        mFragments = new ArrayList<>();
        mFragments.add(new GameFragment());//赛区
        mFragments.add(new DiscoverFragment());//赛事
        mFragments.add(new GradingFragment());//评分
        mFragments.add(new MineFragment());//我的
        // The manager takes the fragment list, the radio group and the container id; managerTab
        // runs here, ahead of selectInitialTab in doOtherEvents.
        manager = new FragmentTabManager(mFragments, (RadioGroup) findAndCastView(R.id.activity_main_tab_radioGroup), getSupportFragmentManager(), R.id.fragments_container, this);

        manager.managerTab();
        // Kept so onRestart can check whether this last tab is the checked one.
        rb_miner = (RadioButton) findViewById(R.id.activity_main_tab_rb_miner);
        MyLog.i(TAG, "setViews");
    }



    @Override
    public void registerListeners() {

    }

    /**
     * Uses manager from setViews, so it depends on setViews having run first. It selects the
     * starting tab, then starts the server status check, whose reply may open a dialog.
     */
    @Override
    public void doOtherEvents() throws NumberFormatException {
        manager.selectInitialTab();

        checkServerStatus(mContext);
        StatusBarUtilLocal.transparencyBar(this);
        StatusBarUtilLocal.StatusBarLightMode(this);
    }

    /**
     * MobclickAgent.onResume pairs with MobclickAgent.onPause in onPause to track this page's
     * analytics session. The enrollment reminder is fetched on every resume, but its own time
     * check limits how often it shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        getUserSignedGameNotice();
    }

    /**
     * 获取用户报名的赛事
     * 1.当前赛事的报名状态信息:notice:数据为空代表这个赛事结束
     * 1..1.当前赛事是否在报名信息。Cp 	1开始报名   2开始评分  3成绩公布  4开始投票
     * <p>
     * 2.非当前赛事的报名信息 clist 为空代表当前没其他赛事正在进行
     */
    private void getUserSignedGameNotice() {
        // Runs only for a logged-in user. The stored last-notify time throttles the dialog: if it
        // is 0 (never shown) the dialog shows at once; otherwise the gap since then, turned into
        // hours by DateUtils.toHours, must exceed the server's timeinterval. For example, with
        // timeinterval 24 the reminder shows again only once that hour count passes 24.
        if (SharedPreferUtil.getInstance().isLogined()) {//已登录
            MyHttpRequest.getInstance().getUserEnrolledGameInfo(this, new QGHttpHandler<GameNotify>(this) {
                @Override
                public void onGetDataSuccess(GameNotify data) {
                    SharedPreferUtil sp = SharedPreferUtil.getInstance();
                    //获得该赛事数据的时间间隔
                    int timeinterval = Integer.parseInt(data.getTimeinterval());
                    long currentTime = System.currentTimeMillis();
                    //读取上次提示报名信息的时间
                    long lastNotifyTime = sp.getLastNotifyTime();

                    long interval = DateUtils.toHours(currentTime - lastNotifyTime);
                    if ((lastNotifyTime == 0) || interval > timeinterval) {//如果上次获得时间信息是0,或者上次请求时间超过现在的请求间隔,我们就更新一起最后保存时间信息时间戳
                        // The timestamp is saved before the dialog is built, so even when
                        // showEnrollGameDialog shows nothing (notice and clist both null) the next
                        // check waits a full interval.
                        sp.setLastNotifyTime(currentTime);
                        showEnrollGameDialog(data);
                    }
                }

            });
        }
    }

    /**
     * 更新版本
     */
    private void updateVersion() {
        // Asks the server for its latest version and compares it with this app's version name. The
        // update dialog shows only when both names are non-blank and the local one is lower.
        // imageUrl is set before that call because showUpdateDialog loads it.
        MyHttpRequest.getInstance().getCurrentVersionInfo2(this, new QGHttpHandler<Version>(MainActivity.this) {
            @Override
            public void onGetDataSuccess(Version data) {
                if (data != null) {
                    imageUrl = data.getAnimg();
                    versionNum = data.getAnnum();
                    appNum = CommonUtil.getCurrentVersionName(MainActivity.this);
                    MyLog.i(TAG, "versionNum=" + versionNum);
                    MyLog.i(TAG, "appNum=" + appNum);
                    if (!StringUtil.isBlank(versionNum) && !StringUtil.isBlank(appNum)) {
                        // Version names are compared part by part, e.g. "2.9" < "2.10" < "2.10.1".
                        if (compareVersion(appNum, versionNum) < 0) {//服务器版本高于本地版本,则弹出更新dialog
                            showUpdateDialog();


                        }
                    }
                }

            }
        });
    }

    /**
     * Returns -1, 0 or 1 by comparing version names numerically part by part. A part missing on
     * one side counts as 0, so "3.1" and "3.1.0" are equal. The first unequal part decides:
     * "1.4.2" against "1.5" stops at the second part, where 4 < 5 gives -1.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? versionPart(pa[i]) : 0;
            int y = i < pb.length ? versionPart(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Keeps only the digits of one part and parses them, so "2-beta" gives 2 and a part with no
     * digits, such as "rc", gives 0. A digit run too long for an int makes parseInt throw
     * NumberFormatException.
     */
    private static int versionPart(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    /**
     * Returns false for a blank path without touching the file system; otherwise it reports
     * whether a file or directory exists at that path.
     */
    private boolean isVideoFileExist(String videoPath) {
        boolean flag;
        if (StringUtil.isBlank(videoPath)) {
            flag = false;
        } else {
            File file = new File(videoPath);
            flag = file.exists();
        }
        return flag;
    }

    /**
     * -1 is the default when the INDEX extra is absent, so only an explicit index switches tabs.
     * setIntent replaces the stored intent, so later getIntent calls see this intent instead of
     * the launch one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int index = intent.getIntExtra(INDEX, -1);
        MyLog.i(TAG, "onNewIntent=index" + index);
        if (index != -1) {
            manager.selectButton(index);
        }
        setIntent(intent);
        getIntent().putExtras(intent);
    }

    /**
     * When the user is not logged in on return and the last tab (MineFragment, index 3) is
     * checked, the selection moves back to the first tab.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        MyLog.i(TAG, "onRestart");
        if (!SharedPreferUtil.getInstance().isLogined()) {//没有登陆
            if (rb_miner.isChecked()) {
                MyLog.i(TAG, "rb_miner.isChecked()");
                manager.selectButton(0);
            }
        }
    }

    /**
     * 处理返回事件
     */
    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. For example, a press at t shows the toast and stores t.
        // A second press at t+1500 finishes the activity, while one at t+2500 shows the toast
        // again and stores the new time.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {
            showToast("再按一次退出程序");
            firstTime = secondTime;
        } else {
            finish();
        }
    }

    /**
     * Builds the contest reminder dialog from one GameNotify. The upper part describes the current
     * contest (notice) and the lower part lists other contests (clist). Each part is hidden when
     * its data is null, and no dialog appears when both are null. The Cp stage and the isfinal and
     * mtype flags choose the two phrases placed into the sentence.
     */
    private void showEnrollGameDialog(GameNotify data) {
        // Inflating with a throwaway ConstraintLayout as root applies the layout params; inflate
        // then returns that root, which becomes the dialog content.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_for_sign_notify, new ConstraintLayout(mContext));
        TextView mTvLastGameTip = (TextView) view.findViewById(R.id.activity_main_tv_last_game_tip);//当前赛事提示
        TextView mTvOtherGamesTip = (TextView) view.findViewById(R.id.activity_main_tv_other_games_tip);//其他赛事提示
        Button mBtnKnown = (Button) view.findViewById(R.id.activity_main_btn_known);
        Button mBtnMore = (Button) view.findViewById(R.id.activity_main_btn_more); //查看赛事详情
        GameNotify.NoticeBean notice = data.getNotice();
        List<GameNotify.ClistBean> clist = data.getClist();
        if (notice != null || clist != null) {//两者都为空时不弹框
            if (notice != null) {//如果用户能获取用户申请这个赛事的情况，当赛事在进行时那么将出现报名信息，否则将其隐藏
                mCpid = notice.getCpid();
                mCname = notice.getName();
                boolean isFinal = (notice.getIsfinal() == 1);//true 总决赛,false 淘汰赛
                boolean isVote = (notice.getMtype() == 2);// false 资格赛, true  投票赛
                //"您好，您参加的《 赛事名称》比赛XXX,XXX"
                String format = "您好，您参加的《 " + notice.getName() + "》比赛%s,%s";
                String s1 = "";
                String s2 = "";
                // Stage 1 is enrollment, 2 is scoring or voting and 3 is results. Stage 4 leaves
                // both phrases empty, so the sentence ends in a bare comma. Any other value fills
                // the phrases only for a final.
                switch (notice.getCp()) {
                    case 1:
                        //当处于开始报名阶段时
                        if (isFinal) {//当前赛事是处于总决赛时
                            s1 = "现在处于总决赛";
                            s2 = "可以开始报名了！";
                        } else {//当前不是总决赛阶段时
                            s1 = "现在处于开始报名阶段";
                            s2 = "您还可以继续报名这个比赛哦~";
                        }
                        break;
                    case 2:
                        //当处于评分阶段时
                        if (isVote) {//当进入投票赛阶段
                            s1 = "现在可以投票了";
                            s2 = "快去给您喜欢的作品投票吧！";
                        } else {//当不属于投票赛的评分阶段时
                            s1 = "现在处于评分阶段";
                            s2 = "请持续关注，耐心等待评分结果出来~";
                        }
                        break;
                    case 3:
                        //当成绩公布时
                        if (isFinal) { //当公布总决赛的成绩时
                            s1 = "总决赛成绩公布了";
                            s2 = "快去查看您的成绩吧！";
                        } else {//当不是总决赛的成绩时
                            s1 = "成绩公布了";
                            s2 = "快去查看您的成绩吧！";
                        }
                        break;
                    case 4:
                        break;
                    default:
                        //当在线下活动时
                        if (isFinal) {
                            s1 = "现在处于线下比赛阶段";
                            s2 = "祝您获得好成绩呦！";
                        }
                        break;
                }
                // The contest name is already inside format, so only the two %s slots are filled
                // here.
                format = String.format(format, s1, s2);
                SpannableStringBuilder ssb = new SpannableStringBuilder(format);
                // Colors and bolds the range from the first 《 to the last 》, which covers the
                // contest name with its brackets; the +1 makes the end index include the closing
                // bracket.
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_bright_blue)), format.indexOf("《"), format.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new StyleSpan(Typeface.BOLD), format.indexOf("《"), format.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mTvLastGameTip.setText(ssb);

            } else {//如果notice为空,代表这次赛事已经完了,该隐藏掉这个的提示建议
                view.findViewById(R.id.ll_game_is_holding).setVisibility(View.GONE);
                mBtnMore.setVisibility(View.GONE);
            }
            if (clist != null) {//其他赛事数据
                String s = "";
                // Shows at most the first two contest names. With names A, B, C and joincount 3
                // the text becomes 您参加了《A》 《B》等3个比赛, followed by the closing phrase; with only A
                // it is 《A》 followed by a space. The total comes from joincount, not from
                // clist.size().
                for (int i = 0; i < 2 && i < clist.size(); i++) {
                    s += "《" + clist.get(i).getName() + "》";
                    if (i != 1) {
                        s += " ";

                    } else {
                        s += "等";
                    }
                }
                mTvOtherGamesTip.setText("您参加了" + s + data.getJoincount() + "个比赛，具体可在消息中查看~");
            } else {
                view.findViewById(R.id.ll_game_is_end).setVisibility(View.GONE);

            }
            // The dialog is created only after both parts are filled; the listeners capture it and
            // are set before it is shown.
            final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Dialog_Update).create();
            mBtnMore.setOnClickListener(v -> {//跳转到查看赛事详情的界面
                intent = new Intent(mContext, GameIntroActivity.class);
                intent.putExtra("GAME_TITLE", mCname);
                intent.putExtra("GAME_CPID", mCpid);
                startActivity(intent);
                // Each button dismisses the dialog it belongs to.
                dialog.dismiss();
            });
            mBtnKnown.setOnClickListener(v -> {
                //不做处理忽视
                dialog.dismiss();

            });
            // The custom layout replaces the window content only after show(); if getWindow()
            // returns null the dialog keeps its default content.
            mAlertDialog = dialog;
            mAlertDialog.show();
            Window window = mAlertDialog.getWindow();
            if (window != null)
                window.setContentView(view);
        }
    }

    /**
     * 获取后台数据.判断程序是否暂停和更新
     */
    public void checkServerStatus(Context context) {
        // Sends the plaform key as "0" and the current version name. The reply's serverstatus
        // chooses the path: "2" or "3" shows the notice dialog with the server's tips, "1" goes on
        // to updateVersion, and any other value does nothing.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("plaform", "0");
        params.put("version", CommonUtil.getCurrentVersionName(context));

        MyLog.i(TAG, "params=" + params);
        MyHttpRequest.getInstance().getCurrentVersionThree(context, params, new QGHttpHandler<VersionUploadBean>(context) {

            @Override
            public void onGetDataSuccess(VersionUploadBean data) {

                if (data.getServerstatus().equals("2") || data.getServerstatus().equals("3")) {
                    showModifyDialogs(context, data.getTips(), data.getServerstatus());
                } else if (data.getServerstatus().equals("1")) {
                    updateVersion();
                }
            }
        });

    }

    /**
     * Shows the server notice with its tips text. Status "2" offers the market link and "3" hides
     * it; both make the dialog ignore the back key. context must be an Activity because it is cast
     * to one before showing, and the dialog is skipped while that activity is finishing.
     */
    public void showModifyDialogs(Context context, String tips, final String serverstatus) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        View localView = LayoutInflater.from(context).inflate(
                R.layout.update_app_dialog, null);
        dialog.setContentView(localView);
        TextView tvUpdateToApplicationPark = (TextView) localView
                .findViewById(R.id.tvUpdateToApplicationPark);
        TextView tvUpdateText = (TextView) localView
                .findViewById(R.id.tvUpdateText);
        // The server sends line breaks as the two characters backslash and n; they become real
        // newlines here.
        tvUpdateText.setText(tips.replace("\\n", "\n"));
        if (serverstatus.equals("1")) {
            tvUpdateToApplicationPark.setVisibility(View.VISIBLE);
        } else if (serverstatus.equals("2")) {
            tvUpdateToApplicationPark.setVisibility(View.VISIBLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(false);
        } else if (serverstatus.equals("3")) {
            tvUpdateToApplicationPark.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(false);
        }
        tvUpdateToApplicationPark.setOnClickListener(v -> {
            try {
                Intent localIntent = new Intent(
                        Intent.ACTION_VIEW);
                localIntent.setData(Uri
                        .parse("market://details?id=" + Tools.getPackName(context))
                );//包名
                context.startActivity(localIntent);
            } catch (Exception e) {
                Toast.makeText(context,
                        "您的手机上没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });
        if (!((Activity) context).isFinishing()) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * 服务器版本更高,弹出更新dialog
     */
    public void showUpdateDialog() {
        // Saves today's day through setDayOfMonth before showing the dialog. The confirm button
        // opens H5WebActivity on GlobalValue.URL_UPDATE with the title bar shown, then dismisses;
        // the close button only dismisses. The image comes from imageUrl set in updateVersion,
        // with a transparent placeholder.
        MyLog.i(TAG, "showUpdateDialog");
        String date = DateUtils.getDay(new Date());
        SharedPreferUtil.getInstance().setDayOfMonth(date);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Dialog_Update).create();
        mAlertDialog = dialog;
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_for_update, null);
        ImageView imageview = (ImageView) view.findViewById(R.id.tip_update_content_ImageView);
        Tools.setImageByUrlGlide(mContext, imageUrl, imageview, R.color.transparent);
        if (window != null)
            window.setContentView(view);
        // One listener serves both buttons and branches on the clicked view's id.
        View.OnClickListener onClickListener = clickedView -> {
            switch (clickedView.getId()) {
                case R.id.tip_update_confirm_ImageButton://确定跳转
                    Intent intent = new Intent(this, H5WebActivity.class);
                    intent.putExtra("isHideTitle", false);
                    intent.putExtra("title", "易赛");
                    intent.putExtra("url", GlobalValue.URL_UPDATE);
                    startActivity(intent);
                    dialog.dismiss();
                    break;
                case R.id.tip_update_close_ImageButton://关闭
                    dialog.dismiss();
                    break;
            }

        };
        view.findViewById(R.id.tip_update_close_ImageButton).setOnClickListener(onClickListener);
        view.findViewById(R.id.tip_update_confirm_ImageButton).setOnClickListener(onClickListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        MainActivityPermissionsDispatcher.getMutiPermissionsWithPermissionCheck(this);
    }

    /**
     * PermissionsDispatcher calls this only once every listed permission is granted, and the body
     * is empty, so granting them triggers no further action here.
     */
    @NeedsPermission({Manifest.permission.READ_CONTACTS,
            //允许程序通过调用电话号码直接拨打电话
            Manifest.permission.CALL_PHONE,
            //允许应用程序通过网络或者GPS确定设备当前的定位
            Manifest.permission.ACCESS_FINE_LOCATION,
            //允许程序通过使用网络例如Wi-Fi或蜂窝网络,获得当前大概的位置
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    })
    void getMutiPermissions() {

    }
    /**
     * Forwards the result to the dispatcher, which decides from the grant results whether to call
     * getMutiPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyLog.i(TAG, "onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MyLog.i(TAG, "onDestroy()");

    }

    /**
     * Every result goes to the fragment at index 1, DiscoverFragment, whatever the requestCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.i(TAG, "requestCode=" + requestCode + "resultCode=" + resultCode);
        mFragments.get(1).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Pairs with MobclickAgent.onResume in onResume to close this page's analytics session.
     */
    @Override

    public void onPause() {

        super.onPause();

        MobclickAgent.onPause(this);

    }
}
