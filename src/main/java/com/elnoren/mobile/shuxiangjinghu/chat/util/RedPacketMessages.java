package com.elnoren.mobile.shuxiangjinghu.chat.util;

import com.elnoren.mobile.shuxiangjinghu.chat.PacketReceiveInfo;
import com.easemob.chat.EMMessage;

/**
 * The local tip shown when the user opened their own red packet (see PacketMessageUtil).
 */
public class RedPacketMessages {

    public static EMMessage createReceiveMessage(PacketReceiveInfo info, String chatId) {
        return PacketMessageUtil.createPacketMessage(info, chatId);
    }
}
