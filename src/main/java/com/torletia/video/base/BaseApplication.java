/*
 * Sets up process-wide services once, when the application starts. It records the main thread and
 * a handler on it, creates the Volley request queue, and sets up preferences. It then configures
 * image loading, share platforms, push and messaging, analytics and the default TLS socket factory
 * before installing the crash handler. The static instance and thread fields are only filled in
 * onCreate, so the static getters return null or zero if read earlier. The share-platform step
 * reads its keys from SharedPreferUtil, which initSharePreference prepares just before it.
 */
package com.torletia.video.base;

import android.annotation.SuppressLint;
import com.torletia.video.app.AppContext;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.request.target.ViewTarget;
import com.torletia.video.R;
import com.torletia.video.utils.CrashHandler;
import com.torletia.video.utils.PropertiesUtil;
import com.torletia.video.utils.SharePreferenceManager;
import com.torletia.video.utils.SharedPreferUtil;
import com.mcxiaoke.packer.helper.PackerNg;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class BaseApplication extends AppContext implements ComponentCallbacks2 {
    private static final String TAG = BaseApplication.class.getSimpleName();
    private static final String JCHAT_CONFIGS = "JChat_configs";
    private static BaseApplication app;
    private static Handler mMainThreadHandler = null;
    private static Thread mMainThead = null;
    private static int mMainTheadId;
    private RequestQueue mRequestQueue;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any init call, so the init steps can already use getInstance.
        app = this;
        // Runs on the main thread inside onCreate, so the no-argument Handler binds to the main
        // looper, and the recorded thread and id are the main thread's.
        initTheadAndHandler();
        initHttp();
        initSharePreference();
        initUniversalImageLoader();
        initSharePlatformConfig();
        initJPush();
        initUmengChannel();
        initSpeechUtility();
        handleSSLHandshake();
        ViewTarget.setTagId(R.id.glide_tag);
        CrashHandler mCrashHandler = CrashHandler.getInstance();
        mCrashHandler.init(getApplicationContext());
        // an empty VM policy is installed, so file URI exposure is not enforced
        StrictMode.VmPolicy.Builder vmPolicy = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(vmPolicy.build());
        vmPolicy.detectFileUriExposure();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // On API 19 and below the platform does not load secondary dex files itself, so MultiDex
        // installs them here, before onCreate runs code that may live in them.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            MultiDex.install(this);
        }
    }

    public static BaseApplication getInstance() {
        return app;
    }

    public static BaseApplication getContext() {
        return app;
    }


    public RequestQueue getmRequestQueue() {
        return mRequestQueue;
    }

    public Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

    public static Thread getMainThread() {
        return mMainThead;
    }

    public static int getMainThreadId() {
        return mMainTheadId;
    }

    private void initTheadAndHandler() {
        mMainThreadHandler = new Handler();
        mMainThead = Thread.currentThread();
        mMainTheadId = android.os.Process.myTid();
    }

    private void initHttp() {
        // The null guard keeps a single queue if this is ever called again.
        if (null == mRequestQueue) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
    }

    private void initSpeechUtility() {
    }

    private void initSharePreference() {
        PropertiesUtil.loadAllProperties2SP(this);
        SharedPreferUtil.setHost(SharedPreferUtil.RELEASE);
        SharePreferenceManager.init(getApplicationContext(), JCHAT_CONFIGS);
    }

    private void initJPush() {
        JMessageClient.setDebugMode(true);
        JMessageClient.init(this);
        JPushInterface.init(this);
        Set<String> tagsSet = new HashSet<>();
        tagsSet.add("all");
        // Subscribes the device to the "all" tag; the 0 is the sequence number that identifies
        // this request in the tag-operation result.
        JPushInterface.addTags(this, 0, tagsSet);
    }

    private void initSharePlatformConfig() {
        PlatformConfig.setWeixin(SharedPreferUtil.getInstance().getString("share_wx_appid"), SharedPreferUtil.getInstance().getString("share_wx_appsecret"));
        //sina
        PlatformConfig.setSinaWeibo(SharedPreferUtil.getInstance().getString("share_sina_appkey"), SharedPreferUtil.getInstance().getString("share_sina_appsecret"), SharedPreferUtil.getInstance().getString("share_sina_REDIRECT_URL"));
        // QQ
        PlatformConfig.setQQZone(SharedPreferUtil.getInstance().getString("share_qq_appid"), SharedPreferUtil.getInstance().getString("share_qq_appkey"));
    }

    private void initUniversalImageLoader() {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
        ImageLoaderConfiguration configuration = builder.build();
        ImageLoader.getInstance().init(configuration);
    }

    private void initUmengChannel() {
        // The channel comes from the packing info and the app key from manifest meta-data. If the
        // package lookup fails, only the stack trace is printed and analytics is not started.
        String channelName = PackerNg.getMarket(this);
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            //获取 app key
            String appkey = appInfo.metaData.getString("UMENG_APPKEY");
            MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(this, appkey, channelName, MobclickAgent.EScenarioType.E_UM_NORMAL, true);
            MobclickAgent.startWithConfigure(config);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only logs the trim level; nothing is released here.
        Log.d(TAG, "onTrimMemory: " + level);
    }

    //ssl上下文初始化处理（使用系统默认证书校验）
    @SuppressLint("TrulyRandom")
    public static void handleSSLHandshake() {
        try {
            // Passing null key and trust managers makes the context use the platform defaults. The
            // resulting factory becomes the default for every HttpsURLConnection created
            // afterwards. Any exception is swallowed, and the previous default stays in place.
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception ignored) {
        }
    }


}
