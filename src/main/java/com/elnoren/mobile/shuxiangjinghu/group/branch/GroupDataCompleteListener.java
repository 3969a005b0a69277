package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;

class GroupDataCompleteListener implements DataLoader.OnCompleteListener {
    final GroupDetailFragment owner;

    GroupDataCompleteListener(GroupDetailFragment f) {
        owner = f;
    }

    @Override
    public void onCompleteInBackground(int i, Result result) {
        // Parses into result before onLoadFinished, which casts getData. Case values must equal
        // LOADER_GROUP_INFO and LOADER_TOPICS.
        switch (i) {
            case 12177:
                DataParser.parseObject(owner.getActivity(), result, Group.class);
                break;
            case 12178:
                DataParser.parseList3(owner.getActivity(), result, Resource.class);
                break;
        }
    }
}
