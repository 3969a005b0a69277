package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class PanelShowTask implements Runnable {
    final CreateTopicActivity activity;

    PanelShowTask(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }

    @Override
    public void run() {
        // Shows the bottom bar, closes the opera panel, and hides the recent-picture preview.
        this.activity.bottomBar.setVisibility(View.VISIBLE);
        this.activity.closeOperaPanel();
        if (this.activity.picButton.getVisibility() == View.VISIBLE) {
            this.activity.picButton.setVisibility(View.GONE);
        }
    }
}
