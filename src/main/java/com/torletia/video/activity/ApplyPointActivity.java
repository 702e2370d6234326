/*
 * Shows a paged, searchable list of institutions fetched from the server, and returns the one the
 * user picks to the calling activity with result code 1. The intent's type picks the mode:
 * choosing a registration point (1) or a learning institution (2). The initial load,
 * pull-to-refresh and every change to the search text request page 1 for the current search text.
 * The adapter's load-more callback requests the next page. All of these share mPage, searchText
 * and dlist, and getDataFromSerivse's handler decides whether each response replaces the list, is
 * appended to it, or is dropped.
 */
package com.torletia.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.torletia.video.R;
import com.torletia.video.adapter.ApplyPointListAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.constants.AppConstantUtil;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.entity.InstitutionIBean;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ApplyPointActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;
    @BindView(R.id.fragment_common_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tvNoData)
    TextView mTvNoData;
    @BindView(R.id.rvApplyPoint)
    RecyclerView mRvApplyPoint;
    @BindView(R.id.btnApplyPoint)
    Button mBtnApplyPoint;
    @BindView(R.id.etSearchText)
    EditText mEtSearchText;
    @BindView(R.id.tvApplyPointTextHint)
    TextView tvApplyPointTextHint;
    @BindView(R.id.tvApplyPointTitle)
    TextView tvApplyPointTitle;
    private Context context = this;
    private final String TAG = "ApplyPointActivity";
    private ApplyPointListAdapter mAdapter;
    /**
     * Last text typed into the search box. Refresh and load-more reuse it, so later pages stay
     * within the same search. It starts empty, so the first load sends an empty iName.
     */
    private String searchText = "";
    /**
     * Rows behind the adapter and the index lookup in onResult. They are cleared only when a
     * page-1 response succeeds, and appended to otherwise.
     */
    private ArrayList<InstitutionIBean> dlist = new ArrayList<>();

    private int type = 1;//1 选择报名点 2 选择就学机构
    /**
     * Highest page requested for the current search. A search, a refresh or the initial load
     * resets it to 1, load-more increments it, and onFinish rolls it back when that page brings no
     * data.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getChildView() {
        return R.layout.activity_apply_point;
    }

    @Override
    protected void findViews() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        mSwipeRefreshLayout.measure(0, 0);
        // A missing extra means type 1. A value other than 1 or 2 leaves the titles as they are in
        // doOtherEvents and, on a pick, returns only the name.
        type = getIntent().getIntExtra("type", 1);
        MyLog.i(TAG, "type=" + type);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mRvApplyPoint.setItemAnimator(new DefaultItemAnimator());
        mRvApplyPoint.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is given dlist and type. The success handler changes dlist in place and then
        // calls notifyDataSetChanged.
        mAdapter = new ApplyPointListAdapter(context, dlist, type);
        mRvApplyPoint.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            mSwipeRefreshLayout.setRefreshing(true);
            // Any page beyond 1 is dropped: the success handler clears the list for page 1 and
            // ignores a later page that arrives after this reset.
            getDataFromSerivse(searchText, mPage);
        });
        mAdapter.setOnResultListener(new ApplyPointListAdapter.ResultListener() {
            @Override
            public void onResult(int index) {
                // index is a position in dlist. Type 1 also returns the row's iid under
                // "isSelectPointId", and other types return the name alone.
                if (type == 1) {
                    setResult(1, new Intent().putExtra("data", dlist.get(index).getIName() + "")
                            .putExtra("isSelectPointId", dlist.get(index).getIid()));
                } else {
                    setResult(1, new Intent().putExtra("data", dlist.get(index).getIName() + ""));
                }
                MyLog.i(TAG, "index=" + index);
                ApplyPointActivity.this.finish();
            }
        });
        mAdapter.setOnLoadMoreListener(position -> {
            MyLog.i(TAG, "OnLoadMore");
            // mPage advances before the request, so the handler treats this page as current. If no
            // data arrives, onFinish steps it back.
            mPage++;
            getDataFromSerivse(searchText, mPage);
        });
    }

    @Override
    public void registerListeners() {
        mBtnApplyPoint.setOnClickListener(this);
        mEtSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change starts a fresh page-1 search for the new text, without waiting
                // for earlier requests.
                searchText = s.toString();
                mPage = 1;
                getDataFromSerivse(searchText, mPage);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void doOtherEvents() {
        // The progress dialog shown here is dismissed in the request handler's onFinish.
        showProgressDialog();
        mPage = 1;
        getDataFromSerivse(searchText, mPage);
        // Only type 2 shows the button, so the user can submit a typed institution name that is
        // not in the list.
        if (type == 1) {
            mTitleBar.setTitleText("请选择报名点");
            tvApplyPointTitle.setText("报名点");
            tvApplyPointTextHint.setText(getString(R.string.please_apply_point_hint));
            mBtnApplyPoint.setVisibility(View.GONE);
            mEtSearchText.setHint(getString(R.string.apply_point_hint));
        } else if (type == 2) {
            mTitleBar.setTitleText("就学机构");
            tvApplyPointTitle.setText("机构名称");
            tvApplyPointTextHint.setText(getString(R.string.please_apply_point_hint_type));
            mBtnApplyPoint.setVisibility(View.VISIBLE);
            mEtSearchText.setHint(getString(R.string.orginazation_hint));
        }


    }

    /**
     * Queries one page of institutions. iName filters by name, pg is the page and ps is the fixed
     * page size. The URL is looked up by its key on every call.
     */
    private void getDataFromSerivse(String iName, final int pg) {
        String url = SharedPreferUtil.getInstance().getInterfaceUrl2("interface_institution_query");
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("iCode", "");
        params.put("iName", iName);
        params.put("status", 0);
        params.put("pg", pg);
        params.put("ps", AppConstantUtil.PAGE_COUNT_INT);

        MyLog.i("ApplyPointActivity", "params=" + params);
        MyLog.i(TAG, "url=" + url);
        MyHttpRequest.getInstance().getRequest(
                mContext,
                params,
                url,
                new QGHttpHandler<List<InstitutionIBean>>(mContext) {
                    // Each call creates its own handler, so this flag belongs to one request. Only
                    // a successful response sets it, and onFinish reads it.
                    private boolean received;

                    @Override
                    public void onGetDataSuccess(List<InstitutionIBean> data) {
                        received = true;
                        MyLog.i(TAG, "data=" + data.toString());
                        // A later page is dropped if a page-1 request was started in the meantime;
                        // otherwise the requested pg decides whether the list is cleared.
                        if (pg > mPage) {
                            return;
                        }
                        if (pg == 1) {
                            dlist.clear();
                        }
                        dlist.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // A later page that brought no data frees its page number. For example, if
                        // mPage is 3 and page 3 fails, mPage drops to 2 and the next load-more
                        // asks for 3 again. The rollback is skipped when a newer request has
                        // already changed mPage.
                        if (!received && pg > 1 && pg == mPage) {
                            mPage--;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        disMissDialog();
                        // The empty view shows only when on page 1 with no rows, so a failed later
                        // page keeps the existing list visible.
                        if (mPage == 1 && dlist.size() == 0) {
                            mTvNoData.setVisibility(View.VISIBLE);
                            mRvApplyPoint.setVisibility(View.GONE);
                        } else {
                            mTvNoData.setVisibility(View.GONE);
                            mRvApplyPoint.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only mBtnApplyPoint registers this listener. It returns the trimmed search text as
        // "data" with no id.
        setResult(1, new Intent().putExtra("data", mEtSearchText.getText().toString().trim()));
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
