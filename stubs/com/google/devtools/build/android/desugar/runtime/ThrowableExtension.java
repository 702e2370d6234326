// Stand-in for the desugar runtime's ThrowableExtension (com.google.devtools.build.android.desugar.runtime),
// which the desugar tool puts into an app.
package com.google.devtools.build.android.desugar.runtime;

/** Throwable methods for old runtimes; here the runtime's own are used. */
public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
