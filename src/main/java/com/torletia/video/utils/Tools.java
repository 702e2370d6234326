package com.torletia.video.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Assorted helpers: Glide image loading, toasts, permission results, file names and text.
 */
public class Tools {

    /**
     * Loads url into target with Glide; placeholderRes shows while loading and on failure.
     */
    public static void setImageByUrlGlide(Context context, String url, ImageView target, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
    }

    /**
     * Like setImageByUrlGlide, but decodes a quarter-size thumbnail first.
     */
    public static void setImageThumbByUrlGlide(Context context, String url, ImageView target, int placeholderRes) {
        Glide.with(context).load(url).thumbnail(0.25f).placeholder(placeholderRes).error(placeholderRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(target);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * A unique file name without extension: the current time, a random number and suffix, e.g.
     * "20240105_101502_4711_video".
     */
    public static String getRandomFileName(String suffix) {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return time + "_" + new Random().nextInt(10000) + suffix;
    }

    public static String getPackName(Context context) {
        return context.getPackageName();
    }

    /**
     * Tells the user which permission was denied and that it can be granted in the settings.
     */
    public static void showPermissionDeniedToast(Activity activity, String permission) {
        String name;
        if (Manifest.permission.CAMERA.equals(permission)) {
            name = "相机";
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            name = "录音";
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            name = "存储";
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            name = "定位";
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)
                || Manifest.permission.CALL_PHONE.equals(permission)) {
            name = "电话";
        } else {
            name = "所需";
        }
        showToast(activity, "未获得" + name + "权限，请前往设置-应用程序中开启");
    }

    /**
     * True when every result is PERMISSION_GRANTED (and there is at least one).
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Formats a Unix time stamp (seconds, or milliseconds when longer than 10 digits) as
     * "yyyy-MM-dd HH:mm"; text that is not a number comes back unchanged.
     */
    public static String stampToDateNormal(String stamp) {
        try {
            long time = Long.parseLong(stamp.trim());
            if (stamp.trim().length() <= 10) {
                time *= 1000;
            }
            return new SimpleDateFormat(DateUtils.DATE_FORMAT_NORMAL_CHAT, Locale.CHINA).format(new Date(time));
        } catch (NullPointerException | NumberFormatException e) {
            return stamp == null ? "" : stamp;
        }
    }

    /**
     * Re-decodes a body that Volley read as ISO-8859-1 (its default without a charset header) as
     * UTF-8. Text holding characters beyond ISO-8859-1 was decoded right already and is returned
     * unchanged.
     */
    public static String toUtf8(String text) {
        if (text == null) {
            return null;
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0xff) {
                return text;
            }
        }
        return new String(text.getBytes(Charset.forName("ISO-8859-1")), Charset.forName("UTF-8"));
    }
}
