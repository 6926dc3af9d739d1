// Stand-in for the Umeng push SDK (com.umeng.message), which no registry here serves. No push
// service is reached: enable() registers this device at once, with an id made from its ANDROID_ID,
// hands that id to the callback, and getRegistrationId() returns it from then on ("" before).
package com.umeng.message;

import android.content.Context;
import android.provider.Settings;

public class PushAgent {

    private static PushAgent instance;

    private Context context;
    private String registrationId = "";

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void enable(IUmengRegisterCallback callback) {
        if (registrationId.isEmpty()) {
            registrationId = "push-" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (callback != null) {
            callback.onRegistered(registrationId);
        }
    }

    public void onAppStart() {
    }

    public String getRegistrationId() {
        return registrationId;
    }
}
