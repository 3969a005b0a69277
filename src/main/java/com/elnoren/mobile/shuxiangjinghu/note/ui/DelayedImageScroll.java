package com.elnoren.mobile.shuxiangjinghu.note.ui;

 /**
  * Runs 100 ms after a text tap in edit mode. Focus moves only if showCloudDiskMenu returns false.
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
            if (!listener.noteFragment.showCloudDiskMenu()) {
                listener.noteFragment.contentView.requestFocusAt(position, false);
            }
        }
    }
