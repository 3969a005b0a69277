/*
 * Runnable that sets the visibility of the bottom area from the activity's panelState.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class PanelStateTask implements Runnable {
    final CreateTopicActivity activity;

    PanelStateTask(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }

    @Override
    public void run() {
        // State 101 swaps the footer panel for the opera panel and leaves the bottom bar as it is.
        // Any other value hides the bottom bar and both panels.
        if (this.activity.panelState == 101) {
            this.activity.footerPanel.setVisibility(View.GONE);
            this.activity.operaPanel.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.bottomBar.setVisibility(View.GONE);
        this.activity.footerPanel.setVisibility(View.GONE);
        this.activity.operaPanel.setVisibility(View.GONE);
    }
}
