// Stand-in for the Umeng social SDK (com.umeng.socialize). Sign-in and sharing through QQ, WeChat
// and Weibo are not rebuilt: no platform is reachable, so every sign-in answers "not signed in"
// and every share answers "not shared".
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

public class UMSocialService {

    /** Status of a successful call; the stand-in never gives it. */
    public static final int STATUS_OK = 200;

    /** Status of a call that did not reach the platform. */
    public static final int STATUS_FAILED = 40000;

    UMSocialService() {
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(new SocializeException("未登录" + platform), platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        listener.onComplete(STATUS_FAILED, null);
    }

    public void setShareTitle(String title) {
    }

    public void setShareContent(String content) {
    }

    public void setShareImage(String imageUrl) {
    }

    public void setTargetUrl(String url) {
    }

    public void setAppWebSite(String url) {
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, STATUS_FAILED);
    }

    /** Single sign-on answers come back through the caller's onActivityResult; there are none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
