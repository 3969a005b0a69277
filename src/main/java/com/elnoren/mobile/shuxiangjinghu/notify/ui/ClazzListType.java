/*
 * Captures ArrayList<Clazz> as a Gson TypeToken, so Gson keeps the generic type when it parses
 * that list, and holds a CreateNoticeActivity.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.fanya.common.model.Clazz;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 班级列表
 */
class ClazzListType extends TypeToken<ArrayList<Clazz>> {
    final CreateNoticeActivity activity;

    ClazzListType(CreateNoticeActivity activity) {
        this.activity = activity;
    }
}
