package com.torletia.video.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Work categories of the ranking page, one "category_name" per row.
 */
public class CompetitionRankCategoryAdapter extends CompetitionCategoryAdapter {

    public CompetitionRankCategoryAdapter(Context context, List<Map<String, String>> list) {
        super(context, list);
    }
}
