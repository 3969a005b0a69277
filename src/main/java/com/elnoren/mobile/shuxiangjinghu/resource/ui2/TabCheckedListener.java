/*
 * Radio group listener for the two tabs. Checking one highlights it and dims the other, and the
 * friend container is shown only for the friend tab.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.widget.RadioGroup;

import com.elnoren.mobile.shuxiangjinghu.R;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final ResourceHomeFragment fragment;

    TabCheckedListener(ResourceHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rbtnMy) {
            // highlightTab takes the tab to highlight first and the other tab second. Any other
            // checked id changes nothing.
            fragment.highlightTab(fragment.myTab, fragment.friendTab);
            fragment.setFriendContainerVisible(false);
        } else if (checkedId == R.id.rbtnFriend) {
            fragment.highlightTab(fragment.friendTab, fragment.myTab);
            fragment.setFriendContainerVisible(true);
        }
    }
}
