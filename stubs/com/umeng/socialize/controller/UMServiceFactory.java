// Stand-in for the Umeng social SDK's UMServiceFactory (com.umeng.socialize.controller), old share API.
package com.umeng.socialize.controller;

/** Hands out the share service of a descriptor. */
public final class UMServiceFactory {
    private UMServiceFactory() {
    }

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
