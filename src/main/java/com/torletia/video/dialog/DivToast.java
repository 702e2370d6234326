/*
 * Builds short on-screen notices: a top banner toast about reaching the finals, a bottom toast for
 * like and favorite actions, and a small popup placed above a tapped view. The two toast methods
 * share one static Toast, created once from the application context and reused. Each call
 * therefore replaces the previous view and duration, and a gravity that a call does not set stays
 * from the last call. Every method casts its context to Activity to inflate a layout, so callers
 * must pass an Activity. Toasts are shown only while that Activity is not finishing.
 */
package com.torletia.video.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.MyLog;

public class DivToast {

    /**
     * Shared by both toast methods; built lazily on first use and never cleared, and it holds the
     * application context rather than any Activity.
     */
    private static Toast toast;

    /**
     * hintText is placed inside a font tag and the whole string is parsed as HTML, so markup
     * characters in hintText are interpreted rather than shown literally.
     */
    public static void showFinalistToast(Context context, String hintText) {
        View layout = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_toast, null);
        TextView mtv = (TextView) layout.findViewById(R.id.tv_custom_details);
        mtv.setText(Html.fromHtml("您获得了该比赛的" + "<font color=\"#fed700\">" + hintText +"</font>" + "啦~,成功入围总决赛，请尽快尽快完成总决赛报名"));
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
        }
        // Spans the full screen width at the top with no offset; it must be set on every call
        // because the shared toast may still carry a bottom gravity from the praise method.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            toast.show();
        }

    }

    // 点赞、收藏提示
    public static void showPraiseOrCollectToast(Context context, int messageCode) {
        // The layout inflater comes from the Activity, so the context must be an Activity here.
        View layout = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_praise_toast, null);
        TextView mtv = (TextView) layout.findViewById(R.id.tv_custom_details);
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
        }
        // Codes 1 and 3 (like, unlike) and 5 and 6 (favorite, unfavorite) sit bottom-left, while 2
        // and 4 (favorite, unfavorite) sit bottom-right, all 100 px up. Any other code keeps the
        // layout's default text and whatever gravity the previous toast call left.
        if (messageCode == 1) {
            mtv.setText("点赞成功");
            toast.setGravity(Gravity.LEFT | Gravity.BOTTOM, 0, 100);
        }else if (messageCode == 2) {
            mtv.setText("收藏成功");
            toast.setGravity(Gravity.RIGHT | Gravity.BOTTOM, 0, 100);
        }else if (messageCode == 3) {
            mtv.setText("取消点赞");
            toast.setGravity(Gravity.LEFT | Gravity.BOTTOM, 0, 100);
        }else if (messageCode == 4) {
            mtv.setText("取消收藏");
            toast.setGravity(Gravity.RIGHT | Gravity.BOTTOM, 0, 100);
        }else if (messageCode == 5) {
            mtv.setText("收藏成功");
            toast.setGravity(Gravity.LEFT | Gravity.BOTTOM, 0, 100);
        }else if (messageCode == 6) {
            mtv.setText("取消收藏");
            toast.setGravity(Gravity.LEFT | Gravity.BOTTOM, 0, 100);
        }


        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            toast.show();
        }

    }

    //popWindow
    public static void showPopWindow(Context context, int messageCode,View view) {
        // Uses the same praise layout as the toast method, but shows it in a PopupWindow over the
        // anchor view and dismisses it one second later.
        View popupView  = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_praise_toast, null);
        TextView mtv = (TextView) popupView.findViewById(R.id.tv_custom_details);
        int[] location=new int[2];
        view.getLocationOnScreen(location);//获取控件在屏幕的位置


        MyLog.i("ystx","window.width="+BaseViewUtils.dip2px(context,68));
        // The width and height are 68 and 38 passed through dip2px; the placement math below reads
        // them back through window.getWidth() and getHeight().
        PopupWindow window=new PopupWindow(popupView,BaseViewUtils.dip2px(context,68),BaseViewUtils.dip2px(context,38));
        window.setAnimationStyle(R.style.popup_window_anim);
        // The background has alpha 0, so only the inflated layout's own drawables show around the
        // text.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.update();
        // Codes 1 to 6 (like, favorite, unlike, unfavorite, follow, unfollow) use the same
        // background and centre the popup above the anchor; only the text differs.
        if (messageCode == 1) {
            mtv.setText("点赞成功");
            mtv.setBackgroundResource(R.drawable.ic_praise_bg_);
            // x adds half the width difference. With a 100 px view and a 136 px
            // popup, (100 - 136) / 2 = -18, so x is the view's left - 18. y puts the popup's
            // bottom on the view's top.
            window.showAtLocation(view, Gravity.NO_GRAVITY, location[0]+  (view.getWidth()-window.getWidth())/2, location[1]-window.getHeight());
        }else if (messageCode == 2) {
            mtv.setText("收藏成功");
            mtv.setBackgroundResource(R.drawable.ic_praise_bg_);
            window.showAtLocation(view, Gravity.NO_GRAVITY, location[0]+  (view.getWidth()-window.getWidth())/2, location[1]-window.getHeight());
        }else if (messageCode == 3) {
            mtv.setText("取消点赞");
            mtv.setBackgroundResource(R.drawable.ic_praise_bg_);
            window.showAtLocation(view, Gravity.NO_GRAVITY, location[0]+  (view.getWidth()-window.getWidth())/2, location[1]-window.getHeight());
        }else if (messageCode == 4) {
            mtv.setText("取消收藏");
            mtv.setBackgroundResource(R.drawable.ic_praise_bg_);
            window.showAtLocation(view, Gravity.NO_GRAVITY, location[0]+  (view.getWidth()-window.getWidth())/2, location[1]-window.getHeight());
        }else if (messageCode == 5) {
            mtv.setText("关注成功");
            mtv.setBackgroundResource(R.drawable.ic_praise_bg_);
            window.showAtLocation(view, Gravity.NO_GRAVITY, location[0]+  (view.getWidth()-window.getWidth())/2, location[1]-window.getHeight());

        }else if (messageCode == 6) {
            mtv.setText("取消关注");
            mtv.setBackgroundResource(R.drawable.ic_praise_bg_);
            window.showAtLocation(view, Gravity.NO_GRAVITY, location[0]+  (view.getWidth()-window.getWidth())/2, location[1]-window.getHeight());

        }else if (messageCode == 7) {
            // Codes 7 and 8 switch to the left-pointing background and pin x at 45 px from the
            // screen's left edge, ignoring the anchor's x. y still puts the popup directly above
            // the anchor: with the anchor's top at 800 and a popup height of 76, y = 724.
            mtv.setText("收藏成功");
            mtv.setBackgroundResource(R.drawable.ic_collect_left_bg_);
            window.showAtLocation(view, Gravity.NO_GRAVITY, 45, location[1]-window.getHeight());
        }else if (messageCode == 8) {
            mtv.setText("取消收藏");
            mtv.setBackgroundResource(R.drawable.ic_collect_left_bg_);
            window.showAtLocation(view, Gravity.NO_GRAVITY, 45, location[1]-window.getHeight());
        }
        MyLog.i("ystx","location[0]="+location[0]);
        MyLog.i("ystx","(view.getWidth()="+view.getWidth());
        MyLog.i("ystx","window.getWidth()="+window.getWidth());
        MyLog.i("ystx","/ 2="+ Math.abs((view.getWidth()-window.getWidth())/2));


        // Handler() binds to the calling thread's Looper, so this method must run on a thread that
        // has one, normally the UI thread. After 1000 ms the popup is dismissed, including when no
        // branch showed it.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                window.dismiss();
            }
        }, 1000);

    }
}
