/*
 * Holds a name, a long time value and a boolean flag, all set by the constructor, with no setters
 * to change them afterward.
 */
package com.elnoren.mobile.shuxiangjinghu.note.wrapper;

public class NoteStamp {
    private String name;
    private long time;
    private boolean flag;

    public NoteStamp(String name, long time, boolean flag) {
        this.name = name;
        this.time = time;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public boolean getFlag() {
        return flag;
    }
}
