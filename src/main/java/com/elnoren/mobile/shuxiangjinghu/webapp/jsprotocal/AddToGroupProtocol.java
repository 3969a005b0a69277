/*
 * Lets a web page ask the user to join a group: handleCall parses the group described in the
 * groupInfo field and, unless status_join is 1, shows GroupJoinDialog. The dialog reports through
 * JoinDialogListener, which shows and hides a progress indicator, and through GroupJoinCallback.
 * Both of them call sendJoinResult, which returns the outcome to the page.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupJoinDialog;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.to.TData;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.json.JSONObject;

/**
 * 如果本人为此小组成员，不会弹出提示框
 */
public class AddToGroupProtocol extends BaseJsClient {

    private LoaderManager loaderManager;
    /**
     * Request code handed to GroupJoinDialog when it is created.
     */
    private static final int REQUEST_CODE = 0xff55;

    WebClient client;

    public AddToGroupProtocol(FragmentActivity activity, WebClient webClient) {
        super(activity, webClient);
        callbackName = "CLIENT_ADDTO_GROUP";
        loaderManager = activity.getSupportLoaderManager();
        client = webClient;
    }

    @Override
    public void handleCall(String param) {
        // Blank input, blank groupInfo, a group without an id or unparsable JSON all end the call
        // without any reply to the page.
        if (StringUtils.isBlank(param)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(param);
            String groupInfo = json.optString("groupInfo");
            if (StringUtils.isBlank(groupInfo)) {
                return;
            }
            Group group = JsonHelper.getInstance().fromJson(groupInfo, Group.class);
            if (group == null || group.getId() == null) {
                return;
            }
            showJoinDialog(group);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showJoinDialog(Group group) {
        if (group.getStatus_join() != 1) {
            GroupJoinDialog dialog = GroupJoinDialog.newInstance(
                    activity, group, loaderManager, REQUEST_CODE);
            dialog.setJoinListener(new JoinDialogListener(this, group));
            View rootView = activity.getWindow().getDecorView()
                    .findViewById(android.R.id.content).getRootView();
            dialog.show(rootView, new GroupJoinCallback(this, group));
        }
    }

    /**
     * A result of 1 adds the success message and the group id, e.g.
     * {"result":1,"resultMsg":...,"groupId":...}; any other result sends only the error message.
     * Exceptions, including a null info, are logged and no reply is sent.
     */
    void sendJoinResult(Group group, TData<String> info) {
        try {
            JSONObject json = new JSONObject();
            int result = info.getResult();
            json.put("result", info.getResult());
            if (result == 1) {
                json.put("resultMsg", info.getMsg());
                json.put("groupId", group.getId());
            } else {
                json.put("resultMsg", info.getErrorMsg());
            }
            client.sendToJs(callbackName, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
