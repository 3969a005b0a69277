package com.elnoren.mobile.shuxiangjinghu.rss;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls2;

/**
 * Sends the user's subscribe and unsubscribe requests of the subscription screen to the cloud.
 */
public class RssCloudService extends Service {

    public static final String className = RssCloudService.class.getName();

    private final RssBinder binder = new RssBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class RssBinder extends Binder {

        /** Subscribes the user to the resource: by its catalog when it has one, else by id. */
        public void subscribe(String cataId, String id, int type) {
            String url = (cataId != null && cataId.length() > 0)
                    ? String.format(ApiUrls2.addScribeCataUrl, type, cataId, id)
                    : String.format(ApiUrls2.addScribeDxidUrl, type, id);
            new HttpPostTask().execute(url);
        }

        /** Cancels the user's subscription to the resource. */
        public void unsubscribe(String cataId, String id, int type) {
            String url = (cataId != null && cataId.length() > 0)
                    ? String.format(ApiUrls2.cancelScribeUuidUrl, type, id)
                    : String.format(ApiUrls2.cancelScribeDxidUrl, type, id);
            new HttpPostTask().execute(url);
        }
    }
}
