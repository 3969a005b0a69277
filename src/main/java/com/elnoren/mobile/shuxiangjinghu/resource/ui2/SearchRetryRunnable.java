/*
 * Posted when a resource with an empty search key is reached after the keyword has changed; it
 * restarts the search.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

class SearchRetryRunnable implements Runnable {

    final PraiseUserAdapter task;

    SearchRetryRunnable(PraiseUserAdapter task) {
        this.task = task;
    }

    public void run() {
        this.task.fragment.search();
    }
}
