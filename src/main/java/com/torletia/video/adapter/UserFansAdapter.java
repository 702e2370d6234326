package com.torletia.video.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Grid of my fans, shown like every user grid (see UserConcernAdapter).
 */
public class UserFansAdapter extends UserConcernAdapter {

    public UserFansAdapter(Context context, List<Map<String, String>> list) {
        super(context, list);
    }
}
