/*
 * Shows an achievements web page in a WebView and connects it to native screens. findViews reads
 * the intent extras (page url, whether the profile is the user's own, the other user's uid, avatar
 * and name), and setViews loads that url, so findViews must run first. The page can call back
 * through a JavaScript bridge named "isAndroid" to open a user center or an award detail screen.
 * The share icon builds a share link from either the stored account or the intent's uid. The back
 * key and return handler go through handleBack, which is inert when the activity was opened from a
 * link. onDestroy detaches and tears down the WebView.
 */
package com.torletia.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.utils.ActivityTool;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.view.StatusBarUtilLocal;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class MychievementsActivity extends BaseActivity {


    @BindView(R.id.wvWebMyChievements)
    WebView wvWebMyChievements;
    /**
     * Holds the activity itself so the inner bridge class and click handlers can pass it as a
     * Context for analytics and navigation.
     */
    private Context context = this;
    private final String TAG = "MychievementsActivity";
    @BindView(R.id.ivMyChievementRetrun)
    ImageView mIvMyChievementRetrun;
    @BindView(R.id.ivMyChievementShare)
    ImageView mIvMyChievementShare;
    @BindView(R.id.progressBarwebView)
    ProgressBar mProgressBarwebView;

    /**
     * Set only when the activity is started with ACTION_VIEW and a data URI; when true, handleBack
     * does nothing and onKeyDown leaves the back key to the default handling.
     */
    private boolean isFromHtml = false;
    /**
     * These defaults are overwritten in findViews; getStringExtra yields null for an absent extra,
     * so these strings can end up null rather than empty.
     */
    private String url = "";
    private boolean isMe = true;
    private String searchUid = "";
    private String mAvatarUrl = "";
    private String mUsername = "";
    @BindView(R.id.ivMyChievementTitle)
    ImageView mIvMyChievementTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getChildView() {
        return R.layout.activity_mychievements;
    }

    @Override
    protected void findViews() {
        setStatusBarTranslucent(true);
        // May be null when no "url" extra was sent; the ACTION_VIEW branch below is the only
        // fallback.
        url = getIntent().getStringExtra("url");
        isMe = getIntent().getBooleanExtra("isMe", true);
        searchUid = getIntent().getStringExtra("searchUid");
        mAvatarUrl = getIntent().getStringExtra("getAvatar");
        mUsername = getIntent().getStringExtra("mUsername");
        //通过链接打开时标记为Html5跳转
        Intent intent = getIntent();
        String action = intent.getAction();

        // For a link launch, the full data URI becomes the page only if no "url" extra was given,
        // but the from-link flag is set either way.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                uri.getPath();
                if (url == null) {
                    url = uri.toString();
                }
                isFromHtml = true;
            }
        }
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // Scripts must be on for the page and for the bridge added below; the same setting is
        // applied again with the other settings further down.
        wvWebMyChievements.getSettings().setJavaScriptEnabled(true);
        wvWebMyChievements.loadUrl(url);
        MyLog.i(TAG,"url="+url);
        // This client returns true for every navigation request, so links tapped inside the page
        // are logged but not followed and the WebView stays on the first loaded page.
        wvWebMyChievements.setWebViewClient(new NoNavigationWebViewClient());
        // Exposes the @JavascriptInterface methods of the bridge to page scripts as the global
        // object isAndroid.
        wvWebMyChievements.addJavascriptInterface(new AndroidavaScriptInterface(this), "isAndroid");
        wvWebMyChievements.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar stays visible while loading and hides only at 100; for example, 40 shows
                // the bar filled to 40, and then 100 removes it.
                if (newProgress == 100) {
                    mProgressBarwebView.setVisibility(View.GONE);
                } else {
                    mProgressBarwebView.setVisibility(View.VISIBLE);
                    mProgressBarwebView.setProgress(newProgress);
                }
            }

            // These openFileChooser overloads are not overrides; each only forwards the callback
            // and ignores the accept type and capture arguments.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

                openFileChooserImpl(uploadMsg);
            }

            // Returning true tells the WebView the app now owns the callback; the chooser is
            // limited to images whatever the page's file chooser params ask for.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
                openFileChooserImplForAndroid5(uploadMsg);
                return true;
            }

        });

        WebSettings webSettings = wvWebMyChievements.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小

        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        webSettings.setBuiltInZoomControls(true);//设置缩放工具
        webSettings.setSupportZoom(true);//支持缩放

        // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= 21) {
            wvWebMyChievements.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void registerListeners() {

    }

    @Override
    public void doOtherEvents() {
        // Both calls cast the stored context, which works because it is this activity.
        StatusBarUtilLocal.transparencyBar((Activity) context);
        StatusBarUtilLocal.StatusBarLightMode((Activity) context);
        //判断页面是我的还是别人的
        if (isMe) {

            // isMe picks the title artwork: the own-achievements image or the other-user
            // background.
            mIvMyChievementTitle.setImageResource(R.drawable.ic_achievement);
        } else {
            mIvMyChievementTitle.setImageResource(R.drawable.ic_other_achievement_bg);
        }
    }

    /**
     * Keeps the single-Uri callback in mUploadMessage and opens an image picker under request code
     * FILECHOOSER_RESULTCODE (1).
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    /**
     * Same picker flow for the Uri-array callback, stored in mUploadMessageForAndroid5 and started
     * with request code 2.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    private class NoNavigationWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            MyLog.i(TAG, "NoNavigationWebViewClient=url=" + url);
            return true;
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts the load of any page whose certificate fails, so such a page is
            // never shown.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            MyLog.i(TAG, "TITLE="+view.getTitle());
        }
    }


    /**
     * Non-static so its methods can use the enclosing activity's context and startActivity.
     */
    public class AndroidavaScriptInterface {
        public AndroidavaScriptInterface(Context context) {

        }


        @JavascriptInterface
        public void getMyCenterFromJs(String json) {
            // Records the analytics event before parsing, so it counts even when the JSON turns
            // out invalid.
            MobclickAgent.onEvent(context, "Achievement-certificatecover");
            MyLog.i(TAG, "js传参：" + json);
            //跳转各个界面中心
            try {
                // Expects an object with a "uid" string; for {"uid":"42"} this opens the center
                // screen for 42. A missing key or bad JSON throws JSONException, which is only
                // printed, so nothing opens.
                JSONObject mjson = new JSONObject(json);
                ActivityTool.toCenterActivity(context, mjson.getString("uid"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void getAwardFormJs(String json) {
            MyLog.i(TAG, "js传参：" + json);
            //跳转各个证书详情界面
            try {
                // Needs cpid, crid and uid, which are passed on as the extras GAME_CPID, crid and
                // CID; if any key is missing, getString throws and no screen starts.
                JSONObject mjson = new JSONObject(json);
                Intent intent = new Intent(context, AwardWorkDetailActivity.class);
                intent.putExtra("GAME_CPID", mjson.getString("cpid"));
                intent.putExtra("crid", mjson.getString("crid"));
                intent.putExtra("CID", mjson.getString("uid"));
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    //文件上传
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Request codes that separate the two picker launches: 1 for the single-Uri path and 2 for the
     * Uri-array path.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }


    /**
     * Finishes at once without walking back through WebView history, unlike the back key.
     */
    @OnClick(R.id.ivMyChievementRetrun)
    public void onMIvMyChievementRetrunClicked() {
        finish();
    }

    /**
     * The share link is SHARE_IP + URL_SHARE_ACHIEVE_H5 + a uid. For the user's own profile, the
     * uid, nickname and head image come from stored account data; otherwise they come from the
     * intent extras searchUid, mUsername and getAvatar.
     */
    @OnClick(R.id.ivMyChievementShare)
    public void onMIvMyChievementShareClicked() {
        MobclickAgent.onEvent(context, "Achievement-sharebutton");
        String url = "";
        //我的
        if (isMe) {
            url = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_ACHIEVE_H5 + SharedPreferUtil.getInstance().getAccountUid();
            ActivityTool.share(context, SharedPreferUtil.getInstance().getAccountNick() + "的参赛成就！", "快来膜拜他吧！", url, SharedPreferUtil.getInstance().getAccountHeadUrl());
        } else {
            //其他人
            url = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_ACHIEVE_H5 + searchUid;
            ActivityTool.share(context, mUsername + "的参赛成就！", "快来膜拜他吧！", url, mAvatarUrl);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API's resources tied to this activity.
        UMShareAPI.get(this).release();
        if (wvWebMyChievements != null) {
            ViewParent parent = wvWebMyChievements.getParent();
            // The WebView is removed from its parent before stopLoading and destroy, so it is no
            // longer in the view tree when torn down.
            if (parent != null) {
                ((ViewGroup) parent).removeView(wvWebMyChievements);
            }

            wvWebMyChievements.stopLoading();
            wvWebMyChievements.getSettings().setJavaScriptEnabled(false);
            wvWebMyChievements.clearHistory();
            wvWebMyChievements.clearView();
            wvWebMyChievements.removeAllViews();
            wvWebMyChievements.destroy();
            // Dropping the reference lets the destroyed WebView be collected.
            wvWebMyChievements = null;
        }
    }


    /**
     * With history in the WebView, one step back is taken; with none, the activity finishes.
     */
    void goBackOrfinish() {
        if (wvWebMyChievements.canGoBack()) {
            if (wvWebMyChievements.getUrl().equals(wvWebMyChievements)) {
                finish();
            } else {
                wvWebMyChievements.goBack(); // goBack()表示返回WebView的上一页面
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is taken, and only when not opened from a
        // link; returning true stops the default back behaviour. A link-launched activity falls
        // through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !isFromHtml) {
            handleBack();
            MyLog.i(TAG, "onKeyDown");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shares the back-key path, so it also does nothing for a link launch.
     */
    public void clickRetrun(View v) {
        MyLog.i(TAG, "clickRetrun");
        handleBack();
    }

    void handleBack() {
        MyLog.i(TAG, "onKeyDown");

        //判断是否Html5跳转
        if (!isFromHtml) {
            goBackOrfinish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking; onResume and onPause must stay paired for each visible
        // period.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
