/*
 * Reports a tap on the header's first row (item) to onItem1Clicked of the header's listener, and
 * does nothing while no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

class HeaderItem1ClickListener implements View.OnClickListener {
    final MyCollectionHeaderView owner;

    HeaderItem1ClickListener(MyCollectionHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItem1Clicked();
        }
    }
}
