/*
 * Captures ArrayList<Group> as a Gson TypeToken, so Gson keeps the generic type when it parses
 * that list, and holds a CreateNoticeActivity.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 群组列表
 */
class GroupListType extends TypeToken<ArrayList<Group>> {
    final CreateNoticeActivity activity;

    GroupListType(CreateNoticeActivity activity) {
        this.activity = activity;
    }
}
