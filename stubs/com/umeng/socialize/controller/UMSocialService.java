// Stand-in for the Umeng social SDK's UMSocialService (com.umeng.socialize.controller), old share API:
// a share ends with code 40000 (cancelled) unless a test set UMShareAPI.profile, then with 200.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/** One share service of the old API. */
public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void postShare(Activity activity, SHARE_MEDIA platform, SnsPostListener listener) {
        int code = UMShareAPI.profile != null ? 200 : 40000;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart();
            listener.onComplete(platform, code, null);
        });
    }
}
