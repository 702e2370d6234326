/*
 * Parses the category JSON once in onCreate into two parallel lists, where index i holds the id
 * and the name of the i-th category. The grid displays the names in that order, so a tapped
 * position indexes both lists for the result.
 */
package com.torletia.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.torletia.video.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog-style grid of work categories. The "category_info" extra holds the JSON array of
 * categories (each with "wcid" and "category_name"); a tap returns RESULT_OK with the chosen
 * "wcid" and "categoryName". Leaving without a tap returns RESULT_CANCELED.
 */
public class VideoCategoryGridDialogActivity extends BaseActivity {
	private static final String LOG_TAG = "VideoCategoryGridDialogActivity:";

	private final List<String> wcidList = new ArrayList<String>();
	private final List<String> nameList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onCreateWithNoSystemTranslucentBar(savedInstanceState);
		setContentView(R.layout.video_category_grid_dialog);

		try {
			// A category without "wcid" or "category_name" still gets a row, because optString
			// yields an empty string. If element 2 is not an object, getJSONObject throws, and the
			// grid keeps only the categories at indexes 0 and 1.
			JSONArray categoryArray = new JSONArray(getIntent().getExtras().getString("category_info"));
			for (int i = 0; i < categoryArray.length(); i++) {
				JSONObject category = categoryArray.getJSONObject(i);
				wcidList.add(category.optString("wcid"));
				nameList.add(category.optString("category_name"));
			}
		} catch (JSONException e) {
			// After a parse error the grid shows whatever was added before it, or nothing at all.
			Log.d(LOG_TAG + "onCreate", "category_info is not a JSON array");
		}

		GridView categoryGridView = (GridView) findViewById(R.id.video_category_gridView);
		categoryGridView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, nameList));
		// The position matches both lists because ArrayAdapter shows nameList in list order.
		categoryGridView.setOnItemClickListener((parent, view, position, id) -> {
			Intent data = new Intent();
			data.putExtra("wcid", wcidList.get(position));
			data.putExtra("categoryName", nameList.get(position));
			setResult(RESULT_OK, data);
			finish();
		});
	}
}
