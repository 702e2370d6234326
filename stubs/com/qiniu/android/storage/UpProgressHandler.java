// Stand-in for the Qiniu Android SDK's UpProgressHandler (com.qiniu.android.storage).
package com.qiniu.android.storage;

/** Told on the main thread the fraction (0..1) of the file sent so far. */
public interface UpProgressHandler {
    void progress(String key, double percent);
}
