// Stand-in for the Umeng social SDK's SocializeListeners (com.umeng.socialize.controller.listener), old share API.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/** Listeners of the old share API. */
public final class SocializeListeners {
    private SocializeListeners() {
    }

    /** Told when a share starts and how it ended; eCode 200 is success. */
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }
}
