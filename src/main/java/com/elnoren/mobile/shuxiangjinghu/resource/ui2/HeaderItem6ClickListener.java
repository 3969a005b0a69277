/*
 * Wired to the header's sixth row (item_6), it reports taps as onItem10Clicked, and does nothing
 * while the header has no listener.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

class HeaderItem6ClickListener implements View.OnClickListener {
    final MyCollectionHeaderView owner;

    HeaderItem6ClickListener(MyCollectionHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItem10Clicked();
        }
    }
}
