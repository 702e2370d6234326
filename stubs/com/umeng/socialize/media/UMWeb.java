// Stand-in for the Umeng social SDK's UMWeb (com.umeng.socialize.media).
package com.umeng.socialize.media;

/** A web page to share (address, title, description, thumbnail); nothing is shared, so nothing is kept. */
public class UMWeb {
    public UMWeb(String url, String title, String description, UMImage thumb) {
    }
}
