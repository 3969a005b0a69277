/*
 * Starts SpeechActivity for a result when the page calls CLIENT_SPEECH_RECOGNIZER, then returns
 * the recognized text to the page as JSON. The reply depends on the host passing its activity
 * results into handleActivityResult.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.fanzhou.ui.SpeechActivity;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

public class SpeechRecognizerProtocol extends BaseJsClient {
    /**
     * Request code passed to startActivityForResult and matched again in handleActivityResult.
     */
    public static final int REQUEST_SPEECH = 2;

    public SpeechRecognizerProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_SPEECH_RECOGNIZER";
    }

    @Override
    public void handle(String argument) {
        startSpeech();
    }

    public void startSpeech() {
        Intent intent = new Intent(getActivity(), SpeechActivity.class);
        getActivity().startActivityForResult(intent, REQUEST_SPEECH);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Only a successful result with data is sent, so a cancelled recognition sends nothing. A
        // missing result extra becomes the text "null" through String.valueOf, which gives
        // {"message" : "null"}.
        if (requestCode == REQUEST_SPEECH && resultCode == Activity.RESULT_OK && data != null) {
            // quote the recognized text so it stays a valid JSON string
            String result = String.format("{\"message\" : %s}",
                    JSONObject.quote(String.valueOf(data.getStringExtra("result"))));
            sendResult(result);
        }
    }
}
