/*
 * Click handler for a user-info card. If both uid and puid are empty, it shows a toast saying the
 * user ID does not exist. Otherwise it calls LoginInfoLauncher.startLoginInfoWithPuid with both
 * ids, so one of them may still be empty.
 */
package com.elnoren.mobile.shuxiangjinghu.main.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.widget.UserForwordInfo;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoLauncher;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

class UserInfoClickListener implements View.OnClickListener {
    final UserInfoAttachmentView owner;
    final UserForwordInfo userInfo;

    UserInfoClickListener(UserInfoAttachmentView owner, UserForwordInfo userInfo) {
        this.owner = owner;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isEmpty(userInfo.getUid()) && StringUtils.isEmpty(userInfo.getPuid())) {
            ToastUtils.showMessage(owner.context, "用户ID不存在");
        } else {
            LoginInfoLauncher.startLoginInfoWithPuid(owner.context, userInfo.getUid(), userInfo.getPuid());
        }
    }
}
