/*
 * Opens the tapped row of the fragment's list, choosing the action by the row object's runtime
 * type: ResourceLog, SharedData or TalentData. Rows of any other type are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.shuxiangjinghu.attention.model.SharedData;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceLog;
import com.fanzhou.util.StringUtils;

class MineFragmentItemClickListener implements AdapterView.OnItemClickListener {

    private final MineFragment fragment;

    MineFragmentItemClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap within 400 ms of the previous one is dropped, so a quick double tap opens the item
        // only once.
        if (ClickUtils.isClickedWithin(400L)) {
            return;
        }
        Object object = parent.getItemAtPosition(position);
        if (object instanceof ResourceLog) {
            ResourceLog log = (ResourceLog) object;
            fragment.resourceHelper.openResource(log.getResource());
        } else if (object instanceof SharedData) {
            SharedData data = (SharedData) object;
            // The type is compared as text, so a type of 100000004 becomes that string and takes
            // the shared-book path. Every other type opens its embedded resource.
            if (StringUtils.isEqual("" + data.getType(), "100000004")) {
                fragment.openSharedBook(data);
            } else {
                fragment.resourceHelper.openResource(data.getResource());
            }
        } else if (object instanceof TalentData) {
            TalentData talent = (TalentData) object;
            fragment.openTalentDetail(talent);
        }
    }
}
