/*
 * Lists contest organisers in a vertical RecyclerView, and opens an organiser's game list when a
 * row is tapped. setViews creates the list and the adapter that wraps it; registerListeners then
 * attaches the row click, so setViews must run first. doOtherEvents fetches the data. The success
 * callback changes the shared list in place and notifies the adapter. A tap sends the organiser's
 * name and iid to InstitutionGameListActivity.
 */
package com.torletia.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.entity.GameInstitution;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MoreInstitutionActivity extends BaseActivity {
    private Context context = this;
    private RecyclerView mRecyclerView;
    private CommonRecyclerAdapter<GameInstitution> mHeaderAdapter;
    private List<GameInstitution> mHeaderList;
    private TitleBarView mTitleBarView;

    @Override
    public int getChildView() {
        return R.layout.activity_more_institution;
    }

    @Override
    protected void findViews() {
        mRecyclerView = (RecyclerView) findAndCastView(R.id.activity_moreinsi_recyclerview);
        mTitleBarView = (TitleBarView) findAndCastView(R.id.title_bar);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("主办方列表");
        // The list is created once and shared by reference with the adapter, so the request
        // callback must change it in place rather than replace it.
        if (mHeaderList == null)
            mHeaderList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mHeaderAdapter = new CommonRecyclerAdapter<GameInstitution>(this, mHeaderList, R.layout.item_for_more_institution) {
            @Override
            public void convert(RecyclerViewHolder holder, GameInstitution item) {
                holder.setRoundImageByUrl(context, R.id.item_game_header_img, item.getLogo(), R.drawable.default_album);
                holder.setText(R.id.item_game_header_tv_name, item.getName());
                // The event count is shown with a suffix; for example, a compcount of 5 displays
                // as "5个赛事".
                holder.setText(R.id.item_game_header_tv_num, item.getCompcount() + "个赛事");
            }
        };
        mRecyclerView.setAdapter(mHeaderAdapter);


    }

    @Override
    public void registerListeners() {
        mHeaderAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MoreInstitutionActivity.this, InstitutionGameListActivity.
                        class);
                // The position indexes mHeaderList directly, which is valid because the adapter
                // shows that same list.
                intent.putExtra("title", mHeaderList.get(position).getName());
                intent.putExtra("iid", mHeaderList.get(position).getIid());
                startActivity(intent);
            }
        });
        mTitleBarView.setBtnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void doOtherEvents() {
        httpRequest();
    }

    /**
     * 获取赛事主办方列表
     */
    public void httpRequest() {
        // The literal 1 is sent as a string argument to the organiser request.
        MyHttpRequest.getInstance().gameInstitutionRequest(this, String.valueOf(1), new QGHttpHandler<List<GameInstitution>>(this) {
            @Override
            public void onGetDataSuccess(List<GameInstitution> data) {
                // The list is cleared first so a reload does not duplicate rows; a null response
                // leaves the list empty before the adapter is notified.
                mHeaderList.clear();
                if (data != null)
                    mHeaderList.addAll(data);
                mHeaderAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics pause reporting pairs with the onResume call above.
        MobclickAgent.onPause(this);
    }
}
