// Stand-in for the Umeng social SDK (com.umeng.socialize): makes the stand-in social service.
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
