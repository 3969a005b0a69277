package com.elnoren.mobile.shuxiangjinghu.common;

import android.view.View;

/** A screen with the home tab bar at its bottom, which pages may hide while they edit. */
public class FragmentWithHomeBottomActivity extends com.elnoren.core.FragmentHost {

    protected View homeBottomView;

    /** The view of the home tab bar. */
    public void setHomeBottomView(View view) {
        this.homeBottomView = view;
    }

    public void hideHomeBottom() {
        if (homeBottomView != null) {
            homeBottomView.setVisibility(View.GONE);
        }
    }

    public void showHomeBottom() {
        if (homeBottomView != null) {
            homeBottomView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isHomeBottomVisible() {
        return homeBottomView != null && homeBottomView.getVisibility() == View.VISIBLE;
    }
}
