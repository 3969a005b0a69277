/*
 * Connects the folder picker to the subscription flow: when a folder is chosen, its id and the
 * payload saved at construction go to SubscribeResHandler.executeAddSubscription.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderPicker;

class FolderSelectListener implements FolderPicker.OnFolderSelectedListener {
    final SubscribeResHandler owner;
    final String subscribeJson;

    FolderSelectListener(SubscribeResHandler owner, String subscribeJson) {
        this.owner = owner;
        this.subscribeJson = subscribeJson;
    }

    @Override
    public void onSelectedFolderId(long id, Resource folder) {
        // Only the id is used; the folder Resource passed in is ignored.
        owner.executeAddSubscription(subscribeJson, id);
    }
}
