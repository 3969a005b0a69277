/*
 * Click handler that opens the group selector from the create-topic screen. Every clicked view
 * behaves the same way.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class GroupSelectorClickListener implements View.OnClickListener {
    final CreateTopicActivity activity;

    GroupSelectorClickListener(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.openGroupSelector();
    }
}
