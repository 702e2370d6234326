/*
 * Shows one user's activity feed as a paged list grouped by date, loaded for the uid passed in the
 * fragment arguments. setViews builds a one-column adapter that picks a row layout from each
 * item's numeric type string, then starts the first request. Pull-to-refresh resets to page 1 and
 * load-more asks for the next page. httpRequest's handler fills the shared lists and stops both
 * spinners. mList is what the adapter shows, addData is the last page received, and mPage is the
 * page to ask for.
 */
package com.torletia.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.torletia.video.R;
import com.torletia.video.activity.AwardWorkDetailActivity;
import com.torletia.video.activity.GameIntroduceActivity;
import com.torletia.video.adapter.MultiTypeAdapter;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.entity.DynamicsNew;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.MoneyDecimalUtil;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StudentNewsFragment extends BaseFragment {

    /**
     * Read from the "ruid" argument; sent with every request and passed on as "CID" when a type 2
     * row is opened.
     */
    private String mUid;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The adapter keeps this same list instance, so responses clear and refill it in place rather
     * than replacing it.
     */
    private List<DynamicsNew> mList;
    /**
     * Holds the most recent page. An empty value makes load-more stop asking for pages.
     */
    private List<DynamicsNew> addData;

    private MultiTypeAdapter<DynamicsNew> mAdapter;
    /**
     * The next page to request, starting at 1; refresh resets it and a failed later page moves it
     * back.
     */
    private int mPage = 1;


    @Override
    public int getLayout() {
        return R.layout.fragment_student_news;
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        //获取uid
        mUid = getArguments().getString("ruid");

        mSwipeRefreshLayout = findAndCast(R.id.fragment_homeStu_refresh);
        mRecyclerView = findAndCast(R.id.fragment_homeStu_recyclerView);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);

        //先测量，使首次加载时刷新动画能显示
        mSwipeRefreshLayout.measure(0, 0);
        // The spinner stays on until onFinish of the first request turns it off.
        mSwipeRefreshLayout.setRefreshing(true);

        mList = new ArrayList<>();
        addData = new ArrayList<>();

        // A grid of span 1, so rows lay out as a plain vertical list.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 1);
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        mAdapter = new MultiTypeAdapter<DynamicsNew>(getContext(), mList) {

            @Override
            public int getItemViewType(int position) {
                // An empty list reports type 5 so the empty page layout is used. Otherwise the
                // type string must parse as an integer, or Integer.valueOf throws.
                return isEmpty() ? 5 : Integer.valueOf(mList.get(position).getType());
            }

            @Override
            protected int getLayoutIdByType(int viewType) {

                // Type 3 or any unlisted number falls through to the text layout.
                switch (viewType) {
                    case 1:
                        return R.layout.item_for_personal_home_img;
                    case 2:
                        return R.layout.item_for_news_award;
                    case 4:
                        return R.layout.item_for_personal_home_month_count;
                    case 5:
                        return R.layout.page_empty;
                    default:
                        return R.layout.item_for_personal_home_txt;
                }
            }

            @Override
            protected void bindViewHolder(RecyclerViewHolder holder, int type, DynamicsNew item) {
                // A row's day and month labels are hidden when the row before it has the same
                // date, so a run of same-day rows shows one header. Example: rows 3 and 4 both
                // fall on one day, so row 4 hides its labels under row 3's. Row 0 always shows its
                // labels. Times are read as epoch-millisecond strings.
                int position = holder.getLayoutPosition();
                try {
                    if (position > 0 && DateUtils.isSameDate(new Date(Long.valueOf(item.getTime())),
                            new Date(Long.valueOf(mList.get(position - 1).getTime())))) {

                        holder.getView(R.id.item_personalHome_tv_day).setVisibility(View.INVISIBLE);
                        holder.getView(R.id.item_personalHome_tv_month).setVisibility(View.INVISIBLE);

                    } else {
                        holder.getView(R.id.item_personalHome_tv_day).setVisibility(View.VISIBLE);
                        holder.getView(R.id.item_personalHome_tv_month).setVisibility(View.VISIBLE);

                        holder.setText(R.id.item_personalHome_tv_day, DateUtils.getDay(new Date(Long.valueOf(item.getTime()))));
                        // The month number is followed by the "月" suffix.
                        holder.setText(R.id.item_personalHome_tv_month, DateUtils.getMonth(new Date(Long.valueOf(item.getTime()))) + "月");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                switch (type) {
                    case 1:
                        holder.setImageByUrl(R.id.item_personalHome_img_bg, item.getCpimg(), R.drawable.default_album);
                        holder.setText(R.id.item_personalHome_tv_detail, "参加了" + item.getCpname());
                        break;

                    case 2:
                        // With an award name, the detail names the competition and the award.
                        // Otherwise it gives the rounded score followed by "分".
                        if (StringUtil.isNotBlank(item.getAwname())) {
                            holder.setText(R.id.item_personalHome_tv_detail, "获得了：" +
                                    item.getCpname() + item.getAwname());
                        } else {
                            holder.setText(R.id.item_personalHome_tv_detail, "在" +
                                    item.getCpname() + "中获得了" + MoneyDecimalUtil.round(item.getScore()) + "分");
                        }
                        holder.setText(R.id.item_personalHome_tv_cpname, item.getCpname());
                        // The award column uses the same choice: the award name if it is not
                        // blank, or else the rounded score.
                        holder.setText(R.id.item_personalHome_tv_award, StringUtil.isNotBlank(item.getAwname()) ?
                                item.getAwname() : MoneyDecimalUtil.round(item.getScore()) + "分");

                        break;

                    case 4:
                        monthCount(holder, item);
                        break;
                    default:
                        // Text rows hide their date view and name the added teacher, falling back
                        // to the teacher uid when the name is blank.
                        holder.getView(R.id.item_personalHome_tv_date).setVisibility(View.GONE);
                        holder.setText(R.id.item_personalHome_tv_detail, "增加了指导老师：" +
                                (!StringUtil.isBlank(item.getTeaname()) ? item.getTeaname() : item.getTeauid()));
                        break;
                }
            }
        };


        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            //加载数据
            mPage = 1;
            httpRequest();
        });
        //请求数据
        httpRequest();

        mAdapter.setOnItemClickListener((view, position) -> {
            // Guards against clicks while the list is empty and only the empty row is shown.
            if (mList.size() >= 1) {

                Intent intent = null;
                // Only types 1 and 2 open a screen. Type 1 also logs the "game_click" event and
                // passes the competition title and id.
                switch (Integer.valueOf(mList.get(position).getType())) {
                    case 1: //注册大赛
                        DynamicsNew cItem = mList.get(position);

                        MobclickAgent.onEvent(getContext(),"game_click");

                        intent = new Intent(getContext(),GameIntroduceActivity.class);

                        intent.putExtra("GAME_TITLE",cItem.getCpname());
                        intent.putExtra("GAME_CPID",cItem.getCpid());


                        break;

                    case 2://赛事作品
                        DynamicsNew aItem = mList.get(position);
                        intent = new Intent(getContext(),AwardWorkDetailActivity.class);

                        intent.putExtra("GAME_CPID",aItem.getCpid());
                        intent.putExtra("MTYPE",aItem.getMtype());
                        intent.putExtra("crid",aItem.getCrid());
                        intent.putExtra("CID",mUid);

                        break;

                    default:
                        break;
                }
                if (intent!=null) {
                    startActivity(intent);
                }
            }
        });

        //加载更多
        mAdapter.setOnLoadMoreListener(() -> {
            // addData holds the last page received (after a failed page, the rows shown), so only an
            // empty last page ends paging.
            if (addData.size() == 0) {
                return;
            }
            // The page number moves ahead before the request. If that page fails, onFinish moves
            // it back.
            mPage += 1;

            // Cleared so that only a successful response fills it again. onFinish refills it after
            // a failure.
            addData.clear();
            httpRequest();
        });
    }

    /**
     * Builds the five monthly-summary lines, each with its count coloured in the yellow theme
     * colour. A count of exactly "0" hides its line.
     */
    private void monthCount(RecyclerViewHolder holder, DynamicsNew p) {
        showMonthCount(holder, p.getPraises(), R.id.item_personalHome_tv_praised, TextUtils.concat("收到了",
                StringUtil.formatString(p.getPraises(), ContextCompat.getColor(getContext(), R.color.common_yellow)), "次点赞"));
        showMonthCount(holder, p.getFavorites(), R.id.item_personalHome_tv_collected, TextUtils.concat("作品被",
                StringUtil.formatString(p.getFavorites(), ContextCompat.getColor(getContext(), R.color.common_yellow)), "位用户收藏"));
        showMonthCount(holder, p.getTeachers(), R.id.item_personalHome_tv_teachers, TextUtils.concat("新增了",
                StringUtil.formatString(p.getTeachers(), ContextCompat.getColor(getContext(), R.color.common_yellow)), "位老师"));
        showMonthCount(holder, p.getFans(), R.id.item_personalHome_tv_fans, TextUtils.concat("新增了",
                StringUtil.formatString(p.getFans(), ContextCompat.getColor(getContext(), R.color.common_yellow)), "位粉丝"));
        showMonthCount(holder, p.getConcerns(), R.id.item_personalHome_tv_concerned, TextUtils.concat("新增了",
                StringUtil.formatString(p.getConcerns(), ContextCompat.getColor(getContext(), R.color.common_yellow)), "位关注者"));
    }

    public void showMonthCount(RecyclerViewHolder holder, String str, int id, CharSequence content) {
        // Only the string "0" hides the view. A null or any other value shows it with the given
        // text.
        if (!"0".equals(str)) {
            holder.getView(id).setVisibility(View.VISIBLE);
            holder.setText(id, content);
        } else {
            holder.getView(id).setVisibility(View.GONE);
        }
    }

    private void httpRequest() {
        // Asks for the current mPage for mUid. The handler updates the shared fields and the
        // adapter when the reply arrives.
        MyHttpRequest.getInstance().childDynamicsRequest(getContext(), mUid, String.valueOf(mPage),
                true, new QGHttpHandler<List<DynamicsNew>>(getContext()) {
                    // One flag per request. It becomes true only when a non-null list arrives, and
                    // onFinish reads it.
                    private boolean mReceived;

                    @Override
                    public void onGetDataSuccess(List<DynamicsNew> data) {
                        if (data != null) {
                            mReceived = true;
                            // Page 1 replaces the rows and later pages append to them. A null data
                            // value changes nothing and counts as a failure.
                            if (mPage == 1) {
                                mList.clear();
                            }
                            // The received page becomes addData. An empty page leaves it empty,
                            // and the next load-more returns at once.
                            addData = data;
                            mList.addAll(addData);

                            // The full list, not just the new page, goes to mInteraction after
                            // each successful page.
                            mInteraction.process(mList);

                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // A failed later page is asked for again: the page goes back and addData
                        // is refilled so that load-more is not stopped.
                        if (!mReceived && mPage > 1) {
                            // Example: page 3 fails, so mPage goes back to 2 and addData becomes a
                            // copy of the shown rows. The next load-more then asks for page 3
                            // again. If no rows are shown, addData stays empty and paging stops.
                            mPage -= 1;
                            addData = new ArrayList<>(mList);
                        }
                        //显示空样式
                        mAdapter.setEmptyLayoutId(R.layout.page_dynamic_empty);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Both the pull-to-refresh spinner and the adapter's own refreshing state
                        // stop on success and on failure alike.
                        mAdapter.setRefreshing(false);
                    }

                });
    }

}
