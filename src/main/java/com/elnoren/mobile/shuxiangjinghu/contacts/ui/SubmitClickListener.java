/*
 * Handles the confirm button. SOURCE_TYPE_4 creates a chat from the selection. Any other source
 * returns the selected persons and departments to the calling activity and finishes it.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;

class SubmitClickListener implements View.OnClickListener {

    final PersonListFragment fragment;

    SubmitClickListener(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.source == ExtraKeys.SOURCE_TYPE_4) {
            fragment.createChatFromSelection();
        } else if (!fragment.selectedDepts.isEmpty() || !fragment.selectedPersons.isEmpty()) {
            Intent data = new Intent();
            // Both lists are always sent under separate keys, even when one of them is empty.
            data.putParcelableArrayListExtra("selectedItems", fragment.selectedPersons);
            data.putParcelableArrayListExtra("selectedDeptItems", fragment.selectedDepts);
            fragment.activity.setResult(Activity.RESULT_OK, data);
            fragment.activity.finish();
        }
    }

}
