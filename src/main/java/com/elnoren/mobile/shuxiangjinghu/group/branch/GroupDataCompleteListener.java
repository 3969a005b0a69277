/*
 * Turns each finished DataLoader response into typed data inside onCompleteInBackground, and picks
 * the type by loader id. The group-info loader gets a single Group and the topics loader gets a
 * list of Resource.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;

class GroupDataCompleteListener implements DataLoader.OnCompleteListener {
    final GroupDetailFragment owner;

    GroupDataCompleteListener(GroupDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleteInBackground(int loaderId, Result result) {
        // Parses into result before onLoadFinished, which casts getData.
        switch (loaderId) {
            case GroupDetailFragment.LOADER_GROUP_INFO:
                DataParser.parseObject(owner.getActivity(), result, Group.class);
                break;
            case GroupDetailFragment.LOADER_TOPICS:
                DataParser.parseList3(owner.getActivity(), result, Resource.class);
                // Any other loader id leaves the result unparsed.
                break;
        }
    }
}
