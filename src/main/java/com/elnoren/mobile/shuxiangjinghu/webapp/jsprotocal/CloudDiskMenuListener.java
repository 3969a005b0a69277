/*
 * Forwards the two cloud-disk menu choices to JsAttachProtocol, which opens either the cloud-disk
 * picker or the web app whose result returns as extra info.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskMenu;

class CloudDiskMenuListener implements CloudDiskMenu.CloudDiskActionListener {
    final JsAttachProtocol owner;
    CloudDiskMenuListener(JsAttachProtocol jsAttachProtocol){
        owner=jsAttachProtocol;
    }
    @Override
    public void onOpenCloudDisk() {
        owner.openCloudDisk();
    }
    @Override
    public void onOpenForwardCloud() {
        owner.openWebApp();
    }
}
