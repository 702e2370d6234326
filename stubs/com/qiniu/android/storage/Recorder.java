// Stand-in for the Qiniu Android SDK's Recorder (com.qiniu.android.storage).
package com.qiniu.android.storage;

/** Where resume records would be kept; the stand-in sends each file whole, so it keeps none. */
public interface Recorder {
}
