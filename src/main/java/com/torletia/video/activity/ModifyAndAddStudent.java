/*
 * Screen for editing or adding the contestants of one competition, which is identified by the
 * GAME_CPID intent extra. load sets the title, reads the cpid and adds a bottom bar; tapping the
 * bar opens SelectTeamStudentActivity with the same cpid. The list is a RecyclerView over mList
 * with dividers, and its rows bind no data. httpRequest only switches the loading pager to its
 * success state; it runs from doOtherEvents and again on every onResume.
 */
package com.torletia.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.LoadingBaseActivity;
import com.torletia.video.customview.LoadingPager;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ModifyAndAddStudent extends LoadingBaseActivity {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private CommonRecyclerAdapter<String> mAdapter;
    /**
     * The list is created up front, so the adapter built in setViews receives a non-null list.
     */
    private List<String > mList = new ArrayList<>();
    private String mGameCpid;

    @Override protected void onResume() {
        super.onResume();
        // Because this runs on each resume, coming back from SelectTeamStudentActivity passes
        // through httpRequest again.
        httpRequest();
    }

    @Override protected void load() {
        mTitleBarView.setTitleText("修改/添加选手");
        mGameCpid=getIntent().getStringExtra("GAME_CPID");
        // Inflating against a throwaway LinearLayout with attachToRoot false lets the bar's root
        // layout params be resolved without attaching it to that parent. loadBottom receives the
        // detached view.
        View viewBottom=getLayoutInflater().inflate(R.layout.layout_contestant_bottom,new LinearLayout(this),false);
        loadBottom(viewBottom);
        // The cpid read above is passed on, so the selection screen works on the same competition.
        findAndCastView(R.id.activity_contestant_layout_bottom).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent=new Intent(ModifyAndAddStudent.this,SelectTeamStudentActivity.class);
                intent.putExtra("GAME_CPID",mGameCpid);
                startActivity(intent);
            }
        });
    }

    @Override protected int getChildView() {return R.layout.modify_add_student;}

    @Override protected void findViews() {
        mSwipeRefreshLayout= (SwipeRefreshLayout) findAndCastView(R.id.activity_modifyAndAdd_refresh);
        mRecyclerView= (RecyclerView) findAndCastView(R.id.activity_modifyAndAdd_recyclerView);
    }

    @Override public void setViews(Bundle savedInstanceState) {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.common_yellow));
        mLinearLayoutManager=new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this));
        mAdapter=new CommonRecyclerAdapter<String>(this, mList, R.layout.item_for_contestant_team) {
            @Override public void convert(RecyclerViewHolder holder, String item) {
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override public void registerListeners() {
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

    @Override public void doOtherEvents() {
        httpRequest();
    }
    private void httpRequest() {
        contentView.showResult(LoadingPager.LoadResult.SUCCEED);
    }
}
