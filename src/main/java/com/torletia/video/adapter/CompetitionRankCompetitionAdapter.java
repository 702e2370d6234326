package com.torletia.video.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Competitions of the ranking page, one "match_name" per row.
 */
public class CompetitionRankCompetitionAdapter extends CompetitionCategoryAdapter {

    public CompetitionRankCompetitionAdapter(Context context, List<Map<String, String>> list) {
        super(context, list, "match_name");
    }
}
