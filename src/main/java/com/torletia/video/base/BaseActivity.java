package com.torletia.video.base;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import cn.jpush.android.api.JPushInterface;

import com.torletia.video.R;
import com.torletia.video.activity.LoginActivity;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.manager.MyActivityManager;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StatusBarUtil;
import com.torletia.video.utils.Tools;
import com.torletia.video.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Base screen of the app. onCreate sets the subclass layout, binds its ButterKnife fields, finds
 * the shared title bar and then runs the hooks in this order: findViews, setViews,
 * registerListeners, doOtherEvents.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected final String TAG = BaseActivity.class.getSimpleName();

    public Context mContext;
    public TitleBarView mTitleBarView;
    /**
     * Set from getIntent in onCreate; subclasses may replace it.
     */
    public Intent intent;
    /**
     * Camera / crop state of the screens that take a picture.
     */
    protected Uri uri;
    protected String path;
    /**
     * @Description 显示加载对话框
     */
    private ProgressDialog myCustomProgressDialog;
    private PermissionCallback permissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getChildView());
        mContext = this;
        //获取当前页面的意图
        intent = getIntent();
        ButterKnife.bind(this);
        mTitleBarView = findAndCastView(R.id.title_bar);

        findViews();
        setViews(savedInstanceState);
        registerListeners();
        doOtherEvents();

        //添加到堆栈
        MyActivityManager.getInstance().addActivity(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    /**
     * Unchecked cast: a wrong T fails with ClassCastException where the result is assigned.
     * Returns null when the id is absent.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findAndCastView(int resId) {
        return (T) findViewById(resId);
    }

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
     * 显示对话框
     */
    public void showProgressDialog() {
        showProgressDialog(true);
    }

    /**
     * Only the first call creates and shows the dialog; later calls do nothing until
     * disMissDialog clears it.
     */
    public void showProgressDialog(boolean cancelable) {
        if (myCustomProgressDialog == null) {
            myCustomProgressDialog = new ProgressDialog(this);
            myCustomProgressDialog.setMessage("Loading...");
            myCustomProgressDialog.setCancelable(cancelable);
            myCustomProgressDialog.show();
        }
    }

    /**
     * 取消对话框
     */
    public void disMissDialog() {
        if (myCustomProgressDialog != null) {
            myCustomProgressDialog.dismiss();
            myCustomProgressDialog = null;
        }
    }

    /**
     * @return the trimmed text of the field
     */
    public String getEditTextContent(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * 判断是否登录
     *
     * @return 返回true, 说明还没有登录, 已跳转登录界面
     * 返回false, 说明已经登录
     */
    public boolean needLogin() {
        boolean logined = SharedPreferUtil.getInstance().isLogined();
        if (!logined) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        return !logined;
    }

    /**
     * Like needLogin: opens the login screen when logged out and leaves this screen open under it.
     */
    public boolean loginNotCloseCurrentPage() {
        return needLogin();
    }

    public boolean isStudent() {
        return "1".equals(SharedPreferUtil.getInstance().getAccountRoleType());
    }

    public boolean isOrganization() {
        return "5".equals(SharedPreferUtil.getInstance().getAccountRoleType());
    }

    public boolean isOrginzation() {
        return isOrganization();
    }

    public String getAccountUid() {
        return SharedPreferUtil.getInstance().getAccountUid();
    }

    public String getAccountRoleType() {
        return SharedPreferUtil.getInstance().getAccountRoleType();
    }

    public void showToast(String info) {
        UIUtils.showToastSafe(info);
    }

    /**
     * Translucent status bar: the layout is drawn under it when on.
     */
    public void setStatusBarTranslucent(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        disMissDialog();
        MyActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A tap outside the focused field hides the keyboard; the tap still reaches its view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && isShouldHideKeyboard(v, ev)) {
                //收回键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True when the focused view is an EditText and the touch falls outside it (edges count as
     * outside).
     */
    public boolean isShouldHideKeyboard(View v, MotionEvent event) {
        //判断是不是输入框
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public interface PermissionCallback {
        void hasPermission();

        void noPermission();
    }

    /*
     * 想要有所动作,必须要有一个权限的审核.
     *  用的时候一定要在 AndroidManifest.xml文件中声明权限
     * */
    public void selfPermissionGranted(Context context, PermissionCallback permissionCallback, String... dataPermission) {
        MyLog.i(TAG, "selfPermissionGranted");
        this.permissionCallback = permissionCallback;
        int targetSdkVersion = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Before M every permission is granted at install; from M on, a missing one is requested
        // and the answer arrives in onRequestPermissionsResult (request code 90).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (targetSdkVersion >= Build.VERSION_CODES.M && checkPermissionGranted(context, dataPermission))) {
            grant();
        } else {
            requestPermissions(dataPermission, GlobalValue.REQUEST_PERMISSION);
        }
    }

    private void grant() {
        if (permissionCallback != null) {
            permissionCallback.hasPermission();
            permissionCallback = null;
        }
    }

    /*
     * 判断用户是否给权限
     * */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkPermissionGranted(Context context, String[] permissions) {
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /*
     * 申请权限之后: all granted runs hasPermission; the first refused one is explained by
     * Tools.showPermissionDeniedToast and the callback gets noPermission.
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == GlobalValue.REQUEST_PERMISSION && grantResults.length > 0) {
            if (Tools.verifyPermissions(grantResults)) {
                grant();
            } else {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Tools.showPermissionDeniedToast(this, permissions[i]);
                        break;
                    }
                }
                if (permissionCallback != null) {
                    permissionCallback.noPermission();
                    permissionCallback = null;
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
