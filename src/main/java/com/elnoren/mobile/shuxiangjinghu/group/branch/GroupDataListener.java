package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;

class GroupDataListener implements DataLoader.OnCompleteListener {
    final TopicListActivity activity;

    GroupDataListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        switch (id) {
            // Only results for loader id LOADER_ID_TOPICS are parsed as a Group; results for other
            // ids are left untouched.
            case TopicListActivity.LOADER_ID_TOPICS:
                DataParser.parseObject(activity, result, Group.class);
                break;
        }
    }
}
