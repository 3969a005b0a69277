package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsgList;

import java.util.ArrayList;
import java.util.List;

class PhoneMatchTask extends TaskCallback2 {
    private final SystemContactsFragment owner;
    private final List persons;

    PhoneMatchTask(SystemContactsFragment owner, List persons) {
        this.owner = owner;
        this.persons = persons;
    }

    @Override
    public void onPostExecute(Object result) {
        TMsgList serverList = (TMsgList) result;
        List data = serverList != null ? serverList.getMsg() : null;
        List contactList = new ArrayList();
        // Entries are swapped only when the result code is 1. Each server entry replaces the first
        // local contact with the same non-empty phone (its digits, as they were sent), in the same
        // slot, so order is kept. The local name is kept as the description.
        if (serverList != null && serverList.getResult() == 1 && data != null) {
            for (Object obj : data) {
                ContactPersonInfo server = (ContactPersonInfo) obj;
                for (int i = 0; i < persons.size(); i++) {
                    ContactPersonInfo oldInfo = (ContactPersonInfo) persons.get(i);
                    if (!TextUtils.isEmpty(oldInfo.getPhone()) &&
                            TextUtils.equals(oldInfo.getPhone().replaceAll("[^0-9]", ""), server.getPhone())) {
                        server.setShowDesc(oldInfo.getName());
                        persons.remove(i);
                        persons.add(i, server);
                        contactList.add(server);
                        break;
                    }
                }
            }
        }
        // Groups are rebuilt even when the request failed. Only matched entries go on to the
        // flower fetch.
        owner.personList.rebuildGroups();
        owner.fetchContactList(contactList);
    }
}
