/*
 * Starts the search of the given GroupSearchActivity each time the attached view is clicked.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

class GroupSearchClickListener implements View.OnClickListener {

    GroupSearchActivity activity;

    GroupSearchClickListener(GroupSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startSearch();
    }
}
