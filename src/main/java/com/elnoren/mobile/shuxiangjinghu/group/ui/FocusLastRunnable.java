/*
 * Runnable that focuses the panel's input field and puts the cursor at the panel's item count
 * minus one.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

class FocusLastRunnable
    implements Runnable
{

    FocusLastRunnable(InputPanel panel)
    {
        owner = panel;
    }

    public void run()
    {
        owner.inputEdit.requestFocus();
        owner.inputEdit.setSelection(owner.items.size() - 1);
    }

    final InputPanel owner;
}
