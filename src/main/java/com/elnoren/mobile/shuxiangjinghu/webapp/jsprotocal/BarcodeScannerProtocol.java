/*
 * Starts the barcode capture screen when a page asks for it and reports the outcome back to the
 * page. handle passes the JSON argument to startScanner, which reads a manual-input title and four
 * flags, puts them into the intent as extras and starts the capture activity for a result under
 * REQUEST_SCAN. onActivityResult then calls back into JavaScript with either the scanned text or a
 * cancel flag.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.ui.WebClient;
import com.google.zxing.client.android.CaptureActivity2;

import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeScannerProtocol extends BaseJsClient {
    /**
     * Request code that onActivityResult matches; a result arriving under any other code is
     * ignored here.
     */
    public static final int REQUEST_SCAN = 1;

    public BarcodeScannerProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.protocolName = "CLIENT_BARCODE_SCANNER";
    }

    @Override
    public void handle(String arg) {
        startScanner(arg);
    }

    public void startScanner(String arg) {
        //start the scanner activity
        String manualInputTitle = null;
        // Each flag stays 0 when the argument is empty, is not valid JSON or has no "config"
        // object. A parse error is only printed, and the scanner still opens.
        int inputUnable = 0;
        int lightUnable = 0;
        int albumUnable = 0;
        int cancleUnable = 0;
        if (!TextUtils.isEmpty(arg)) {
            try {
                JSONObject jsonObject = new JSONObject(arg);
                // optString yields an empty string, not null, when the key is absent. The title is
                // null only when arg itself is empty or the JSON fails to parse.
                manualInputTitle = jsonObject.optString("manualInputTitle");
                JSONObject configJSON = jsonObject.optJSONObject("config");
                if (configJSON != null) {
                    inputUnable = configJSON.optInt("inputUnable");
                    lightUnable = configJSON.optInt("lightUnable");
                    albumUnable = configJSON.optInt("albumUnable");
                    cancleUnable = configJSON.optInt("cancleUnable");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(getActivity(), CaptureActivity2.class);
        intent.putExtra("use_defualt_isbn_activity", true);
        intent.putExtra("manual_input_title", manualInputTitle);
        intent.putExtra("inputUnable", inputUnable);
        intent.putExtra("lightUnable", lightUnable);
        intent.putExtra("albumUnable", albumUnable);
        intent.putExtra("cancleUnable", cancleUnable);
        getActivity().startActivityForResult(intent, REQUEST_SCAN);
        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                // Example: scanning 123 sends {"message" : "123"}. A missing extra becomes the
                // text null through String.valueOf and is sent as that quoted string. With no data
                // intent, nothing is sent.
                if (data != null) {
                    // the scanned text is quoted so that it cannot break out of the JSON string
                    callJs(String.format("{\"message\" : %s}", JSONObject.quote(String.valueOf(data.getStringExtra("CaptureIsbn")))));
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Sends {"cancelFlag" : "1"}. Result codes other than OK and CANCELED produce no
                // callback at all.
                callJs(String.format("{\"cancelFlag\" : \"%s\"}", 1));
            }
        }
    }
}
