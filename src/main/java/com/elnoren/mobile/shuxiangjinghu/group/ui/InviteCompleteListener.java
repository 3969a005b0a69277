/*
 * Turns the raw invitation answer into the result's status, data and message on the loader's
 * background thread.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.GroupResponseParser;
import com.elnoren.mobile.shuxiangjinghu.group.Response;
import com.fanzhou.loader.DataLoader;
import com.fanzhou.loader.Result;
import com.fanzhou.util.HttpUtils;

/**
 * Reads the invitation answer on the loader's thread into the result's status and message.
 */
class InviteCompleteListener implements DataLoader.OnCompleteListener {
    final GroupInviteActivity.InviteLoaderCallbacks owner;

    InviteCompleteListener(GroupInviteActivity.InviteLoaderCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        Response response = GroupResponseParser.parse(result.getRawData());
        // An unparsable answer gives status 0, with the message chosen by network state: the
        // add-user error when the network is available, the no-network text otherwise.
        if (response == null) {
            result.setStatus(0);
            if (HttpUtils.isNetworkAvailable(owner.context)) {
                result.setMessage(owner.context.getString(R.string.message_add_user_error));
            } else {
                result.setMessage(owner.context.getString(R.string.message_no_network));
            }
        } else {
            // A parsed answer maps its result flag to status 1 or 0 and passes its data and
            // message through.
            result.setStatus(response.isResult() ? 1 : 0);
            result.setData(response.getData());
            result.setMessage(response.getMsg());
        }
    }
}
