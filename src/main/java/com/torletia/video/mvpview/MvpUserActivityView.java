/*
 * Callbacks through which a presenter reports a login's success or failure to its view.
 */
package com.torletia.video.mvpview;

public interface MvpUserActivityView {
    public void MVPSuccess(Object object);
    public void MVPFail(Object object);
}
