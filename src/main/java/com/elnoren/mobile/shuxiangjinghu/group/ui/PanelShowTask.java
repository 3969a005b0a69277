package com.elnoren.mobile.shuxiangjinghu.group.ui;

class PanelShowTask implements Runnable {
    final CreateTopicActivity activity;

    PanelShowTask(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Shows the bottom bar (0 is VISIBLE), closes the opera panel, and hides the
        // recent-picture preview (8 is GONE).
        this.activity.bottomBar.setVisibility(0);
        this.activity.closeOperaPanel();
        if (this.activity.picButton.getVisibility() == 0) {
            this.activity.picButton.setVisibility(8);
        }
    }
}
