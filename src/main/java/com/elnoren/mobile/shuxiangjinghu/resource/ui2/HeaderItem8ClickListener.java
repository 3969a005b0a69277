/*
 * Wired to the header's eighth row (item_8), it reports taps as onItem4Clicked, and does nothing
 * while the header has no listener.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

class HeaderItem8ClickListener implements View.OnClickListener {
    final MyCollectionHeaderView owner;

    HeaderItem8ClickListener(MyCollectionHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItem4Clicked();
        }
    }
}
