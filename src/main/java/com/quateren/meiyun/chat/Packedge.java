/*
 * Builds and parses framed byte packets laid out as header, length, id, payload, checksum, where
 * the length byte is the payload size plus two. The byte-and-array constructor frames outgoing
 * data. The String and byte[] constructors parse received frames into an id and a payload.
 */
package com.quateren.meiyun.chat;

import com.quateren.meiyun.chat.utils.ByteUtils;
import com.quateren.meiyun.chat.utils.Conversion;

public class Packedge {
    public static final int packet_header = 170;
    private byte[] values;

    private byte datalen;
    private byte id;
    private byte[] data;
    private byte checksumLow;
    private byte checksumHigh;


    public Packedge(byte id, byte[] data) {
        super();
        this.id = id;
        this.data = data;
        // The checksum sums the length byte and each payload byte as signed values and keeps the
        // low byte. For example, payload {1, 2} gives length 4, checksum 7 and a six-byte frame.
        this.datalen = (byte) (data.length + 2);

        Integer checksum = 0;
        checksum += datalen;
        for (int i = 0; i < data.length; i++) {
            checksum += (int) data[i];
        }
        checksumLow = checksum.byteValue();

        // layout: header, length, id, data..., checksum
        byte[] values = new byte[datalen + 2];
        values[0] = (byte) packet_header;
        values[1] = datalen;
        values[2] = id;
        System.arraycopy(data, 0, values, 3, data.length);
        values[values.length - 1] = checksumLow;

        this.values = values;

    }


    public Packedge(String packet) {
        values = ByteUtils.hexStringToBytes(packet);
        init(values);
    }

    public Packedge(byte[] values) {
        this.values = values;
        init(values);
    }

    private void init(byte[] value) {
        // Null or too-short input leaves an empty payload instead of throwing, so getData returns
        // an array after parsing.
        if (value == null || value.length < 2) {
            data = new byte[0];
            return;
        }
        int offset = 0;
        // a repeated leading byte shifts the packet by one
        byte h = value[0], header = value[1];
        if (h == header) {
            offset = 1;
        }
        if (value.length < offset + 3) {
            data = new byte[0];
            return;
        }

        byte len = value[offset + 1];
        datalen = len;
        id = value[offset + 2];
        // The length byte is signed, so a value above 127 becomes negative and yields an empty
        // payload. A length that claims more bytes than arrived does the same.
        int dataLength = len - 2;
        if (dataLength < 0 || dataLength > value.length - offset - 3) {
            data = new byte[0];
            return;
        }
        data = new byte[dataLength];
        System.arraycopy(value, offset + 3, data, 0, dataLength);

        int i = len;
        for (int j = 0; j < data.length; j++) {
            i += data[j];
        }
        // The checksum is recomputed from the parsed length and payload, then split into two bytes
        // with Conversion.int2Byte.
        byte[] checksum = Conversion.int2Byte(i);
        checksumLow = checksum[1];
        checksumHigh = checksum[0];

    }

    public byte[] getValues() {
        return values;
    }


    public byte getDatalen() {
        return datalen;
    }


    public byte getId() {
        return id;
    }


    public byte[] getData() {
        return data;
    }

    public static final class PacketUtils {
        public static Packedge combinePack(byte[] value) {
            Packedge packedge = null;

            return packedge;
        }

        public static Packedge combinePack(String text) {
            Packedge packedge = null;
            return packedge;
        }

    }
}
