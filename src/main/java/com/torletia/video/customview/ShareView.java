/*
 * Shows a dialog of share targets and sends a link card to the tapped platform through the social
 * sharing library's ShareAction. A show overload stores the title, text, URL and image in fields
 * and puts the prebuilt view into BaseDialog. A tap on a target runs the one shared click
 * listener, which calls share and then dismisses the dialog. share fills each blank field from
 * string and drawable resources and writes that fallback back into the field, so it stays for
 * later shares.
 */
package com.torletia.video.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareView {
    private final String TAG = "ShareView";

    private Context mContext;
    private BaseDialog mBaseDialog;
    private View mShareView;
    private TextView mTvTitle;
    private String url;
    private String title;
    private String txt;
    /**
     * Image for the card, kept between shows, so show(title, txt, url) and show() reuse whatever
     * image an earlier call or share set.
     */
    private UMImage uMImage;

    /**
     * Takes an Activity because share later casts mContext back to Activity for ShareAction; the
     * view is inflated once here and reused by every show.
     */
    public ShareView(Activity context) {
        this.mContext = context;
        mBaseDialog = new BaseDialog(context);
        initView();
    }

    private void initView() {
        if (mShareView == null) {
            mShareView = LayoutInflater.from(mContext).inflate(R.layout.dialog_for_share, new LinearLayout(mContext), false);
            LinearLayout llShare = (LinearLayout) mShareView.findViewById(R.id.dialog_share_ll);
            RadioButton shareRbWx = (RadioButton) mShareView.findViewById(R.id.dialog_share_wx);
            RadioButton shareRbCircle = (RadioButton) mShareView.findViewById(R.id.dialog_share_circle);
            RadioButton shareRbQQ = (RadioButton) mShareView.findViewById(R.id.dialog_share_qq);
            RadioButton shareRbSina = (RadioButton) mShareView.findViewById(R.id.dialog_share_sina);
            mTvTitle = (TextView) mShareView.findViewById(R.id.dialog_share_tv);

            View.OnClickListener listener = view -> {
                // A tap judged too fast returns before sharing and also before dismiss, so the
                // dialog stays open.
                if (OnClickUtil.isTooFast()) {
                    LogUtils.d("用户快速点击");
                    return;
                }
                // The container llShare matches no case, so tapping it outside the buttons only
                // dismisses the dialog.
                switch (view.getId()) {
                    case R.id.dialog_share_wx:
                        share(SHARE_MEDIA.WEIXIN);
                        break;
                    case R.id.dialog_share_circle:
                        share(SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case R.id.dialog_share_sina:
                        share(SHARE_MEDIA.SINA);
                        break;
                    case R.id.dialog_share_qq:
                        share(SHARE_MEDIA.QQ);
                        break;
                }
                mBaseDialog.dismiss();
            };
            llShare.setOnClickListener(listener);
            shareRbWx.setOnClickListener(listener);
            shareRbCircle.setOnClickListener(listener);
            shareRbQQ.setOnClickListener(listener);
            shareRbSina.setOnClickListener(listener);
        }
    }

    public String getTitle() {
        return mTvTitle.getText().toString().trim();
    }

    /**
     * Changes only the dialog heading and makes it visible, returning this so it can be chained
     * before show; the title sent with the card is a separate field.
     */
    public ShareView setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * onStart and onResult do nothing, so the user gets feedback only on failure and cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    private void share(SHARE_MEDIA platform) {
        // Each blank value is replaced in the field itself, so after one share the defaults
        // persist for a later show() with no arguments.
        if (StringUtil.isBlank(url)) {
            // A blank url is chosen by interface_index: 1 picks txt_shareTo_url, any other value
            // picks txt_shareTo_url_test.
            if (SharedPreferUtil.interface_index == 1) {
                url = mContext.getResources().getString(R.string.txt_shareTo_url);
            } else {
                url = mContext.getResources().getString(R.string.txt_shareTo_url_test);
            }
        }
        if (StringUtil.isBlank(title)) {
            title = mContext.getResources().getString(R.string.txt_shareTo_wechat_friends);
        }
        if (StringUtil.isBlank(txt)) {
            txt = mContext.getResources().getString(R.string.txt_shareTo_wechat_description);
        }
        if (uMImage == null) {
            uMImage = new UMImage(mContext, R.drawable.ic_share_icon);
        }
        MyLog.i(TAG, "---" + title + ";" + txt + ";" + url + ";" + uMImage);
        // SMS goes to the system messaging app through an ACTION_SENDTO smsto: intent instead of
        // ShareAction; when url equals txt_shareTo_url the body is a fixed invitation plus the
        // url, otherwise title, txt and url joined by spaces.
        if (platform == SHARE_MEDIA.SMS) {
            Uri smsToUri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            if (mContext.getResources().getString(R.string.txt_shareTo_url).equals(url)) {
                intent.putExtra("sms_body", "【悦音】您的朋友向您分享了悦音 - 音乐赛事专家，邀您一起见证音乐大师成长之路 " + url);
            } else {
                intent.putExtra("sms_body", title + " " + txt + " " + url);
            }
            mContext.startActivity(intent);
        } else {
            // Every other platform gets a web card built from the four fields, with results
            // reported to umShareListener.
            new ShareAction((Activity) mContext)
                    .setPlatform(platform)
                    .setCallback(umShareListener)
                    .withMedia(new UMWeb(url, title, txt, uMImage))
                    .share();
        }
    }

    public void show(String title, String txt, String url) {
        this.title = title;
        this.txt = txt;
        this.url = url;
        mBaseDialog.show(mShareView);
    }

    public void show(String title, String txt, String url, String imgUrl) {
        Log.d("print", " 分享: "+title);
        Log.d("print", "分享: "+txt);
        Log.d("print", "分享: "+url);
        Log.d("print", "分享: "+imgUrl);
        this.title = title;
        this.txt = txt;
        this.url = url;
        // A blank imgUrl uses the bundled icon; otherwise the UMImage is built from the URL
        // string.
        if (StringUtil.isBlank(imgUrl)) {
            uMImage = new UMImage(mContext, R.drawable.ic_share_icon);
        } else {
            uMImage = new UMImage(mContext, imgUrl);
        }
        mBaseDialog.show(mShareView);
    }

    public void show(String title, String txt, String url, int resid) {
        this.title = title;
        this.txt = txt;
        this.url = url;
        uMImage = new UMImage(mContext, resid);
        mBaseDialog.show(mShareView);
    }

    /**
     * Shows the dialog with whatever the fields already hold; blank ones are filled at share time.
     */
    public void show() {
        mBaseDialog.show(mShareView);
    }

}
