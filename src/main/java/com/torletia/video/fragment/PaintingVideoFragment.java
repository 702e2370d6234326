/*
 * Shows one work's detail either as a finished painting image or as an auto-playing video,
 * depending on the WorkDetail that newInsatnce packs into the arguments. setViews reads those
 * arguments and picks the branch. onCreateView binds the views and requires the host activity to
 * implement BackHandledInterface. Each time the fragment starts, it registers itself with the host
 * as the selected fragment, and back presses are handed to the static player API.
 */
package com.torletia.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jzvd.JZVideoPlayerStandard;

import com.torletia.video.R;
import com.torletia.video.activity.paint_extend.PictureDetailActivity;
import com.torletia.video.base.BackHandledFragment;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.entity.WorkDetail;
import com.torletia.video.utils.ImageLoader;
import com.torletia.video.utils.MessageEvent;
import com.torletia.video.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class PaintingVideoFragment extends BackHandledFragment {

    /**
     * The values are stored under the keys that setViews reads back. setViews calls methods on the
     * work detail without a null check, so data must not be null.
     */
    public static BaseFragment newInsatnce(String title, String vUrl, String vImg, WorkDetail data) {
        PaintingVideoFragment paintingVideoFragment = new PaintingVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("vUrl", vUrl);
        bundle.putString("vImg", vImg);
        bundle.putString("title", title);
        bundle.putParcelable("work_detail", data);
        paintingVideoFragment.setArguments(bundle);
        return paintingVideoFragment;
    }

    @BindView(R.id.fragment_videoView)
    JZVideoPlayerStandard fragmentVideoView;
    @BindView(R.id.activity_painting_detail_img_work)
    ImageView mImgPaint;


    Unbinder unbinder;
    private BackHandledInterface mBackHandledInterface;

    private WorkDetail mWorkDetail;

    @Override
    public int getLayout() {
        return R.layout.fragment_video;
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // Both analytics events are sent every time the views are set up, whichever branch is
        // taken below.
        MobclickAgent.onEvent(getActivity(), "Detailsofthepaintingareplayedinvideo");
        MobclickAgent.onEvent(getActivity(), "Detailsoftheworkareshownonvideo");
        String vUrl = getArguments().getString("vUrl");
        String vImg = getArguments().getString("vImg");
        getArguments().getString("title");
        mWorkDetail = getArguments().getParcelable("work_detail");
        // 绘画作品显示;
        if (mWorkDetail.getWtype() == 4 && mWorkDetail.getIsfinal() == 1) {
            mImgPaint.setVisibility(View.VISIBLE);
            fragmentVideoView.setVisibility(View.GONE);
            ImageLoader.getInstance()
                    .loadImageByGlide(mContext, mWorkDetail.getImgurl(), mImgPaint);

            //视频作品;
        } else {
            // 隐藏掉绘画作品详情图;
            mImgPaint.setVisibility(View.GONE);
            fragmentVideoView.setVisibility(View.VISIBLE);
            // The player is set up with an empty title and starts playing at once. The thumbnail
            // falls back to video_painting_bg when vImg cannot be loaded.
            fragmentVideoView.setUp(vUrl, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
            Tools.setImageByUrlGlide(getActivity(), vImg, fragmentVideoView.thumbImageView, R.drawable.video_painting_bg);
            fragmentVideoView.startVideo();
            // The player callback only posts a MessageEvent on the default EventBus. Any counting
            // is done by whoever subscribes to that bus.
            fragmentVideoView.setOnXXClickListener(() -> {
                EventBus.getDefault().post(new MessageEvent("数目+1"));
            });
        }

        // The listener is attached in both branches, but the image is visible only in the painting
        // branch. Clicking opens the full picture, with the image URL passed under "data".
        mImgPaint.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, PictureDetailActivity.class);
            intent.putExtra("data", mWorkDetail.getImgurl());
            startActivity(intent);
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        // The check runs before any lifecycle callback uses the host, so mBackHandledInterface is
        // set by the time onStart runs. Any other host fails here with a ClassCastException.
        if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.mBackHandledInterface = (BackHandledInterface) this.getActivity();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. Code that runs after this point must not touch mImgPaint
        // or fragmentVideoView.
        unbinder.unbind();
    }

    @Override
    public boolean onBackPressed() {
        // The back press is passed on only when the player did not consume it
        return JZVideoPlayerStandard.backPress();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This static call stops every player, not just this fragment's, whenever the fragment is
        // paused.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-registering on every start means the host routes back presses to whichever instance
        // was started most recently.
        this.mBackHandledInterface.setSelectedFragment(this);
    }

    /**
     * Contract the host activity must fulfil so it knows which fragment should receive back
     * presses.
     */
    public interface BackHandledInterface {
        void setSelectedFragment(BaseFragment selectedFragment);
    }
}
