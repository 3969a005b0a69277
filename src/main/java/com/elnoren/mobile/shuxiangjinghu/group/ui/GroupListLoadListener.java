/*
 * Parses a completed load result as a list of Group objects inside the loader's background
 * completion callback, using the context held by the added-group list callback; the id argument is
 * not used.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;

class GroupListLoadListener implements DataLoader.OnCompleteListener {

    final AddedGroupFragment.GroupListCallback listener;

    GroupListLoadListener(AddedGroupFragment.GroupListCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {

        // parse group list
        DataParser.parseList(listener.context, result, Group.class);
    }
}
