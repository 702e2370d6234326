/*
 * Fills each row of the shared organisation-row layout from one map of strings read under the keys
 * institution_logo, institution_name and introduction. It hides the two views the discover page
 * shows and this list does not use.
 */
package com.torletia.video.adapter;

import android.content.Context;
import android.view.View;

import com.torletia.video.R;
import com.torletia.video.entity.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * Organisations the user joined: logo, name and introduction, in the rows of the discover page's
 * organisation list.
 */
public class UserCenterJoinOrganizersAdapter extends CommonAdapter<Map<String, String>> {

    public UserCenterJoinOrganizersAdapter(Context context, List<Map<String, String>> list) {
        super(context, list, R.layout.item_for_discover_organization);
    }

    @Override
    public void convert(ViewHolder helper, Map<String, String> item) {
        // The divider and city are hidden on every bind, so this adapter never shows them, even in
        // a reused row.
        helper.getView(R.id.divider).setVisibility(View.GONE);
        helper.getView(R.id.item_discover_org_tv_city).setVisibility(View.GONE);
        helper.setRoundImageByUrl(R.id.item_discover_org_img_head, item.get("institution_logo"));
        helper.setText(R.id.item_discover_org_tv_name, item.get("institution_name"));
        helper.setText(R.id.item_discover_org_tv_news, item.get("introduction"));
    }
}
