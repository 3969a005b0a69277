/*
 * Posted when the keyword changes during filtering; it starts a new search with the fragment's
 * current keyword.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

class SearchCancelRunnable implements Runnable {

    final PraiseUserAdapter task;

    SearchCancelRunnable(PraiseUserAdapter task) {
        this.task = task;
    }

    public void run() {
        this.task.fragment.search();
    }
}
