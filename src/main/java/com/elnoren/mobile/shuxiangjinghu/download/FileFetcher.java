package com.elnoren.mobile.shuxiangjinghu.download;

import java.io.File;

/**
 * Unpacks a fetched package into a folder off the main thread (see
 * {@link com.elnoren.mobile.shuxiangjinghu.util.UnzipTask}); its listener is told in the
 * onStart/onProgress/onFinish/onError form.
 */
public class FileFetcher extends com.elnoren.mobile.shuxiangjinghu.util.UnzipTask {

    public interface FileTransferListener extends com.elnoren.mobile.shuxiangjinghu.util.UnzipTask.FileTransferListener {
        @Override
        void onStart();

        @Override
        void onProgress(int progress);

        void onFinish(File[] files);

        void onError();

        @Override
        default void onSuccess(File[] files) {
            onFinish(files);
        }

        @Override
        default void onFailure() {
            onError();
        }
    }
}
