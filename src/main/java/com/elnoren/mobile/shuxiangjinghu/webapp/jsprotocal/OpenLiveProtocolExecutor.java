/*
 * Opens the live dialog from a web page request. It reads the "description" value, first as text
 * and then as a nested JSON object, and shows the dialog only when a non-empty value is found.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.live.LiveDialogHelper;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.json.JSONObject;

public class OpenLiveProtocolExecutor extends BaseJsClient {

    /**
     * Holds the same activity given to the base class and shadows the inherited field of that
     * name.
     */
    private Activity activity;

    public OpenLiveProtocolExecutor(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_LIVE";
        this.activity = activity;
    }

    @Override
    public void execute(String data) {
        if (!StringUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String result = jsonObject.optString("description");
                // Fallback for when the text read comes back empty: the nested object's JSON text
                // is used instead.
                if (StringUtils.isEmpty(result)) {
                    JSONObject subJsonObject = jsonObject.optJSONObject("description");
                    if (subJsonObject != null) {
                        result = subJsonObject.toString();
                    }
                }
                if (!StringUtils.isEmpty(result)) {
                    LiveDialogHelper.show(activity, result, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
