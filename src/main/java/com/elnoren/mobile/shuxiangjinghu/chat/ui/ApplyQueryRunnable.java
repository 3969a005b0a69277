/*
 * Hides the soft keyboard for the owner's search field, then runs the owner's search with the
 * query captured at construction.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.fanzhou.util.ErrorUtils;

class ApplyQueryRunnable implements Runnable {

    final KeywordSearchActivity owner;
    final String query;

    ApplyQueryRunnable(KeywordSearchActivity owner, String query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void run() {
        ErrorUtils.hideSoftInput(owner, owner.searchEditText);
        owner.search(query);
    }
}
