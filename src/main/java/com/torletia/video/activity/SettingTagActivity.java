/*
 * Shows every tag of type "1" as a grid of TagCheckBox items and lets the user keep up to four
 * selected. getAllTags loads the full list, then getUserTags marks the user's own tags so their
 * boxes bind checked. The per-box listener keeps mSetSelectTag and the count text in step and
 * disables unchecked boxes at the limit. Save joins the selected values with commas and sends them
 * with the account uid.
 */
package com.torletia.video.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.TagCheckBox;
import com.torletia.video.entity.Label;
import com.torletia.video.entity.ViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 标签设置
 */
public class SettingTagActivity extends BaseActivity {
    private static final String TAG = "SettingTagActivity";
    private GridView mGvAllTag;

    /**
     * Bound by ButterKnife.bind in onCreate, and read only from the checkbox listener callbacks.
     */
    @BindView(R.id.activity_setTag_tv_count)
    TextView mTvCount;


    private CommonAdapter<Label> mAdapterAllTag;
    private List<Label> mListAllTag;
    /**
     * Selected values reported by the boxes' count listener. A set, so a repeated report of the
     * same value counts once.
     */
    private Set<String> mSetSelectTag;

    @Override
    public int getChildView() {
        return R.layout.activity_setting_tag;
    }

    protected void findViews() {
        mGvAllTag = findAndCastView(R.id.activity_setTag_gv_allTag);
    }

    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("标签");
        mTitleBarView.setBtnRightText("保存");
        mSetSelectTag = new HashSet<>();

        mListAllTag = new ArrayList<>();

        mAdapterAllTag = new CommonAdapter<Label>(this, mListAllTag, R.layout.item_for_set_tag_all) {

            @Override
            public void convert(ViewHolder helper, Label item) {
                TagCheckBox cb = helper.getView(R.id.item_cb_tag);
                // The initial checked state comes from the label's needBeChecked flag, which
                // getUserTags sets.
                cb.setChecked(item.isNeedBeChecked());
                cb.setText(item.getName());
                cb.setTag(item.getLid());
                cb.setOnCountListener((isChecked, s) -> {
                    if (isChecked) {
                        // The value is added only while fewer than four are selected, which caps
                        // the set at four.
                        if (mSetSelectTag.size() < 4) {
                            if (s != null) {
                                mSetSelectTag.add(s);
                            }
                            mTvCount.setText(MessageFormat.format("{0}{1}{2}",
                                    "当前已选：",
                                    mSetSelectTag.size(),
                                    "个"));
                        }
                        // Reaching the limit disables every visible unchecked box. Example: with
                        // three selected, checking a fourth makes the size 4, and the remaining
                        // boxes are disabled.
                        if (mSetSelectTag.size() == 4) {
                            setAllCbEnable(false);
                        }
                    } else {
                        // The size is checked before removal, so dropping from four to three
                        // re-enables the disabled boxes.
                        if (mSetSelectTag.size() == 4) {
                            setAllCbEnable(true);
                        }
                        if (s != null) {
                            mSetSelectTag.remove(s);
                        }
                        mTvCount.setText(MessageFormat.format("{0}{1}{2}",
                                "当前已选：",
                                mSetSelectTag.size(),
                                "个"));
                    }
                });
                // Rows bound while 4 tags are selected start disabled unless checked.
                cb.setCheckBoxEnable(cb.isChecked() || mSetSelectTag.size() < 4);
            }
        };
        mGvAllTag.setAdapter(mAdapterAllTag);
    }

    /**
     * Works only on rows the grid currently has as children. getChildAt returns null for rows not
     * on screen, and those rows get their enabled state from the rule in convert when they are
     * bound. Checked boxes are left unchanged.
     */
    public void setAllCbEnable(boolean enable) {
        for (int i = 0; i < mListAllTag.size(); i++) {
            View gridChild = mGvAllTag.getChildAt(i);
            if (gridChild != null) {
                TagCheckBox cb = gridChild.findViewById(R.id.item_cb_tag);
                if (!cb.isChecked()) {
                    cb.setCheckBoxEnable(enable);
                }
            }
        }
    }

    public void registerListeners() {
        mTitleBarView.setBtnRightTextOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showProgressDialog();
                StringBuilder stringBuilder = new StringBuilder();
                for (String str :
                        mSetSelectTag) {
                    stringBuilder.append(",").append(str);
                }
                // Each value is prefixed with a comma and the first comma is removed. Example:
                // {"3","7"} becomes ",3,7" and then "3,7"; an empty set gives "". The order
                // follows HashSet iteration, which is unspecified.
                String tags = stringBuilder.toString().replaceFirst(",","");
                MyHttpRequest.getInstance().labelUwAddRequest(SettingTagActivity.this, "1", getAccountUid(), tags, new QGHttpHandler<Object>(SettingTagActivity.this) {

                    @Override
                    public void onGetDataSuccess(Object data) {
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        disMissDialog();
                    }

                });
            }
        });
    }

    public void doOtherEvents() {
        getAllTags();
    }

    private void getAllTags() {
        MyHttpRequest.getInstance().labelListRequest(this, "1", new QGHttpHandler<List<Label>>(this) {

            @Override
            public void onGetDataSuccess(List<Label> labels) {
                mListAllTag.addAll(labels);
                mAdapterAllTag.notifyDataSetChanged();
                // The user's tags are fetched only after the full list has arrived, so there is
                // something to match them against.
                getUserTags();
            }
        });

    }

    private void getUserTags() {
        MyHttpRequest.getInstance().labelUwListRequest(mContext,"1",getAccountUid(),new QGHttpHandler<List<Label>>(mContext) {
            @Override
            public void onGetDataSuccess(List<Label> userTags) {
                // Marks each label whose lid matches one of the user's tags. Labels the user does
                // not have keep their current flag.
                for (Label label : mListAllTag) {
                    for (Label userTag : userTags) {
                        if (label.getLid().equals(userTag.getLid())) {
                            label.setNeedBeChecked(true);
                        }
                    }
                }
                // Rebinds the grid so the newly flagged labels show as checked.
                mAdapterAllTag.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity after super.onCreate.
        ButterKnife.bind(this);
    }

}
