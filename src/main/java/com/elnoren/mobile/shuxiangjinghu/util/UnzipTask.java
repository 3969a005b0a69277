package com.elnoren.mobile.shuxiangjinghu.util;

import android.os.Handler;
import android.os.Looper;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;

/**
 * Unzips a package (password protected or not) into a folder on a background thread and reports
 * start, end and failure to its listener on the main thread.
 */
public class UnzipTask {

    /**
     * Told how an unzip goes. Listeners implement either the onUnzip... or the short names; each
     * onUnzip... method hands on to its short name.
     */
    public interface FileTransferListener {
        default void onUnzipStart() {
            onStart();
        }

        default void onUnzipProgress(int percent) {
            onProgress(percent);
        }

        default void onUnzipFinish(File[] files) {
            onSuccess(files);
        }

        default void onUnzipFailed() {
            onFailure();
        }

        default void onStart() {
        }

        default void onProgress(int percent) {
        }

        default void onSuccess(File[] files) {
        }

        default void onFailure() {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FileTransferListener listener;

    public void setListener(FileTransferListener listener) {
        this.listener = listener;
    }

    public void setFileTransferListener(FileTransferListener listener) {
        this.listener = listener;
    }

    /** Extracts zip into destDir; deleteZip removes the package after a successful unzip. */
    public void unzip(final File zip, final String destDir, final String password, final boolean deleteZip) {
        if (listener != null) {
            listener.onUnzipStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File[] files = null;
                try {
                    ZipFile zipFile = password == null || password.length() == 0
                            ? new ZipFile(zip) : new ZipFile(zip, password.toCharArray());
                    File dest = new File(destDir);
                    if (!dest.exists()) {
                        dest.mkdirs();
                    }
                    zipFile.extractAll(dest.getAbsolutePath());
                    files = dest.listFiles();
                    if (deleteZip) {
                        zip.delete();
                    }
                } catch (ZipException e) {
                    files = null;
                }
                final File[] result = files;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (result != null) {
                            listener.onUnzipProgress(100);
                            listener.onUnzipFinish(result);
                        } else {
                            listener.onUnzipFailed();
                        }
                    }
                });
            }
        }).start();
    }
}
