// Stand-in for the JMessage SDK's ContentType (cn.jpush.im.android.api.enums).
package cn.jpush.im.android.api.enums;

/** The kinds of message content the app sends. */
public enum ContentType {
    text, voice
}
