package com.torletia.video.adapter;

import android.content.Context;

import com.torletia.video.R;
import com.torletia.video.entity.ViewHolder;
import com.torletia.video.utils.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * Grid of followed users: the avatar ("avatar") above the real name, or the user name when there
 * is none. Taps are handled by the grid's own item click listener.
 */
public class UserConcernAdapter extends CommonAdapter<Map<String, String>> {

    public UserConcernAdapter(Context context, List<Map<String, String>> list) {
        super(context, list, R.layout.item_for_home_people_box);
    }

    @Override
    public void convert(ViewHolder helper, Map<String, String> item) {
        String realname = item.get("realname");
        helper.setText(R.id.item_home_people_box_tv, StringUtil.isNotBlank(realname) ? realname : item.get("username"));
        helper.setRoundImageByUrl(R.id.item_home_people_box_img, item.get("avatar"));
    }
}
