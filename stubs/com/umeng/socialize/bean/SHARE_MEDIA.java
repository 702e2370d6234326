// Stand-in for the Umeng social SDK's SHARE_MEDIA (com.umeng.socialize.bean).
package com.umeng.socialize.bean;

/** The share and sign-in platforms the app offers. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE, SMS
}
