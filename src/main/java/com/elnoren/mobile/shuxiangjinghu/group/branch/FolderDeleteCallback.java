/*
 * Tracks a folder delete request for TopicListFragment. onFolderStart shows the transparent
 * loading overlay. onFolderLoaded hides it and, on status 1, removes the folder from the
 * fragment's list and from the current user's local folder store; on any other status it shows the
 * server message as a toast.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.TopicFolder;
import com.elnoren.mobile.shuxiangjinghu.group.dao.TopicFolderDao;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtils;

import java.util.Iterator;

class FolderDeleteCallback implements TopicManager.FolderCallback {
    final TopicListFragment fragment;

    FolderDeleteCallback(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFolderStart(TopicFolder folder) {
        fragment.loadingTransparentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFolderLoaded(TopicFolder folder, Result result) {
        // If the fragment was detached while the request ran, none of its views or its activity
        // are touched.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.loadingTransparentView.setVisibility(View.GONE);
        if (result.getStatus() == 1) {
            Iterator<TopicFolder> iterator = fragment.folders.iterator();
            while (iterator.hasNext()) {
                TopicFolder next = iterator.next();
                // Folders are matched by id, not by reference. Only the first match is removed,
                // and the adapter is told only when a match was found.
                if (folder.getId() == next.getId()) {
                    iterator.remove();
                    fragment.adapter.notifyDataSetChanged();
                    break;
                }
            }
            UserInfo userInfo = LoginManager.getInstance(fragment.getActivity()).getCurrentUser();
            TopicFolderDao dao = TopicFolderDao.getInstance(fragment.getActivity(), userInfo.getId());
            // The local row is deleted even if no list entry matched. The id is passed as a
            // string.
            dao.delete("" + folder.getId());
        } else {
            ToastUtils.showToast(fragment.getActivity(), result.getMessage());
        }
    }
}
