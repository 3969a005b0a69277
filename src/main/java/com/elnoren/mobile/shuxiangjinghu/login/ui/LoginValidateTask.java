/*
 * Task callback for validating a user name and password. Before it runs, it shows the fragment's
 * loading view with a validating message. Afterwards it either starts the real login through the
 * account binder or hides the loading view and toasts the error.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.app.Activity;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginPrefs;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.to.TData;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

class LoginValidateTask extends TaskCallback2 {
    final LoginFragment owner;
    final Activity activity;
    final String userName;
    final String password;

    LoginValidateTask(LoginFragment fragment, Activity activity, String userName, String password) {
        this.owner = fragment;
        this.activity = activity;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void onPreExecute() {
        owner.loadingView.setVisibility(View.VISIBLE);
        owner.loadingText.setText(R.string.validating);
    }

    @Override
    public void onPostExecute(Object rs) {
        // Any result other than 1 or 0 changes nothing, and the loading view stays visible.
        TData result = (TData) rs;
        if (result.getResult() == 1) {
            LoginPrefs.setLoginType(activity, 2);

            owner.userInfo = new UserInfo();
            owner.userInfo.setName(userName);
            owner.userInfo.setPassword(password);
            // The pending unit carries only the dxfid saved in LoginPrefs.
            owner.pendingUnit = new UnitInfo();
            owner.pendingUnit.setDxfid(LoginPrefs.getDxfid(activity));
            // Assumes accountBinder is already bound; the loading view stays up while this task
            // runs.
            owner.accountBinder.startLoginTask(owner.getActivity(),
                                               owner.pendingUnit, owner.userInfo, 1);
        } else if (result.getResult() == 0) {
            owner.loadingView.setVisibility(View.GONE);
            ToastUtils.showText(activity, result.getErrorMsg());
        }
    }
}
