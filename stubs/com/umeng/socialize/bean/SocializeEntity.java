// Stand-in for the Umeng social SDK's SocializeEntity (com.umeng.socialize.bean).
package com.umeng.socialize.bean;

/** The shared item of the old share API; the app reads nothing from it. */
public class SocializeEntity {
}
