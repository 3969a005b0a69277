/*
 * Task callback that drives a login from the Logo screen. Before the task runs it hides the try
 * button, shows progress and makes the login layout unclickable; afterwards it branches on the
 * TData result code. Result 1 builds UserInfo and UnitInfo from the returned LoginResult, saves
 * them through LoginManager and binds the account service. Results 0, -1 and -2 each restore a
 * different part of the screen.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginPrefs;
import com.elnoren.mobile.shuxiangjinghu.login.LoginResult;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TData;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.ToastUtils;

class LogoLoginTask extends TaskCallback2 {
    final Logo logo;

    LogoLoginTask(Logo logo) {
        this.logo = logo;
    }

    @Override
    public void onPreExecute() {
        // The login button is disabled while the task runs.
        this.logo.tryButton.setVisibility(View.GONE);
        this.logo.waitProgress.setVisibility(View.VISIBLE);
        this.logo.loginButtonLayout.setClickable(false);
    }

    @Override
    public void onPostExecute(Object result) {
        // Assumes result is a non-null TData; a code other than 1, 0, -1 or -2 matches no branch
        // and leaves the progress showing.
        TData<LoginResult> tData = (TData) result;
        if (tData.getResult() == 1) {
            LoginPrefs.setLoginType(this.logo, 2);
            // The password comes from the result's name field after ErrorUtils.decode, and the
            // user name comes from its uid.
            String psd = ErrorUtils.decode(tData.getData().getName());
            String username = tData.getData().getUid();
            this.logo.userInfo = new UserInfo();
            this.logo.userInfo.setName(username);
            this.logo.userInfo.setPassword(psd);
            this.logo.unitInfo = new UnitInfo();
            // The unit carries only the dxfid already stored in LoginPrefs.
            this.logo.unitInfo.setDxfid(LoginPrefs.getDxfid(this.logo));
            LoginManager.getInstance(this.logo).saveUserInfo(this.logo.userInfo);
            LoginManager.getInstance(this.logo).saveUnitInfo(this.logo.unitInfo);
            this.logo.startupHelper.bindAccountService();
        } else if (tData.getResult() == 0) {
            this.logo.showTryButton();
            ToastUtils.showToast(this.logo, tData.getErrorMsg());
        } else if (tData.getResult() == -1) {
            LoginPrefs.setLoginType(this.logo, 1);
            this.logo.startLoginActivity(true);
            this.logo.showTryButton();
        } else if (tData.getResult() == -2) {
            // Within this method, only this branch makes the login layout clickable again.
            this.logo.waitProgress.setVisibility(View.GONE);
            this.logo.loginButtonLayout.setClickable(true);
            this.logo.showErrorTip();
        }
    }
}
