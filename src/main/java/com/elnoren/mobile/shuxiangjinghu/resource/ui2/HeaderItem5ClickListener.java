/*
 * Wired to the header's fifth row (item_5), it reports taps as onItem3Clicked, and does nothing
 * while the header has no listener.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

class HeaderItem5ClickListener implements View.OnClickListener {
    final MyCollectionHeaderView owner;

    HeaderItem5ClickListener(MyCollectionHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItem3Clicked();
        }
    }
}
