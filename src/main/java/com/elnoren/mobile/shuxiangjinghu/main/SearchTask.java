/*
 * Runs off the calling thread. It searches ContactManager for the captured keyword, stores the
 * result in the helper and posts a SearchResultPoster to the helper's handler.
 */
package com.elnoren.mobile.shuxiangjinghu.main;

class SearchTask
        implements Runnable {
    final ContactSearchHelper owner;
    final String keyword;

    SearchTask(ContactSearchHelper helper, String keyword) {
        owner = helper;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        owner.remoteContacts = owner.contactManager.searchContacts(keyword);
        owner.handler.post(new SearchResultPoster(this));
    }
}
