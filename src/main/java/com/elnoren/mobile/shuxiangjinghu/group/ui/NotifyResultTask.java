/*
 * Runs on the loader's handler thread and passes the fetched page number to the loader's listener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

    class NotifyResultTask implements Runnable {
        final FetchTask task;
        NotifyResultTask(FetchTask task) {
            this.task = task;
        }
        @Override
        public void run() {
            task.owner.listener.onResult(task.page);
        }
    }
