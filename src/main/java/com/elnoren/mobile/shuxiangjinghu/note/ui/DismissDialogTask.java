/*
 * Dismisses the fragment's menu popup. The null and isShowing checks let it run without effect
 * when no popup exists or the popup is already closed.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

 class DismissDialogTask implements Runnable {
        final NoteEditFragment fragment;
        DismissDialogTask(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            if (fragment.menuPopup != null && fragment.menuPopup.isShowing()) {
                fragment.menuPopup.dismiss();
            }
        }
    }
