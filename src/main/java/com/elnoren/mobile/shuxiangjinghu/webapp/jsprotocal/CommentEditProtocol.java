/*
 * Opens the topic editor for an existing topic when the page asks for it, and tells the page to
 * refresh once editing succeeds. handle reads the topic, group and board ids from the JSON
 * argument and wraps the two group ids in a Group. It then starts CreateTopicActivity for a
 * result, with these values in a Bundle under the "args" extra. onActivityResult fires the page's
 * refresh event.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.CreateTopicActivity;
import com.fanzhou.ui.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentEditProtocol extends com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal.BaseJsClient {

    private static final int REQUEST_EDIT_TOPIC = 1;
    private Activity activity;

    public CommentEditProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_RESCOMMENT_EDIT";
        this.activity = activity;
    }

    @Override
    public void handle(String arg) {
        // Only null is filtered out here. An empty or malformed string throws JSONException, which
        // is printed, and nothing is started.
        if (arg != null) {
            try {
                JSONObject jsonObject = new JSONObject(arg);
                // The key names differ in case: "TopicId", "groupid" and "Groupbbsid". A missing
                // key yields an empty string rather than an error.
                String topicId = jsonObject.optString("TopicId");
                String groupId = jsonObject.optString("groupid");
                String groupbbsid = jsonObject.optString("Groupbbsid");
                Group mGroupInfo = new Group();
                mGroupInfo.setBbsid(groupbbsid);
                mGroupInfo.setId(groupId);
                Intent createNoteIntent = new Intent(activity, CreateTopicActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("topicId", topicId);
                bundle.putParcelable("groupInfo", mGroupInfo);
                bundle.putInt("from", 2);
                createNoteIntent.putExtra("args", bundle);
                activity.startActivityForResult(createNoteIntent, REQUEST_EDIT_TOPIC);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_EDIT_TOPIC) {
                // Fires only when the request code matches and the editor returned RESULT_OK, so a
                // cancelled edit leaves the page untouched.
                webClient.sendEvent("CLIENT_REFRESH_EVENT");
            }
        }

    }
}
