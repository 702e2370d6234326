/*
 * A base fragment whose root view is a LoadingPager, with the subclass layout inflated as the
 * pager's loaded view. onCreate caches the arguments and the context, and onCreateView builds the
 * pager and calls load(). By default load() shows either the network state or the success state,
 * depending on connectivity. The success path leads the pager to call setViews, while reload() and
 * onResume call load() again until the pager reports success. The class also offers a replaceable
 * progress dialog, helpers for empty results and typed view lookups, and analytics page events.
 */
package com.torletia.video.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.customview.LineLinearLayout;
import com.torletia.video.customview.LoadingPager;
import com.torletia.video.net.NetworkUtils;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @desc 基类的Fragment
 */
public abstract class LoadingBaseFragment extends Fragment {

    /**
     * @Description 当前布局的内容
     */
    public LoadingPager mContentView;
    protected Context mContext;
    /**
     * This stays null until the pager inflates the loaded view, so findAndCast(int) fails before
     * that.
     */
    private View mChildView;
    /**
     * @Description 接收其他页面传入的数据(接收前一个页面传到后一个页面的数据)
     */
    public Bundle arguments;

    /**
     * 显示加载对话框
     */
    private Dialog myCustomProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //自定义View
        mContentView = new LoadingPager(UIUtils.getContext()) {

            @Override
            public View createLoadedView() {
                // The throwaway LineLinearLayout parent supplies layout parameters for the root
                // without attaching the child view.
                mChildView = LayoutInflater.from(getActivity()).inflate(getLayout(), new LineLinearLayout(getActivity()), false);
                return mChildView;
            }

            @Override
            public void setLoadedView() {
                setViews();
            }

            @Override
            public void reload() {
                load();
            }
        };
        load();
        return mContentView;
    }

    /**
     * 获取子类视图 (子类实现)
     */
    public abstract int getLayout();

    /**
     * 加载视图，UI和业务逻辑等
     */
    protected void load() {

        // The default version only checks connectivity, and subclasses that fetch data can
        // override it to report another result.
        if (!NetworkUtils.hasNetWork(BaseApplication.getContext())) {
            mContentView.showResult(LoadingPager.LoadResult.NETWORK);
        } else {
            mContentView.showResult(LoadingPager.LoadResult.SUCCEED);
        }
    }

    /**
     * 设置子视图 (子类实现)
     */
    protected abstract void setViews();

    /**
     * 显示
     */
    public void show() {
        // Does nothing before onCreateView has built the pager.
        if (mContentView != null) {
            mContentView.show();
        }
    }


    /**
     * 判断结果
     */
    public LoadingPager.LoadResult check(Object obj) {
        // For example, null gives EMPTY, an empty List gives EMPTY, and a non-empty List or any
        // non-List object gives SUCCEED.
        if (obj == null) {
            return LoadingPager.LoadResult.EMPTY;
        } else {
            if (obj instanceof List) {
                List list = (List) obj;
                if (list.size() == 0) {
                    return LoadingPager.LoadResult.EMPTY;
                }
            }
            return LoadingPager.LoadResult.SUCCEED;
        }
    }

    public void showProgressDialog(String msg) {
        // A dialog that is still showing is replaced, so at most one is visible from this
        // fragment.
        if (myCustomProgressDialog != null && myCustomProgressDialog.isShowing()) {
            myCustomProgressDialog.dismiss();
            myCustomProgressDialog = null;
        }
        // Only outside taps are blocked, so the back key can still cancel the dialog. The custom
        // layout is set after show().
        myCustomProgressDialog = new AlertDialog.Builder(getActivity()).create();
        myCustomProgressDialog.setCanceledOnTouchOutside(false); //点击外部不消失
        myCustomProgressDialog.show();
        View view = View.inflate(getActivity(), R.layout.view_progressdialog, null);
        TextView tv_progress_name = view.findViewById(R.id.tv_progress_name);
        tv_progress_name.setText(msg);
        myCustomProgressDialog.setContentView(view);
    }

    /**
     * 取消对话框
     */
    public void disMissDialog() {
        try {
            // A dialog that was already cancelled is not showing, so the reference is kept until
            // the next showProgressDialog call replaces it.
            if (myCustomProgressDialog != null && myCustomProgressDialog.isShowing()) {
                myCustomProgressDialog.dismiss();
                myCustomProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isStudent() {
        return "1".equals(SharedPreferUtil.getInstance().getAccountRoleType());
    }

    public String getAccountUid() {
        return SharedPreferUtil.getInstance().getAccountUid();
    }

    /**
     * 根据resId获取子View
     */
    public <T extends View> T findAndCast(View view, int resId) {
        return (T) view.findViewById(resId);
    }

    /**
     * 根据resId获取子View
     */
    public <T extends View> T findAndCast(int resId) {
        // The lookup runs only within the inflated child layout.
        return (T) mChildView.findViewById(resId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has already called load, so the first resume loads again unless getState()
        // is STATE_SUCCEED.
        if(mContentView.getState()!= LoadingPager.STATE_SUCCEED){
            load();
        }
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // This closes the page opened in onResume, using the same class-name key.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
