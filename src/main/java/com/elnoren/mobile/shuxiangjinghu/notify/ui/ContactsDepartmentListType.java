/*
 * Captures ArrayList<ContactsDepartmentInfo> as a Gson TypeToken, so Gson keeps the generic type
 * when it parses that list, and holds a CreateNoticeActivity.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 部门列表
 */
class ContactsDepartmentListType extends TypeToken<ArrayList<ContactsDepartmentInfo>> {
    final CreateNoticeActivity activity;

    ContactsDepartmentListType(CreateNoticeActivity activity) {
        this.activity = activity;
    }
}
