package com.quateren.meiyun.chat.utils;

import com.quateren.meiyun.utils.MyLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * describe: hex and byte conversion tool class
 */

public class ByteUtils {


    /**
     * int to a single byte (value wrapped into the signed byte range)
     *
     * @param number
     */
    public static byte int2Byte(int number) {
        byte num;
        // Java's remainder keeps the dividend's sign, so each sign gets its own range fold. For
        // example, 200 gives 200 and then -56, and -200 gives -200 and then 56.
        int temp = number % 256;
        if (number < 0) {
            if (temp < -128) {
                temp += 256;
            }
            num = (byte) temp;
        } else {
            if (temp > 127) {
                temp -= 256;
            }
            num = (byte) temp;
        }

        return num;
    }

    /**
     * byte to unsigned int
     *
     * @param num
     * @return
     */
    public static int byte2Int(byte num) {
        // Reads the byte as unsigned. For example, (byte) 0xFF, which is -1, gives 256 - 1 = 255.
        if (num < 0) {
            return 256 + (int) num;
        } else {
            return (int) num;
        }
    }

    /**
     * Returns null for null or empty input. Two characters make one byte, high nibble first, so
     * "FE55" gives {0xFE, 0x55}. An odd trailing character is ignored.
     */
    public static byte[] hexStringToBytes(String paramString) {
        if ((paramString == null) || (paramString.equals(""))) {
            return null;
        }

        // Upper-casing lets lowercase digits match the "0123456789ABCDEF" table in charToByte.
        paramString = paramString.toUpperCase();
        int i = paramString.length() / 2;
        char[] chars = paramString.toCharArray();
        byte[] data = new byte[i];
        for (int j = 0; j < i; j++) {
            data[j] = ((byte) (charToByte(chars[(j * 2)]) << 4 | charToByte(chars[(j * 2 + 1)])));
        }
        return data;
    }

    private static byte charToByte(char paramChar) {
        return (byte) "0123456789ABCDEF".indexOf(paramChar);
    }

    /**
     * byte to hex string
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder sb = new StringBuilder("");
        // Null or empty input returns null, not "". The output uses lowercase hex digits.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // The mask stops sign extension, so (byte) 0xFE becomes "fe" and not "fffffffe".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single digits so every byte takes two characters. For example, 0x0A gives "0a".
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * byte to hex string
     */
    public static String bytesToHexString(byte[] src, int len) {
        StringBuilder sb = new StringBuilder("");
        // Converts only the first len bytes. It returns null when len is larger than the array.
        if (src == null || src.length <= 0 || src.length < len) {
            return null;
        }
        for (int i = 0; i < len; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * Pads only a one-character string. This keeps single-byte hex fields two characters wide, for
     * example "4" becomes "04".
     */
    public static String addZero(String hex) {
        if (hex.length() == 1) {
            return "0" + hex;
        }
        return hex;
    }


    /**
     * big-endian byte data to long
     *
     * @param b
     * @return
     */
    public static long byteToLong(byte[] b, int len) {
        // Big-endian: the first byte is the most significant. For example, {0x01, 0x02} with len 2
        // gives 0x0102 = 258.
        long s = 0;
        for (int i = 0; i < len; i++) {
            long temp = b[i] & 0xff;
            if (len - 1 - i > 0) {
                temp <<= (8 * (len - 1 - i));
            }
            s = s | temp;
        }

        return s;
    }

    /**
     * Reads four bytes big-endian from offset, so offset + 3 must be inside the array.
     */
    public static int bytesToInt(byte[] src, int offset) {
        int value;
        value = (int) (((src[offset] & 0xFF) << 24)
                | ((src[offset + 1] & 0xFF) << 16)
                | ((src[offset + 2] & 0xFF) << 8)
                | (src[offset + 3] & 0xFF));
        return value;
    }

    /**
     * Big-endian inverse of bytesToInt. It is the opposite order to getBytes(int), which is
     * little-endian.
     */
    public static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        src[0] = (byte) ((value >> 24) & 0xFF);
        src[1] = (byte) ((value >> 16) & 0xFF);
        src[2] = (byte) ((value >> 8) & 0xFF);
        src[3] = (byte) (value & 0xFF);
        return src;
    }

    // big-endian byte data to float
    public static float bytesToFloatWithStream(byte[] src, int byteOffset, int byteCount) {

        float value = 0;
        DataInputStream dis = null;
        try {
            byte[] newByte = new byte[4];
            // byteCount is used as an end index, not a count. src[byteOffset..byteCount) is copied
            // to the start of a 4-byte buffer, and missing bytes stay zero. Any exception is
            // printed and 0 is returned.
            for (int i = byteOffset; i < byteCount; i++) {
                newByte[i - byteOffset] = src[i];
            }

            dis = new DataInputStream(new ByteArrayInputStream(newByte));
            value = dis.readFloat();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dis != null)
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

        }
        return value;


    }

    // big-endian byte data to float
    public static float bytesToFloat(byte[] src, int byteOffset, int byteCount) {

        float value = 0;
        ByteBuffer buf = null;
        try {
            byte[] newByte = new byte[4];
            // Same copy rule as bytesToFloatWithStream: byteCount is an end index and at most four bytes
            // fit.
            for (int i = byteOffset; i < byteCount; i++) {
                newByte[i - byteOffset] = src[i];
            }
            buf = ByteBuffer.allocate(4);
            buf = buf.order(ByteOrder.BIG_ENDIAN);
            buf.put(newByte);
            // put left the position at 4. Without rewind, getFloat would throw
            // BufferUnderflowException.
            buf.rewind();
            value = buf.getFloat();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (buf != null)
                buf.clear();
        }
        return value;


    }

    /**
     * short to byte array
     *
     * @return Byte array
     */
    public static byte[] getBytes(short data) {
        // Little-endian: the low byte comes first. For example, 0x1234 gives {0x34, 0x12}.
        // getShort reverses this.
        byte[] bytes = new byte[2];
        bytes[0] = (byte) (data & 0xff);
        bytes[1] = (byte) ((data & 0xff00) >> 8);
        return bytes;
    }

    /**
     * char to byte array
     *
     * @param data
     * @return Byte array
     */
    public static byte[] getBytes(char data) {
        byte[] bytes = new byte[2];
        bytes[0] = (byte) (data);
        bytes[1] = (byte) (data >> 8);
        return bytes;
    }

    /**
     * int to byte array
     *
     * @param data
     * @return byte array
     */
    public static byte[] getBytes(int data) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (data & 0xff);
        bytes[1] = (byte) ((data & 0xff00) >> 8);
        bytes[2] = (byte) ((data & 0xff0000) >> 16);
        bytes[3] = (byte) ((data & 0xff000000) >> 24);
        return bytes;
    }

    /**
     * long to byte array
     *
     * @param data
     * @return Byte array
     */
    public static byte[] getBytes(long data) {
        byte[] bytes = new byte[8];
        bytes[0] = (byte) (data & 0xff);
        bytes[1] = (byte) ((data >> 8) & 0xff);
        bytes[2] = (byte) ((data >> 16) & 0xff);
        bytes[3] = (byte) ((data >> 24) & 0xff);
        bytes[4] = (byte) ((data >> 32) & 0xff);
        bytes[5] = (byte) ((data >> 40) & 0xff);
        bytes[6] = (byte) ((data >> 48) & 0xff);
        bytes[7] = (byte) ((data >> 56) & 0xff);
        return bytes;
    }

    /**
     * float to byte
     *
     * @param data float
     * @return Byte Array
     */
    public static byte[] getBytes(float data) {
        // Writes the raw IEEE-754 bits in the same little-endian order as getBytes(int).
        int intBits = Float.floatToIntBits(data);
        return getBytes(intBits);
    }

    /**
     * double to byte
     *
     * @param data double
     * @return byte array
     */
    public static byte[] getBytes(double data) {
        long intBits = Double.doubleToLongBits(data);
        return getBytes(intBits);
    }

    /**
     * String to byte array
     *
     * @param data    string
     * @param charset string encode
     * @return Byte Array
     */
    public static byte[] getBytes(String data, String charset) {
        Charset cs = Charset.forName(charset);
        return data.getBytes(cs);
    }

    /**
     * String to byte array
     *
     * @param data
     * @return Byte Array
     */
    public static byte[] getBytes(String data) {
        // GBK is the default charset. getString(byte[]) uses the same charset, so the two calls
        // round-trip.
        return getBytes(data, "GBK");
    }

    /**
     * byte array to short
     *
     * @param bytes byte data, two bytes
     * @return short integer
     */
    public static short getShort(byte[] bytes) {
        // Little-endian counterpart of getBytes(short). Only bytes[0] and bytes[1] are read.
        return (short) ((0xff & bytes[0]) | (0xff00 & (bytes[1] << 8)));
    }

    /**
     * byte array to char
     *
     * @param bytes byte data, two bytes
     * @return char character
     */
    public static char getChar(byte[] bytes) {
        return (char) ((0xff & bytes[0]) | (0xff00 & (bytes[1] << 8)));
    }

    /**
     * byte array to int
     *
     * @param bytes byte data, four byte
     * @return int data
     */
    public static int getInt(byte[] bytes) {
        return (0xff & bytes[0]) | (0xff00 & (bytes[1] << 8)) | (0xff0000 & (bytes[2] << 16)) | (0xff000000 & (bytes[3] << 24));
    }

    /**
     * byte array to long
     *
     * @param bytes byte data, 8 bytes
     * @return long data
     */
    public static long getLong(byte[] bytes) {
        // Each byte is widened to long before shifting. An int shift of 32 or more would wrap the
        // shift distance and put the bits in the wrong place.
        return (0xffL & (long) bytes[0]) | (0xff00L & ((long) bytes[1] << 8)) | (0xff0000L & ((long) bytes[2] << 16)) | (0xff000000L & ((long) bytes[3] << 24))
                | (0xff00000000L & ((long) bytes[4] << 32)) | (0xff0000000000L & ((long) bytes[5] << 40)) | (0xff000000000000L & ((long) bytes[6] << 48)) | (0xff00000000000000L & ((long) bytes[7] << 56));
    }

    /**
     * byte to float
     *
     * @param bytes
     * @return float
     */
    public static float getFloat(byte[] bytes) {
        return Float.intBitsToFloat(getInt(bytes));
    }

    /**
     * byte to double
     *
     * @param bytes
     * @return double
     */
    public static double getDouble(byte[] bytes) {
        long l = getLong(bytes);
        // Logs the raw bits on every call.
        MyLog.i("long=" + l);
        return Double.longBitsToDouble(l);
    }

    /**
     * byte to String
     *
     * @param bytes
     * @param charset character set
     * @return String
     */
    public static String getString(byte[] bytes, String charset) {
        return new String(bytes, Charset.forName(charset));
    }

    public static String getString(byte[] bytes) {
        return getString(bytes, "GBK");
    }


    /**
     * Logs round trips through the little-endian getBytes/getX pairs and one big-endian float
     * decode.
     */
    public static void test() {

        short value = 122;
        long longValue = 1222222;
        char charValue = 'a';
        float f = 122.22f;
        double d = 122.22d;
        String str = "我是好孩子";
        MyLog.i(str);

        MyLog.i("**************");
        MyLog.i("short =" + getShort(getBytes(value)));
        MyLog.i("long=" + getLong(getBytes(longValue)));
        MyLog.i("char=" + getChar(getBytes(charValue)));
        MyLog.i("float=" + getFloat(getBytes(f)));
        MyLog.i("double= " + getDouble(getBytes(d)));
        MyLog.i(getString(getBytes(str)));


        byte[] buff = new byte[]{0x43, 0x4E, (byte) 0xE6, 0x0E};
        float wendu = bytesToFloat(buff, 0, 4);
        MyLog.i("wendu = " + wendu);

        byte[] test = new byte[4];
        test[0] = (byte) 0x80;
        test[1] = (byte) 0xEA;
        test[2] = (byte) 0x11;
        test[3] = (byte) 0xFE;

        // Joins two unsigned bytes into one value: 128 * 256 + 234 = 33002.
        MyLog.i("test =" + (byte2Int(test[0]) * 16 * 16 + byte2Int(test[1])));
        MyLog.i("test0 =" + test[0] + "test1=" + test[1]);
        MyLog.i("bianhao =" + test[2]);
        MyLog.i("shijianxuhao =" + byte2Int(test[3]));


        int steps = 30;
        StringBuffer msg = new StringBuffer();
        msg.append("{");
        // Runs 31 times, for i = 0 to 30. For example, i = 0 gives |0 + 0.8| / 2 * 100 = 40, plus
        // 2 because 0 % 3 == 0, so 42. The last entry keeps its trailing comma.
        for (int i = 0; i <= 30; i++) {
            Double p = Math.abs(-Math.sin(((float) i / steps) * 3 * Math.PI) + 0.8) / 2 * 100;
            if (i % 3 == 0) {
                p += 2.0;
            }
            msg.append(i + ":" + p.intValue());
            msg.append(",");
        }
        msg.append("}");

        MyLog.i("概率 " + msg.toString());
    }

}
