package com.elnoren.mobile.shuxiangjinghu.note.ui;

 /**
  * Runs 100 ms after a text tap in edit mode. Focus moves only while the
  * attachment panel is closed.
  */
 class DelayedImageScroll implements Runnable {
        final int position;
        final NoteEditorCallback listener;

        DelayedImageScroll(NoteEditorCallback listener, int position) {
            this.listener = listener;
            this.position = position;
        }

        @Override
        public void run() {
            if (listener.noteFragment.panelState != NoteEditFragment.MODE_PANEL_OPEN) {
                listener.noteFragment.contentView.requestFocusAt(position, false);
            }
        }
    }
