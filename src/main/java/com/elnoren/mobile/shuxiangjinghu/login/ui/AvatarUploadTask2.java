/*
 * Callback for an avatar upload on UserInfoEditFragment. It marks the upload as running and
 * forwards each progress value to the fragment's handler as an AvatarPercentRunnable. On
 * completion it either swaps in the new avatar URL and copies the local file to that URL's cache
 * path, or shows the server's error text.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

/**
 * 上传头像后的工作
 */
class AvatarUploadTask2 extends TaskCallback2 {

    final UserInfoEditFragment fragment;
    final String filePath;

    AvatarUploadTask2(UserInfoEditFragment fragment, String filePath) {
        this.fragment = fragment;
        this.filePath = filePath;
    }

    @Override
    public void onPreExecute() {
        fragment.uploadingAvatar = true;
    }

    /**
     * 修改进度显示文字
     */
    @Override
    public void onUpdateProgress(Object object) {
        // Progress must arrive as an Integer percent; any other type throws ClassCastException at
        // this cast.
        int percent = (Integer) object;
        // Posting through the handler moves the label change to the handler's thread instead of
        // running it in this callback.
        fragment.handler.post(new AvatarPercentRunnable(this, percent));
    }

    @Override
    public void onPostExecute(Object object) {
        TMsg tMsg = (TMsg) object;
        // A result of 1 counts as success, and the message then holds the new avatar URL as a
        // String.
        if (tMsg.getResult() == 1) {
            // 上传成功，清除旧头像的内存缓存
            if (!StringUtils.isEmpty(fragment.userInfo.getAvatarUrl())) {
                // The old URL is read and evicted here, before setAvatarUrl replaces it on the
                // next line.
                MemoryCacheUtils.removeFromCache(fragment.userInfo.getAvatarUrl(), ImageLoader.getInstance().getMemoryCache());
            }
            fragment.userInfo.setAvatarUrl((String) tMsg.getMsg());
            fragment.showUploadMessage(fragment.getString(R.string.upload_photo_success));
            // 取得新头像的缓存路径
            String cachePath = CacheUtils.getCachePath((String) tMsg.getMsg());
            // 缓存上传头像图片
            UserInfoEditFragment.copyFile(new File(filePath), new File(cachePath));
        } else {
            fragment.showUploadMessage(tMsg.getErrorMsg());
        }
    }
}
