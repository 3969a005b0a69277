/*
 * Turns transferred byte counts into a percentage of fragment.uploadingAvatarSize, capped at 100.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import com.elnoren.mobile.shuxiangjinghu.widget.ProgressMultipartEntity;

/**
 * 上传进度回调，通过 Handler 提交一个 Runnable 修改进度显示。
 */
class UploadProgressListener implements ProgressMultipartEntity.ProgressListener {
    final UserInfoEditFragment fragment;

    UploadProgressListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(long transferred) {
        // This uses float division, so 512 of 2048 bytes gives 25. With a size of 0, a non-zero
        // count gives Infinity, which the int cast turns into Integer.MAX_VALUE and the cap
        // reduces to 100. A count of 0 gives NaN, which casts to 0.
        int progress = (int) ((float) transferred / fragment.uploadingAvatarSize * 100);
        if (progress > 100) {
            progress = 100;
        }
        // 提交 Runnable
        fragment.handler.post(new UploadPercentRunnable(this, progress));
    }
}
