package com.torletia.video.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Grid of hot search words, one "keyword" per cell; the screen reads the tapped word back.
 */
public class HotSearchInfoAdapter extends CompetitionCategoryAdapter {

    public HotSearchInfoAdapter(Context context, List<Map<String, String>> list) {
        super(context, list, "keyword");
    }
}
