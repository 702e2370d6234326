/*
 * Tag chip made of a CheckBox and a delete icon. Checking it turns the text black and bold and
 * shows the icon, while unchecking turns the text grey and hides the icon. Each state change
 * reports the new state and the view's tag to onCountListener. Tapping the icon, wired through
 * ButterKnife, unchecks the box and so runs the same path.
 */
package com.torletia.video.customview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletia.video.R;

public class TagCheckBox extends FrameLayout {
    CheckBox mCbTag;
    ImageView mIvDelete;
    private Context mContext;
    private onCountListener mOnCountListener;

    public TagCheckBox(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
        initListener();
    }

    public TagCheckBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initListener();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.cb_tag, this, true);
        mCbTag = findViewById(R.id.item_setTag_cb_tag);
        mIvDelete = findViewById(R.id.item_setTag_iv_delete);
        // bind must come after inflation, since the generated binding looks up the delete icon
        // inside this view.
        ButterKnife.bind(this);
    }

    private void initListener() {
        mCbTag.setOnCheckedChangeListener((buttonView, isChecked) -> {
            buttonView.setTextColor(isChecked ? Color.BLACK : mContext.getResources().getColor(R.color.color_8d8d8d));
            buttonView.getPaint().setFakeBoldText(isChecked);
            mIvDelete.setVisibility(isChecked ? VISIBLE : GONE);
            if (mOnCountListener != null) {
                // getLid reads the view tag, so a tag must be set on this view before a state
                // change reaches a listener.
                mOnCountListener.onCountChecked(isChecked, getLid());
            }
        });
    }

    /**
     * Reached through TagCheckBox_ViewBinding, which initView binds to the delete icon.
     */
    @OnClick(R.id.item_setTag_iv_delete)
    public void onViewClicked() {
        // setChecked(false) on a box that is already unchecked fires no change event, so the
        // listener hears only real unchecks.
        mIvDelete.setVisibility(GONE);
        mCbTag.setChecked(false);
    }

    public void setText(String text) {
        mCbTag.setText(text);
    }

    public String getLid() {
        // The id is the tag's toString; for example, setTag(12) yields "12".
        return getTag().toString();
    }

    public void setCheckBoxEnable(boolean enable) {
        mCbTag.setEnabled(enable);
    }

    public boolean isChecked() {
        return mCbTag.isChecked();
    }

    public void setChecked(boolean checked) {
        mCbTag.setChecked(checked);
    }

    public void setOnCountListener(onCountListener onCountListener) {
        mOnCountListener = onCountListener;
    }

    public interface onCountListener {
        void onCountChecked(boolean isChecked, String lid);
    }

}
