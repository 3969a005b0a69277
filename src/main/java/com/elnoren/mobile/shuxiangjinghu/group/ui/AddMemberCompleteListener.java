/*
 * Turns the raw reply of the add-member request into a status and message on the loader's Result.
 * Status 1 means success and carries the response data. Status 0 means failure, with either the
 * server's message or a local message. When the reply cannot be parsed, the local text depends on
 * whether a network is available, so the user can tell a parse or server error from being offline.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.GroupResponseParser;
import com.elnoren.mobile.shuxiangjinghu.group.Response;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.loader.Result;
import com.fanzhou.util.HttpUtils;

/**
 * 添加成员完成 - 解析响应数据
 */
class AddMemberCompleteListener implements DataLoader.OnCompleteListener {
    
    final CreateGroupSuccessActivity.AddMemberLoader owner;
    
    AddMemberCompleteListener(CreateGroupSuccessActivity.AddMemberLoader owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCompleteInBackground(int id, Result result) {
        Response response = GroupResponseParser.parse(result.getRawData());
        // A null parse means the raw data could not be read, for example an empty reply or a
        // failed request.
        if (response == null) {
            result.setStatus(0);
            if (HttpUtils.isNetworkAvailable(owner.context)) {
                result.setMessage(owner.context.getString(R.string.message_add_user_error));
            } else {
                result.setMessage(owner.context.getString(R.string.message_no_network));
            }
        } else {
            if (response.isResult()) {
                result.setStatus(1);
                result.setData(response.getData());
                result.setMessage(response.getMsg());
            } else {
                result.setStatus(0);
                result.setMessage(response.getMsg());
            }
        }
    }
}
