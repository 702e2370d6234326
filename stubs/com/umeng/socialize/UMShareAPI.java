// Stand-in for the Umeng social SDK's UMShareAPI (com.umeng.socialize): no social app is
// installed here, so sign-in ends in cancel unless a test sets a profile.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.Map;

/**
 * Sign-in through a platform app. With {@link #profile} null (the default) no platform app is
 * installed and every request ends in onCancel; a test sets it to the user data a platform
 * returns (uid, openid, accessToken, name, iconurl, gender...) to make requests complete.
 */
public final class UMShareAPI {
    /** The signed-in platform user's data, or null when no platform app answers. */
    public static Map<String, String> profile;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        DeviceConfig.context = context;
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return profile != null;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    private static void answer(SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = profile;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (data == null) {
                listener.onCancel(platform, 0);
            } else {
                listener.onComplete(platform, 0, data);
            }
        });
    }
}
