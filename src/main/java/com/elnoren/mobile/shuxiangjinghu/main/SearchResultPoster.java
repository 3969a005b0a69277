/*
 * Runs on the helper's handler thread after SearchTask. It publishes remote search results first,
 * then loader contacts, and clears searching so setKeyword can start a new search.
 */
package com.elnoren.mobile.shuxiangjinghu.main;

class SearchResultPoster
        implements Runnable {
    final SearchTask task;

    SearchResultPoster(SearchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.mergedContacts.clear();
        task.owner.mergedContacts.addAll(task.owner.remoteContacts);
        task.owner.searching = false;
        task.owner.mergedContacts.addAll(task.owner.localContacts);
        // The same mergedContacts list object is passed on every delivery.
        task.owner.callback.onResult(task.owner.mergedContacts);
    }
}
