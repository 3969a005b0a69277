// Stand-in for the maker's book-shelf import module (com.elnoren.bookshelf.imports): an audio file found for import.
package com.elnoren.bookshelf.imports;

import java.io.Serializable;

public class AudioItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String path;
    private long size;
    /** Length in milliseconds. */
    private long duration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
