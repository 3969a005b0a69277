/*
 * Receives progress and the final result of an avatar upload. Progress values go to the fragment.
 * On success the old avatar is evicted from the image memory cache, the new URL is stored, the
 * local file is copied to the cache path for that URL, and the user info is persisted through
 * LoginManager.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

class AvatarUploadTask extends TaskCallback2 {
    final BaseUserFragment fragment;
    final String filePath;
    final LoginManager loginManager;

    AvatarUploadTask(BaseUserFragment fragment, String filePath, LoginManager loginManager) {
        this.fragment = fragment;
        this.filePath = filePath;
        this.loginManager = loginManager;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onUpdateProgress(Object data) {
        // Progress arrives as an Integer; any other type would fail this cast.
        int progress = (Integer) data;
        fragment.setUploadProgress(progress);
    }

    @Override
    public void onPostExecute(Object data) {
        TMsg result = (TMsg) data;
        // A result code of 1 means success, and the message then carries the new avatar URL.
        if (result.getResult() == 1) {
            if (!StringUtils.isEmpty(fragment.userInfo.getAvatarUrl())) {
                // Eviction needs the old URL, so it must run before setAvatarUrl replaces it.
                MemoryCacheUtils.removeFromCache(fragment.userInfo.getAvatarUrl(), ImageLoader.getInstance().getMemoryCache());
            }
            fragment.userInfo.setAvatarUrl((String) result.getMsg());
            fragment.showMessage(fragment.getString(R.string.upload_photo_success), true);
            // Places the uploaded file at the cache path derived from the new URL, so the cache
            // holds the new avatar right away.
            String localAddress = CacheUtils.getCacheFilePath((String) result.getMsg());
            BaseUserFragment.copyFile(new File(this.filePath), new File(localAddress));
            loginManager.updateUserInfo(fragment.userInfo);
        } else {
            // 头像上传失败
            fragment.showMessage(result.getErrorMsg(), false);
        }
    }
}
