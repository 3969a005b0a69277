/*
 * Ties a list position, fixed when the listener is built, to a click, so AtMeAdapter.onItemClick
 * receives that captured index even if the list changes later.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final AtMeAdapter owner;
    final int position;

    ItemClickListener(AtMeAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.onItemClick(position);
    }
}
