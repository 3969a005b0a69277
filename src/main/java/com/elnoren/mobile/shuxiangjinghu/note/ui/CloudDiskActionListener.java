package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskMenu;

 /**
  * Routes cloud disk menu clicks to openCloudDiskSelect and openForwardCloud on the fragment.
  */
 class CloudDiskActionListener implements CloudDiskMenu.OnActionListener {
        final NoteEditFragment fragment;
        CloudDiskActionListener(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCloudDiskClick() {
            fragment.openCloudDiskSelect();
        }

        @Override
        public void onForwardCloudClick() {
            fragment.openForwardCloud();
        }
    }
