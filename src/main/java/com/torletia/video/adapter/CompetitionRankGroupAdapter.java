package com.torletia.video.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Groups of a competition on the ranking page, one group "title" per row.
 */
public class CompetitionRankGroupAdapter extends CompetitionCategoryAdapter {

    public CompetitionRankGroupAdapter(Context context, List<Map<String, String>> list) {
        super(context, list, "title");
    }
}
