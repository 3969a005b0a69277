/*
 * Answers a page's location request by starting LocationHelper with a LocationResultListener,
 * which formats the outcome and posts the reply back through this protocol's handler.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.os.Handler;

import com.elnoren.mobile.shuxiangjinghu.sign.location.LocationHelper;
import com.fanzhou.ui.WebClient;

public class LocationProtocol extends BaseJsClient {

    /**
     * Created with the constructing thread's looper, so reply tasks run on that thread.
     */
    Handler handler = new Handler();

    public LocationProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        callbackName = "CLIENT_USER_LOCATION";
    }

    @Override
    public void handleCall(String param) {
        requestLocation();
    }

    private void requestLocation() {
        // A finishing activity starts no location request and the page gets no reply.
        if (!activity.isFinishing()) {
            LocationHelper locationHelper = LocationHelper.getInstance(activity);
            locationHelper.init();
            LocationHelper.LocationListener locationListener = new LocationResultListener(this, locationHelper);
            locationHelper.locate(locationListener);
        }
    }

}
