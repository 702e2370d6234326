// Stand-in for the Umeng social SDK's SocializeConfig (com.umeng.socialize.bean).
package com.umeng.socialize.bean;

/** Settings of the old share API; the stand-in shows no toast anyway. */
public class SocializeConfig {
    public void closeToast() {
    }
}
