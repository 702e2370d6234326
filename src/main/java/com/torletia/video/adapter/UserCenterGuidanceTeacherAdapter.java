package com.torletia.video.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Grid of my former teachers, shown like every user grid (see UserConcernAdapter).
 */
public class UserCenterGuidanceTeacherAdapter extends UserConcernAdapter {

    public UserCenterGuidanceTeacherAdapter(Context context, List<Map<String, String>> list) {
        super(context, list);
    }
}
