package com.torletia.video.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.utils.ActivityTool;
import com.umeng.socialize.UMShareAPI;

/**
 * Web page for the "url" extra with a load progress bar, a back icon and a share icon. Back steps
 * through the page history before it closes the screen.
 */
public class WebAddShareActivity extends BaseActivity {

    WebView wvWebAddShare;
    ProgressBar progressBarwebView;
    ImageView mIvMyRetrun;
    ImageView mIvMyTitle;

    private String mUrl;

    @Override
    public int getChildView() {
        return R.layout.activity_web_add_share;
    }

    @Override
    protected void findViews() {
        setStatusBarTranslucent(true);
        mUrl = intent.getStringExtra("url");
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        WebSettings webSettings = wvWebAddShare.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        wvWebAddShare.setWebViewClient(new WebViewClient());
        wvWebAddShare.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressBarwebView.setVisibility(View.GONE);
                } else {
                    progressBarwebView.setVisibility(View.VISIBLE);
                    progressBarwebView.setProgress(newProgress);
                }
            }
        });
        wvWebAddShare.loadUrl(mUrl);
    }

    @Override
    public void registerListeners() {
        mIvMyRetrun.setOnClickListener(v -> goBackOrFinish());
        // The page's own title heads the share; a blank image falls back to the app's share icon.
        mIvMyTitle.setOnClickListener(v -> ActivityTool.share(this, wvWebAddShare.getTitle(), "", mUrl, null));
    }

    @Override
    public void doOtherEvents() {
    }

    private void goBackOrFinish() {
        if (wvWebAddShare.canGoBack()) {
            wvWebAddShare.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super, which may unbind and clear the field.
        if (wvWebAddShare != null) {
            wvWebAddShare.destroy();
        }
        super.onDestroy();
        UMShareAPI.get(this).release();
    }
}
