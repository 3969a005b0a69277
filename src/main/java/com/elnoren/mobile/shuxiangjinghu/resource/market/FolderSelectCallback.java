/*
 * Handles the folder chosen in the subscription dialog for one app. It marks the app as added and
 * switches the button to its added icon at once, before any saving. It then saves the app in the
 * background with SaveAppTask. AddSubscriptionTask, given the chosen folder id, finishes with a
 * toast and the adapter callback.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.market;

import android.view.View;
import android.widget.ImageView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.app.SaveAppTask;
import com.elnoren.mobile.shuxiangjinghu.app.dao.AppCollectionManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog;

class FolderSelectCallback implements FolderMoveDialog.OnFolderSelectedListener {

    final ResourceMarketAdapter.AppSubscribeClickListener clickListener;
    final View view;
    final AppCollectionManager subscriptionDao;

    FolderSelectCallback(ResourceMarketAdapter.AppSubscribeClickListener clickListener, View view, AppCollectionManager subscriptionDao) {
        this.clickListener = clickListener;
        this.view = view;
        this.subscriptionDao = subscriptionDao;
    }

    @Override
    public void onSelectedFolderId(long folderId, Resource folder) {
        clickListener.appInfo.setAdded(true);
        ((ImageView) view).setImageResource(R.drawable.channel_btn_unadd);
        SaveAppTask task = new SaveAppTask(view.getContext(), subscriptionDao);
        task.setCallback(new AddSubscriptionTask(this, folderId));
        task.execute(new AppInfo[]{clickListener.appInfo});
    }
}
