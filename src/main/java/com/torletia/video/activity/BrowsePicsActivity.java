/*
 * Shows one image, given as a path in the launching intent, in a zoomable large-image view, and
 * lets the user share a page about the related game. findViews copies the intent extras into
 * fields; setViews uses them to pick the title and load the picture, and the share click handler
 * reads them again, so findViews must run first. A blank path shows a bundled default image
 * instead.
 */
package com.torletia.video.activity;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseApplication;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.customview.ShareView;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class BrowsePicsActivity extends BaseActivity {
    private LargeImageView largeImageView;
    private String mPath;
    private String logo;
    private String isFinal;
    private String title;

    @Override
    public int getChildView() {
        return R.layout.activity_browse_pics;
    }

    @Override
    protected void findViews() {
        title = intent.getStringExtra("title");
        logo = intent.getStringExtra("logo");
        isFinal = intent.getStringExtra("isFinal");
        mPath = intent.getStringExtra("Path");
        // Trimming means a path of only spaces counts as blank in setViews, and stray spaces
        // around a real path never reach Glide.
        if (mPath != null) {
            mPath = mPath.trim();
        }
        largeImageView = (LargeImageView) findAndCastView(R.id.activity_browse_imageView);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setBtnRight(R.drawable.icon_pop_share_blod);
        // Only the exact string "1" selects the final-results title; null or any other value gets
        // the match-details title.
        if ("1".equals(isFinal)) {
            mTitleBarView.setTitleText("排名公布");
        } else {
            mTitleBarView.setTitleText("赛事详情");
        }
        if (StringUtil.isBlank(mPath)) {
            largeImageView.setImage(R.drawable.default_album);
        } else {
            // Glide downloads the file into its cache instead of decoding a bitmap, and the
            // callback hands that file to the view's file decoder, so the view decodes from the
            // file itself.
            Glide.with(BaseApplication.getContext())
                    .load(mPath)
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            largeImageView.setImage(new FileBitmapDecoderFactory(resource));
                        }
                    });
        }
    }

    @Override
    public void registerListeners() {
        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same isFinal test as in setViews picks the share path and caption; the game id
                // is read from the intent at click time.
                if ("1".equals(isFinal)) {
                    String url = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_FINAWARD_RELEASE + intent.getStringExtra("GAME_CPID");
                    new ShareView(BrowsePicsActivity.this).show("[" + title +"]", "总决赛成绩公布！", url, logo);
                } else {
                    String url = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_MATCHDETAIL + intent.getStringExtra("GAME_CPID");
                    new ShareView(BrowsePicsActivity.this).show("[" + title + "]", "比赛、考级就是这么简单！", url, logo);
                }
            }
        });
    }

    @Override
    public void doOtherEvents() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent can track when this page is
        // visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
