/*
 * Background task that fetches a URL and reads the haveElectiveCourse flag from the JSON reply. It
 * hands that flag to the StateCallback by posting an ElectiveCourseResultRunnable to
 * ResourceManager's handler.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.fanzhou.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ElectiveCourseCheckRunnable implements Runnable{
    final ResourceManager owner;
    final String url;
    final ResourceManager.StateCallback callback;
    ElectiveCourseCheckRunnable(ResourceManager owner,String url,ResourceManager.StateCallback callback){
        this.owner = owner;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        String data = HttpUtils.getString(url);

        // A null or empty reply, or JSON that fails to parse, produces no callback at all, so the
        // caller gets no answer in those cases.
        if (data != null && !data.isEmpty()) {
            try {
                JSONObject jData = new JSONObject(data);
                // optBoolean yields false when the key is absent or not a boolean.
                final boolean haveElectiveCourse = jData
                        .optBoolean("haveElectiveCourse");

                if (callback != null) {
                    owner.handler.post(new ElectiveCourseResultRunnable(this,haveElectiveCourse));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
