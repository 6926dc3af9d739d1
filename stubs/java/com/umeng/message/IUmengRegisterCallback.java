// Stand-in for the Umeng push SDK (com.umeng.message), which no registry here serves: told the
// registration id once the stand-in PushAgent has registered.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
