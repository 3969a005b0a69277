package com.elnoren.mobile.shuxiangjinghu.support;

import java.io.File;

/**
 * Unzips a package on a background thread; see {@link com.elnoren.mobile.shuxiangjinghu.util.UnzipTask}.
 * Its listener is told in the onTransfer... form.
 */
public class UnzipTask extends com.elnoren.mobile.shuxiangjinghu.util.UnzipTask {

    /** Told how an unzip goes, in the onTransfer... form. */
    public interface FileTransferListener extends com.elnoren.mobile.shuxiangjinghu.util.UnzipTask.FileTransferListener {
        void onTransferStart();

        void onTransferProgress(int percent);

        void onTransferSuccess(File[] files);

        void onTransferError();

        @Override
        default void onStart() {
            onTransferStart();
        }

        @Override
        default void onProgress(int percent) {
            onTransferProgress(percent);
        }

        @Override
        default void onSuccess(File[] files) {
            onTransferSuccess(files);
        }

        @Override
        default void onFailure() {
            onTransferError();
        }
    }
}
