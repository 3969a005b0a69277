/*
 * Plain holder for one red packet receipt: the packet, its creator, who received it and their
 * name, and an over flag, set and read through accessors.
 */
package com.elnoren.mobile.shuxiangjinghu.chat;


/**
 * Who received a red packet: sent as JSON in the redPacketReceive command.
 */
public class PacketReceiveInfo {

    private String packetId;
    private String createId;
    private String receiveId;
    private String receiveName;
    /**
     * Kept as an int, and 0 until it is set. Nothing in this class gives its other values any
     * meaning.
     */
    private int receiveOver;

    public PacketReceiveInfo() {
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public int getReceiveOver() {
        return receiveOver;
    }

    public void setReceiveOver(int receiveOver) {
        this.receiveOver = receiveOver;
    }

}
