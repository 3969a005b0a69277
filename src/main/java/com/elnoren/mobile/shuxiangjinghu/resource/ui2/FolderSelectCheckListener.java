/*
 * Check-box listener for a folder row in the selector. Checking asks the selection manager with
 * checkSelectable(2) and selects the folder only on an answer of 0. Any other answer shows the
 * maximum resource count and passes the row to restoreFolderCheckState. Unchecking always
 * deselects without asking.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.widget.CompoundButton;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.util.ToastUtils;

class FolderSelectCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ResourceSelectorAdapter adapter;
    final Resource resource;
    final ResourceSelectorAdapter.FolderViewHolder holder;

    FolderSelectCheckListener(ResourceSelectorAdapter adapter, Resource resource,
            ResourceSelectorAdapter.FolderViewHolder holder) {
        this.adapter = adapter;
        this.resource = resource;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (adapter.selectionManager.checkSelectable(2) == 0) {
                adapter.selectionManager.setSelected(isChecked, resource);
            } else {
                ToastUtils.showLong(adapter.context,
                        "亲，最多只能选择" + adapter.selectionManager.getMaxResourceCount() + "个资源哦");
                adapter.restoreFolderCheckState(holder, resource);
            }
        } else {
            adapter.selectionManager.setSelected(isChecked, resource);
        }
    }
}
