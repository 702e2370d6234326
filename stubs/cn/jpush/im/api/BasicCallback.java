// Stand-in for the JMessage SDK's BasicCallback (cn.jpush.im.api).
package cn.jpush.im.api;

/** Told on the main thread how a request went: code 0 is success. */
public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
