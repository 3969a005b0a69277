/*
 * Relays cache-clearing events from ClearCacheService to the person-center fragment's views. The
 * computed cache size goes into cleanDataLabel, and a waiting view with a cleaning message is
 * shown while clearing. On finish that view is hidden and a completion toast appears. Start and
 * progress callbacks are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.main.branch;

import android.view.View;
import android.widget.TextView;

import com.elnoren.bookshelf.imports.FileSizeFormatter;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.main.ui.ClearCacheData;
import com.elnoren.mobile.shuxiangjinghu.settings.ClearCacheService;
import com.fanzhou.util.ToastUtils;

class PersonCenterCacheListener implements ClearCacheService.ClearCacheListener {
    final PersonCenterFragment activity;

    PersonCenterCacheListener(PersonCenterFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClearStart() {
    }

    @Override
    public void onCacheSizeLoaded(ClearCacheData cacheData) {
        // Each UI callback first checks isInvalid, so the fragment's views are left alone once it
        // reports itself invalid. A null cacheData leaves the label as it was.
        if (!activity.isInvalid() && cacheData != null) {
            activity.cleanDataLabel.setText(FileSizeFormatter.formatSize(cacheData.getTotalSize()) + "");
        }
    }

    @Override
    public void onClearProgress(int progress) {
    }

    @Override
    public void onClearing() {
        if (!activity.isInvalid()) {
            ((TextView) activity.waitView.findViewById(R.id.tvLoading)).setText(R.string.personcenter_clean);
            // The loading text is set before the view is made visible, so it appears with the
            // cleaning message already in place.
            activity.waitView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClearFinished() {
        if (!activity.isInvalid()) {
            activity.waitView.setVisibility(View.GONE);
            ToastUtils.showText(activity.activity, activity.getString(R.string.persioninfo_clearfinish));
        }
    }
}
