/*
 * Captures ArrayList<AttChatGroup> as a Gson TypeToken, so Gson keeps the generic type when it
 * parses that list, and holds a CreateNoticeActivity.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.bean.AttChatGroup;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 *关注聊天列表
 */
class AttChatGroupListType extends TypeToken<ArrayList<AttChatGroup>> {
    final CreateNoticeActivity activity;

    AttChatGroupListType(CreateNoticeActivity activity) {
        this.activity = activity;
    }
}
