/*
 * Handles the editable label row of the remark screen. Typing a label adds a new local group, and
 * an input click removes the last selected group. Both paths update the activity's lists and then
 * redraw the labels and the confirm button.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;
import com.fanzhou.util.StringUtils;

class LabelEditListener implements LabelView.ItemOperateListener {
    final UserRemarkActivity activity;

    LabelEditListener(UserRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemAdded(String content) {
        PersonGroup group = new PersonGroup();
        // 本地新建的分组用 -50 标记
        group.setId(-50);
        group.setName(content);
        // newGroups holds only locally created groups, while currentGroups holds every selected
        // group.
        activity.newGroups.add(group);
        activity.currentGroups.add(group);
        activity.refreshSelectedLabels();
        activity.updateConfirmButton();
    }

    @Override
    public void onItemRemoved(String content) {
        activity.updateConfirmButton();
    }

    @Override
    public void onInputClick() {
        if (activity.currentGroups != null && !activity.currentGroups.isEmpty()) {
            // Removes the most recently selected group; a null or empty list makes the click do
            // nothing.
            PersonGroup removePersonGroup = activity.currentGroups.remove(activity.currentGroups.size() - 1);
            if (StringUtils.equals("" + removePersonGroup.getId(), "-50")) {
                // Drops the first local group with the same name. The break is required, because
                // continuing a for-each loop after remove would throw
                // ConcurrentModificationException.
                for (PersonGroup group : activity.newGroups) {
                    if (StringUtils.equals(group.getName(), removePersonGroup.getName())) {
                        activity.newGroups.remove(group);
                        break;
                    }
                }
            } else {
                // A non-local group was deselected, so the full label list is redrawn to clear its
                // selected state.
                activity.refreshTotalLabels();
            }
            activity.refreshSelectedLabels();
            activity.updateConfirmButton();
        }
    }

    @Override
    public boolean isItemSelected(int position) {
        // Every label in this row counts as selected.
        return true;
    }
}
