// Stand-in for the JCore SDK's JCoreInterface (cn.jiguang.api).
package cn.jiguang.api;

/** Time services of the push core. */
public final class JCoreInterface {
    private JCoreInterface() {
    }

    /** The current time in seconds (the SDK reports the server's time; here the device's). */
    public static long getReportTime() {
        return System.currentTimeMillis() / 1000;
    }
}
