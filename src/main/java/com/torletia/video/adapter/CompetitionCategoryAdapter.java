package com.torletia.video.adapter;

import android.content.Context;

import com.torletia.video.entity.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * List of work categories, one "category_name" per row. Subclasses show another key of their
 * maps in the same plain text rows.
 */
public class CompetitionCategoryAdapter extends CommonAdapter<Map<String, String>> {
    private final String textKey;

    public CompetitionCategoryAdapter(Context context, List<Map<String, String>> list) {
        this(context, list, "category_name");
    }

    protected CompetitionCategoryAdapter(Context context, List<Map<String, String>> list, String textKey) {
        super(context, list, android.R.layout.simple_list_item_1);
        this.textKey = textKey;
    }

    @Override
    public void convert(ViewHolder helper, Map<String, String> item) {
        helper.setText(android.R.id.text1, item.get(textKey));
    }
}
