/*
 * Runs on the UI thread and passes a finished GET task's result code and message to its protocol's
 * sendResult.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

class GetUrlResultRunnable implements Runnable{
	final GetUrlRunnable task;
	
	GetUrlResultRunnable(GetUrlRunnable task){
		this.task = task;
	}
	
	public void run(){
		task.protocol.sendResult(task.resultCode, task.errorMessage);
	}
}
