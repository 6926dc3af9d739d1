/*
 * Computes a 16-bit checksum over a byte range and returns its two bytes as unsigned ints.
 */
package com.quateren.meiyun.chat.utils;

/**
 * CRC-16/XMODEM（多项式 0x1021，初值 0），用于设备数据包和 YModem 数据块的校验。
 */
public class CRCCalc {

    public static CrcVerifyCode encode(byte[] data) {
        return encode(data, 0, data.length);
    }

    /**
     * 计算 buf[start, end) 的校验码。
     */
    public static CrcVerifyCode encode(byte[] buf, int start, int end) {
        int crc = 0;
        for (int i = start; i < end; i++) {
            // Each byte enters the high half and is shifted out bit by bit, highest bit first. An
            // empty range leaves 0.
            crc ^= (buf[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x1021;
                } else {
                    crc <<= 1;
                }
            }
            // Shifting pushes bits above bit 15 of the int, so they are cut off after each byte.
            crc &= 0xffff;
        }
        return new CrcVerifyCode((byte) (crc >> 8), (byte) crc);
    }

    /**
     * 校验码的高、低字节，取值 0..255。
     */
    public static class CrcVerifyCode {
        public int high;
        public int low;

        public CrcVerifyCode(byte high, byte low) {
            // Masking undoes Java's signed bytes: (byte) 0xC3 is -61 and is stored as 195.
            this.high = high & 0xff;
            this.low = low & 0xff;
        }
    }
}
