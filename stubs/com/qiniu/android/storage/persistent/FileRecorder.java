// Stand-in for the Qiniu Android SDK's FileRecorder (com.qiniu.android.storage.persistent).
package com.qiniu.android.storage.persistent;

import com.qiniu.android.storage.Recorder;

import java.io.File;
import java.io.IOException;

/** A folder for resume records; it is created here, and an unusable folder fails as in the SDK. */
public final class FileRecorder implements Recorder {
    public FileRecorder(String directory) throws IOException {
        File f = new File(directory);
        if (!f.isDirectory() && !f.mkdirs()) {
            throw new IOException("mkdir failed: " + directory);
        }
    }
}
