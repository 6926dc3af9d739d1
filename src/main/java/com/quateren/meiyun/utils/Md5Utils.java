/*
 * Salted MD5 helper: the salt is appended to the text, and a null part counts as empty.
 */
package com.quateren.meiyun.utils;

import com.tencent.weibo.sdk.android.component.sso.tools.MD5Tools;

public class Md5Utils {

    /**
     * text 加上 salt 的 MD5，32位小写十六进制
     */
    public static String toMd5(String text, String salt) {
        return MD5Tools.toMD5((text == null ? "" : text) + (salt == null ? "" : salt));
    }
}
