/*
 * Starts the upload loader on the host's edit fragment, putting the title text under the url key
 * and building UploadLoaderCallbacks from the entity and the host's file path, name and type,
 * which are read only when run executes.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.os.Bundle;

import org.apache.http.entity.mime.MultipartEntity;

class UploadLoaderRunnable implements Runnable {

    final ReplyFragment host;
    final MultipartEntity entity;

    UploadLoaderRunnable(ReplyFragment host_, MultipartEntity entity_) {
        host = host_;
        entity = entity_;
    }

    @Override
    public void run() {
        // 使用Loader 在后台执行
        Bundle bundle = new Bundle();
        bundle.putString("url", host.editFragment.getTitleText());
        host.editFragment.loaderManager.initLoader(
                65315,
                bundle,
                host.editFragment.new UploadLoaderCallbacks(entity, host.filePath, host.fileName, host.fileType));
    }
}
