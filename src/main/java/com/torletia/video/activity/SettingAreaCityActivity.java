/*
 * Shows a list of city names read from the "city.txt" asset and saves the tapped one as the city
 * in the user's profile. setViews builds the adapter over mList. doOtherEvents fills that same
 * list, so it has to run after setViews. A tap sends a PersonalInfo holding only the city to the
 * student or teacher edit request, chosen by isStudent(). A successful save closes both this
 * screen and SettingAreaActivity.
 */
package com.torletia.video.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.entity.PersonalInfo;
import com.torletia.video.entity.ViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.manager.MyActivityManager;
import com.torletia.video.utils.FileHelper;
import com.torletia.video.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 选择城市
 *
 */
public class SettingAreaCityActivity extends BaseActivity {

    private ListView mListView;
    private CommonAdapter<String> mAdapter;
    /**
     * Backing list shared with mAdapter; it is filled in place so the adapter sees new entries
     * after notifyDataSetChanged.
     */
    private List<String> mList;

    @Override
    public int getChildView() {
        return R.layout.activity_setting_area;
    }

    protected void findViews() {
        mListView = findAndCastView(R.id.activity_setArea_listView);
    }

    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("地区");
        mList = new ArrayList<>();
        mAdapter = new CommonAdapter<String>(this, mList, R.layout.item_for_set_area) {

            @Override
            public void convert(ViewHolder helper, String item) {
                // Row 0 gets an extra header reading "全部" above its city. The else branch hides
                // that header again because row views are recycled, and a reused first-row view
                // would otherwise keep it. Both branches hide the location and arrow icons.
                if (helper.getPosition() == 0) {
                    helper.getView(R.id.item_setArea_tv_top).setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_setArea_tv_top, "全部");
                    helper.getView(R.id.item_setArea_img_location).setVisibility(View.GONE);
                    helper.setText(R.id.item_setArea_tv_location, item);
                    helper.getView(R.id.item_setArea_img_right).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.item_setArea_tv_top).setVisibility(View.GONE);
                    helper.getView(R.id.item_setArea_img_location).setVisibility(View.GONE);
                    helper.setText(R.id.item_setArea_tv_location, item);
                    helper.getView(R.id.item_setArea_img_right).setVisibility(View.GONE);
                }
            }
        };
        mListView.setAdapter(mAdapter);
    }

    public void registerListeners() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Blank entries are ignored before any dialog or request starts, so a tap on one
                // does nothing.
                if (StringUtil.isBlank(mList.get(position))) {
                    return;
                }
                showProgressDialog();
                // A fresh PersonalInfo with only the city set, so the edit carries just this one
                // field.
                PersonalInfo info = new PersonalInfo();
                info.setCity(mList.get(position));
                if (isStudent()) {
                    MyHttpRequest.getInstance().userInfoEditRequest(SettingAreaCityActivity.this, info, new QGHttpHandler<Object>(SettingAreaCityActivity.this) {

                        @Override
                        public void onGetDataSuccess(Object data) {
                            showToast("保存成功");
                            // Also closes SettingAreaActivity so that both area screens close
                            // together after a successful save.
                            MyActivityManager.getInstance().finishActivity(SettingAreaActivity.class);
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            disMissDialog();
                        }

                    });
                } else {
                    MyHttpRequest.getInstance().teacherInfoEditRequest(SettingAreaCityActivity.this, info, new QGHttpHandler<Object>(SettingAreaCityActivity.this) {

                        @Override
                        public void onGetDataSuccess(Object data) {
                            showToast("保存成功");
                            MyActivityManager.getInstance().finishActivity(SettingAreaActivity.class);
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            disMissDialog();
                        }

                    });
                }
            }
        });
    }

    public void doOtherEvents() {
        // Appends the asset lines to the list the adapter already holds. Replacing mList with a
        // new list would leave the adapter showing the old one.
        mList.addAll(FileHelper.getFromAssets(this, "city.txt"));
        mAdapter.notifyDataSetChanged();
    }

}
