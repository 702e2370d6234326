// Stand-in for the Qiniu Android SDK's KeyGenerator (com.qiniu.android.storage).
package com.qiniu.android.storage;

import java.io.File;

/** Names the resume record of an upload. */
public interface KeyGenerator {
    String gen(String key, File file);
}
