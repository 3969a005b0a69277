/*
 * Lets the page start a new group topic on CLIENT_WRITE_TOPIC and returns the created topic to the
 * page. handle first checks the current user: with login state 1 and a blank real name, the user
 * is sent to complete the name and no editor opens. Otherwise the topic editor is started for a
 * result under REQUEST_TOPIC_EDIT. onActivityResult then forwards the editor's NewTopicJson back
 * through the web client under this protocol's name.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicEditorActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.CompleteUserNameActivity;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.json.JSONObject;

public class WriteTopicProtocol extends BaseJsClient {

    /**
     * Request code 0xFF89 (65417) matches the editor's result in onActivityResult.
     */
    public static final int REQUEST_TOPIC_EDIT = 0xFF89;
    private Activity activity;
    private WebClient webClient;

    public WriteTopicProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_WRITE_TOPIC";
        this.activity = activity;
        this.webClient = webClient;
    }

    @Override
    public void handle(String param) {
        // An empty parameter does nothing.
        if (!StringUtils.isEmpty(param)) {
            try {
                UserInfo userInfo = LoginManager.getInstance(activity).getCurrentUser();
                if (userInfo.getLoginState() == 1 && StringUtils.isBlank(userInfo.getRealName())) {
                    Intent intent = new Intent(activity, CompleteUserNameActivity.class);
                    activity.startActivity(intent);
                } else {
                    JSONObject jsonObject = new JSONObject(param);
                    int inputType = jsonObject.optInt("inputType");
                    String GroupId = jsonObject.optString("GroupId");
                    String Groupbbsid = jsonObject.optString("Groupbbsid");
                    String flagInfo = jsonObject.optString("flagInfo");

                    // Only the group id and bbsid are filled in, and the editor receives this
                    // Group as a parcelable.
                    Group mGroup = new Group();
                    mGroup.setId(GroupId);
                    mGroup.setBbsid(Groupbbsid);
                    Intent intent = new Intent(activity, TopicEditorActivity.class);
                    Bundle bundle = new Bundle();
                    // from is always 1 when the editor is opened from this handler.
                    bundle.putInt("from", 1);
                    bundle.putInt("inputType", inputType);
                    bundle.putParcelable("group", mGroup);
                    bundle.putString("flagInfo", flagInfo);
                    intent.putExtra("args", bundle);
                    activity.startActivityForResult(intent, REQUEST_TOPIC_EDIT);
                }
            } catch (Exception e) {
                // Any exception, including malformed JSON, is printed and the editor is not
                // started.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Nothing is sent unless the editor returned RESULT_OK with an intent for this request and
        // a non-empty NewTopicJson in its args bundle.
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_TOPIC_EDIT && intent != null) {
            Bundle arguments = intent.getBundleExtra("args");
            if (arguments != null) {
                String json = arguments.getString("NewTopicJson");
                if (!StringUtils.isEmpty(json)) {
                    //返回给前端api
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // The topic JSON is sent as a string value, e.g. {"jsonResult":"{...}"},
                        // so the page has to parse it a second time.
                        jsonObject.put("jsonResult", json);
                        webClient.sendJsResult(protocolName, jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }
}
