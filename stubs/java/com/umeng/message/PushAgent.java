// Stand-in for the Umeng push SDK (com.umeng.message), which no registry here serves: it never
// registers, so the registration id stays the empty string, which every caller checks for.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable(IUmengRegisterCallback callback) {
    }

    public void onAppStart() {
    }

    public String getRegistrationId() {
        return "";
    }
}
