/*
 * Enables or disables the department form's save button as the name field changes, and shows the
 * clear control only while the field holds non-whitespace text. All the work happens in
 * afterTextChanged, which reads the activity's clearView, saveButton and currentDept directly, so
 * the activity must set those before the watcher gets any text. The two earlier callbacks do
 * nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.util.TextChecker;

class BuildDeptNameWatcher implements TextWatcher{

    final BuildDeptActivity activity;

    BuildDeptNameWatcher(BuildDeptActivity activity){
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String newName = s.toString().trim();
        // The text is trimmed first, so input made only of spaces counts as blank; blank input
        // greys save out, makes it unclickable and hides the clear control.
        if (TextChecker.isBlank(newName)) {
            activity.clearView.setVisibility(View.GONE);
            activity.saveButton.setTextColor(activity.getResources().getColor(
                    R.color.account_gray));
            activity.saveButton.setClickable(false);
        } else {
            // Visibility is set only when it is currently GONE, so keystrokes after the first
            // non-blank one leave the clear control as it is.
            if (activity.clearView.getVisibility() == View.GONE) {
                activity.clearView.setVisibility(View.VISIBLE);
            }
            // An unchanged name disables save. The comparison uses the trimmed text, so "Sales
            // " matches "Sales". With no currentDept, any non-blank name makes save clickable.
            if (activity.currentDept != null && activity.currentDept.getName().equals(newName)) {
                activity.saveButton.setTextColor(activity.getResources()
                        .getColor(R.color.account_gray));
                activity.saveButton.setClickable(false);
            } else {
                activity.saveButton.setTextColor(activity.getResources()
                        .getColor(R.color.user_change_btn));
                activity.saveButton.setClickable(true);
            }
        }
    }
}
