/*
 * Runs after SaveAppTask has saved a newly subscribed app: it shows a success toast and reports
 * the chosen folder to the adapter's LogoActionCallback. It reaches the adapter through the
 * FolderSelectCallback and its AppSubscribeClickListener, which also carries the app that was
 * saved.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.market;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

class AddSubscriptionTask extends TaskCallback2 {

        final FolderSelectCallback parent;
        final long folderId;

        AddSubscriptionTask(FolderSelectCallback parent, long folderId) {
            this.parent = parent;
            this.folderId = folderId;
        }

        @Override
        public void onPostExecute(Object result) {
            if (parent.clickListener.adapter.context != null) {
                ToastUtils.showToast(parent.clickListener.adapter.context, R.string.add_subscription_success);
            }
            if (parent.clickListener.adapter.callback != null) {
                parent.clickListener.adapter.callback.onSubscriptionAdded(parent.clickListener.appInfo.getCataId(), parent.clickListener.appInfo, folderId);
            }
        }
    }
