// Stand-in for the XG push SDK's XGPushRegisterResult (com.tencent.android.tpush).
package com.tencent.android.tpush;

/** The outcome of registering with the push service; the app reads nothing from it. */
public class XGPushRegisterResult {
}
