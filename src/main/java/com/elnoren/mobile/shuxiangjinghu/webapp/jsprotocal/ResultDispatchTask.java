/*
 * Runs on the protocol's handler thread to deliver a finished folder listing to the page under the
 * protocol name, and skips delivery when there is no webClient.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import org.json.JSONObject;

class ResultDispatchTask implements Runnable {

	final FolderLoadTask owner;
	final JSONObject result;

	ResultDispatchTask(FolderLoadTask owner, JSONObject result) {
		this.owner = owner;
		this.result = result;
	}

	public void run() {
		if (owner.owner.webClient != null) {
			owner.owner.webClient.sendJsResult(
					owner.owner.protocolName, result.toString());
		}
	}
}
