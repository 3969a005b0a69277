/*
 * Handles taps in the list of all groups. Each tap toggles the tapped group in the activity's
 * current selection, then redraws both label rows and the confirm button. isItemSelected tells the
 * view which groups to mark.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;
import com.fanzhou.util.StringUtils;

class LabelSelectListener implements LabelView.ItemOperateListener {
    final UserRemarkActivity activity;

    LabelSelectListener(UserRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // Worked case: with totalGroups [A id 3, B id 7] and currentGroups [B], tapping position 0
        // adds A and tapping position 1 removes B.
        if (activity.totalGroups != null && !activity.totalGroups.isEmpty()) {
            PersonGroup group = activity.totalGroups.get(position);
            boolean found = false;
            for (PersonGroup selectedGroup : activity.currentGroups) {
                // 跳过本地新建的分组
                if (StringUtils.equals("" + selectedGroup.getId(), "-50")) {
                    continue;
                }
                // Ids are compared as strings. The first match is removed and the loop exits at
                // once, since continuing after remove would throw ConcurrentModificationException.
                if (StringUtils.equals("" + group.getId(), "" + selectedGroup.getId())) {
                    activity.currentGroups.remove(selectedGroup);
                    found = true;
                    break;
                }
            }
            if (!found) {
                activity.currentGroups.add(group);
            }

            activity.refreshSelectedLabels();
            activity.refreshTotalLabels();

            activity.updateConfirmButton();
        }
    }

    @Override
    public void onItemAdded(String content) {

    }

    @Override
    public void onItemRemoved(String content) {

    }

    @Override
    public void onInputClick() {

    }

    @Override
    public boolean isItemSelected(int position) {
        if (activity.totalGroups != null && !activity.totalGroups.isEmpty()) {
            PersonGroup group = activity.totalGroups.get(position);
            for (PersonGroup selectedGroup : activity.currentGroups) {
                // Returns true for the first selected group with the same id. A null or empty
                // totalGroups gives false.
                if (selectedGroup.getId() != group.getId()) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }
}
