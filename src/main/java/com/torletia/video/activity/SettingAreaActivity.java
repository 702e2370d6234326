/*
 * Shows the provinces from the bundled province.json as a list, one name per row, and any tap
 * opens the city screen. setViews must run before doOtherEvents, because it creates the list and
 * the adapter that doOtherEvents fills.
 */
package com.torletia.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.entity.JsonBean;
import com.torletia.video.entity.ViewHolder;
import com.torletia.video.utils.JSonUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 选择省份: the first step of the area setting. A province opens SettingAreaCityActivity, which
 * closes this screen once the city is saved.
 */
public class SettingAreaActivity extends BaseActivity {

    private ListView mListView;
    private CommonAdapter<String> mAdapter;
    private List<String> mList;

    @Override
    public int getChildView() {
        return R.layout.activity_setting_area;
    }

    @Override
    protected void findViews() {
        mListView = findAndCastView(R.id.activity_setArea_listView);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("地区");
        // The adapter reads this same list object, so rows added to it later appear once
        // notifyDataSetChanged is called.
        mList = new ArrayList<>();
        mAdapter = new CommonAdapter<String>(this, mList, R.layout.item_for_set_area) {

            @Override
            public void convert(ViewHolder helper, String item) {
                // The shared row layout also has a top label and a location icon. Province rows
                // hide both and show only the name with the right arrow.
                helper.getView(R.id.item_setArea_tv_top).setVisibility(View.GONE);
                helper.getView(R.id.item_setArea_img_location).setVisibility(View.GONE);
                helper.setText(R.id.item_setArea_tv_location, item);
                helper.getView(R.id.item_setArea_img_right).setVisibility(View.VISIBLE);
            }
        };
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void registerListeners() {
        // Every row starts the same SettingAreaCityActivity with no extras, whichever position is
        // tapped.
        mListView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, SettingAreaCityActivity.class)));
    }

    @Override
    public void doOtherEvents() {
        // Each parsed JsonBean becomes one row, in file order, using its picker text.
        for (JsonBean province : JSonUtils.parseData(JSonUtils.getJson(this, "province.json"))) {
            mList.add(province.getPickerViewText());
        }
        // The list was filled after the adapter got it, so the adapter must be told to redraw.
        mAdapter.notifyDataSetChanged();
    }
}
