/*
 * Answers the resource list adapter's id-to-position lookups by asking the fragment's resource
 * manager, read afresh on each call.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

class FragmentIdPositionResolver implements ResourceListAdapter.FolderCounter {
    final MyAndFriendsSubDataFragment fragment;

    FragmentIdPositionResolver(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getPositionForId(long id) {
        return fragment.resourceManager.getPositionForId(id);
    }
}
