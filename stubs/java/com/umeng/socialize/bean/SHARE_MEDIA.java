// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry here serves: the
// platforms the app names for sign-in and sharing.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
