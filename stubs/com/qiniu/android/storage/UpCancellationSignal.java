// Stand-in for the Qiniu Android SDK's UpCancellationSignal (com.qiniu.android.storage).
package com.qiniu.android.storage;

/** Polled while an upload runs; true stops it and completes it as cancelled. */
public interface UpCancellationSignal {
    boolean isCancelled();
}
