/*
 * Swaps the fragment in the fl_frame_context container whenever a radio tab is checked, using the
 * fragment that MyFollowToFollowMeActivity builds for the checked id.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.elnoren.mobile.shuxiangjinghu.R;

class FollowTabChangeListener implements RadioGroup.OnCheckedChangeListener {
    final MyFollowToFollowMeActivity activity;

    FollowTabChangeListener(MyFollowToFollowMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
        // replace removes whatever fragment is already in the container, so one tab's fragment is
        // attached at a time.
        transaction.replace(R.id.fl_frame_context, activity.createFragment(checkedId));
        transaction.commit();
    }
}
