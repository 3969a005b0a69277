/*
 * Returns the members of an IM group to the page: handleCall reads groupid and starts a
 * LoadGroupMembersTask, which sends the reply itself.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 获取im群组中的人员
 */
public class GroupPersonsProtocol extends BaseJsClient {
    /**
     * Static and single-threaded, so member loads from every instance run one after another in
     * submission order.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();

    public GroupPersonsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        callbackName = "CLIENT_GET_IMGROUP_PERSONS";
    }

    @Override
    public void handleCall(String param) {
        if (StringUtils.isEmpty(param)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(param);
            String groupId = json.optString("groupid");
            // Empty input or an empty groupid ends the call with no reply.
            if (!StringUtils.isEmpty(groupId)) {
                LoadGroupMembersTask task = new LoadGroupMembersTask(this, groupId);
                task.executeOnExecutor(executor, new Void[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
