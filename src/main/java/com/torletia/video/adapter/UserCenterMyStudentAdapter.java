package com.torletia.video.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Grid of my students, shown like every user grid (see UserConcernAdapter).
 */
public class UserCenterMyStudentAdapter extends UserConcernAdapter {

    public UserCenterMyStudentAdapter(Context context, List<Map<String, String>> list) {
        super(context, list);
    }
}
