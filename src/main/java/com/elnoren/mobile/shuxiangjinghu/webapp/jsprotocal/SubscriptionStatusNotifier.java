/*
 * Runnable that ResSubscriptionStatusProtocol.querySubscription posts to its handler. It sends the
 * status JSON back to the page under the protocol's name and then logs the same text.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.orhanobut.logger.Logger;

class SubscriptionStatusNotifier implements Runnable {

    final ResSubscriptionStatusProtocol outer;
    final String json;

    SubscriptionStatusNotifier(ResSubscriptionStatusProtocol outer, String json) {
        this.outer = outer;
        this.json = json;
    }

    @Override
    public void run()
    {
        outer.sendToWeb(outer.getProtocolName(), json);
        Logger.d((new StringBuilder()).append(outer.getProtocolName()).append(" : ").append(json).toString());
    }
}
