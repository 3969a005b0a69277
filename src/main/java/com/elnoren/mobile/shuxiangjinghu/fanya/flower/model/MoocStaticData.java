/*
 * Holds one member's uid and the petal items that PetalDialog turns into rows.
 */
package com.elnoren.mobile.shuxiangjinghu.fanya.flower.model;

import java.util.List;

/**
 * The petals of one course member.
 */
public class MoocStaticData {

    private String uid;
    private List<MoocStaticDataItem> dataItems;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<MoocStaticDataItem> getDataItems() {
        return dataItems;
    }

    public void setDataItems(List<MoocStaticDataItem> dataItems) {
        this.dataItems = dataItems;
    }
}
