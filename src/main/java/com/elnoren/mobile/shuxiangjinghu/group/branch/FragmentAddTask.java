/*
 * Adds one fragment to the held TopicListActivity's R.id.fragment container, choosing it from the
 * group's getHasRecs value.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.elnoren.mobile.shuxiangjinghu.R;

class FragmentAddTask implements Runnable {
    final TopicListActivity activity;

    FragmentAddTask(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing if the activity is already finishing.
        if (!activity.isFinishing()) {
            // Zero selects topicFragment; any other value, resourceFragment.
            if (activity.group.getHasRecs() == 0) {
                activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment, activity.topicFragment).commit();
            } else {
                activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment, activity.resourceFragment).commit();
            }
        }
    }
}
