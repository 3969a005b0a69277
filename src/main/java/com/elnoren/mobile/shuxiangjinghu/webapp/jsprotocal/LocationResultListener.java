/*
 * Turns LocationHelper results into the reply for LocationProtocol: a location becomes
 * {"result":1,"latitude":...,"longitude":...}, while a null location or a failure becomes result 0
 * with an error message. The reply is posted to the protocol's handler rather than sent directly.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.baidu.location.BDLocation;
import com.elnoren.mobile.shuxiangjinghu.sign.location.LocationHelper;

import org.json.JSONObject;

class LocationResultListener implements LocationHelper.LocationListener {
    final LocationProtocol owner;
    final LocationHelper locator;

    LocationResultListener(LocationProtocol owner, LocationHelper locator) {
        this.owner = owner;
        this.locator = locator;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        try {
            JSONObject json = new JSONObject();
            if (bdLocation != null) {
                double latitude = bdLocation.getLatitude();
                double longitude = bdLocation.getLongitude();
                json.put("result", 1);
                json.put("latitude", latitude);
                json.put("longitude", longitude);
            } else {
                json.put("result", 0);
                json.put("errMsg", "无法获取到位置信息");
            }
            // Posting moves the send onto the handler's thread, whatever thread delivered the
            // location.
            owner.handler.post(new SuccessReplyTask(this, json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationFailed(BDLocation bdLocation) {
        try {
            JSONObject json = new JSONObject();
            json.put("result", 0);
            json.put("errMsg", "无法获取到位置信息");
            owner.handler.post(new FailureReplyTask(this, json));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if building or posting the reply threw, so the locator stops after every
        // failure.
        locator.stop();
    }
}
