// Stand-in for the Umeng push SDK (com.umeng.message), which no registry here serves: told the
// registration id once registered (the stand-in PushAgent never registers).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
