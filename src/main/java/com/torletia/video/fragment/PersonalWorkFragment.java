/*
 * Lists a user's works in a paged RecyclerView with pull-to-refresh and load-more. setViews reads
 * the user id and options, builds the adapter over mList, attaches listeners and requests page 1.
 * Each response is filtered in place and then appended; a page-1 response replaces the list
 * instead. Tapping an item opens a painting or work detail screen, with vote flags derived from
 * the item's fields.
 */
package com.torletia.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torletia.video.R;
import com.torletia.video.activity.WorkDetailsActivity;
import com.torletia.video.activity.paint_extend.PaintingDetailActivity;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.entity.PersonalWork;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersonalWorkFragment extends BaseFragment {
    /**
     * Argument key under which the caller's type is passed to this fragment.
     */
    public static final String FROM_TYPE = "fromType";
    Unbinder unbinder;
    @BindView(R.id.fragment_common_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_common_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The same list instance is handed to the adapter, so it is changed in place and the adapter
     * is then notified.
     */
    private List<PersonalWork> mList;
    private CommonRecyclerAdapter<PersonalWork> mAdapter;

    private String mUid;
    private String fromType = null;
    /**
     * One-based page number. It is reset to 1 on pull-to-refresh and advanced only by load-more.
     */
    private int mPage = 1;
    /**
     * Number of items kept from the last non-empty response after filtering. Zero blocks
     * load-more. It starts at zero, and load-more resets it to zero, so only one page request is
     * in flight at a time. A page that comes back empty, or is entirely filtered out, stops
     * further loading.
     */
    private int addDataPerPage = 0;
    /**
     * Passed to the adapter's empty layout to choose a white background.
     */
    private boolean isNeedWhiteBg = false;

    @Override
    public int getLayout() {
        return R.layout.fragment_common_no_top_divider;
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mUid = getArguments().getString("ruid");
        fromType = getArguments().getString(FROM_TYPE);
        isNeedWhiteBg = getArguments().getBoolean("need_white_bg");
        initRecycler();
        initListener();
        httpRequest();
    }

    void initRecycler() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        mSwipeRefreshLayout.measure(0, 0);
        mSwipeRefreshLayout.setRefreshing(true);

        mList = new ArrayList<>();
        LinearLayoutManager mlinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mlinearLayoutManager);
        mAdapter = new CommonRecyclerAdapter<PersonalWork>(getContext(), mList, R.layout.item_for_mine_common) {
            @Override
            public void convert(RecyclerViewHolder holder, PersonalWork personalWork) {
                holder.setText(R.id.item_collection_work_tv_name, "@" + personalWork.getUname());
                holder.getView(R.id.item_collection_work_tv_mtype)
                        .setVisibility(View.GONE);

                // Works with wtype 2 or 3 show their image without a play icon. Every other type
                // shows the video thumbnail with a play icon.
                if ("2".equals(personalWork.getWtype()) || "3".equals(personalWork.getWtype())) {
                    holder.getView(R.id.item_collection_work_img_play)
                            .setVisibility(View.GONE);
                    holder.setImageByUrl(getActivity(), R.id.item_collection_work_img_bg,
                            personalWork.getImgurl(), R.drawable.icon_for_work_bg);
                } else {
                    holder.getView(R.id.item_collection_work_img_play)
                            .setVisibility(View.VISIBLE);
                    holder.setImageByUrl(getActivity(), R.id.item_collection_work_img_bg,
                            personalWork.getVimg(), R.drawable.icon_for_work_bg);
                }
                TextView mTvWorkDetail = (TextView) holder.getView(R.id.item_collection_work_tv_work_detail);
                mTvWorkDetail.setVisibility(View.VISIBLE);

                // Each missing part becomes an empty string. For example, cpname "A", cgname "B",
                // no award, score "85" and mtype "1" give "《A》 B 85分". For mtype "2" the score is
                // never used.
                String cpName = StringUtil.isNotBlank(personalWork.getCpname()) ? String.format("《%s》",
                        personalWork.getCpname()) : "";
                String cgName = StringUtil.isNotBlank(personalWork.getCgname()) ? personalWork.getCgname() : "";
                String awname = StringUtil.isNotBlank(personalWork.getAwname()) ? personalWork.getAwname() : "";
                String scoreTx = "";
                if (!"2".equals(personalWork.getMtype())) {
                    scoreTx = StringUtil.isNotBlank(personalWork.getScore())
                            ? personalWork.getScore() + "分" : "";
                }
                // The award is shown if present, otherwise the score
                mTvWorkDetail.setText(MessageFormat.format("{0} {1} {2}",
                        cpName,
                        cgName,
                        StringUtil.isNotBlank(awname) ? awname : scoreTx));
                holder.setText(R.id.item_collection_work_tv_work, personalWork.getTitle());

            }
        };
        mRecyclerView.setAdapter(mAdapter);

    }

    void initListener() {
        mAdapter.setOnItemClickListener((itemView, pos) -> {

            // pos indexes mList directly, so it relies on the adapter showing mList in the same
            // order.
            PersonalWork clickWork = mList.get(pos);
            boolean isVoteTime;
            boolean isFinalVotetime;
            String cp = clickWork.getCp();
            String mType = clickWork.getMtype();
            String voteCp = clickWork.getVotecp();
            Intent intent;
            // Only wtype 3 opens the painting screen, with cp passed as "process". Every other
            // type opens the generic work screen.
            if("3".equals(clickWork.getWtype())){
                intent = new Intent(getActivity(), PaintingDetailActivity.class);
                intent.putExtra("process", cp);
            }else {
                intent= new Intent(getActivity(), WorkDetailsActivity.class);
            }

            // Vote mode applies when mtype is "2", votecp is non-blank and not "0", or hasfinal is
            // "1". The final-vote flag then needs cp "2", or votecp "1" on its own. For example,
            // votecp "1" with cp "3" sets both flags true.
            isVoteTime = "2".equals(mType) || (StringUtil.isNotBlank(voteCp) && !"0".equals(voteCp)) || "1".equals(
                    clickWork.getHasfinal());
            isFinalVotetime = isVoteTime && "2".equals(cp);
            isFinalVotetime = isFinalVotetime || "1".equals(voteCp);
            intent.putExtra("isVoteMode", isVoteTime);
            intent.putExtra("isvotetime", isFinalVotetime);

            intent.putExtra("wid", clickWork.getWid());
            startActivity(intent);
        });

        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // The list is not cleared here. It is cleared only when the page-1 response arrives.
            mPage = 1;
            httpRequest();
        });
        mAdapter.setOnLoadMoreListener(() -> {
            if (addDataPerPage != 0) {
                mPage += 1;
                addDataPerPage = 0;
                httpRequest();
            }
        });
    }

    private void httpRequest() {
        MyHttpRequest.getInstance()
                .personalWorkRequest(getContext(), mUid, String.valueOf(mPage), new QGHttpHandler<List<PersonalWork>>(
                        getContext()) {
                    @Override
                    public void onGetDataSuccess(List<PersonalWork> respondList) {
                        if (mPage == 1) {
                            mList.clear();
                        }
                        if (respondList != null && respondList.size() > 0) {
                            // Each filter call consumes one element with next(), so the loop ends
                            // once every element has been checked. Removals go through the
                            // iterator to avoid ConcurrentModificationException.
                            Iterator<PersonalWork> iterator = respondList.iterator();
                            while (iterator.hasNext()) {
                                filter(iterator);
                            }
                            // The size is taken after filtering, so a fully filtered page yields
                            // zero and halts load-more.
                            addDataPerPage = respondList.size();
                            mList.addAll(respondList);
                        }
                        // The empty layout is shown only when nothing remains across all loaded
                        // pages. Otherwise the adapter is refreshed, even when this page added
                        // nothing.
                        if (mList.size() == 0) {
                            mAdapter.setEmptyLayout(R.layout.page_empty,
                                    R.drawable.bg_no_data,
                                    "还没有作品展示哦~", isNeedWhiteBg);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The refresh view may already be unbound when the request finishes, hence
                        // the null check.
                        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);

                        mAdapter.setRefreshing(false);
                    }
                });
    }

    /**
     * Only items with non-blank type and cp, and type "1", can be removed. For mtype "1", an item
     * stays only if cp is "3", fist is not "0", and it has an award or a score other than "0".
     * Because && binds tighter than ||, a blank score with a non-blank award still counts. For
     * example, cp "3", fist "1", no award and score "0" is removed. For mtype "2", an item stays
     * if cp is "2" or "3" and fist is not "0".
     */
    private void filter(Iterator<PersonalWork> iterator) {
        PersonalWork personalWork = iterator.next();

        String cp = personalWork.getCp();
        String type = personalWork.getType();
        String score = personalWork.getScore();
        String awName = personalWork.getAwname();
        String fist = personalWork.getFist();
        if (StringUtil.isNotBlank(type) && StringUtil.isNotBlank(cp)) {
            if ("1".equals(type)) {
                // A switch on a null String throws NullPointerException, so mtype must be non-null
                // for items that reach this point.
                switch (personalWork.getMtype()) {
                    case "1":
                        if ("3".equals(cp) && !"0".equals(fist) &&
                                (StringUtil.isNotBlank(
                                        awName) || StringUtil.isNotBlank(score) && !"0".equals(score))
                                ) {

                        } else {
                            iterator.remove();
                        }
                        break;
                    case "2":
                        // 目前只显示 cp 2 或者 3;
                        if (("3".equals(cp) || "2".equals(cp)) && !"0".equals(fist)) {

                        } else {
                            iterator.remove();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; the onFinish callback's null check on the refresh view relies on
        // this.
        unbinder.unbind();
    }
}
