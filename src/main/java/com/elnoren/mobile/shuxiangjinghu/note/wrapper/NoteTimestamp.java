/*
 * Holds one long timestamp, set at construction and only read afterward.
 */
package com.elnoren.mobile.shuxiangjinghu.note.wrapper;

public class NoteTimestamp {
    private long timestamp;

    public NoteTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
