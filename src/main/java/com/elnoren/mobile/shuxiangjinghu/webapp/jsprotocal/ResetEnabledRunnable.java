/*
 * Posted 200 ms after an icon load starts, it re-enables the icon so loadIcon can run again,
 * unless the viewer fragment's view is destroyed.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.widget.ImageView;

class ResetEnabledRunnable implements Runnable {
    final CustomMenuClient outer;
    final ImageView view;

    ResetEnabledRunnable(CustomMenuClient outer, ImageView view) {
        super();
        this.outer = outer;
        this.view = view;
    }

    @Override
    public void run() {
        if (!outer.viewerFragment.isViewDestroyed()) {
            view.setEnabled(true);
        }
    }
}
