/*
 * Timer task that, each time it runs, asks the owning editor fragment to auto-save, passing that
 * fragment's title field.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import java.util.TimerTask;

class AutoSaveTask extends TimerTask {
    private HtmlEditorFragment owner;

    AutoSaveTask (HtmlEditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.autoSave(owner.titleEdit);
    }
}
