/*
 * Shows a three-column grid of one user's videos or photos, picked by intent extras, and lets the
 * owner select items to delete or move to the front. findViews reads the extras, setViews builds
 * one adapter and wires its callbacks, and doOtherEvents loads page 1; the adapter's load-more
 * callback then bumps mPage and appends the next page to dlist or dlistPhoto. The adapter reports
 * selections into mSelectedPositions, which the delete and move-to-front actions turn into a
 * comma-joined id string. After either server action succeeds, or another screen returns result 1
 * for request 12, the grid leaves arrange mode and reloads from page 1.
 */
package com.torletia.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torletia.video.R;
import com.torletia.video.adapter.ProductListAdapter;
import com.torletia.video.adapter.ProductPhotoListAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.constants.AppConstantUtil;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.entity.MyCenterListBean;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.DialogHelper;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ProductListActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    private final String TAG = "ProductListActivity";
    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;
    @BindView(R.id.rvProductList)
    RecyclerView mRvProductList;
    @BindView(R.id.tvProductListDelete)
    TextView mTvProductListDelete;
    @BindView(R.id.tvProductListMoveToFrist)
    TextView mTvProductListMoveToFrist;
    @BindView(R.id.tvProductSelectMax)
    TextView mTvProductSelectMax;
    @BindView(R.id.tvProductSelectMaxHint)
    TextView mTvProductSelectMaxHint;
    @BindView(R.id.llProductListFunc)
    LinearLayout mLlProductListFunc;

    /**
     * Backing list for the video adapter; a page-1 response replaces its contents and later pages
     * append to it.
     */
    private ArrayList<MyCenterListBean.WorksBean> dlist = new ArrayList<MyCenterListBean.WorksBean>();
    /**
     * Backing list for the photo adapter, filled the same way as dlist.
     */
    private ArrayList<MyCenterListBean.PtotosBean> dlistPhoto = new ArrayList<>();
    /**
     * True while in arrange mode; it also stops the total-count callbacks from overwriting the
     * selection-limit hint.
     */
    private boolean isEditVideoAndPicture = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getChildView() {
        return R.layout.activity_product_list;
    }


    @Override
    protected void findViews() {
        // Fallbacks when extras are absent: video type 1, the video grid, and the signed-in user's
        // own list.
        videoType = getIntent().getIntExtra("videotype", 1);
        isVideo = getIntent().getBooleanExtra("isVideo", true);
        isMe = getIntent().getBooleanExtra("isMe", true);
        // For one's own list the uid comes from the account; otherwise it must arrive as the
        // SearchUId extra, and getStringExtra gives null if it is missing.
        if (isMe) {
            SearchUId = getAccountUid();
        } else {
            SearchUId = getIntent().getStringExtra("SearchUId");
        }
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // Titles read "video display" or "picture display".
        if (isVideo) {
            mTitleBar.setTitleText("视频展示");
        } else {
            mTitleBar.setTitleText("图片展示");
        }
        // Only one's own list gets the "arrange" label on the right title button.
        if (isMe) {
            mTitleBar.setBtnRightText("整理");
        }
        mRvProductList.setItemAnimator(new DefaultItemAnimator());
        // Three items per row.
        mRvProductList.setLayoutManager(new GridLayoutManager(context, 3));

        // Only one of the two adapters is ever created, so every later use of mAdapter or
        // mPhotoAdapter is guarded by isVideo; the other field stays null.
        if (isVideo) {
            mAdapter = new ProductListAdapter(context, dlist, videoType);
            mRvProductList.setAdapter(mAdapter);
            mAdapter.setOnResultListener(new ProductListAdapter.ResultListener() {
                // The adapter reports its selection map and selected count. The map is kept in
                // mSelectedPositions and read later by delete and move-to-front.
                @Override
                public void onResult(SparseArray<Boolean> isSelect, int j) {
                    mTvProductSelectMax.setText("当前已选:" + j + "个");
                    mSelectedPositions = isSelect;
                }
            });
            mAdapter.setOnLoadMoreListener(new ProductListAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested(int i) {
                    MyLog.i(TAG, "onLoadMoreRequested=" + i);
                    // mPage is shared with the reload paths, which reset it to 1, so paging
                    // continues from wherever the last reload left it.
                    mPage++;
                    getListFormServise(SearchUId, mPage);
                }
            });
        } else {
            mPhotoAdapter = new ProductPhotoListAdapter(context, dlistPhoto);
            mRvProductList.setAdapter(mPhotoAdapter);
            // Same selection reporting as the video adapter: show the selected count and keep the
            // map for delete and move-to-front.
            mPhotoAdapter.setOnResultListener(new ProductPhotoListAdapter.ResultListener() {
                @Override
                public void onResult(SparseArray<Boolean> isSelect, int j) {
                    mTvProductSelectMax.setText("当前已选:" + j + "个");
                    mSelectedPositions = isSelect;
                }
            });
            mPhotoAdapter.setOnLoadMoreListener(new ProductPhotoListAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested(int i) {
                    MyLog.i(TAG, "onLoadMoreRequested=" + i);
                    mPage++;
                    if (isVideo) {
                        getListFormServise(SearchUId, mPage);
                    } else {
                        getListPhotoFormServise(SearchUId, mPage);
                    }
                }
            });
        }
    }

    @Override
    public void registerListeners() {
        // The right title button toggles arrange mode; the two bottom buttons act on the current
        // selection.
        mTitleBar.getBtnRightText().setOnClickListener(this);
        mTvProductListDelete.setOnClickListener(this);
        mTvProductListMoveToFrist.setOnClickListener(this);
    }

    /**
     * Read from the intent in findViews; the initial values are only used before that.
     */
    private int videoType = 1;
    private boolean isVideo = true;

    @Override
    public void doOtherEvents() {
        // The dialog is closed by the list request's onFinish.
        showProgressDialog();
        mPage = 1;
        if (isVideo) {
            getListFormServise(SearchUId, mPage);
        } else {
            getListPhotoFormServise(SearchUId, mPage);
        }
    }

    /**
     * 1-based index of the last requested page.
     */
    private int mPage = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right_text:
                MobclickAgent.onEvent(context, "Videodisplayandarrangement");
                // The same button switches into arrange mode and back out as "cancel".
                if (isEditVideoAndPicture) {
                    showNormalList();
                } else {
                    showArrangeList();
                }
                break;
            case R.id.tvProductListDelete://删除
                MobclickAgent.onEvent(context, "Videodisplaydeleting");
                deleteWork();
                break;
            case R.id.tvProductListMoveToFrist://移动到最前面
                MobclickAgent.onEvent(context, "Videodisplaymovestothefront");
                // Each selected id is prepended with a comma, so selecting positions 0 and 2 with
                // ids a and c gives "c,a,".
                String Wid = "";
                // Walks indexes 0 to size-1 and reads each with get; a missing key gives null, and
                // Boolean.TRUE.equals treats null and false alike as not selected.
                for (int i = 0; i < mSelectedPositions.size(); i++) {
                    if (Boolean.TRUE.equals(mSelectedPositions.get(i))) {
                        if (isVideo) {
                            Wid = dlist.get(i).getWid() + "," + Wid;
                        } else {
                            Wid = dlistPhoto.get(i).getWid() + "," + Wid;
                        }
                    }
                }
                // Sent even with nothing selected, in which case Wid is the empty string.
                resetRankingFormServise(SearchUId, Wid);
                break;
        }
    }

    /**
     * 删除多个作品
     */
    private void deleteWork() {
        // Nothing is collected until the user confirms, so the selection at the moment of
        // confirming is what gets deleted.
        DialogHelper.getDialogHelper().createDialog(mContext, "确定删除作品吗？",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same prepend-with-comma join as move-to-front.
                        String WidDelete = "";
                        for (int i = 0; i < mSelectedPositions.size(); i++) {
                            if (Boolean.TRUE.equals(mSelectedPositions.get(i))) {
                                if (isVideo) {
                                    WidDelete = dlist.get(i).getWid() + "," + WidDelete;
                                } else {
                                    WidDelete = dlistPhoto.get(i).getWid() + "," + WidDelete;
                                }
                            }
                        }
                        deleteFormServise(WidDelete);
                        // Closes the shared confirmation dialog right after the request is sent,
                        // without waiting for its result.
                        DialogHelper.getDialogHelper().getDialog().dismiss();
                    }
                });
    }

    /**
     * 请求参数的日志副本，不含登录密钥
     */
    private LinkedHashMap<String, Object> paramsForLog(LinkedHashMap<String, Object> params) {
        // Works on a copy so the keys removed here are still sent to the server; both spellings go
        // because the list requests use loginkey and the ranking and delete requests use loginKey.
        LinkedHashMap<String, Object> logParams = new LinkedHashMap<>(params);
        logParams.remove("loginkey");
        logParams.remove("loginKey");
        return logParams;
    }

    /**
     * 请求获取完整作品列表
     *
     * @param uid
     */
    private void getListFormServise(String uid, final int nextPageIndex) {
        // The endpoint URL is looked up by key from stored settings.
        String url = SharedPreferUtil.getInstance().getInterfaceUrl2("interface_work_homepage_more");
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", uid);
        params.put("loginkey", SharedPreferUtil.getInstance().getAccountLoginKey());
        // homepgtype is 1 when viewing one's own list and 2 for another user's.
        if (isMe) {
            params.put("homepgtype", 1);
        } else {
            params.put("homepgtype", 2);
        }
        params.put("videotype", videoType);
        // ps is the page size constant and pg the 1-based page being requested.
        params.put("ps", AppConstantUtil.PAGE_COUNT);
        params.put("pg", nextPageIndex);
        MyLog.i(TAG, "params=" + paramsForLog(params));
        MyLog.i(TAG, "url=" + url);
        MyHttpRequest.getInstance().getRequest(mContext, params, url,
                new QGHttpHandler<List<MyCenterListBean.WorksBean>>(mContext) {
                    @Override
                    public void onGetListDataAll(int all) {
                        // Keeps the server's total for showNormalList and setEditMode; the hint is
                        // only rewritten outside arrange mode so it doesn't replace the "at most
                        // 8" text.
                        countAll = all;
                        if (!isEditVideoAndPicture) {
                            if (isVideo) {
                                mTvProductSelectMaxHint.setText("共有" + countAll + "个视频");
                            } else {
                                mTvProductSelectMaxHint.setText("共有" + countAll + "个图片");
                            }
                        }
                    }

                    @Override
                    public void onGetDataSuccess(List<MyCenterListBean.WorksBean> data) {
                        // Page 1 clears the list and scrolls to the top; later pages append. After
                        // paging to 3, a reload with page 1 drops pages 2 and 3.
                        if (nextPageIndex == 1) {
                            mRvProductList.scrollToPosition(0);
                            dlist.clear();
                        }
                        dlist.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the progress dialog opened in doOtherEvents.
                        disMissDialog();
                    }
                });
    }

    /**
     * 获取图片列表
     *
     * @param uid
     * @param nextPageIndex
     */
    private void getListPhotoFormServise(String uid, final int nextPageIndex) {
        // Same request shape as the video list but against the photo endpoint and without a
        // videotype parameter.
        String url = SharedPreferUtil.getInstance().getInterfaceUrl2("interface_work_photos_more");
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", uid);
        params.put("loginkey", SharedPreferUtil.getInstance().getAccountLoginKey());
        if (isMe) {
            params.put("homepgtype", 1);
        } else {
            params.put("homepgtype", 2);
        }
        params.put("ps", AppConstantUtil.PAGE_COUNT);
        params.put("pg", nextPageIndex);
        MyLog.i(TAG, "params=" + paramsForLog(params));
        MyLog.i(TAG, "url=" + url);
        MyHttpRequest.getInstance().getRequest(mContext, params, url,
                new QGHttpHandler<List<MyCenterListBean.PtotosBean>>(mContext) {
                    @Override
                    public void onGetListDataAll(int all) {
                        // Same total-count handling as in the video list request.
                        countAll = all;
                        if (!isEditVideoAndPicture) {
                            if (isVideo) {
                                mTvProductSelectMaxHint.setText("共有" + countAll + "个视频");
                            } else {
                                mTvProductSelectMaxHint.setText("共有" + countAll + "个图片");
                            }
                        }
                    }

                    @Override
                    public void onGetDataSuccess(List<MyCenterListBean.PtotosBean> data) {
                        // Page 1 replaces dlistPhoto; later pages append to it.
                        if (nextPageIndex == 1) {
                            mRvProductList.scrollToPosition(0);
                            dlistPhoto.clear();
                        }
                        dlistPhoto.addAll(data);
                        mPhotoAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        disMissDialog();
                    }
                });
    }

    private ProductListAdapter mAdapter;
    private ProductPhotoListAdapter mPhotoAdapter;
    /**
     * Holds whatever map the adapter last passed to its result callback; delete and move-to-front
     * read it by position.
     */
    SparseArray<Boolean> mSelectedPositions = new SparseArray<Boolean>();
    private boolean isMe = true;
    /**
     * uid whose works are listed; delete sends this field directly, while ranking receives it as
     * an argument.
     */
    private String SearchUId = "";
    /**
     * Total item count from the last list response; 0 until the first one arrives.
     */
    private int countAll = 0;


    /**
     * 服务端设置排名
     *
     * @param uid
     * @param Wid
     */
    private void resetRankingFormServise(String uid, String Wid) {
        String url = SharedPreferUtil.getInstance().getInterfaceUrl2("interface_work_reset_ranking");
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", uid);
        // The key is spelled loginKey here, unlike the list requests.
        params.put("loginKey", SharedPreferUtil.getInstance().getAccountLoginKey());
        // wids is the comma-joined id string built in onClick.
        params.put("wids", Wid);
        MyLog.i(TAG, "params=" + paramsForLog(params));
        MyLog.i(TAG, "url=" + url);
        MyHttpRequest.getInstance().postRequest(mContext, params, url, new QGHttpHandler<Object>(mContext) {
            @Override
            public void onGetDataSuccess(Object data) {
                // On success leaves arrange mode and reloads page 1 so the new order is shown from
                // the top.
                showNormalList();
                mRvProductList.scrollToPosition(0);
                mPage = 1;
                if (isVideo) {
                    getListFormServise(SearchUId, mPage);
                } else {
                    getListPhotoFormServise(SearchUId, mPage);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 删除多个作品
     *
     * @param WidDelete
     */
    private void deleteFormServise(final String WidDelete) {
        String url = SharedPreferUtil.getInstance().getInterfaceUrl2("interface_work_delete");
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Deletes under SearchUId, the same uid the list was loaded for.
        params.put("uid", SearchUId);
        params.put("loginKey", SharedPreferUtil.getInstance().getAccountLoginKey());
        params.put("wids", WidDelete);
        MyLog.i(TAG, "params=" + paramsForLog(params));
        MyLog.i(TAG, "url=" + url);
        MyHttpRequest.getInstance().postRequest(mContext, params, url, new QGHttpHandler<Object>(mContext) {
            @Override
            public void onGetDataSuccess(Object data) {
                // On success leaves arrange mode and reloads page 1, replacing the list without
                // the deleted items.
                showNormalList();
                mRvProductList.scrollToPosition(0);
                mPage = 1;
                if (isVideo) {
                    getListFormServise(SearchUId, mPage);
                } else {
                    getListPhotoFormServise(SearchUId, mPage);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 切换到正常列表显示样式
     */
    private void showNormalList() {
        // Restores the total-count hint, hides the selection bar and counter, and tells the active
        // adapter to leave edit mode.
        if (isVideo) {
            mTvProductSelectMaxHint.setText("共有" + countAll + "个视频");
        } else {
            mTvProductSelectMaxHint.setText("共有" + countAll + "个图片");
        }
        mTitleBar.setBtnRightText("整理");
        mLlProductListFunc.setVisibility(View.GONE);
        isEditVideoAndPicture = false;
        mTvProductSelectMax.setVisibility(View.GONE);
        if (isVideo) {
            // countAll is passed along with the mode flag.
            mAdapter.setEditMode(isEditVideoAndPicture, countAll);
        } else {
            mPhotoAdapter.setEditMode(isEditVideoAndPicture, countAll);
        }

    }

    /**
     * 切换到整理作品列表样式
     */
    private void showArrangeList() {
        // The right button now reads "cancel" and the hint states the 8-item limit; the count
        // passed to setEditMode is still the total.
        mTitleBar.setBtnRightText("取消");
        mTvProductSelectMaxHint.setText("最多可选8个");
        mLlProductListFunc.setVisibility(View.VISIBLE);
        // Set before setEditMode so the flag passed down is the new mode.
        isEditVideoAndPicture = true;
        mTvProductSelectMax.setVisibility(View.VISIBLE);
        if (isVideo) {
            mAdapter.setEditMode(isEditVideoAndPicture, countAll);
        } else {
            mPhotoAdapter.setEditMode(isEditVideoAndPicture, countAll);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.i(TAG, "requestCode=" + requestCode + "=resultCode=" + resultCode);
        // Only result code 1 with request code 12 reloads; every other result is just logged.
        if (resultCode == 1) {
            switch (requestCode) {
                // 作品列表数据有更新，重新加载第一页
                case 12:
                    // Resetting mPage makes later load-more requests start again at page 2.
                    mPage = 1;
                    if (isVideo) {
                        getListFormServise(SearchUId, mPage);
                    } else {
                        getListPhotoFormServise(SearchUId, mPage);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause to mark the screen's visible period for analytics.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
