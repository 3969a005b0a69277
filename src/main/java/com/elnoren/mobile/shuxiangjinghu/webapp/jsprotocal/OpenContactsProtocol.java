/*
 * Opens one of several contact screens chosen by showType. Only the system contacts picker returns
 * a result, and its selection is sent back to the page as JSON. Types 1 to 3 launch through
 * FragmentHost.toContainerIntent with no result. Any other value opens SystemContactsActivity for
 * result, and onActivityResult passes its "selectedItems" to sendContacts, which calls callback.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ContactListActivity;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.PersonGroupFragment;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.PersonListFragment;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.SystemContactsActivity;
import com.fanzhou.ui.WebClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CLIENT_OPEN_CONTACTS
 * */
public class OpenContactsProtocol extends BaseJsClient {

    /**
     * Derived from the picker's class name through requestCodeFor, so the launch in openContacts
     * and the check in onActivityResult use the same value.
     */
    private final int pickRequestCode = requestCodeFor(SystemContactsActivity.class.getName());

    public OpenContactsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_CONTACTS";
    }

    @Override
    public void onRequest(String args) {
        openContacts(args);
    }

    private void openContacts(String args) {
        int showType = 0;
        // If parsing fails, showType stays 0, so the system contacts picker opens.
        try {
            JSONObject jsonObject = new JSONObject(args);
            showType = jsonObject.optInt("showType", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (showType == 1) {
            Intent intent = new Intent(activity, ContactListActivity.class);
            intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_17);
            launchIntent(FragmentHost.toContainerIntent(activity, intent));
        } else if (showType == 2) {
            Bundle extras = new Bundle();
            extras.putBoolean("showDeptList", true);
            extras.putBoolean("showSearchHeader", true);
            // Only type 2 sets EXTRA_FROM3; type 3 passes the same two display flags without it.
            extras.putInt(ExtraKeys.EXTRA_FROM3, ExtraKeys.SOURCE_TYPE_20);
            // Here the intent names a fragment class, and it is passed through
            // FragmentHost.toContainerIntent before launchIntent, as in the other two container
            // branches.
            Intent intent = new Intent(activity, PersonListFragment.class);
            intent.putExtras(extras);
            launchIntent(FragmentHost.toContainerIntent(activity, intent));
        } else if (showType == 3) {
            Bundle extras = new Bundle();
            extras.putBoolean("showDeptList", true);
            extras.putBoolean("showSearchHeader", true);
            Intent intent = new Intent(activity, PersonGroupFragment.class);
            intent.putExtras(extras);
            launchIntent(FragmentHost.toContainerIntent(activity, intent));
        } else {
            Intent intent = new Intent(getContext(), SystemContactsActivity.class);
            // This is the only branch started for result, which is why onActivityResult checks
            // only pickRequestCode.
            getContext().startActivityForResult(intent, pickRequestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickRequestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<ContactPersonInfo> items = data.getParcelableArrayListExtra("selectedItems");
                sendContacts(items);
            }
        }
    }

    private void sendContacts(ArrayList<ContactPersonInfo> contacts) {
        // A null or empty selection sends nothing, so the page gets no callback at all.
        if (contacts == null || contacts.isEmpty()) {
            return ;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray array = new JSONArray();
            // Each contact becomes an object with four fields, with photo taken from getPic. For
            // example, two picks give
            // {"contacts":[{name,phone,email,photo},{name,phone,email,photo}]}.
            for(ContactPersonInfo info : contacts) {
                JSONObject contactJson = new JSONObject();
                contactJson.put("name", info.getName());
                contactJson.put("phone", info.getPhone());
                contactJson.put("email", info.getEmail());
                contactJson.put("photo", info.getPic());
                array.put(contactJson);
            }
            jsonObject.put("contacts", array);
            callback(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
