/*
 * Callback for a notebook choice; it receives the chosen NoteBook.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

public interface NoteBookListener {
	void onNoteBookChosen(NoteBook noteBook);
}
