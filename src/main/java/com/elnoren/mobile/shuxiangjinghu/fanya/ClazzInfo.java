package com.elnoren.mobile.shuxiangjinghu.fanya;

/**
 * A class that a course page offers in its class selector: id, name and the url of the class's
 * page. Parsed from the page's JSON by field name.
 */
public class ClazzInfo {

    private String clazzID;
    private String clazzName;
    private String clazzWebUrl;

    public String getClazzID() {
        return clazzID;
    }

    public void setClazzID(String clazzID) {
        this.clazzID = clazzID;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public String getClazzWebUrl() {
        return clazzWebUrl;
    }

    public void setClazzWebUrl(String clazzWebUrl) {
        this.clazzWebUrl = clazzWebUrl;
    }
}
