/*
 * Splits and joins unsigned 16-bit values as big-endian byte pairs.
 */
package com.quateren.meiyun.chat.utils;

/**
 * 16 位数与字节之间的转换（OAD 镜像头、块序号、校验和）。
 */
public class Conversion {

    public static short buildUint16(byte hi, byte lo) {
        // The masks stop sign extension: hi 0x12 and lo 0xF0 give 0x12F0, while hi 0x80 or above
        // gives a negative short.
        return (short) (((hi & 0xff) << 8) | (lo & 0xff));
    }

    public static byte loUint16(short v) {
        return (byte) (v & 0xff);
    }

    public static byte hiUint16(short v) {
        return (byte) ((v >> 8) & 0xff);
    }

    /**
     * 取 i 的低 16 位：[0] 高字节，[1] 低字节。
     */
    public static byte[] int2Byte(int i) {
        return new byte[]{(byte) ((i >> 8) & 0xff), (byte) (i & 0xff)};
    }

    public static String BytetohexString(byte[] b, int len) {
        return ByteUtils.bytesToHexString(b, len);
    }
}
