/*
 * Reloads the shelf after the server check reports true, unless the activity is finishing;
 * otherwise the shelf stays as it is.
 */
package com.elnoren.mobile.shuxiangjinghu.main.home.ui;

import com.elnoren.mobile.shuxiangjinghu.app.ServerCheckTask;

class ShelfRefreshCallback implements ServerCheckTask.Callback {

    final ShelfActivity shelf;

    ShelfRefreshCallback(ShelfActivity shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onResult(Boolean result) {
        if (result && !shelf.isFinishing()) {
            shelf.reloadResources();
        }
    }

}
