/*
 * Posted by PanelAnimationListener when a panel animation ends. It dismisses the fragment's menu
 * popup on a later pass of the message queue.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

 class DismissAnimationTask implements Runnable {
        final PanelAnimationListener listener;

        DismissAnimationTask(PanelAnimationListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.fragment.menuPopup.dismiss();
        }
    }
