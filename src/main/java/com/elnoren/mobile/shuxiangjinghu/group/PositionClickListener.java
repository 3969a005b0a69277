/*
 * Click handler tied to one list position that forwards each click to the adapter's handleClick
 * with that position.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.view.View;

class PositionClickListener implements View.OnClickListener {

    final AtMeAdapter owner;
    final int position;

    PositionClickListener(AtMeAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.handleClick(position);
    }
}
