/*
 * Long-pressing the image strip opens the notice menu. Unlike the content listener, it returns
 * false, so the long press is left unconsumed.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {
    private final NoticeBodyView owner;

    ImageLongClickListener(NoticeBodyView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.showNoticeMenu();
        return false;
    }
}
