// Stand-in for the Qiniu Android SDK's UploadOptions (com.qiniu.android.storage).
package com.qiniu.android.storage;

import java.util.Map;

/** Optional mime type, progress handler and cancellation signal of one upload. */
public final class UploadOptions {
    final String mimeType;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.mimeType = mimeType;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
