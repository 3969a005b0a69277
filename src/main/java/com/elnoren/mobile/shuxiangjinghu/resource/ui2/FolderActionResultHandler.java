/*
 * Adapter action callback that passes the action string, its payload object and the action type
 * unchanged to the fragment's openRelativeUrl.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

class FolderActionResultHandler implements ResourceListAdapter.ActionResultHandler {

    final FolderShelfFragment fragment;

    FolderActionResultHandler(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(String action, Object obj, String actionType) {
        fragment.openRelativeUrl(action, obj, actionType);
    }
}
