/*
 * Posted by AlbumLoadRunnable once loading is done; it calls onImagesLoaded on that task's
 * activity.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

class AlbumRefreshRunnable implements Runnable {

    final AlbumLoadRunnable task;

    AlbumRefreshRunnable(AlbumLoadRunnable albumLoadRunnable) {
        task = albumLoadRunnable;
    }

    @Override
    public void run() {
        task.activity.onImagesLoaded();
    }
}
