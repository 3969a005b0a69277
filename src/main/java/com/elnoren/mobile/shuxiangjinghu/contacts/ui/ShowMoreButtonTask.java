/*
 * When its task finishes, loads the persons through the fragment's query helper and makes orgItem
 * visible if the list has anyone in it; this code never hides the item.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.fanzhou.task.TaskCallback2;

import java.util.List;

/**
 * 有人员数据时显示该入口
 */
class ShowMoreButtonTask extends TaskCallback2 {
    final ContactsMenuFragment fragment;

    ShowMoreButtonTask(ContactsMenuFragment menuFragment) {
        this.fragment = menuFragment;
    }

    @Override
    public void onPostExecute(Object result) {
        // The task result is ignored; the helper is queried again here.
        List<ContactPersonInfo> personList = fragment.personQueryHelper.loadPersons(true);
        if (personList != null && !personList.isEmpty()) {
            fragment.orgItem.setVisibility(View.VISIBLE);
        }
    }
}
