/*
 * Sync listener for the shelf. When cloud sync starts, it requests a sync of the shelf's cloud
 * type with flag false, and when sync finishes, it reloads the shelf's resources.
 */
package com.elnoren.mobile.shuxiangjinghu.main.home.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;

class ShelfCloudCallback implements ResourceCloudService.SyncListener {

    final ShelfActivity shelf;

    ShelfCloudCallback(ShelfActivity shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onSyncStarted() {
        shelf.cloudBinder.requestSync(false, shelf.getCloudType());
    }

    @Override
    public void onSyncFinished() {
        shelf.reloadResources();
    }

}
