/*
 * Runs ResSubscriptionStatusProtocol.querySubscription on a background thread, using only the
 * first argument. It returns null because the reply travels through the protocol's handler
 * instead.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.os.AsyncTask;

class SubscriptionStatusTask extends AsyncTask<String, Integer, Object> {

    final ResSubscriptionStatusProtocol protocol;

    SubscriptionStatusTask(ResSubscriptionStatusProtocol resubscriptionstatusprotocol) {
        protocol = resubscriptionstatusprotocol;
    }

    @Override
    protected Object doInBackground(String... as)
    {
        protocol.querySubscription(as[0]);
        return null;
    }
}
