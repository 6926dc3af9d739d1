/*
 * Holds one protocol frame, built from an id and a hex body or split out of received bytes,
 * keeping each field in numeric and hex-string form. The build path takes its frame string from
 * MyProtocol.combineFullPacketStr, while the receive path copies fields by position.
 */
package com.quateren.meiyun.chat.utils;

/**
 * describe:Protocol class
 */

public class Packet {

    /**
     * header
     */
    private String header;
    /***
     * Instruction set
     */
    private int id;
    /***
     *  Instruction set hex string
     */
    private String idStr;

    /**
     * data length
     */
    private int len;

    /**
     *  data length hex string
     */
    private String lenStr;

    /**
     * data
     */
    private byte[] body;
    private String bodyStr;

    /**
     * CRC verification code
     */
    private CRCCalc.CrcVerifyCode crcCode;


    private String packetStr;


    public Packet(int id, String data) {
        this.id = id;
        this.idStr = Integer.toHexString(id);
        this.bodyStr = data;

        this.header = MyProtocol.PACKET_HEADER;
        this.body = ByteUtils.hexStringToBytes(data);

        this.crcCode = CRCCalc.encode(body);
        this.len = body.length;
        this.lenStr = ByteUtils.addZero(Integer.toHexString(len));

        packetStr = MyProtocol.combineFullPacketStr(data, id);
    }

    /**
     * Received layout: two header bytes, the length at index 2, the id at 3, the body from 4 up to
     * packetLen - 3, then two CRC bytes. Six bytes is the smallest frame, with an empty body.
     */
    public Packet(byte[] msg, int packetLen) {
        if (msg == null || packetLen < 6 || packetLen > msg.length) {
            throw new IllegalArgumentException("invalid packet length: " + packetLen);
        }
        this.header = MyProtocol.PACKET_HEADER;
        // The length byte is stored as sent; the body size below comes from packetLen, not from
        // it.
        this.len = ByteUtils.byte2Int(msg[2]);
        this.lenStr = ByteUtils.addZero(Integer.toHexString(this.len));

        // A signed byte, so ids of 0x80 and above become negative.
        this.id = msg[3];
        this.idStr = Integer.toHexString(id);

        body = new byte[packetLen - 6];
        for (int i = 4; i < packetLen - 2; i++) {
            body[i - 4] = msg[i];
        }
        bodyStr = ByteUtils.bytesToHexString(body);

        crcCode = new CRCCalc.CrcVerifyCode(msg[packetLen - 2], msg[packetLen - 1]);

        packetStr = ByteUtils.bytesToHexString(msg, packetLen);
    }

    public int getId() {
        return id;
    }

    /**
     * when changing the id, other properties will be changed accordingly
     * @param id
     */
    public void setId(int id) {
        this.id = id;
        this.idStr = Integer.toHexString(id);

        // Only the id and the frame string change. Body, length and CRC stay, since the CRC covers
        // the body alone.
        packetStr = MyProtocol.combineFullPacketStr(bodyStr, id);
    }

    public String getIdStr() {
        return idStr;
    }

    public String getBodyStr(){
        return bodyStr;
    }

    public byte[] getBody() {
        return body;
    }

    public CRCCalc.CrcVerifyCode getCrcCode() {
        return crcCode;
    }

    public int getLen() {
        return len;
    }

    public String getLenStr() {
        return lenStr;
    }

    public String getPacketStr() {
        return packetStr;
    }
}
