/*
 * Holds the hex-text vocabulary of a framed message protocol: command names, one-byte message ids
 * and four-byte payload codes. It also assembles outgoing frames from them. A frame is built as
 * one hex string of the FE55 header, a one-byte body length, the id, the body, and two CRC parts
 * that CRCCalc computes over the body alone. The byte variants convert that string with
 * ByteUtils.hexStringToBytes. receiveMsg hands raw bytes to Packet, which splits them back into
 * these fields.
 */
package com.quateren.meiyun.chat.utils;

/**
 * describe: protocol constants and packet assembly
 */
public class MyProtocol {

    /**
     * The two header bytes, 0xFE 0x55, start every frame built here; the Packet byte constructor
     * skips the first two bytes without comparing them to this value.
     */
    public static final String PACKET_HEADER = "FE55";

    /**
     * Constant order matters: PacketProcessor.combineTestCmd gives the constant at ordinal i the
     * id 100 + i. So time_sync gets 0x64 and save_measure_data, the nineteenth, gets 0x76,
     * matching the ids 64 to 76 in MessageId. Inserting or moving a constant shifts every id after
     * it.
     */
    public enum InstructionSet {
        /**
         * Instruction set
         */
        time_sync("同步时间"),
        data_time_sync("同步传输时间"),
        data_delete("删除数据"),
        hand_shaker("发起握手"),
        battery_start_calibration("电池电量校准"),
        request_battery_calibration_factor("请求电池标定系数"),
        finish_battery_calibration("确定电池标定"),
        temperlature_start_calibration("温度校准"),
        request_temperlature_calibration_factor("请求温度系数"),
        temperlature_calibra_type("定标温度"),
        save_temperlature_calibration("存储温度标定"),
        saliva_start_calibration("唾液校准"),
        request_saliva_calibration_factor("请求唾液系数"),
        saliva_calibra_type("标定唾液系数"),
        finish_saliva_calibration("完成唾液标定"),
        save_saliva_calibration("存储唾液标定"),
        reboot_device("重启蓝牙设备"),
        send_measure_request("发送测量请求"),
        save_measure_data("存储测量结果");


        private String desciption;
        InstructionSet(String desc) {
            this.desciption = desc;
        }

        public String getDesc() {
            return desciption;
        }
    }


    /**
     * One-byte ids as two hex digits, placed right after the length byte of a frame; the block
     * marked data_from_machine holds the values 04 to 0F.
     */
    public static final class MessageId {


        public static final String id_time_sync = "64";
        public static final String id_data_sync = "65";
        public static final String id_delete_aleady_sync_data = "66";
        public static final String id_phone_hand_shake = "67";
        public static final String id_phone_battery_calibrator = "68";
        public static final String id_phone_temperature_calibrator = "6B";
        public static final String id_phone_request_battery_data = "69";                  //request battery data
        public static final String id_phone_end_battery_salibrator = "6A";
        public static final String id_phone_save_calibrator_temperature = "6E";
        public static final String id_phone_send_calibrator_temperature = "6D";
        public static final String id_phone_request_temperatur_data = "6C";
        public static final String id_phone_request_saliva_data = "70";
        public static final String id_phone_send_type_saliva = "71";
        public static final String id_phone_saliva_data_command = "72";
        public static final String id_phone_save_saliva_data = "73";

        public static final String id_phone_saliva_calibrator = "6F";

        public static final String id_get_measure_data_list = "02";
        public static final String id_get_one_mensure_data = "01";


        public static final String id_meature_start = "11";
        public static final String id_meature_result = "12";


        public static final String id_send_meature_command = "75";
        public static final String id_save_measure_result = "76";
        public static final String id_hand_shake_back = "03";


        public static final String id_send_reboot = "74";

        public static final String id_device_reboot = "10";

        public static final String id_battery_result = "06";

        /**********data_from_machine**********/
        public static final String id_saliva_calibrator = "0B";
        public static final String id_saliva_data = "0C";
        public static final String id_saliva_reply = "0D";
        public static final String id_saliva_data_result = "0E";
        public static final String id_saliva_result = "0F";


        public static final String id_temperature_calibrator = "07";
        public static final String id_temperature_data = "08";
        public static final String id_temperature_reply = "09";
        public static final String id_temperature_result = "0A";


        public static final String id_battery_data = "05";
        public static final String id_battery_reply = "04";
        /**********data_from_machine**********/
    }

    /**
     * Fixed four-byte bodies, eight hex digits each, used as the data part of a frame.
     */
    public static final class MessageData {
        /**
         * sync phone time
         */
        public static final String msg_time_sync = "5685C180";

        /**
         * handshake
         */
        public static final String msg_hand_shaker = "56211314";

        /**
         * restart request / response
         */
        public static final String msg_restart_request = "11223344";
        /**
         * The response is the request's four bytes in reverse order.
         */
        public static final String msg_restart_response = "44332211";
    }

    /**
     * data messages for battery calibration
     */
    public static final class BatteryCalibrator {
        /**
         * In this class and the temperature, saliva and measurement classes below, most bodies
         * start with 1213. Their third byte is 01, 02, 03 or 04 by class, and their last byte
         * counts up through that class's messages.
         */
        public static final String msg_request_init = "12130101";
        public static final String msg_response_init = "12130102";

        public static final String msg_request_param = "12130103";

        public static final String msg_request_result_finish = "12130104";
        public static final String msg_request_result_fail = "12130105";
        public static final String msg_response_result_finish = "12130106";
        public static final String msg_response_result_fail = "12130107";
    }

    /**
     * data temperature calibration data
     */
    public static final class TemperatureCalibrator {
        public static final String msg_request_init = "12130201";
        public static final String msg_response_init = "12130202";

        public static final String msg_request_param = "12130203";

        public static final String msg_test_35 = "12130204";
        public static final String msg_test_36 = "12130205";
        public static final String msg_test_37 = "12130206";

        public static final String msg_request_result_finish = "12130207";
        public static final String msg_request_result_fail = "12130208";
        public static final String msg_response_result_finish = "12130209";
        public static final String msg_response_result_fail = "1213020A";
    }

    /**
     * saliva data calibration data
     */
    public static final class SalivaCalibrator {
        public static final String msg_request_init = "12130301";
        public static final String msg_response_init = "12130302";

        public static final String msg_request_param = "12130303";

        /**
         * 唾液
         */
        public static final String msg_test_saliva = "00040000";

        /**
         * 水
         */
        public static final String msg_test_water = "01020000";

        /**
         * 空气
         */
        public static final String msg_test_air = "02000001";

        public static final String msg_response_test = "12130304";

        /**
         * 水结果
         */
        public static final String msg_response_test_water_data = "12130306";
        public static final String msg_response_test_saliva_data = "12130305";
        public static final String msg_response_test_air_data = "12130307";

        public static final String msg_request_result_finish = "12130308";
        public static final String msg_request_result_fail = "12130309";

        public static final String msg_response_result_finish = "1213030A";
        public static final String msg_response_result_fail = "1213030B";
    }

    public static final class MentureCommand {//测量命令
        public static final String msg_request_init = "12130401";
        public static final String msg_response_init = "12130402";

        public static final String msg_response_wait_menture = "12130403";//等待测量

        public static final String msg_response_result_finish = "12130404";//测量结果
        public static final String msg_response_result_fail = "12130405";//测量结果失败

        public static final String msg_request_result_finish = "12130406";
        public static final String msg_request_result_fail = "12130407";

        public static final String msg_response_result_save_finish = "12130408";//保存成功
        public static final String msg_response_result_save_fail = "12130409";//保存失败
    }

    /**
     * Integer.toHexString gives lower-case digits without padding, e.g. 100 becomes "64" and 0x6B
     * becomes "6b"; hexStringToBytes upper-cases the whole string, so the case does not change the
     * bytes. Only ids from 16 to 255 fill exactly two digits.
     */
    public static String combineFullPacketStr(String data, int id) {
        return combineFullPacket(data, Integer.toHexString(id));
    }

    public static byte[] combineFullPacketBytes(String data, int id) {
        return combineFullPacketBytes(data, Integer.toHexString(id));
    }

    // header + data length + id + data + crc high + crc low, all as hex
    private static String combineFullPacket(String data, String id) {
        // hexStringToBytes returns null for null or empty data and drops a trailing odd digit, so
        // data is expected to hold at least one whole byte, as dataBytes.length is read below.
        byte[] dataBytes = ByteUtils.hexStringToBytes(data);
        CRCCalc.CrcVerifyCode crc = CRCCalc.encode(dataBytes);

        // The body size in bytes, padded by addZero: data "5685C180" is 4 bytes, written "04".
        // Sizes of 256 or more would take three digits and no longer fit one byte.
        String dataLen = ByteUtils.addZero(Integer.toHexString(dataBytes.length));
        String crcHigh = ByteUtils.addZero(Integer.toHexString(crc.high));
        String crcLow = ByteUtils.addZero(Integer.toHexString(crc.low));

        StringBuilder sb = new StringBuilder();
        // Example: data "5685C180" with id "64" gives "FE550464" + "5685C180" + the CRC parts, ten
        // bytes in all. The id is appended as given, so a one-digit id shifts every later digit.
        sb.append(PACKET_HEADER).append(dataLen).append(id).append(data).append(crcHigh).append(crcLow);
       return sb.toString();
    }

    public static byte[] combineFullPacketBytes(String data, String id) {
        return ByteUtils.hexStringToBytes(combineFullPacket(data, id));
    }

    /**
     * The first two characters are the id and the rest is the body: "645685C180" splits into id
     * "64" and data "5685C180". A string shorter than two characters makes substring throw.
     */
    public static byte[] combineFullPacketBytes(String data) {
        return combineFullPacketBytes(data.substring(2), data.substring(0, 2));
    }

    /**
     * Only the first packetLen bytes of msg form the frame; Packet checks the length and copies
     * the fields.
     */
    public static Packet receiveMsg(byte[] msg, int packetLen) {
        Packet packet = new Packet(msg, packetLen);
        return packet;
    }

}
