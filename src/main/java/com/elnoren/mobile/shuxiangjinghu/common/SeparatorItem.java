package com.elnoren.mobile.shuxiangjinghu.common;

/** A titled separator row between the sections of a list; its id names the section. */
public class SeparatorItem {
    private int id;
    private String title;

    public SeparatorItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
