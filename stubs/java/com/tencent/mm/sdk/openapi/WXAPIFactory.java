// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): makes the stand-in WeChat handle.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context);
    }
}
