package com.elnoren.mobile.shuxiangjinghu.group;

import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.loader.Result;

/**
 * Parses, still on the loader's thread, the group (with its resource count) that
 * {@link ResourceCountLoading} asked for: status 1 and the group as data, or status 0 and the
 * server's message.
 */
class ResourceCountCompleteListener implements DataLoader.OnCompleteListener {
    final ResourceCountLoading activity;

    ResourceCountCompleteListener(ResourceCountLoading activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCompleteInBackground(int id, Result result) {
        Response<Group> response = GroupResponseParser.parse(result.getRawData());
        if (response != null && response.isResult() && response.getData() != null) {
            result.setStatus(1);
            result.setData(response.getData());
        } else {
            result.setStatus(0);
            result.setMessage(response == null ? null : response.getMsg());
        }
    }
}
