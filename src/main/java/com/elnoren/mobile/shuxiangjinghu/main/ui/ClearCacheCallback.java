/*
 * Receives ClearCacheService events for a ClearCacheActivity and shows them in its views. When the
 * cache is measured it fills in the image and voice sizes. Once clearing is done it shows a
 * finished notice and unchecks every option. When the whole job finishes it hides the loading view
 * and shows a toast. Start and progress events are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elnoren.bookshelf.imports.FileSizeUtils;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.settings.ClearCacheService;
import com.fanzhou.util.ToastUtils;

class ClearCacheCallback implements ClearCacheService.ClearCacheListener {

    final ClearCacheActivity activity;

    ClearCacheCallback(ClearCacheActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onCacheSizeLoaded(ClearCacheData clearCacheData) {
        // A null result leaves both size labels unchanged.
        if (clearCacheData != null) {
            activity.imageSizeText.setText("" + FileSizeUtils.formatSize(clearCacheData.getImageSize()));
            activity.voiceSizeText.setText("" + FileSizeUtils.formatSize(clearCacheData.getVoiceSize()));
        }
    }

    @Override
    public void onCleared() {
        // The loading panel is reused as a result notice: its spinner is hidden and its text
        // centered before the panel is made visible.
        TextView loadingTips = (TextView) activity.loadingView
                .findViewById(R.id.tvLoading);
        loadingTips.setGravity(Gravity.CENTER);
        loadingTips.setText(R.string.personcenter_clean);
        activity.loadingView.findViewById(R.id.pbLoading)
                .setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        // 全部清除完后,设置为不清除临时数据
        activity.imageCheck.setChecked(false);
        activity.voiceCheck.setChecked(false);
        activity.tempCheck.setChecked(false);
        // The checkboxes are cleared before refreshViews, so the refreshed views reflect the
        // unchecked state.
        activity.refreshViews();
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onFinished() {
        // If the host activity is already finishing, its views are left alone and no toast is
        // shown.
        if (activity.hostActivity.isFinishing()) {
            return;
        }
        activity.loadingView.setVisibility(View.GONE);

        ToastUtils.showText(activity,
                activity.getString(R.string.persioninfo_clearfinish));
    }

}
