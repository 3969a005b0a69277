/*
 * Check-box listener for a single resource row in the selector. Checking asks the selection
 * manager with checkSelectable(1) before selecting. Unchecking always deselects without asking.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.widget.CompoundButton;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.util.ToastUtils;

class SingleSelectCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ResourceSelectorAdapter adapter;
    final Resource resource;
    final ResourceSelectorAdapter.ResourceViewHolder holder;

    SingleSelectCheckListener(ResourceSelectorAdapter adapter, Resource resource,
            ResourceSelectorAdapter.ResourceViewHolder holder) {
        this.adapter = adapter;
        this.resource = resource;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // An answer of 0, or any answer not listed, selects the resource. An answer of 1
            // reports the resource limit and 2 reports the folder limit, each taking its maximum
            // from the selection manager. Both then call restoreCheckState for this row and
            // resource. Example: with getMaxResourceCount() returning 9, an answer of 1 shows
            // 亲，最多只能选择9个资源哦.
            switch (adapter.selectionManager.checkSelectable(1)) {
                case 0:
                    adapter.selectionManager.setSelected(isChecked, resource);
                    break;
                case 1:
                    ToastUtils.showLong(adapter.context,
                            "亲，最多只能选择" + adapter.selectionManager.getMaxResourceCount() + "个资源哦");
                    adapter.restoreCheckState(holder, resource);
                    break;
                case 2:
                    ToastUtils.showLong(adapter.context,
                            "亲，最多只能选择" + adapter.selectionManager.getMaxFolderCount() + "个文件夹哦");
                    adapter.restoreCheckState(holder, resource);
                    break;
                default:
                    adapter.selectionManager.setSelected(isChecked, resource);
                    break;
            }
        } else {
            adapter.selectionManager.setSelected(isChecked, resource);
        }
    }
}
