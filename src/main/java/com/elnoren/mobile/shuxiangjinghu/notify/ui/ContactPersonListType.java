/*
 * Captures ArrayList<ContactPersonInfo> as a Gson TypeToken, so Gson keeps the generic type when
 * it parses that list, and holds a CreateNoticeActivity.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 联系人列表
 */
class ContactPersonListType extends TypeToken<ArrayList<ContactPersonInfo>> {
    final CreateNoticeActivity activity;

    ContactPersonListType(CreateNoticeActivity activity) {
        this.activity = activity;
    }
}
