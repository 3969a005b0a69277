/*
 * Finishes single-image picking: the loaded bitmap is written to a new file, that file replaces
 * the protocol's selection, and ImageResultTask sends it to the page.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.graphics.Bitmap;
import android.view.View;

import com.elnoren.util.StoragePaths;
import com.fanzhou.common.ImageItem;
import com.fanzhou.image.loader.ImageLoadingListener;
import com.fanzhou.image.loader.LoadingException;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The one picture picked from the album in single-image mode: once loaded it is saved as a file,
 * becomes the selection and goes to the page through ImageResultTask.
 */
class PickedImageListener implements ImageLoadingListener {
    final ChooseImageProtocol protocol;

    PickedImageListener(ChooseImageProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void onStarted(String imageUri, View view) {
    }

    @Override
    public void onFailed(String imageUri, View view, LoadingException e) {
        // On a failed load the user sees only a toast, and the page gets no result.
        ToastUtils.showToast(protocol.getActivity(), "图片读取失败");
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        // A completed load without a bitmap ends silently.
        if (loadedImage == null) {
            return;
        }
        File file = new File(StoragePaths.rootDir + "/topicimg/", System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Saved at quality 90. ImageResultTask compresses it again and deletes only its own copies
        // under zipimg, not this file.
        ErrorUtils.saveBitmap(loadedImage, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG, 90);
        ImageItem item = new ImageItem();
        item.setImagePath(file.getAbsolutePath());
        // A new list replaces any earlier selection before the task starts, because the task reads
        // selectedImages in the background.
        protocol.selectedImages = new ArrayList<ImageItem>();
        protocol.selectedImages.add(item);
        new ImageResultTask(protocol).execute();
    }

    @Override
    public void onCancelled(String imageUri, View view) {
    }
}
