package com.elnoren.mobile.shuxiangjinghu.note;

/**
 * A run of plain text between the images of a note body (see ContentItems).
 */
public class NoteText {
    private String text;

    public NoteText() {
        this("");
    }

    public NoteText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public boolean isBlank() {
        return text.trim().length() == 0;
    }

    @Override
    public String toString() {
        return text;
    }
}
