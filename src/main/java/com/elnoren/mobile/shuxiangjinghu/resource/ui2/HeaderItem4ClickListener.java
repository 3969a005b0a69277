/*
 * Wired to the header's fourth row (item_4), it reports taps as onItem6Clicked, and does nothing
 * while the header has no listener.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

class HeaderItem4ClickListener implements View.OnClickListener {
    final MyCollectionHeaderView owner;

    HeaderItem4ClickListener(MyCollectionHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItem6Clicked();
        }
    }
}
