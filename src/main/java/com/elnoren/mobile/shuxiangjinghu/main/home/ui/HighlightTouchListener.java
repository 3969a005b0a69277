/*
 * Touch listener that dims a shelf cell while it is pressed. On press it paints a translucent
 * black layer over the cover, and on release or cancel it clears that layer. It returns false so
 * the cell's click listener still gets the gesture.
 */
package com.elnoren.mobile.shuxiangjinghu.main.home.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

class HighlightTouchListener implements View.OnTouchListener {

    final HighlightAdapter owner;

    HighlightTouchListener(HighlightAdapter owner) {
        this.owner = owner;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // The view's tag must be the ShelfAdapter.ViewHolder set in getView, or this cast throws.
        ShelfAdapter.ViewHolder holder = (ShelfAdapter.ViewHolder) v.getTag();
        if (action == MotionEvent.ACTION_DOWN) {
            holder.coverTopView.setImageDrawable(new ColorDrawable(0x80000000));
            
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            holder.coverTopView.setImageResource(android.R.color.transparent);
        }
        return false;
    }

}
