/*
 * Closes the editor's menu window when run; EditorAnimationListener posts it once the menu
 * animation ends.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

class DismissRunnable implements Runnable {
    final EditorAnimationListener host;

    DismissRunnable(EditorAnimationListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        this.host.activity.menuWindow.dismiss();
    }
}
