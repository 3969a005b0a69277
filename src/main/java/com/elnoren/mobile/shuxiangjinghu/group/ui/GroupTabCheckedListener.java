/*
 * Switches the fragment between its two tabs. The left button turns add mode on and shows content
 * with false. The right button turns add mode off and shows content with true. Each swaps the two
 * buttons' colors, passing the checked one first.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.widget.RadioGroup;

import com.elnoren.mobile.shuxiangjinghu.R;

class GroupTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final GroupListFragment3 fragment;

    GroupTabCheckedListener(GroupListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rbtnLeft) {
            fragment.isAddMode = true;
            fragment.switchTabColor(fragment.leftRadio, fragment.rightRadio);
            fragment.switchTabContent(false);
        } else if(checkedId == R.id.rbtnRight){
            fragment.isAddMode = false;
            fragment.switchTabColor(fragment.rightRadio, fragment.leftRadio);
            fragment.switchTabContent(true);
        }
    }
}
