/*
 * Runs on the UI thread and passes a finished POST task's result code and message to its
 * protocol's sendResult.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

class PostDataResultRunnable implements Runnable{
	final PostDataRunnable task;
	
	PostDataResultRunnable(PostDataRunnable task){
		this.task = task;
	}
	
	public void run(){
		task.protocol.sendResult(task.resultCode, task.errorMessage);
	}
}
