/*
 * Reports a tap on the header's second row (item_2) to onItem2Clicked of the header's listener,
 * and does nothing while no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

class HeaderItem2ClickListener implements View.OnClickListener {
    final MyCollectionHeaderView owner;

    HeaderItem2ClickListener(MyCollectionHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItem2Clicked();
        }
    }
}
