/*
 * Reports a tap on the header's seventh row (item_7) to onItem7Clicked of the header's listener,
 * and does nothing while no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

class HeaderItem7ClickListener implements View.OnClickListener {
    final MyCollectionHeaderView owner;

    HeaderItem7ClickListener(MyCollectionHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItem7Clicked();
        }
    }
}
