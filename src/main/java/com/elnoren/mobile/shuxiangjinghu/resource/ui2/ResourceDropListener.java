/*
 * Reorders an edit fragment's resource list when a drag in a DragSortListView ends. Pinned items
 * (topsign 1) may swap only with other pinned items, and unpinned only with unpinned, so a drop
 * across that boundary is ignored. When the sync manager reports synced, the move is only applied
 * locally. The fragment's rangeStart and rangeEnd then grow to span every touched position, so a
 * later save can send just that slice. Otherwise the move is saved at once through saveAndFinish.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSyncManager;
import com.mobeta.android.dslv.DragSortListView;

class ResourceDropListener implements DragSortListView.DropListener {

    final ResourceEditFragment host;

    ResourceDropListener(ResourceEditFragment host) {
        this.host = host;
    }

    @Override
    public void drop(int startPosition, int endPosition) {
        if (startPosition != endPosition) {

            Resource startRes = host.adapter.getResource(startPosition);
            Resource endRes = host.adapter.getResource(endPosition);
            if (startRes.getTopsign() == 1 && endRes.getTopsign() != 1) {
                return; // 置顶资源不能拖动到非置顶
            }
            if (endRes.getTopsign() == 1 && startRes.getTopsign() != 1) {
                return;
            }
            host.okButton.setVisibility(View.VISIBLE);
            if (ResourceSyncManager.getInstance().isSynced(host.getActivity())) {
                // The first drop seeds the range, which the min and max calls then order; for
                // example drop 5 to 2 gives 2..5, and a later drop 7 to 6 widens it to 2..7.
                if (host.rangeStart == -1 || host.rangeEnd == -1) {
                    host.rangeStart = startPosition;
                    host.rangeEnd = endPosition;
                }
                host.rangeStart = Math.min(host.rangeStart, startPosition);
                host.rangeStart = Math.min(host.rangeStart, endPosition);
                host.rangeEnd = Math.max(host.rangeEnd, startPosition);
                host.rangeEnd = Math.max(host.rangeEnd, endPosition);
                host.changed = true;
                host.resources.add(endPosition, host.resources.remove(startPosition));
                host.adapter.notifyDataSetChanged();
            } else {

                host.changed = true;
                host.resources.add(endPosition, host.resources.remove(startPosition));
                host.saveAndFinish();
                host.adapter.notifyDataSetChanged();
            }
        }
    }
}
