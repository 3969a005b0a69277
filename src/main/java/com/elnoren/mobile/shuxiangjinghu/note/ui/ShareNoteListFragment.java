package com.elnoren.mobile.shuxiangjinghu.note.ui;

/**
 * The shared note list as a page of its own (see NoteListResultActivity): the list of
 * NoteListFragment.
 */
public class ShareNoteListFragment extends NoteListFragment {
}
