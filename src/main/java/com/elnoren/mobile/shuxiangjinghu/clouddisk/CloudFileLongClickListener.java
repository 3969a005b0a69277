/*
 * Forwards a long press on a cloud-file item to the adapter's optional longClickCallback. It
 * returns true in every case, which marks the press as consumed so no ordinary click follows.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk;

import android.view.View;

class CloudFileLongClickListener implements View.OnLongClickListener {

    final CloudFileAdapter adapter;

    CloudFileLongClickListener(CloudFileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.longClickCallback != null) {
            adapter.longClickCallback.onLongPress();
        }
        return true;
    }
}
