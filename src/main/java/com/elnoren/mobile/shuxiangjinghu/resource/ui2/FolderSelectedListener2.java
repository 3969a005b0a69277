/*
 * Handles a folder picked in the move dialog. The resource gets the chosen folder id and the next
 * order value, and the web app refresher is set to refresh type 1. The resource is inserted
 * locally unless an entry with the same owner, unit id, key and cataid already exists. Then the
 * fragment reloads its list and a bound cloud binder gets onResourceAdded.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;
import com.fanzhou.util.ToastUtils;

class FolderSelectedListener2 implements FolderMoveDialog.OnFolderSelectedListener {
    final MyAndFriendsSubDataFragment.ResourceActionListener fragmentHolder;
    final Resource resource;

    FolderSelectedListener2(MyAndFriendsSubDataFragment.ResourceActionListener holder, Resource r) {
        fragmentHolder = holder;
        resource = r;
    }

    @Override
    public void onSelectedFolderId(long folderId, final Resource folder) {
        resource.setCfid(folderId);
        // Both fields are set before the insert, so the stored row carries the new folder id and
        // order.
        resource.setOrder(ResourceDao2.getInstance(fragmentHolder.fragment.activity).getNextOrder());
        WebAppRefresher.getInstance().setRefreshType(1);

        if (!ResourceDao2.getInstance(fragmentHolder.fragment.activity).isSubscribed(
                resource.getOwner(), resource.getUnitId(), resource.getKey(), resource.getCataid())) {
            ResourceDao2.getInstance(fragmentHolder.fragment.activity).insertResource(resource);
            // The success toast is skipped when the fragment is no longer added.
            if (fragmentHolder.fragment.isAdded()) {
                ToastUtils.showToast(fragmentHolder.fragment.activity, R.string.add_subscription_success);
            }
        }

        // loadResources runs whether or not an insert happened.
        fragmentHolder.fragment.loadResources();

        if (fragmentHolder.fragment.cloudBinder != null) {
            fragmentHolder.fragment.cloudBinder.onResourceAdded(resource);
        }
    }
}
