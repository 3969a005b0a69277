/*
 * Closes the owner's menu window and does nothing if that window is gone or already hidden.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

/**
 * Closes the image source menu after its hide animation.
 */
class DismissMenuRunnable implements Runnable {
    final MenuAnimationListener listener;

    DismissMenuRunnable(MenuAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // This check makes a late or repeated run harmless.
        if (listener.owner.menuWindow != null && listener.owner.menuWindow.isShowing()) {
            listener.owner.menuWindow.dismiss();
        }
    }
}
