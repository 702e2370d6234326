/*
 * Labelled text field for one form entry, inflated into this RelativeLayout as a title, an input
 * with a hint, and a warning icon. A caller tags the field with setInfoKey and marks it required
 * with setFlag, then checks isNeeded and isEmpty and calls showWarn to flag a problem. Typing any
 * character hides the icon again.
 */
package com.torletia.video.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.ToastUtil;

public class SignInfoEditText extends RelativeLayout {
    TextView mTvInfoName;
    EditText mEtContent;
    ImageView mIvWarn;
    private Context mContext;

    private String mInfoKey;
    private String mTitle;
    private String mContentHint;
    private String mFlag = "0";        // 1需要填写，0可不填写

    public SignInfoEditText(Context context) {
        super(context);
        this.mContext = context;
        initView();
        initListener();
    }

    /**
     * Only this constructor reads XML attributes; initAttrs must run before initView because
     * initView copies mTitle and mContentHint into the views, and with the one-argument
     * constructor both stay null.
     */
    public SignInfoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initAttrs(attrs);
        initView();
        initListener();
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.SignInfoEditText);
        try {
            // Indexes 0 and 1 are the first two entries of the SignInfoEditText styleable, read as
            // title then hint; recycle in finally returns the array even if a read throws.
            mTitle = typedArray.getString(0);
            mContentHint = typedArray.getString(1);
        } finally {
            typedArray.recycle();
        }
    }

    private void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.item_custom_edittext, this, true);
        mTvInfoName = findViewById(R.id.tv_info_name);
        mEtContent = findViewById(R.id.et_content);
        mIvWarn = findViewById(R.id.iv_warn);

        mTvInfoName.setText(mTitle);
        mEtContent.setHint(mContentHint);
    }

    private void initListener(){
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text hides the icon, even spaces only, while isEmpty trims, so
                // input of two spaces clears the warning yet still counts as empty.
                if (s.length() > 0) {
                    hideWarn();
                }
            }
        });
    }

    public boolean isEmpty(){
        return StringUtil.isBlank(getContent());
    }

    public void setContent(String content) {
        mEtContent.setText(content);
    }

    public String getContent() {
        return mEtContent.getText().toString().trim();
    }

    public void setTitle(String title) {
        mTvInfoName.setText(title);
    }

    public String getTitle() {
        return mTvInfoName.getText().toString().trim();
    }

    /**
     * Expects a hint to be set, by the attribute or by setEditTextHint, since it calls toString on
     * getHint.
     */
    public String getEditTextHint() {
        return mEtContent.getHint().toString();
    }

    public void setEditTextHint(String textHint) {
        mEtContent.setHint(textHint);
    }

    public String getInfoKey() {
        return mInfoKey;
    }

    public void setInfoKey(String infoKey) {
        this.mInfoKey = infoKey;
    }

    public String getFlag() {
        return mFlag;
    }

    public void setFlag(String flag) {
        this.mFlag = flag;
    }

    /**
     * Only the exact string "1" makes the field required; null, "0" or any other value means
     * optional.
     */
    public boolean isNeeded(){
        return "1".equals(mFlag);
    }

    public EditText getEtContent() {
        return mEtContent;
    }

    public ImageView getIvWarn() {
        return mIvWarn;
    }

    /**
     * The icon stays visible until hideWarn or the next non-empty edit, while the toast shows the
     * message once.
     */
    public void showWarn(String warn) {
        mIvWarn.setVisibility(VISIBLE);
        ToastUtil.showToast(warn);
    }

    public void hideWarn() {
        mIvWarn.setVisibility(GONE);
    }
}
