/*
 * Saves a resource into the folder the user picked and updates the fragment that owns the outer
 * listener. The resource takes the chosen folder id and a new order. It is inserted only when no
 * row with its owner, unit id, key and cataid already exists. Then the list is refreshed and the
 * fragment's listener is told about it.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;
import com.fanzhou.util.ToastUtils;

class FolderSelectListener2 implements FolderMoveDialog.OnFolderSelectedListener {
    final ResourceItemListener outer;
    final Resource resource;

    FolderSelectListener2(ResourceItemListener resourceItemListener, Resource resource) {
        this.outer = resourceItemListener;
        this.resource = resource;
    }

    @Override
    public void onSelectedFolderId(long folderId, Resource resource) {
        this.resource.setCfid(folderId);
        // Order is one past the store's maximum order value.
        this.resource.setOrder(ResourceDao2.getInstance(this.outer.fragment.context).getMaxOrder() + 1);
        if (!ResourceDao2.getInstance(this.outer.fragment.context).exists(this.resource.getOwner(), this.resource.getUnitId(), this.resource.getKey(), this.resource.getCataid())) {
            ResourceDao2.getInstance(this.outer.fragment.context).insert(this.resource);
            // The toast is shown only while the fragment is attached. For a duplicate, neither the
            // toast nor the web app refresh happens, but the list refresh and listener call below
            // still run.
            if (this.outer.fragment.isAdded()) {
                ToastUtils.showText(this.outer.fragment.context, R.string.add_subscription_success);
            }
            WebAppRefresher.getInstance().refresh(1);
        }
        this.outer.fragment.refreshList();
        if (this.outer.fragment.listener != null) {
            this.outer.fragment.listener.onResourceAdded(this.resource);
        }
    }
}
