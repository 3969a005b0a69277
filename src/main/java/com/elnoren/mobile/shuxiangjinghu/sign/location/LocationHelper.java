/*
 * Process-wide singleton, holding the application context, that gets one position from the system
 * LocationManager and reports it as a BDLocation. locate first stops any earlier request, then
 * uses the newest last-known fix from the GPS and network providers; failing that, it asks the
 * network provider for a single update and arms a 15 s timeout on a main-thread Handler. Whichever
 * of the update or the timeout comes first calls stop, which removes the other, so at most one of
 * them reaches the listener. A SecurityException is reported as a failure.
 */
package com.elnoren.mobile.shuxiangjinghu.sign.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;

/**
 * Finds where the device is, with the system's location service in place of the map SDK: the last
 * known position if there is one, otherwise one fix within 15 s. The listener gets the position or
 * the failure.
 */
public class LocationHelper {

    public interface LocationListener {
        void onReceiveLocation(BDLocation location);

        void onLocationFailed(BDLocation location);
    }

    private static final long TIMEOUT_MS = 15000L;
    /**
     * Built from the application context rather than the caller's, so an activity passed to
     * getInstance is not kept alive.
     */
    private static LocationHelper instance;

    private final Context context;
    /**
     * Bound to the main looper, the same looper the single update is delivered on, so the timeout
     * and the update never run at the same time.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    /**
     * Set only while a single update is pending; stop clears it.
     */
    private android.location.LocationListener systemListener;
    private Runnable timeout;

    private LocationHelper(Context context) {
        this.context = context;
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * locate calls this itself when locationManager has not been set yet.
     */
    public void init() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void locate(final LocationListener listener) {
        if (locationManager == null) {
            init();
        }
        // Cancels a pending request and its timeout, so a new call replaces an older one; the
        // older listener gets no call.
        stop();
        try {
            Location last = null;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager != null && locationManager.isProviderEnabled(provider)) {
                    Location l = locationManager.getLastKnownLocation(provider);
                    // Keeps the most recent fix by its time: a GPS fix from 10 minutes ago loses
                    // to a network fix from 1 minute ago.
                    if (l != null && (last == null || l.getTime() > last.getTime())) {
                        last = l;
                    }
                }
            }
            if (last != null) {
                listener.onReceiveLocation(new BDLocation(last.getLatitude(), last.getLongitude()));
                return;
            }
            // Only the network provider is asked for a fresh fix; with it off, the request fails
            // at once even if GPS is on.
            if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                listener.onLocationFailed(new BDLocation());
                return;
            }
            systemListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // stop runs before the listener so the pending timeout cannot also fire.
                    stop();
                    listener.onReceiveLocation(new BDLocation(location.getLatitude(), location.getLongitude()));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, systemListener, Looper.getMainLooper());
            timeout = new Runnable() {
                @Override
                public void run() {
                    stop();
                    listener.onLocationFailed(new BDLocation());
                }
            };
            // If no fix arrives within TIMEOUT_MS (15000 ms), the runnable stops the request and
            // reports failure.
            handler.postDelayed(timeout, TIMEOUT_MS);
        } catch (SecurityException e) {
            listener.onLocationFailed(new BDLocation());
        }
    }

    public void stop() {
        if (timeout != null) {
            handler.removeCallbacks(timeout);
            timeout = null;
        }
        if (systemListener != null && locationManager != null) {
            locationManager.removeUpdates(systemListener);
        }
        systemListener = null;
    }
}
