/*
 * Wired to the header's third row (item_3), it reports taps as onItem5Clicked rather than
 * onItem3Clicked, and does nothing while no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

class HeaderItem3ClickListener implements View.OnClickListener {
    final MyCollectionHeaderView owner;

    HeaderItem3ClickListener(MyCollectionHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItem5Clicked();
        }
    }
}
