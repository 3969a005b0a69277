/*
 * Opens the attachment footer panel on its first page, hides the keyboard layout and switches the
 * operation button to the close icon.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;

 class ShowPanelTask implements Runnable {
        final NoteEditFragment fragment;
        ShowPanelTask(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.footerFragment.selectPage(0);
            fragment.footerPanel.setVisibility(View.VISIBLE);
            fragment.keyboardLayout.setVisibility(View.GONE);
            fragment.operationButton.setImageResource(R.drawable.note_panel_close);
            // HideHomeBottomTask checks for this panelState of 2 and leaves the bottom bars in
            // place while it holds.
            fragment.panelState = 2;
        }
    }
