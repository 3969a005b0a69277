/*
 * Opens the tools panel once showPanel's 50 ms delay has passed. It resets the panel to its first
 * page, switches the toggle icon to the close image, shows the panel, and records STATE_SHOWN so
 * the next toggle click hides it.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;

class ShowPanelRunnable implements Runnable {
    final ToolsFragment toolsFragment;

    ShowPanelRunnable(ToolsFragment toolsFragment) {
        this.toolsFragment = toolsFragment;
    }

    @Override
    public void run() {
        toolsFragment.toolsPanelFragment.setCurrentPage(0);
        toolsFragment.toggleView.setImageResource(R.drawable.note_panel_close);
        toolsFragment.panelView.setVisibility(View.VISIBLE);
        toolsFragment.panelState = ToolsFragment.STATE_SHOWN;
    }
}
