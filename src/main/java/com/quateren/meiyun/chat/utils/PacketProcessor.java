/*
 * Builds one test packet per InstructionSet constant, with ids counting up from 100 (0x64) in enum
 * order. parse is an empty hook, and ParseListener is a callback type for parse results.
 */
package com.quateren.meiyun.chat.utils;

import java.util.ArrayList;
import java.util.List;

public class PacketProcessor {

    /**
     * parse given packet
     */
    public void parse(Packet packet) {

    }

    public List<Packet> combineTestCmd() {
        List<Packet> packets = new ArrayList<>();
        MyProtocol.InstructionSet[] set = MyProtocol.InstructionSet.values();
        for (int i = 0; i < set.length; i++) {
            Packet packet = new Packet(100 + i, "");
            packets.add(packet);
        }
        return packets;
    }

    public interface ParseListener {
        void onParseFinish(int event, Object result);
    }
}
