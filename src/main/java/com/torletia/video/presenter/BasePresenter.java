/*
 * Keeps a presenter's Context between attach and detach; isActivityAlive is true only for an
 * attached Activity that is not finishing, so it is false after detach.
 */
package com.torletia.video.presenter;

import android.app.Activity;
import android.content.Context;

public abstract class BasePresenter {

    protected Context mContext;

    public void attach(Context context) {
        mContext = context;
    }

    public void detach() {
        mContext = null;
    }

    /**
     * Presenter所在Activity是否活着，可用于界面相关操作的判断
     */
    protected boolean isActivityAlive() {
        return (mContext instanceof Activity) && (!((Activity) mContext).isFinishing());
    }
}
