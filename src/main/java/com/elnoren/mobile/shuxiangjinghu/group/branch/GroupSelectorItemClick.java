package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

/**
 * A row of the group selector: a folder opens; a group is picked (single mode: picked and done)
 * or its check toggles.
 */
class GroupSelectorItemClick implements AdapterView.OnItemClickListener {
    final GroupSelectorFragment fragment;

    GroupSelectorItemClick(GroupSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof Group)) {
            return;
        }
        Group group = (Group) item;
        if (group.getIsFolder() == 1) {
            fragment.showGroup(group, false);
            return;
        }
        GroupSelectorCallback callback = new GroupSelectorCallback(fragment);
        if (fragment.selectMode == GroupSelectorFragment.MODE_SINGLE) {
            fragment.selected.clear();
            fragment.selected.add(group);
            fragment.confirm();
        } else {
            callback.onCheckChanged(group, !callback.isSelected(group));
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
