/*
 * Handles the page's CLIENT_ADD_MEMBER request by opening the add-student screen for a course,
 * then reloads the web page when that screen reports success. handle passes the JSON text to
 * openAddStudent, which builds the screen's argument bundle and starts it for a result under
 * REQUEST_ADD_MEMBER. onActivityResult matches that same code to trigger the reload.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.AddStudentActivity;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMemberProtocol extends BaseJsClient {

    /**
     * Request code 0xFFE8 (65512) ties the add-student result back to this handler in
     * onActivityResult.
     */
    private static final int REQUEST_ADD_MEMBER = 0xFFE8;
    private Activity activity;
    private WebClient webClient;

    public AddMemberProtocol(Activity activity,
                                      WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_ADD_MEMBER";
        this.activity = activity;
        this.webClient = webClient;
    }

    @Override
    public void handle(String param) {
        openAddStudent(param);
    }

    /**
     * The screen opens only for a request with showType 1, a data object and a non-empty courseId;
     * any other input does nothing, and malformed JSON is caught and printed. Missing fields read
     * as empty strings, 0 or false through the opt getters.
     */
    private void openAddStudent(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int showType = json.optInt("showType", 0);
            if (showType == 1) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    String classId = data.optString("classId");
                    String courseId = data.optString("courseId");
                    boolean needVerification = data.optBoolean("needVerification");
                    int memberType = data.optInt("memberType");
                    if (!StringUtils.isEmpty(courseId)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("classId", classId);
                        bundle.putString("courseId", courseId);
                        bundle.putInt("memberType", memberType);
                        bundle.putBoolean("needVerification", needVerification);
                        // chooseGroup is added only when verification is needed, so the screen
                        // gets it as true or not at all.
                        if (needVerification) {
                            bundle.putBoolean("chooseGroup", true);
                        }
                        bundle.putString("title", activity.getString(R.string.pcenter_notes_group_new_member));
                        Intent intent = new Intent(activity, AddStudentActivity.class);
                        intent.putExtra("args", bundle);
                        activity.startActivityForResult(intent, REQUEST_ADD_MEMBER);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_MEMBER) {
            // Only RESULT_OK reloads the page; a cancelled screen leaves the page as it is.
            if (resultCode == Activity.RESULT_OK) {
                webClient.reload();
            }
        }
    }
}
