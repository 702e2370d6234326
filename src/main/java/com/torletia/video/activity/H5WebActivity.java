/*
 * Hosts a web page in a WebView whose URL, title, title-bar visibility and share button come from
 * intent extras, and exposes this activity to the page's JavaScript under the name TTY. setViews
 * reads the extras and configures the WebView, then loads the URL. Progress and page-finished
 * callbacks hide the progress bar and end a running pull-to-refresh. A pull gesture asks the page
 * to call its own loadDownFn, and the page can end the refresh through webRefreshFinished. Links
 * matching the shop pattern and calls to toInteractiveDetails each open a new instance of this
 * activity.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.customview.AbPullToRefreshView;
import com.torletia.video.customview.ShareView;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * H5的WebActivity
 * intent        isHideTitle      传入Boolean值，代表是否隐藏标题栏
 *               isShare          传入Boolean值，代表是否显示分享按钮
 *               url              传入html的url
 *               title            传入界面的标题
 */


public class H5WebActivity extends BaseActivity {
    public static final String URL = "url";
    public static final String ISHIDETITLE = "isHideTitle";
    public static final String ISSHARE = "isShare";
    private static final String TAG = "H5WebActivity";
    private String mUrl;
    private String title;
    private boolean isHideTitle = false;
    private boolean isShare = false;
    private TitleBarView mTitleBarView;
    private WebView wv;
    private ProgressBar pb;
    private AbPullToRefreshView pullViewAll;

    @Override
    public int getChildView() {
        return R.layout.activity_h5_web;
    }

    @Override
    protected void findViews() {
        mTitleBarView = (TitleBarView) findAndCastView(R.id.title_bar);
        wv = (WebView) findViewById(R.id.wv);
        pb = (ProgressBar) findAndCastView(R.id.progressbar);
        pullViewAll = (AbPullToRefreshView) findAndCastView(R.id.pull_view);
        // Load-more is always off. Pull refresh starts enabled, and setViews turns it off unless
        // the URL qualifies.
        pullViewAll.setLoadMoreEnable(false);
        pullViewAll.setPullRefreshEnable(true);
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    public void setViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without extras there is nothing to load, so the screen shows a toast and finishes. The
        // return keeps the WebView setup below from running.
        if (intent != null && intent.getExtras() != null) {
            isHideTitle = intent.getExtras().getBoolean(ISHIDETITLE, false);
            if (isHideTitle) {
                mTitleBarView.setVisibility(View.GONE);
            } else {
                // The title is read only when the bar is shown. When the bar is hidden, title
                // stays null and setTitleText receives null on a bar that is already gone.
                title = intent.getStringExtra("title");
            }
            mUrl = intent.getStringExtra(URL);
            //非 wzzDetail.html 页面关闭下拉刷新功能
            if (!mUrl.contains("wzzDetail.html")) {
                Log.d(TAG, "已关闭下拉刷新功能");
                pullViewAll.setPullRefreshEnable(false);
            }
        } else {
            showToast("数据加载失败");
            this.finish();
            return;
        }

        mTitleBarView.setTitleText(title);
        // Reads the extras again. They were checked for null above, and the early return covers
        // the case where they are missing.
        isShare = intent.getExtras().getBoolean(ISSHARE, false);
        if (isShare) {
            mTitleBarView.setRightText("分享");
            // A new ShareView is built with this activity as its context on every tap of the right
            // text.
            mTitleBarView.setRightTextOnclickListener(v -> {
                new ShareView(this).show();
            });
        }
        WebSettings wSet = wv.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setCacheMode(GlobalValue.WEBVIEW_CACHE_MODEL);//缓存模式
        wSet.setDomStorageEnabled(true);//DOM Storage
        wSet.setUseWideViewPort(true);//设置webview推荐使用的窗口,使html界面自适应屏幕
        wSet.setLoadWithOverviewMode(true);//设置webview加载的页面的模式
        wSet.setSupportZoom(true);//支持缩放
        wSet.setBuiltInZoomControls(true);//设置是否显示控制对话框

        wv.setWebViewClient(new WebViewClient() {
            //是否需要在当前webView中加载连接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView that the URL was handled here and must not be
                // loaded. False lets the current page navigate normally. A URL containing the shop
                // pattern opens in a new instance of this activity titled 详情, with the title bar
                // shown and sharing on, and the current page stays where it is.
                boolean flag = false;
                LogUtils.e("url" + url);
                if (url.contains("http://shop.example/?go")) {
                    Intent intent1 = new Intent(H5WebActivity.this, H5WebActivity.class);
                    intent1.putExtra("isHideTitle", false);
                    intent1.putExtra("isShare", true);
                    intent1.putExtra("url", url);
                    intent1.putExtra("title", "详情");
                    startActivity(intent1);
                    flag = true;
                }
                return flag;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Ends both the progress bar and any running pull-to-refresh, just as reaching the
                // bar's maximum does below.
                if (pb != null) {
                    pb.setVisibility(View.GONE);
                }
                if (pullViewAll.isRefreshing()) {
                    pullViewAll.onHeaderRefreshFinish();
                }
                super.onPageFinished(view, url);
            }
        });


        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports progress from 0 to 100, so this branch fires only when the bar's
                // max equals the reported value. Otherwise the bar is shown again if it was
                // hidden, and then updated.
                if (newProgress == pb.getMax()) {
                    pb.setVisibility(View.GONE);
                    if (pullViewAll.isRefreshing()) {
                        pullViewAll.onHeaderRefreshFinish();
                    }
                } else {
                    if (pb.getVisibility() == View.GONE) {
                        pb.setVisibility(View.VISIBLE);
                    }
                    pb.setProgress(newProgress);
                }
            }

            //获取JS方法的 alert
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        });
        wv.setDownloadListener(new DownloadListener() {//用来监听下载动作，在下载的时候弹起系统自带的浏览器下载程序
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in the app. The URL is passed as an ACTION_VIEW intent
                // to whatever activity can open it, such as a browser.
                Uri uri = Uri.parse(url);
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent1);
            }
        });

        //加入JS接口的实现类
        wv.addJavascriptInterface(this, "TTY");
        // Loaded after the clients, download listener and JavaScript interface are set, so the
        // first page already sees them.
        wv.loadUrl(mUrl);


        pullViewAll.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // Runs the page's loadDownFn. The refresh ends when the page calls
                // webRefreshFinished or when a page load finishes.
                wv.loadUrl("javascript:loadDownFn()");
            }
        });

    }


    @Override
    public void registerListeners() {

    }

    @Override
    public void doOtherEvents() {

    }


    //=====================================================================================
    // 供JS调用的方法必须要添加@JavascriptInterface注解. 有以下方法供JS调用：

    /**
     * web页面传入商品详情数据，当前只打印日志
     */
    @JavascriptInterface
    public void toGoodDetail(String url, String imgUrl, String detail, String price, String oldPrice,
                             String couponUrl, String fromShop, String buyNum, String couponPrice) {
        // Only logs the nine values, joined by newlines.
        LogUtils.e(url + "\n" + imgUrl + "\n" + detail + "\n" + price + "\n" + oldPrice + "\n" + couponUrl +
                "\n" + fromShop + "\n" + buyNum + "\n" + couponPrice);
    }

    /**
     * web页面刷新完成，结束下拉刷新状态
     */
    @JavascriptInterface
    public void webRefreshFinished() {
        Log.d(TAG, "webRefreshFinished");
        // JavaScript bridge calls arrive off the main thread, so the call that ends the refresh is
        // posted to the UI thread.
        if (pullViewAll.isRefreshing()) {
            Log.d(TAG, "刷新结束");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pullViewAll.onHeaderRefreshFinish();
                }
            });
        }
    }

    @JavascriptInterface
    public void gotoLogin() {
        Log.d(TAG, "gotoLogin");
    }

    @JavascriptInterface
    public void backOneLevelVC(String isReloadView) {
    }

    /**
     * 打开新的H5页面，isHaveNav 为 "0" 时隐藏标题栏
     */
    @JavascriptInterface
    public void toInteractiveDetails(String url, String isHaveNav, String title) {
        Log.d(TAG, "toInteractiveDetails:页面跳转native方法" + "isHaveNav＝" + isHaveNav);
        Log.d(TAG, "url=" + url);
        // Both url and isHaveNav must be non-blank, or only a toast is shown. For example,
        // isHaveNav "0" opens the page with the title bar hidden, while "1" or any other value
        // shows the bar with the given title.
        if ((!StringUtil.isBlank(url)) && (!StringUtil.isBlank(isHaveNav))) {
            Intent intent = new Intent(this, H5WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("isHideTitle", ("0".equals(isHaveNav)));
            startActivity(intent);
        } else {
            showToast("参数错误");
        }

    }

    /**
     * 分享内容，当前为空实现
     */
    @JavascriptInterface
    public void shareToWeChatAndMessage(String title, String imageUrl, String subTitle, String webUrl, String activityId) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics library counts the time this screen
        // is in front.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
