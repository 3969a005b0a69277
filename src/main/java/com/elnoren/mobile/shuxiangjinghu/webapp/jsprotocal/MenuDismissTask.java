/*
 * Closes the attachment popup after a menu choice unless the host activity is finishing; the popup
 * is read from forwardMenu when the task runs.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

class MenuDismissTask implements Runnable {
    final AttachMenuListener owner;
    MenuDismissTask(AttachMenuListener attachMenuListener){
        owner=attachMenuListener;
    }
    @Override
    public void run() {
        if (!owner.owner.hostActivity.isFinishing()) {
            owner.owner.forwardMenu.dismiss();
        }
    }
}
