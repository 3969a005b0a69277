/*
 * Hands share actions from the resource list adapter to the fragment's handleAction, passing
 * action, data and extra through unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

class FragmentShareActionListener implements ResourceListAdapter.ActionResultHandler {
    final MyAndFriendsSubDataFragment fragment;

    FragmentShareActionListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShareAction(String action, Object data, String extra) {
        fragment.handleAction(action, data, extra);
    }
}
