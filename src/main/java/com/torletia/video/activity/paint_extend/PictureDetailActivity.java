/*
 * Shows one painting full-size from the path or URL in the "data" extra, and can delete it.
 * setViews must read the "isDelete" and "wid" extras before registerListeners runs, because
 * registerListeners checks isDelete once to decide whether the title bar gets a delete action.
 * Tapping the photo slides the title bar up out of view or back down. Deleting asks for
 * confirmation, posts uid, loginKey and the work id to the work-delete endpoint, then sets result
 * code 1 and closes. Rotation hides the bar in landscape and restores it in portrait.
 */
package com.torletia.video.activity.paint_extend;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.DialogHelper;
import com.torletia.video.utils.ImageLoader;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;

public class PictureDetailActivity extends BaseActivity {
    private ImageView mPhotoView;

    /**
     * Set from the "isDelete" extra in setViews; when true, registerListeners adds the right-hand
     * delete action.
     */
    boolean isDelete = false;
    /**
     * Replaced in setViews by the "wid" extra, which is null when the extra is absent; sent as
     * "wids" on delete.
     */
    private String wid = "";

    private Context context = this;
    /**
     * Both animators are rebuilt on every tap, so they use the bar's height at that moment, after
     * layout or rotation.
     */
    private ObjectAnimator mAppearAnimation;
    private ObjectAnimator mDisAppearAnimation;

    public int getChildView() {
        return R.layout.activity_picture_detail;
    }
    @Override
    protected void findViews() {
        mPhotoView=findAndCastView(R.id.iv_photo);
    }

    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("画作详情");
        intent = getIntent();
        String mAbsolutePathPaint = intent.getStringExtra("data");
        isDelete=intent.getBooleanExtra("isDelete",false);
        wid=intent.getStringExtra("wid");
        // The same call handles a local file path and a remote URL.
        ImageLoader.getInstance().loadImageByGlide(this, mAbsolutePathPaint, mPhotoView);
    }
    public void registerListeners(){
        mTitleBarView.setBtnLeftListener(v->finish());
        mPhotoView.setOnClickListener(v -> {
            toggleTitleBar();
        });
        // Checked only once, when listeners are registered, so changing isDelete later does not
        // add or remove the action.
        if(isDelete){
            mTitleBarView.setRightText("删除");
            mTitleBarView.setRightTextOnclickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteWork();
                }
            });
        }
    }
    private void toggleTitleBar() {
        // With a bar 40 px tall, this slides translationY from -40 to 0 and the disappear animator
        // from 0 to -40.
        mAppearAnimation = ObjectAnimator.ofFloat(mTitleBarView, "translationY", -mTitleBarView.getHeight(), 0);
        mDisAppearAnimation = ObjectAnimator.ofFloat(mTitleBarView, "translationY", 0, -mTitleBarView.getHeight());
        if (mTitleBarView.getVisibility() == View.VISIBLE) {
            //播放退出动画
            mDisAppearAnimation.setDuration(300).start();
            // The bar becomes GONE only in onAnimationEnd, so it stays visible while it slides out
            // instead of vanishing at once.
            mDisAppearAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mTitleBarView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            //播放进入动画
            mAppearAnimation.setDuration(300).start();
            // Made visible right away so the bar can be seen sliding in from above.
            mTitleBarView.setVisibility(View.VISIBLE);
        }

    }

    public void doOtherEvents() {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mCurrentOrientation =  getResources().getConfiguration().orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 当前为横向
            mTitleBarView.setVisibility(View.GONE);
            // The new params are FrameLayout ones, so this relies on the photo sitting inside a
            // FrameLayout.
            mPhotoView.setLayoutParams(new FrameLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // 当前为竖向
            mTitleBarView.setTranslationY(0);
            mTitleBarView.setVisibility(View.VISIBLE);
        }
    }
    private void deleteWork() {
        // Only the confirm listener is given here; it dismisses the shared dialog before the
        // request is sent.
        DialogHelper.getDialogHelper().createDialog(mContext, "确定删除作品吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getDialogHelper().getDialog().dismiss();
                deleteFormServise(""+wid);
            }
        });
    }
    private void deleteFormServise(String wids){
        // The endpoint URL is looked up by key from stored settings; uid and loginKey identify the
        // signed-in account.
        String url = SharedPreferUtil.getInstance().getInterfaceUrl2("interface_work_delete");
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", SharedPreferUtil.getInstance().getAccountUid());
        params.put("loginKey", SharedPreferUtil.getInstance().getAccountLoginKey());
        params.put("wids", wids);
        MyLog.i("BASEACTIVITY","params="+params);
        MyLog.i("BASEACTIVITY","url="+url);
        MyHttpRequest.getInstance().postRequest(mContext, params, url, new QGHttpHandler<String>(mContext) {
            public void onGetDataSuccess(String data) {
                Tools.showToast(PictureDetailActivity.this.context, "删除成功");
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // The result code and closing sit in onFinish, the handler's end-of-request
                // callback, not in onGetDataSuccess.
                PictureDetailActivity.this.setResult(1);
                PictureDetailActivity.this.finish();
            }
        });
    }
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
