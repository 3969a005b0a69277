/*
 * Runs on the UI thread after a POST request and reports that task's result code and message to
 * its executor.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

class PostUrlResultNotifier implements Runnable {

    final PostUrlTask task;

    PostUrlResultNotifier(PostUrlTask task) {
        this.task = task;
    }

    public void run() {
        task.owner.sendResult(task.resultCode, task.errorMessage);
    }
}
