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
        // Parses into result before onLoadFinished, which casts getData.
        switch (i) {
            case GroupDetailFragment.LOADER_GROUP_INFO:
                DataParser.parseObject(owner.getActivity(), result, Group.class);
                break;
            case GroupDetailFragment.LOADER_TOPICS:
                DataParser.parseList3(owner.getActivity(), result, Resource.class);
                break;
        }
    }
}
