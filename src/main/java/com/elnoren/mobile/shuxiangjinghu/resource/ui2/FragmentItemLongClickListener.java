/*
 * Opens the fragment's set-top dialog on a long press of a resource row, passing whether that
 * resource's topsign is 1.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class FragmentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyAndFriendsSubDataFragment fragment;

    FragmentItemLongClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Header positions return false and every other position is consumed: with one header and
        // 5 resources, position 0 is not consumed, 3 maps to resource 2 and opens the dialog, and
        // 6 is consumed with no dialog.
        boolean ret = false;
        if (position >= fragment.listView.getHeaderViewsCount()) {
            if (position - fragment.listView.getHeaderViewsCount() < fragment.resources.size()) {
                Object object = parent.getItemAtPosition(position);
                if (object instanceof Resource) {
                    Resource r = (Resource) object;
                    fragment.showSetTopDialog(r.getTopsign() == 1);
                }
            }
            ret = true;
        }

        return ret;
    }
}
