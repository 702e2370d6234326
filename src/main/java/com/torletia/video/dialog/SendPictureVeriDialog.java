/*
 * Shows an image code check: the picture at picUrl loads into an image view, the user types what
 * it shows, and the result goes to an OnSureClickListener. onCreate sets the layout, then initView
 * wires the controls and initData loads the first picture. The view fields stay null until then,
 * so showPicURLAndError may only be called after the dialog has been created. Sure is enabled only
 * while the input is non-empty, "换一换" reloads the picture, and the dialog never dismisses itself;
 * the listener decides what follows.
 */
package com.torletia.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.customview.MyEditText;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.Tools;

public class SendPictureVeriDialog extends Dialog implements View.OnClickListener{


    private static final String TAG = "SendPictureVeriDialog";
    private ImageView ivUploadPhoto;
    private Button btnUploadPhotoSure;
    private Button btnUploadPhotoCancel;
    private Context context;
    OnSureClickListener mListener;
    private ImageView ivMySltNor;
    /**
     * Starts empty; only the four-argument constructor sets it and the listener, so the shorter
     * constructors leave mListener null.
     */
    private String picUrl = "";
    ImageView mIvPictrueVeri;
    MyEditText mMEtPictrueVeri;
    TextView mTvVeriError;
    TextView mBtnCancel;
    TextView mBtnSure;
    TextView mTvPictrueVeriChange;

    public SendPictureVeriDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SendPictureVeriDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

    }

    public SendPictureVeriDialog(Context context,
                                 int theme, String picUrl, OnSureClickListener selectListener) {
        super(context, theme);
        this.context = context;
        this.mListener = selectListener;
        this.picUrl = picUrl;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_picture_veri);

        initView();
        initData();

    }

    private void initView() {
        mIvPictrueVeri = (ImageView) findViewById(R.id.ivPictrueVeri);
        mTvPictrueVeriChange = (TextView) findViewById(R.id.tvPictrueVeriChange);
        mMEtPictrueVeri = (MyEditText) findViewById(R.id.mEtPictrueVeri);
        mTvVeriError = (TextView) findViewById(R.id.tvVeriError);
        mBtnCancel = (TextView) findViewById(R.id.btnCancel);
        mBtnSure = (TextView) findViewById(R.id.btnSure);
        mTvPictrueVeriChange.setOnClickListener(this);
        mBtnSure.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        mMEtPictrueVeri.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MyLog.i(TAG,"count="+count);
                // count is the number of characters this edit inserted, not the total length. Sure
                // follows the length of the whole text in s instead.
                if (s.length()>0) {
                    mBtnSure.setBackground(context.getResources().getDrawable(R.drawable.selector_btn_yellow));
                    mBtnSure.setClickable(true);
                }else {
                    mBtnSure.setBackground(context.getResources().getDrawable(R.drawable.shape_for_btn_gray));
                    mBtnSure.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // setFlags replaces the whole flag set with underline only, which is why anti-aliasing is
        // switched back on in the next line; swapping the two lines would drop anti-aliasing.
        mTvPictrueVeriChange.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线
        mTvPictrueVeriChange.getPaint().setAntiAlias(true);//抗锯齿
        // Concatenating with "" turns the parsed Spanned into a plain String and drops any spans;
        // the underline comes from the paint flag above.
        mTvPictrueVeriChange.setText(""+Html.fromHtml("换一换"));

    }

    private void initData() {
        showPicURL(picUrl);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id among the three click listeners attached in initView.
        switch (v.getId()) {

            case  R.id.tvPictrueVeriChange:
                showPicURL(picUrl);
                break;
            case R.id.btnCancel:
                // Cancel reports true with an empty string; Sure reports false with the trimmed
                // input, so " ab3 " becomes "ab3".
                mListener.onHide(true,"");
                break;
            case R.id.btnSure:
                mListener.onHide(false,mMEtPictrueVeri.getText().toString().trim());
                break;
        }
    }


    /**
     * Public reload for a failed check: it fetches a fresh picture and reveals the error text,
     * which nothing in this class hides again.
     */
    public void showPicURLAndError(String picUrl) {

        mIvPictrueVeri.setImageResource(R.drawable.default_album);
        // A random value in 0..99999 is appended as "&t=", so the URL must already contain a query
        // part: "img?id=7" becomes "img?id=7&t=4821". Because the URL changes, a URL-keyed cache
        // cannot return the old picture.
        int random = (int) (Math.random() * 100000);
        String mpicUrl = picUrl + "&t=" + random;
        MyLog.i(TAG, "mpicUrl=" + mpicUrl);
        Tools.setImageByUrlGlide(context, mpicUrl, mIvPictrueVeri, R.drawable.default_album);
        mTvVeriError.setVisibility(View.VISIBLE);

    }

    private void showPicURL( String picUrl) {

        // The placeholder goes in first, so the old picture disappears while the new one loads.
        mIvPictrueVeri.setImageResource(R.drawable.default_album);
        int random = (int) (Math.random() * 100000);
        String mpicUrl = picUrl + "&t=" + random;
        MyLog.i(TAG, "mpicUrl=" + mpicUrl);
        Tools.setImageByUrlGlide(context, mpicUrl, mIvPictrueVeri, R.drawable.default_album);
    }



    /**
     * One callback serves both buttons: isClickCancel tells which button was pressed, and
     * mEdittext carries the typed code, empty on cancel.
     */
    public interface OnSureClickListener {
        public void onHide(boolean isClickCancel,String mEdittext);
    }

}
