/*
 * Opens AddGroupMemberActivity when the page sends CLIENT_CHOOSE_CONTACT and returns the chosen
 * people and departments to the page as CLIENT_CHOOSE_CONTACT_RESULT. onRequest reads the page's
 * options into a source type, calls registerForResult and launches the picker with
 * REQUEST_CHOOSE_CONTACT. onActivityResult turns the returned Parcelable lists into JSON through
 * the shared Gson.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AddGroupMemberActivity;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.ui.WebClient;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseContactProtocol extends BaseJsClient {
    private static final int REQUEST_CHOOSE_CONTACT = 0xff32;

    public ChooseContactProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        actionName = "CLIENT_CHOOSE_CONTACT";
    }

    @Override
    public void onRequest(String params) {
        // An empty or null params string does nothing, so the page must send a JSON object, even
        // "{}".
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);
                // registerForResult comes before the launch so that this protocol is registered by
                // the time the picker's result arrives.
                registerForResult();
                Bundle extras = new Bundle();
                // 预先选中某几个联系人
                Intent intent = new Intent(activity, AddGroupMemberActivity.class);
                // Both preselection lists start empty, so the picker opens with nothing
                // preselected.
                ArrayList<ContactPersonInfo> selectedItems = new ArrayList<>();
                extras.putParcelableArrayList("selectedItems", selectedItems);
                extras.putParcelableArrayList("selectedDeptItems", new ArrayList<Parcelable>());
                extras.putBoolean("onlyChoicePerson", false);
                boolean multiChoice = json.optBoolean("multiple", true);
                boolean chooseDept = json.optBoolean("chooseDept", false);
                // chooseDept takes priority: {"chooseDept":true} gives SOURCE_TYPE_9 whatever
                // multiple says, {"multiple":false} gives SOURCE_TYPE_11, and "{}" gives
                // SOURCE_TYPE_10 because multiple defaults to true.
                int type = ExtraKeys.SOURCE_TYPE_10;
                if (chooseDept) {
                    type = ExtraKeys.SOURCE_TYPE_9;
                } else {
                    if (!multiChoice) {
                        type = ExtraKeys.SOURCE_TYPE_11;
                    }
                }
                extras.putInt(ExtraKeys.EXTRA_FROM, type);
                intent.putExtras(extras);
                activity.startActivityForResult(intent, REQUEST_CHOOSE_CONTACT);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHOOSE_CONTACT && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<ContactPersonInfo> lst = data.getParcelableArrayListExtra("selectedItems");
            ArrayList<ContactsDepartmentInfo> dept = data.getParcelableArrayListExtra("selectedDeptItems");

            try {
                JSONObject json = new JSONObject();
                // Each item is serialized with Gson and reparsed into a JSONObject so it can sit
                // in an org.json array.
                Gson gson = JsonHelper.getGson();
                if (lst != null && !lst.isEmpty()) {
                    JSONArray ja = new JSONArray();
                    JSONObject jo;
                    for (ContactPersonInfo info : lst) {
                        jo = new JSONObject(gson.toJson(info));
                        ja.put(jo);
                    }
                    json.put("personList", ja);
                }
                if (dept != null && !dept.isEmpty()) {
                    JSONArray ja = new JSONArray();
                    JSONObject jo;
                    for (ContactsDepartmentInfo info : dept) {
                        jo = new JSONObject(gson.toJson(info));
                        ja.put(jo);
                    }
                    json.put("deptList", ja);
                }
                // personList and deptList appear only when non-empty; when both are empty or
                // missing, nothing is sent and the page gets no reply.
                if (json.length() > 0) {
                    sendResult("CLIENT_CHOOSE_CONTACT_RESULT", json.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
