// Stand-in for the Qiniu Android SDK's UploadOptions (com.qiniu.android.storage).
package com.qiniu.android.storage;

import java.util.Map;

/** Optional mime type, progress handler and cancellation signal of one upload. */
public final class UploadOptions {
    final Map<String, String> params;
    final String mimeType;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.params = params;
        this.mimeType = mimeType;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
