package com.torletia.video.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Competitions a user took part in, as on the user centre (see
 * UserCenterParticipatedCompetitionAdapter).
 */
public class GeneralPersonalCompetitionAdapter extends UserCenterParticipatedCompetitionAdapter {

    public GeneralPersonalCompetitionAdapter(Context context, List<Map<String, String>> list) {
        super(context, list);
    }
}
