/*
 * Touch listener that shows the cell's cover overlay view while a finger is down and hides it
 * again on release or cancel. It returns false so the cell's click listener still fires.
 */
package com.elnoren.mobile.shuxiangjinghu.main.home.ui;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {
    
    final ShelfAdapter adapter;
    
    ItemTouchListener(ShelfAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        ShelfAdapter.ViewHolder holder = (ShelfAdapter.ViewHolder) v.getTag();
        if (action == MotionEvent.ACTION_DOWN) {
            holder.coverTopView.setVisibility(View.VISIBLE);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            holder.coverTopView.setVisibility(View.GONE);
        }
        return false;
    }

}
