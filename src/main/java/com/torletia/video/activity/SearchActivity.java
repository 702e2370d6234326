/*
 * Runs the search screen: a header lists hot words fetched from the server and up to 20 stored
 * history records, and four SearchFragment pages in a ViewPager show the results. A hot word, a
 * history row or the keyboard search key all lead to searchWord, which stores the word, moves
 * contentView to its success state and gives every fragment the keyword with page 1. It then asks
 * the server which result type has hits and selects that tab. The title bar starts with a
 * right-side cancel layout (showRight) and switches to a left-side layout (showLeft) after a
 * search. searchWord depends on mFragments and mTabAdapter, which initFragment creates.
 */
package com.torletia.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.torletia.video.R;
import com.torletia.video.adapter.BaseTabAdapter;
import com.torletia.video.adapter.CommonAdapter;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.base.LoadingBaseActivity;
import com.torletia.video.customview.LoadingPager;
import com.torletia.video.customview.MyEditText;
import com.torletia.video.customview.RadioGroupEx;
import com.torletia.video.customview.TabLayout;
import com.torletia.video.db.SearchRecordDbHelper;
import com.torletia.video.entity.DataType;
import com.torletia.video.entity.SearchWord;
import com.torletia.video.entity.ViewHolder;
import com.torletia.video.fragment.SearchFragment;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.DensityUtil;
import com.torletia.video.utils.DialogHelper;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends LoadingBaseActivity {

    private static final String TAG = "SearchActivity";//页面标识
    private static final int SEARCH_CHTITEM = 8001;
    private static final int SEARCH_CITEM = 8002;
    private static final int SEARCH_UWITEM = 8003;
    private static final int SEARCH_CWITEM = 8004;
    private String mSearchWord;//搜索关键字
    private BaseTabAdapter mTabAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private int mPage = 1;
    private String[] mStatueArray;//状态
    private CommonAdapter<SearchWord> historyAdapter;
    private List<SearchWord> historyWordList;
    private SearchRecordDbHelper mSearchRecordDbHelper;//保存搜索记录
    private boolean isFirstSearch = true;
    private List<Fragment> mFragments;//四个page
    private List<DataType> mGameList;//游戏
    private List<DataType> mUserList;//用户
    private List<DataType> mGameWorkList;//游戏作品
    private List<DataType> mCircleWorkList;//圈子作品

    @Override
    protected int getChildView() {
        return R.layout.activity_search;
    }

    @Override
    protected void load() {
        //设置title栏
        mTitleBarView.showSearch();
        // Stores the launching intent in the inherited field.
        intent = getIntent();
        // Sets up the pre-search title bar: cancel text on the right and the left layout hidden.
        showRight();
        // 头部布局
        View view = getLayoutInflater()
                .inflate(R.layout.layout_search_record, contentView, false);
        // The helper must exist before initHeader runs, because initHeader reads the stored
        // history from it.
        mSearchRecordDbHelper = SearchRecordDbHelper.getInstance(this);
        //热词、历史记录
        initHeader(view);
        // The header becomes contentView's own view; searchWord later calls showResult(SUCCEED) on
        // the same contentView to switch to the result state.
        contentView.createMineView(view);

        mStatueArray = getResources().getStringArray(R.array.game_status);

    }

    /**
     * 搜索热词、历史记录
     */
    private void initHeader(View view) {

        RadioGroupEx group = (RadioGroupEx) view.findViewById(R.id.layout_search_group_hot);

        // Asynchronous request; the hot-word buttons are added only when the response arrives, so
        // the group starts empty.
        MyHttpRequest.getInstance().searchHotListRequest(this,
                new QGHttpHandler<List<SearchWord>>(this) {
                    @Override
                    public void onGetDataSuccess(List<SearchWord> data) {

                        // One LayoutParams object is shared by every button, with a margin of 10
                        // raw pixels on each side, not dp.
                        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams
                                (RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams
                                        .WRAP_CONTENT);
                        lp.setMargins(10, 10, 10, 10);
                        for (int i = 0; i < data.size(); i++) {
                            // Inflating against a throwaway LinearLayout with attachToRoot false
                            // resolves the layout attributes without attaching the button, so it
                            // can be added to the group below.
                            RadioButton radioButton = (RadioButton) LayoutInflater
                                    .from(SearchActivity.this)
                                    .inflate
                                            (R.layout
                                                    .rb_search_hot, new
                                                    LinearLayout
                                                    (SearchActivity
                                                            .this), false);
                            radioButton.setText(data.get(i).getWord());
                            radioButton.setLayoutParams(lp);
                            group.addView(radioButton);
                        }
                    }
                });

        // Uses the checked button's trimmed text as the search word.
        group.setOnCheckedChangeListener((group1, checkedId) -> {
            RadioButton button = (RadioButton) group1.findViewById(checkedId);
            searchWord(button.getText().toString().trim());
        });

        ListView listView = (ListView) view.findViewById(R.id.layout_search_lv);

        historyWordList = new ArrayList<>();
        historyAdapter = new CommonAdapter<SearchWord>(this, historyWordList,
                R.layout.item_for_search_history) {
            @Override
            public void convert(ViewHolder helper, SearchWord item) {
                helper.setText(R.id.item_search_history_tv, item.getWord());
            }
        };

        listView.setAdapter(historyAdapter);

        // Loads at most 20 records once; later searches write only to the database, so this list
        // shows what was stored when the header was built.
        historyWordList.addAll(mSearchRecordDbHelper.getRecords(20));
        historyAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener((parent, view1, position, id) ->
                searchWord(historyWordList.get(position).getWord()));

        // With no history, only a toast is shown; otherwise a confirm dialog clears the database
        // and the in-memory list together, so the two stay in step.
        view.findViewById(R.id.layout_search_btn_clear).setOnClickListener(v -> {
            //清除历史记录
            if (historyWordList.size() < 1) {
                showToast("暂无历史搜索");
            } else {
                DialogHelper.getDialogHelper().createDialog(this,
                        "确定清除搜索记录吗？",
                        (v1) -> {
                            mSearchRecordDbHelper.clearAllRecords();
                            DialogHelper.getDialogHelper().getDialog().dismiss();
                            historyWordList.clear();
                            historyAdapter.notifyDataSetChanged();
                        });
            }
        });

        //搜索框事件监听--点击键盘上的"搜索"键
        ((MyEditText)mTitleBarView.getEt_search()).setOnTextContextMenuItem(() -> BaseViewUtils.showSoftInput(this,mTitleBarView.getEt_search()));
        // Accepts either the IME search action or an Enter key. When a key event is present, only
        // ACTION_DOWN passes, so one key press does not search twice on key up.
        mTitleBarView.getEt_search().setOnEditorActionListener((v, actionId, event) -> {
            if ((actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                    && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                String word = mTitleBarView.getEt_search().getText().toString().trim();
                // A blank word consumes the event and does nothing; a non-blank word hides the
                // keyboard, searches, and falls through to return false.
                if (!StringUtil.isNotBlank(word)) {
                    return true;
                } else {
                    BaseViewUtils.hideSoftInput(this,mTitleBarView.getEt_search());
                    searchWord(word);
                }
            }
            return false;
        });
        //右侧取消监听
        mTitleBarView.getBtnRight().setOnClickListener((v) -> finish());
        // Both the right button and the right text close the screen.
        mTitleBarView.setRightTextOnclickListener((v) -> finish());
        //左侧x号
        mTitleBarView.setBtnLeftListener((v) -> {
            // Finishes and relaunches the activity with the same intent, returning to the initial
            // pre-search state with a freshly built header.
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        });
    }

    @Override
    protected void findViews() {
        mTabLayout = findAndCastView(R.id.activity_search_tabLayout);
        mViewPager = findAndCastView(R.id.activity_search_viewPager);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        MyLog.i(TAG, "setViews");
        //初始化fragment
        initFragment();
    }

    /**
     * Creates the four pages with types 1 to 4 in that order; the order matters because
     * httpTypeExistRequest maps existype n to page index n-1. Tab titles come from search_tab and
     * are paired by position.
     */
    private void initFragment() {
        mGameList = new ArrayList<>();
        mUserList = new ArrayList<>();
        mGameWorkList = new ArrayList<>();
        mCircleWorkList = new ArrayList<>();

        mFragments = new ArrayList<>();
        BaseFragment gameFragment = SearchFragment.newInstance(1);
        BaseFragment userFragment = SearchFragment.newInstance(2);
        BaseFragment gameWorkFragment = SearchFragment.newInstance(3);
        BaseFragment circleWorkFragment = SearchFragment.newInstance(4);
        mFragments.add(gameFragment);
        mFragments.add(userFragment);
        mFragments.add(gameWorkFragment);
        mFragments.add(circleWorkFragment);

        String[] mTitles = getResources().getStringArray(R.array.search_tab);
        mTabAdapter = new BaseTabAdapter(getSupportFragmentManager(), mFragments,
                mTitles);
        mViewPager.setAdapter(mTabAdapter);
        // Keeps one neighbouring page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void registerListeners() {
    }

    @Override
    public void doOtherEvents() {
    }

    /**
     * 搜索
     */
    private void searchWord(String word) {
        // The analytics event below is counted on every call, even for a blank word, which then
        // skips everything else.
        isFirstSearch = false;
        MobclickAgent.onEvent(this, "search_count");
        if (!StringUtil.isBlank(word)) {
            showLeft();
            BaseViewUtils.hideSoftInput(this,mTitleBarView.getEt_search());
            mSearchRecordDbHelper.addWord(word);

            contentView.showResult(LoadingPager.LoadResult.SUCCEED);
            hideDivider();

            // Puts the word in the box and moves the cursor to its end; for "abc", the selection
            // goes to 3.
            mTitleBarView.getEt_search().setText(word);
            mTitleBarView.getEt_search().setSelection(word.length());

            mSearchWord = word;
            // httpRequest only pushes the keyword and page 1 into each fragment; it sends no
            // request itself.
            mPage = 1;
            httpRequest();
            httpTypeExistRequest();
            // isFirstSearch is set to false at the top of this method, so this branch runs on
            // every non-blank search and hands the same fragment list to the adapter again.
            if (!isFirstSearch) {
                mTabAdapter.setFragments(mFragments);
            }
        }
    }

    /**
     * 请求查询有结果的类型，并切换到对应的fragment
     */
    private void httpTypeExistRequest() {
        // The progress dialog is closed in onFinish, so it is dismissed whether the request
        // succeeds or fails.
        showProgressDialog();
        LinkedHashMap<String, Object> params;
        params = new LinkedHashMap<String, Object>();
        params.put("word", mSearchWord);
        String url = SharedPreferUtil.getInstance().getInterfaceUrl2("search_info_list_type_exist");
        MyHttpRequest.getInstance().getRequest(mContext, params, url, new QGHttpHandler<Object>(mContext) {
            @Override
            public void onGetDataSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    // existype is 1-based; for example, existype 3 selects page index 2, the third
                    // tab. On a JSON error the trace is printed and the current tab stays as it
                    // is.
                    int existype = jsonObject.getInt("existype");
                    mViewPager.setCurrentItem(existype - 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                disMissDialog();
            }
        });
    }

    /**
     * 给每个fragment设置关键字，并从第1页开始
     */
    private void httpRequest() {
        for (int i = 0; i < mFragments.size(); i++) {
            // The cast holds because initFragment adds only SearchFragment instances.
            SearchFragment fragment = (SearchFragment) mFragments.get(i);
            fragment.setKeyWord(mSearchWord);
            fragment.setPage(1);
        }
    }

    /**
     * 显示左侧校正布局
     */
    private void showLeft() {
        // Mirror of showRight: hides the right layout and gives the search box 50dp on the left
        // and 13dp on the right (8dp top and bottom), converted to pixels by dip2px.
        mTitleBarView.setLayoutRightVisibility(View.GONE);
        mTitleBarView.setLayoutLeftVisibility(View.VISIBLE);
        if (mTitleBarView.getLayoutRightVisibility() == View.GONE) {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(android.view.ViewGroup
                    .LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            p.setMargins(DensityUtil.dip2px(this, 50.0F), DensityUtil.dip2px(this, 8.0F),
                    DensityUtil.dip2px(this, 13.0F), DensityUtil.dip2px(this, 8.0F));
            LinearLayout linearLayout = (LinearLayout) mTitleBarView.findViewById(R.id
                    .title_layout_et_search);
            linearLayout.setLayoutParams(p);
        }
    }

    /**
     * 显示右侧校正布局
     */
    private void showRight() {
        mTitleBarView.setRightText("取消");
        mTitleBarView.setLayoutLeftVisibility(View.GONE);
        mTitleBarView.setBtnRightShow(false);
        // Re-reads the visibility just set, so the margin change below applies only once the left
        // layout is actually gone.
        if (mTitleBarView.getLayoutLeftVisibility() == View.GONE) {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(android.view.ViewGroup
                    .LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            p.setMargins(DensityUtil.dip2px(this, 13.0F), DensityUtil.dip2px(this, 8.0F),
                    DensityUtil.dip2px(this, 50.0F), DensityUtil.dip2px(this, 8.0F));
            LinearLayout linearLayout = (LinearLayout) mTitleBarView.findViewById(R.id
                    .title_layout_et_search);
            linearLayout.setLayoutParams(p);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng session tracking must be paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
