/*
 * Updates the homepage header when the user joins a unit from the invite popup, and restores the
 * title arrow when the popup closes.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.InviteUnit;

class InviteUnitLoadListener implements InviteUnitPopup.InviteUnitListener {

    final UnitHomepageFragment fragment;

    InviteUnitLoadListener(UnitHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnitJoined(InviteUnit unit) {
        int len = unit.getDisplayname() != null ? unit.getDisplayname().length() : 0;
        fragment.adjustTitleTextSize(len);
        fragment.titleText.setText(unit.getDisplayname());
        if (fragment.webContainer.getVisibility() == View.GONE) {
            fragment.webContainer.setVisibility(View.VISIBLE);
        }
        fragment.loadInviteUnit();
    }

    @Override
    public void onDismissed() {
        fragment.titleText.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                fragment.getResources().getDrawable(R.drawable.white_ic_down),
                null);
    }
}
