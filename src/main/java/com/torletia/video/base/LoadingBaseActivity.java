/*
 * A base activity that places each screen's own layout inside a LoadingPager in a shared frame of
 * a fixed layout, with a title bar above it and an optional bottom bar below. onCreate fills in
 * the title views, builds the pager, attaches it and calls the subclass's load(). When the pager
 * has its loaded view, it runs findViews, setViews, registerListeners and doOtherEvents in that
 * order, and reload() calls load() again. The class also keeps one progress dialog, reports page
 * and session events to push and analytics services, hides the keyboard on outside taps, and
 * routes runtime permission requests through a single stored callback.
 */
package com.torletia.video.base;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.torletia.video.R;
import com.torletia.video.activity.LoginActivity;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.customview.LoadingPager;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.manager.MyActivityManager;
import com.torletia.video.utils.CommonUtil;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StatusBarUtil;
import com.torletia.video.utils.Tools;
import com.torletia.video.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Subclasses supply the child layout id and the lifecycle hooks, and call load() themselves
 * through onCreate and the pager's reload.
 */
public abstract class LoadingBaseActivity extends FragmentActivity {

    protected final String TAG = LoadingBaseActivity.class.getSimpleName();
    /**
     * When true, onResume and onPause skip the per-class page start and end events and report only
     * session resume and pause.
     */
    protected boolean hasFragment;

    /**
     * @Description 当前布局的内容
     */
    public LoadingPager contentView;
    public Context mContext;
    public TitleBarView mTitleBarView;
    /**
     * @Description 显示加载对话框
     */
    private ProgressDialog myCustomProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first, because loadTitle looks up the title bar and the content
        // frame inside it.
        setContentView(R.layout.myself_my_receiver_address_layout);
        mContext = this;
        //获取当前页面的意图
        intent = getIntent();

        //初始化头布局
        loadTitle();

        //初始化
        if (contentView == null) {
            // The anonymous pager captures savedInstanceState, so setViews gets the Bundle passed
            // to this onCreate.
            contentView = new LoadingPager(this) {
                @Override
                public View createLoadedView() {
                    return getLayoutInflater().inflate(getChildView(), new LinearLayout(LoadingBaseActivity.this), false);
                }

                @Override
                public void setLoadedView() {
                    findViews();
                    setViews(savedInstanceState);
                    registerListeners();
                    doOtherEvents();
                }

                @Override
                public void reload() {
                    load();
                }
            };
        }

        // A view that already has a parent cannot be added to another one, so the pager is
        // detached before it is put into the frame.
        CommonUtil.removeSelfFromParent(contentView);
        // This frame was looked up in loadTitle, so loadTitle must run before this line or the
        // field is still null.
        fl_my_receiver_address.addView(contentView);
        load();

        //添加到堆栈
        MyActivityManager.getInstance().addActivity(this);
        StatusBarUtil.StatusBarLightMode(this);
        ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        // This is the first child of the window's content area, which is the root inflated from
        // the layout set above.
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            //注意不是设置 ContentView 的 FitsSystemWindows, 而是设置 ContentView 的第一个子 View . 预留出系统 View 的空间.
            mChildView.setFitsSystemWindows(true);
        }

    }

    private void loadTitle() {

        mTitleBarView = findAndCastView(R.id.title_bar);
        fl_my_receiver_address = findViewById(R.id.fl_my_receiver_address);
    }

    /**
     * Shows the bottom frame and appends the view to it, so each call adds one more child.
     */
    public void loadBottom(View view) {
        FrameLayout frameLayoutBottom = findAndCastView(R.id.fl_my_receiver_bottom);
        frameLayoutBottom.setVisibility(View.VISIBLE);
        frameLayoutBottom.addView(view);
    }

    public void hideDivider(){
        findAndCastView(R.id.fl_my_receiver_divider).setVisibility(View.GONE);
    }

    /**
     * Returns null, and sets no listener, when no view with that id exists in the activity.
     */
    public View setViewClick(int resId, View.OnClickListener listener) {
        View view = findViewById(resId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    /**
     * The throwaway LinearLayout parent lets the inflater apply the root's layout parameters
     * without attaching the inflated view.
     */
    public View getMineView(int resource) {
        return getLayoutInflater().inflate(resource, new LinearLayout(this), false);
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException where the result
     * is assigned.
     */
    protected <T extends View> T findAndCastView(int resId) {
        return (T) findViewById(resId);
    }

    /**
     * 显示对话框
     */
    public void showProgressDialog() {
        showProgressDialog("Loading...");

    }

    /**
     * A dialog is created only when none is held, so a call while one is showing keeps the earlier
     * message and does not show a second dialog.
     */
    public void showProgressDialog(String msg) {
        if (myCustomProgressDialog == null) {
            myCustomProgressDialog = new ProgressDialog(this);
            myCustomProgressDialog.setMessage(msg);
            myCustomProgressDialog.show();
        }

    }

    /**
     * 取消对话框
     */
    public void disMissDialog() {
        // Clearing the field lets the next showProgressDialog call create a fresh dialog.
        if (myCustomProgressDialog != null) {
            myCustomProgressDialog.dismiss();
            myCustomProgressDialog = null;
        }
    }

    /**
     * @Description 设置: 是否全屏、取消标题栏全屏
     */
    public void setFullScreen(boolean fullScreen) {
        // Android requires requestWindowFeature before the window content is added, so this must
        // run before setContentView. Both branches drop the title, and only true also sets the
        // fullscreen flag.
        if (fullScreen) {
            //设置全屏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //取消标题栏全屏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /**
     * 加载视图 (子类实现)
     */
    protected abstract void load();

    /**
     * 获取子类视图 (子类实现)
     */
    protected abstract int getChildView();

    /**
     * 初始化子视图 (子类实现)
     */
    protected abstract void findViews();

    /**
     * 设置子视图 (子类实现)
     */
    public abstract void setViews(Bundle savedInstanceState);

    /**
     * 注册子视图事件监听 (子类实现)
     */
    public abstract void registerListeners();

    /**
     * 子视图中的其它事件(将其它事件写在这里)  (子类实现)
     */
    public abstract void doOtherEvents();

    /**
     * Set in onCreate from getIntent() and not refreshed afterwards.
     */
    public Intent intent;

    /**
     * 判断是否登录
     *
     * @return 返回true, 说明还没有登录, 需要跳转登录界面
     * 返回false, 说明已经登录
     */
    public boolean needLogin() {
        // When the user is not logged in, this also opens LoginActivity as a side effect before it
        // returns true.
        boolean needLogin = false;
        boolean logined = SharedPreferUtil.getInstance().isLogined();
        if (!logined) {
            startActivity(new Intent(this, LoginActivity.class));
            needLogin = true;
        }
        return needLogin;
    }

    public boolean isStudent() {
        // Compares the stored role type string with the literal "1", so a null role type gives
        // false.
        return "1".equals(SharedPreferUtil.getInstance().getAccountRoleType());
    }

    public boolean isOrganization() {
        return "5".equals(SharedPreferUtil.getInstance().getAccountRoleType());
    }

    public String getAccountUid() {
        return SharedPreferUtil.getInstance().getAccountUid();
    }

    public String getAccountRoleType(){
        return SharedPreferUtil.getInstance().getAccountRoleType();
    }
    public void showToast(String info) {
        UIUtils.showToastSafe(info);
    }
    @Override
    protected void onDestroy() {
        disMissDialog();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume call is paired with the matching pause call in onPause.
        JPushInterface.onResume(this);
        if (!hasFragment){
            MobclickAgent.onPageStart(getClass().getSimpleName());
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        if (!hasFragment){
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is checked, and the event is always passed on, so the tapped
        // view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                //收回键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * on-window bounds. For example, with an EditText at (100, 200) sized 300 by 50, a touch at
     * (150, 220) gives false and keeps the keyboard, while a touch at (100, 220) gives true
     * because the bounds checks are strict.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        //判断是不是输入框
        if (v != null && (v instanceof EditText)) {
            //得到输入框在界面中的坐标
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;

    }

    /**
     * Exactly one of the two methods is called for each request that produces a result, after
     * which the stored reference is cleared.
     */
    public interface PermissionCallback {
        void hasPermission();

        void noPermission();
    }

    /**
     * Holds the callback from selfPermissionGranted until it fires, and a later request replaces
     * it.
     */
    private PermissionCallback permissionCallback;
    private FrameLayout fl_my_receiver_address;

    /*
     * 想要有所动作,必须要有一个权限的审核.
     *  permissionCallback 接口的实例
     *  permission, 所想动作的权限
     *  用的时候一定要在 AndroidManifest.xml文件中声明权限
     * */
    public void selfPermissionGranted(Context context, PermissionCallback permissionCallback, String[] dataPermission) {
        MyLog.i(TAG, "selfPermissionGranted");
        // When the package lookup fails, targetSdkVersion stays 0, so on Android M and later the
        // permissions are always requested.
        this.permissionCallback = permissionCallback;
        // For Android < Android M, self permissions are always granted.
        int targetSdkVersion = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // On M and later, a callback fires here only when the app targets M or higher and every
        // permission is already granted. Otherwise the request is sent and the answer arrives in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MyLog.i(TAG, "Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
            MyLog.i(TAG, "targetSdkVersion=" + targetSdkVersion);
            MyLog.i(TAG, "Build.VERSION_CODES.M=" + Build.VERSION_CODES.M);
            if (targetSdkVersion >= Build.VERSION_CODES.M
                    && checkPermissionGranted(context, dataPermission)) {
                if (this.permissionCallback != null) {
                    this.permissionCallback.hasPermission();
                    this.permissionCallback = null;
                }
            } else {
                MyLog.i(TAG, "!checkPermissionGranted");
                this.requestPermissions(dataPermission, GlobalValue.REQUEST_PERMISSION);
            }
        } else {
            MyLog.i(TAG, "Build.VERSION.SDK_INT<6.0");
            if (this.permissionCallback != null) {
                this.permissionCallback.hasPermission();
                this.permissionCallback = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
         /*
         * 判断用户是否给权限
         * */
    public boolean checkPermissionGranted(Context context, String[] permissions) {
        MyLog.i(TAG, "checkPermissionGranted");
        boolean flag = true;
        // Stops at the first permission that is not granted, and an empty array gives true.
        for (String p : permissions) {
            MyLog.i(TAG, "permissions=" + p.toString());
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /*
     * 申请权限之后,系统弹出框上的各种坐标
     *  grantResults = PackageManager.PERMISSION_GRANTED 授予权限
     *  grantResults = 其他值 没有权限
     *
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // The callback is nulled after it runs, so it fires at most once per selfPermissionGranted
        // call. The loop stops at the first denied permission, after handing it to
        // Tools.showPermissionDeniedToast and telling the callback. An empty result array leaves
        // the callback pending.
        if (requestCode == GlobalValue.REQUEST_PERMISSION) {
            for (int i = 0; i < permissions.length; i++) {
                MyLog.i(TAG, "Permission=i=" + permissions[i] + "grantResults=" + grantResults.length);
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {//当申请的权限,在系统弹出框上点击"允许"后成功,返回值为0,PERMISSION_GRANTED = 0;"拒绝"失败,值为-1,
                    MyLog.i(TAG, "Permission=" + permissions[i]);
                    Tools.showPermissionDeniedToast(this, permissions[i]);
                    if (permissionCallback != null) {
                        permissionCallback.noPermission();
                        permissionCallback = null;
                    }
                    break;
                }
                // Because the whole result array is passed each time, hasPermission can fire on
                // the first iteration, and later iterations then find the callback null.
                if (Tools.verifyPermissions(grantResults) && permissionCallback != null) {
                    permissionCallback.hasPermission();
                    permissionCallback = null;
                }
            }

        }
        // FragmentActivity uses the super call to route results of requests made by its fragments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Performs the same comparison with "5" as isOrganization.
     */
    public boolean isOrginzation(){
        return "5".equals(SharedPreferUtil.getInstance().getAccountRoleType());
    }
}
