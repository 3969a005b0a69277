/*
 * Holds a title, a locked flag and an optional subtitle, all set at construction and read through
 * getters only.
 */
package com.elnoren.mobile.shuxiangjinghu.note.wrapper;

public class NoteTag {

    private String title;
    private String subtitle;
    private boolean locked;

    /**
     * Leaves subtitle null, so callers of getSubtitle must handle null.
     */
    public NoteTag(String title, boolean locked) {
        this.title = title;
        this.locked = locked;
    }

    public NoteTag(String title, boolean locked, String subtitle) {
        this.title = title;
        this.locked = locked;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean getLocked() {
        return locked;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
