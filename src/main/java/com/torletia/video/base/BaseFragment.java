/*
 * Base fragment that inflates the layout given by getLayout, optionally wraps it in a
 * pull-to-refresh container, and calls setViews once the activity is created. It reports page
 * start and end to analytics on resume and pause. It also offers helpers for toasts, a single
 * progress dialog, a login check, and account fields read from SharedPreferUtil. Subclasses must
 * call setRefresh before the view is created and setDataTransfer before attach, since onCreateView
 * and onAttach read those flags.
 */
package com.torletia.video.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyLog;
import com.torletia.video.R;
import com.torletia.video.activity.LoginActivity;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreate, which runs before onCreateView, so initView can use it to build the refresh
     * container.
     */
    public Activity mContext;
    public View view;
    private boolean refresh = false;
    public SwipeRefreshLayout swipeRefreshLayout;
    public Bundle bundle;
    private boolean dataTransfer;
    public FragmentInteraction mInteraction;
    private ProgressDialog myCustomProgressDialog;
    /**
     * Handles messages on the thread whose looper was current when the fragment was constructed. A
     * message with arg1 0 carries toast text in obj; any other arg1 is ignored.
     */
    private final Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    // The fragment may be detached by the time the message arrives, and then no
                    // toast is shown.
                    if (getActivity() == null) break;
                    Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };


    public interface FragmentInteraction {
        void process(Object data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mContext = getActivity();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public abstract void setViews(Bundle savedInstanceState);

    public abstract int getLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 skips inflation, and the method returns whatever view already holds,
        // which is null on first creation.
        if (getLayout() != 0) {
            view = initView(inflater.inflate(getLayout(), container, false));
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setViews(savedInstanceState);
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /**
     * 需要刷新的,返回swipRefresh,自己添加的view
     */
    private View initView(View view) {
        // With refresh on, the inflated view becomes the only child of a new SwipeRefreshLayout
        // that fills its parent. That wrapper is returned and stored in view, so findAndCast(int)
        // searches from the wrapper.
        if (this.refresh) {
            swipeRefreshLayout = new SwipeRefreshLayout(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            swipeRefreshLayout.setLayoutParams(params);
            if (view != null) {
                swipeRefreshLayout.addView(view);
            }
            swipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
            if (null != swipeRefreshLayout) {
                swipeRefreshLayout.setRefreshing(false);
            }
            return swipeRefreshLayout;
        }
        return view;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findAndCast(View v, int resId) {
        return (T) v.findViewById(resId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findAndCast(int resId) {
        return (T) view.findViewById(resId);
    }


    public void showToast(String info) {
        ToastUtil.toast(info);
    }

    /**
     * Callable from any thread: the text is queued to msgHandler and the toast appears on that
     * handler's thread.
     */
    public void showToastHandler(String info) {
        Message msg = msgHandler.obtainMessage();
        msg.arg1 = 0;
        msg.obj = info;
        msgHandler.sendMessage(msg);
    }

    /**
     * 显示进度条
     */
    public void showProgressDialog() {
        showProgressDialog("Loading...");
    }

    public void showProgressDialog(String msg) {
        // Only one dialog exists at a time. Calling this while a dialog is showing does nothing,
        // and the new message is ignored until disMissDialog clears the field.
        if (myCustomProgressDialog == null) {
            myCustomProgressDialog = new ProgressDialog(getContext());
            myCustomProgressDialog.setMessage(msg);
            myCustomProgressDialog.show();
        }
    }

    /**
     * 取消进度条
     */
    public void disMissDialog() {
        if (myCustomProgressDialog != null) {
            myCustomProgressDialog.dismiss();
            // Clearing the field lets the next showProgressDialog create a fresh dialog.
            myCustomProgressDialog = null;
        }
    }

    /**
     * 判断用户是否是学生
     */
    public boolean isStudent() {
        return "1".equals(SharedPreferUtil.getInstance().getAccountRoleType());
    }

    /**
     * 判断用户是否是机构
     */
    public boolean isOrginzation() {
        return "5".equals(SharedPreferUtil.getInstance().getAccountRoleType());
    }

    /**
     * 获取用户uid
     */
    public String getAccountUid() {
        return SharedPreferUtil.getInstance().getAccountUid();
    }

    /**
     * 获取用户类型
     */
    public String getAccountRoleType() {
        return SharedPreferUtil.getInstance().getAccountRoleType();
    }

    /**
     * 未登录时跳转到登录页面
     *
     * @return 是否跳转到了登录页面
     */
    public boolean loginNotCloseCurrentPage() {
        boolean loginStarted = false;
        // Returns true only when the user is not logged in and LoginActivity was started; the
        // current page stays open.
        if (!SharedPreferUtil.getInstance().isLogined()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            loginStarted = true;
        }
        return loginStarted;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The interface check runs only when dataTransfer is true; otherwise mInteraction stays
        // null.
        if (dataTransfer) {
            if (!(activity instanceof FragmentInteraction)) {
                throw new IllegalArgumentException("activity must implements FragmentInteraction");
            }
            mInteraction = (FragmentInteraction) activity;
        }
    }

    public void setDataTransfer(boolean dataTransfer) {
        this.dataTransfer = dataTransfer;
    }


    public void selfPermissionGranted(final Context context, final BaseActivity.PermissionCallback callback, final String... mRequestPermissions) {
        MyLog.i(VolleyLog.TAG, "selfPermissionGranted");
        // Does nothing unless context is a BaseActivity; otherwise the request goes to
        // getActivity() cast to BaseActivity.
        if (context != null) {
            if (context instanceof BaseActivity) {
                MyLog.i(VolleyLog.TAG, "getActivity()!=null");
                ((BaseActivity) getActivity()).selfPermissionGranted(context, callback, mRequestPermissions);
            }

        }
    }

    public boolean isOrganization() {
        return "5".equals(SharedPreferUtil.getInstance().getAccountRoleType());
    }
}
