/*
 * Background thread that runs only if the captured photo file exists. It records the photo through
 * AttachmentDao, then broadcasts a media scanner request for the file. Any exception from either
 * step is printed and swallowed, and the thread then ends.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Intent;
import android.net.Uri;

import com.elnoren.mobile.shuxiangjinghu.group.dao.AttachmentDao;

 class MediaScanThread extends Thread {
        final NoteEditFragment fragment;
        MediaScanThread(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            if (fragment.photoFile.exists()) {
                try {
                    AttachmentDao.getInstance().savePhoto(fragment.activity, fragment.photoFileName,
                            fragment.photoFile.getAbsolutePath());
                    fragment.activity.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fragment.photoFile)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
