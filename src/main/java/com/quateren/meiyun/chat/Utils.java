/*
 * Helpers for thermometer data: hex text of bytes and the temperature value.
 */
package com.quateren.meiyun.chat;

import com.quateren.meiyun.chat.utils.ByteUtils;

/**
 * 体温计数据的小工具。
 */
public class Utils {

    public static String bytesToHexString(byte[] src) {
        return ByteUtils.bytesToHexString(src);
    }

    /**
     * FFF1 特征值读到的 UINT16 即以 0.01 ℃ 为单位的体温，如 3652 为 36.52 ℃。
     */
    public static int Temperature_Decode(int raw) {
        // Masking keeps the low 16 bits, so a sign-extended -1 becomes 65535.
        return raw & 0xffff;
    }
}
