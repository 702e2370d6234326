/*
 * Shows one image. newInstance stores the address in the arguments bundle, and setViews reads it
 * back and loads it into fragment_gameImgDetail_img through Tools.setImageByUrlGlide.
 */
package com.torletia.video.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import com.torletia.video.R;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.utils.Tools;

/**
 * Detail tab of a game: shows the long detail picture whose address is stored in the arguments
 * under "detail_img".
 */
public class GameImgDetailFragment extends BaseFragment {

    private static final String DETAIL_IMG = "detail_img";

    /**
     * The address is kept in arguments rather than a field, since the platform restores arguments
     * when it re-creates the fragment.
     */
    public static BaseFragment newInstance(String detailImgUrl) {
        GameImgDetailFragment fragment = new GameImgDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DETAIL_IMG, detailImgUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_game_img_detail;
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        ImageView imgDetail = findAndCast(R.id.fragment_gameImgDetail_img);
        // getArguments() is null for an instance made without newInstance, which would throw here.
        Tools.setImageByUrlGlide(getActivity(), getArguments().getString(DETAIL_IMG), imgDetail, R.drawable.default_album);
    }
}
