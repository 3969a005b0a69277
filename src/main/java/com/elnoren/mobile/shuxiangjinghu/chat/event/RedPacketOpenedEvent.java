package com.elnoren.mobile.shuxiangjinghu.chat.event;

/**
 * A red packet was opened in the web page; the data is the receive record as JSON
 * (PacketReceiveInfo).
 */
public abstract class RedPacketOpenedEvent {

    public abstract String getData();
}
