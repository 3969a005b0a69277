/*
 * Passes the two cloud disk menu actions on to the edit fragment. Opening the cloud disk starts
 * cloud disk selection, and the forward action calls openForwardCloud; the only state held is the
 * fragment reference.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskMenu;

 class CloudDiskActionListener implements CloudDiskMenu.CloudDiskActionListener {
        final NoteEditFragment fragment;
        CloudDiskActionListener(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onOpenCloudDisk() {
            fragment.openCloudDiskSelect();
        }

        @Override
        public void onOpenForwardCloud() {
            fragment.openForwardCloud();
        }
    }
