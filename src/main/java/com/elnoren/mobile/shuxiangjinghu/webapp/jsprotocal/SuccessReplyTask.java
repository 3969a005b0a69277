/*
 * Posted to LocationProtocol's handler after a location arrives, it sends the prepared JSON under
 * that protocol's callback name on the handler's thread.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import org.json.JSONObject;

class SuccessReplyTask implements Runnable {
    final LocationResultListener owner;
    final JSONObject result;

    SuccessReplyTask(LocationResultListener owner, JSONObject result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.owner.sendResult(owner.owner.callbackName, result.toString());
    }
}
