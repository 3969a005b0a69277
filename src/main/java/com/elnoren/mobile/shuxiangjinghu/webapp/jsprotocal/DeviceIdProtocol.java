/*
 * Returns a device identifier to the page as {"uuid": ...}: the Wi-Fi MAC address is preferred,
 * the telephony device id is the fallback, and the chosen string is sent as the decimal form of
 * its Java hashCode rather than as raw text.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdProtocol extends BaseJsClient {

    private Activity activity;

    public DeviceIdProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.activity = activity;
        callbackName = "CLIENT_DEVICE_ID";
    }

    @Override
    public boolean isMethodSupported(String methodName) {
        return StringUtils.isEqual(callbackName, methodName);
    }

    @Override
    public void handleCall(String param) {
        sendDeviceId();
    }

    private void sendDeviceId() {
        String deviceId = buildDeviceId();
        JSONObject json = new JSONObject();
        try {
            if (deviceId != null) {
                json.put("uuid", deviceId);
            } else {
                json.put("uuid", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendResult(getCallbackName(), json.toString());
    }

    private String buildDeviceId() {
        String deviceId = getMacAddress();
        // 全为0或冒号的MAC地址，以及系统返回的占位地址02:00:00:00:00:00，视为无效
        if (!StringUtils.isEmpty(deviceId)) {
            // An optional 02 prefix followed by only zeros and colons matches both
            // 00:00:00:00:00:00 and 02:00:00:00:00:00, while any MAC containing another hex digit
            // is kept.
            Pattern p = Pattern.compile("(02)?[0:]+");
            Matcher m = p.matcher(deviceId);
            if (m.matches()) {
                deviceId = null;
            }
        }

        // Reached when there was no MAC or it was rejected above; with no device id either,
        // deviceId becomes an empty string so hashCode below is never called on null.
        if (StringUtils.isEmpty(deviceId)) {
            String imei = getImei();
            if (imei == null || imei.length() <= 0) {
                deviceId = "";
            } else {
                deviceId = imei;
            }
        }

        // hashCode can be negative, so the uuid may start with a minus sign.
        int hash = deviceId.hashCode();
        return String.valueOf(hash);
    }

    private String getMacAddress() {
        String result = "";
        WifiManager wifiManager = (WifiManager) activity
                .getSystemService(activity.WIFI_SERVICE);
        if (wifiManager == null) {
            return result;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return result;
        }
        return wifiInfo.getMacAddress();
    }

    private String getImei() {
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }
}
