// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry here serves: it never
// registers, so the registration id is the empty string.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    private MiPushClient() {
    }

    public static String getRegId(Context context) {
        return "";
    }
}
