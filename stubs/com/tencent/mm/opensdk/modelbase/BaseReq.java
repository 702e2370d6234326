// Stand-in for the WeChat OpenSDK's BaseReq (com.tencent.mm.opensdk.modelbase).
package com.tencent.mm.opensdk.modelbase;

/** A request to the WeChat app. */
public abstract class BaseReq {
}
