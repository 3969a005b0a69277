package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.widget.ImageView;

class ResetEnabledRunnable implements Runnable {
    final CustomMenuClient outer;
    final ImageView view;

    ResetEnabledRunnable(CustomMenuClient arg1, ImageView arg2) {
        super();
        this.outer = arg1;
        this.view = arg2;
    }

    @Override
    public void run() {
        // If the fragment's view is gone, the icon stays disabled.
        if (!outer.viewerFragment.isViewDestroyed()) {
            view.setEnabled(true);
        }
    }
}
