/*
 * Handles a folder picked in FolderMoveDialog. The resource is placed in that folder with the next
 * order value, and it is inserted if no row with the same owner, unit id, key and cataid exists.
 * Web apps are then refreshed, folders reloaded and the cloud binder told, and a full reload runs
 * 100 ms later.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;
import com.fanzhou.util.ToastUtils;

class FolderSelectedCallback implements FolderMoveDialog.OnFolderSelectedListener {
    final ResourceHomeFragment.ResourceActionListener listener;
    final Resource resource;

    FolderSelectedCallback(ResourceHomeFragment.ResourceActionListener listener, Resource resource) {
        this.listener = listener;
        this.resource = resource;
    }

    @Override
    public void onSelectedFolderId(long folderId, Resource selectResource) {
        // The folder id and order are set on the in-memory resource even when the stored row
        // already exists. The cloud notice below receives this updated object.
        resource.setCfid(folderId);
        resource.setOrder(ResourceDao2.getInstance(listener.fragment.activity).nextOrder());
        // A duplicate on these four fields gets no insert and no success toast.
        if (!ResourceDao2.getInstance(listener.fragment.activity).exists(resource.getOwner(), resource
                .getUnitId(), resource.getKey(), resource.getCataid())) {
            ResourceDao2.getInstance(listener.fragment.activity).insert(resource);
            if (listener.fragment.isAdded()) {
                ToastUtils.showToast(listener.fragment.activity, R.string.add_subscription_success);
            }
        }
        WebAppRefresher.getInstance().refresh(1);

        listener.fragment.reloadFolders();

        if (listener.fragment.cloudBinder != null) {
            listener.fragment.cloudBinder.onResourceAdded(resource);
        }
        // The full reload waits 100 ms on the list view's message queue, so it runs after
        // reloadFolders.
        listener.fragment.listView.postDelayed(new RefreshAfterSelectRunnable(this), 100);
    }
}
