/*
 * Base class whose six onNoteUpdated overloads all do nothing, so a subclass overrides only the
 * variants it needs.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import com.elnoren.mobile.shuxiangjinghu.group.NotifyFrom;

public class NoteUpdateCallbacks {


	public void onNoteUpdated(NoteInfo info) {


	}

	public void onNoteUpdated() {


	}

	public void onNoteUpdated(boolean success, NotifyFrom from, NoteInfo noteInfo) {


	}

	public void onNoteUpdated(NoteInfo info, NotifyFrom from) {


	}

	public void onNoteUpdated(boolean success) {


	}

	public void onNoteUpdated(boolean success, NotifyFrom from) {


	}
}
