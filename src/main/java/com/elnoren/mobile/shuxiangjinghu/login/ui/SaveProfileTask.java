/*
 * Handles the result of a profile save for UserInfoEditFragment. A null result shows a failure
 * toast. A result of 1 copies the saved values into the fragment's userInfo, stores them through
 * LoginManager and UserInfoStore, and ends editing. Any other result shows the error text in a
 * dialog, and the wait overlay is hidden in all three cases.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ResponseResult;
import com.elnoren.mobile.shuxiangjinghu.user.store.UserInfoStore;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ModuleLauncher;
import com.fanzhou.util.ToastUtils;

/**
 * 信息修改完成后的工作
 */
class SaveProfileTask extends TaskCallback2 {

    @Override
    public void onPostExecute(Object object) {
        if (object != null) {
            // Any non-null result is cast to ResponseResult, so another type throws
            // ClassCastException before the overlay is hidden.
            ResponseResult result = (ResponseResult) object;
            if (result.getResult() == 1) {
                // 修改成功，
                ModuleLauncher.onUserInfoUpdated(fragment.getActivity());
                // 修改 UserInfo，保存到登录状态和用户状态
                fragment.userInfo.setEmail(email);
                fragment.userInfo.setPhone(phone);
                fragment.userInfo.setNickName(nickName);
                fragment.userInfo.setRealName(realName);
                fragment.userInfo.setSex(sex);
                fragment.userInfo.setDepartment(department);
                LoginManager.getInstance(fragment.context).updateUserInfo(fragment.userInfo);
                UserInfoStore.getInstance(fragment.context).updateUserInfo(fragment.userInfo);

                // The success toast shows the server's message text, not a fixed string.
                ToastUtils.showText(fragment.context, result.getMsg());
                // cancelEditing runs only on success, so a failed result leaves editing as it was.
                fragment.cancelEditing();
            } else {
                fragment.showMessageDialog(result.getErrorMsg());
            }
        } else {
            ToastUtils.showText(fragment.context, "修改失败");
        }
        // This sits after the branches, so the overlay is hidden whichever path ran.
        fragment.waitOverlay.setVisibility(View.GONE);
    }

    final UserInfoEditFragment fragment;
    final String email;
    final String phone;
    final String nickName;
    final String realName;
    final int sex;
    final String department;

    SaveProfileTask(UserInfoEditFragment fragment, String email, String phone, String nickName, String realName, int sex, String department) {
        this.fragment = fragment;
        this.email = email;
        this.phone = phone;
        this.nickName = nickName;
        this.realName = realName;
        this.sex = sex;
        this.department = department;
    }

}
