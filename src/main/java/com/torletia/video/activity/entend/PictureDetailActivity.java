/*
 * Shows one picture full screen, loaded by ImageLoader from the "data" string extra, under a title
 * bar that a tap on the picture slides away and back. toggleTitleBar builds fresh slide animators
 * on each tap from the bar's current height. onConfigurationChanged hides the bar in landscape and
 * restores it in portrait.
 */
package com.torletia.video.activity.entend;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.utils.ImageLoader;

/**
 * 画作详情
 */
public class PictureDetailActivity extends BaseActivity {
    private ImageView mPhotoView;
    private ObjectAnimator mAppearAnimation;     //显示
    private ObjectAnimator mDisAppearAnimation;  //消失
    @Override
    public int getChildView() {
        return R.layout.activity_picture_detail;
    }

    @Override
    protected void findViews() {
        mPhotoView = (ImageView) findAndCastView(R.id.iv_photo);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("画作详情");
        intent = getIntent();
        String absolutePathPaint = intent.getStringExtra("data");
        ImageLoader.getInstance().loadImageByGlide(this, absolutePathPaint, mPhotoView);
    }

    @Override
    public void registerListeners() {
        mTitleBarView.setBtnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTitleBar();
            }
        });
    }
    @Override
    public void doOtherEvents() {

    }

    /**
     * 开启、隐藏view
     */
    private void toggleTitleBar() {
        // Both animators are rebuilt on every tap so they use the bar's height at that moment; a
        // bar 120 pixels tall slides between translationY -120 and 0.
        mAppearAnimation = ObjectAnimator.ofFloat(mTitleBarView, "translationY", -mTitleBarView.getHeight(), 0);
        mDisAppearAnimation = ObjectAnimator.ofFloat(mTitleBarView, "translationY", 0, -mTitleBarView.getHeight());
        if (mTitleBarView.getVisibility() == View.VISIBLE) {
            // Hiding slides the bar up by its own height over 300 ms and sets it to GONE only when
            // the slide ends, so it stays laid out while it moves. The listener is added after
            // start but still catches the end, which comes later.
            mDisAppearAnimation.setDuration(300).start();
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
            // Showing makes the bar visible at once while it slides down from above into place.
            mAppearAnimation.setDuration(300).start();
            mTitleBarView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        // This callback runs only when the activity handles configuration changes itself. In
        // landscape the bar is dropped outright and the photo is stretched to fill its parent,
        // which must accept FrameLayout parameters.
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            mTitleBarView.setVisibility(View.GONE);
            mPhotoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            mTitleBarView.setTranslationY(0);
            mTitleBarView.setVisibility(View.VISIBLE);
        }
    }
}
