/*
 * Handles list actions from a ResourceListAdapter shown in a SubscriptionSearchFragment, reading
 * the fragment's activity, adapter, cloud binder and user info directly. Only subscribing does
 * work here. The edit, delete, move, top and rename hooks are empty, so those actions have no
 * effect. A subscription runs in two steps: a folder selector is shown first, and only its
 * selection callback stores the resource locally and sends it online.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.CompleteUserNameActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSelector;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.data.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;
import com.fanzhou.util.StringUtils;

class AdapterCallback implements ResourceListAdapter.ListCallback {

    final SubscriptionSearchFragment fragment;

    AdapterCallback(SubscriptionSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEditStart() {
    }

    @Override
    public void onItemDelete(int position, final Resource resource) {
    }

    @Override
    public void onItemEdit(Resource resource) {
    }

    @Override
    public void onEditFinish() {

    }

    @Override
    public void onItemSubscribe(final Resource resource) {
        UserInfo userInfo = LoginManager.getInstance(fragment.activity).getCurrentUser();
        // A logged-in user (login state 1) with a blank real name is sent to
        // CompleteUserNameActivity instead, and nothing is subscribed. Nothing is kept to resume
        // the subscription afterwards.
        if (userInfo.getLoginState() == 1 && StringUtils.isBlank(userInfo.getRealName())) {
            Intent intent = new Intent(fragment.activity, CompleteUserNameActivity.class);
            fragment.activity.startActivity(intent);
        } else {
            // Resetting cfid to -1 before showFolder makes the selector start from -1, the id the
            // resource list treats as root, rather than from any folder the resource arrived with.
            resource.setCfid(-1L);
            ResourceSelector selector = new ResourceSelector(fragment.getActivity());
            selector.setFolderSelectListener(new FolderMoveDialog.OnFolderSelectedListener() {
                @Override
                public void onSelectedFolderId(long folderId, Resource folder) {
                    resource.setCfid(folderId);
                    resource.setOwner(fragment.getUserInfo().getId());
                    resource.setUnitId(fragment.getUserInfo().getUnitId());
                    resource.setOrder(ResourceDao2.getInstance(fragment.activity).nextOrder());
                    // The local row is added only when no resource with the same owner, unit, key
                    // and cataid exists, so subscribing an item twice stores no duplicate. The
                    // sync time, list redraw and web-app refresh happen only when the add
                    // succeeds.
                    if (!ResourceDao2.getInstance(fragment.activity).exists(resource.getOwner(), resource.getUnitId(), resource.getKey(), resource.getCataid())) {
                        if (ResourceDao2.getInstance(fragment.activity).add(resource)) {
                            RssPrefs.setSyncTime(fragment.activity, System.currentTimeMillis());
                            //收藏成功
                            fragment.adapter.notifyDataSetChanged();
                            WebAppRefresher.getInstance().refresh(1);
                        }
                    }
                    // The online add runs whenever the binder is bound, even when the local row
                    // already existed or the add failed.
                    if (fragment.cloudBinder != null) {
                        fragment.cloudBinder.addResourceOnline(resource);
                    }
                }
            });
            selector.showFolder(resource.getCfid());
            // hasMore is set as soon as the selector is shown, before and regardless of whether a
            // folder is picked.
            fragment.hasMore = true;
        }
    }

    @Override
    public void onItemMove(int position, final Resource resource) {
    }

    @Override
    public void onItemTop(int position, final Resource resource) {
    }

    @Override
    public void onItemRename(int position, Resource resource) {
    }
}
