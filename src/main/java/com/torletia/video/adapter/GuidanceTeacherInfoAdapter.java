package com.torletia.video.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Grid of a teacher's students, shown like every user grid (see UserConcernAdapter).
 */
public class GuidanceTeacherInfoAdapter extends UserConcernAdapter {

    public GuidanceTeacherInfoAdapter(Context context, List<Map<String, String>> list) {
        super(context, list);
    }
}
