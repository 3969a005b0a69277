package com.elnoren.mobile.shuxiangjinghu.note.ui;

/**
 * Picks notes to send in a chat: the note search list, opened with "choiceModel" true, which
 * returns the picked notes.
 */
public class NoteChoiceFragment extends NoteSearchFragment {
}
