/*
 * Runs on the UI thread after a GET request and reports that task's result code and message to its
 * executor.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

class GetUrlResultNotifier implements Runnable {

    final GetUrlTask task;

    GetUrlResultNotifier(GetUrlTask task) {
        this.task = task;
    }

    public void run() {
        task.owner.sendResult(task.resultCode, task.errorMessage);
    }
}
