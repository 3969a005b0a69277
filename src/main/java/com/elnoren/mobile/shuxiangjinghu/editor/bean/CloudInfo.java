package com.elnoren.mobile.shuxiangjinghu.editor.bean;

/** A cloud-disk file handed to the editor page (as JSON): name, size and object id. */
public class CloudInfo {
    public String name;
    public long size;
    public String objectid;
}
