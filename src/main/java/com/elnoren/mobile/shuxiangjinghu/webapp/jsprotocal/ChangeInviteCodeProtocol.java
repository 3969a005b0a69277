/*
 * Handles the page's CLIENT_CHANGE_CODE request in one of two ways: it opens
 * InvitationCodeActivity so the user can type a code, or it checks a code the page supplied
 * through InviteCodeRequest. InviteCodeCallback receives the server answer and calls back into
 * this class to open the unit check, info completion or auto-login screens. On success it calls
 * onCodeAccepted, which posts InviteCodeChangedEvent and closes the host unless the host is
 * MainTabActivity. The constructor binds AccountService, so release must run to unbind it. Of the
 * screens started here, onActivityResult acts only on the input screen's result (request 889).
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.InviteCodeRequest;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ValidInvitationCodeResult;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AutoLoginActivity;
import com.elnoren.mobile.shuxiangjinghu.login.ui.CompleteValueActivity;
import com.elnoren.mobile.shuxiangjinghu.login.ui.InvitationCodeActivity;
import com.elnoren.mobile.shuxiangjinghu.login.ui.ValidInvitationCodeActivity;
import com.elnoren.mobile.shuxiangjinghu.main.Model.InviteCodeChangedEvent;
import com.elnoren.mobile.shuxiangjinghu.main.ui.MainTabActivity;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeInviteCodeProtocol extends BaseJsClient {
    Activity hostActivity;
    /** The account service, bound while the page is open: error -3 logs out through it. */
    AccountService.LoginBinder callback;
    private final ServiceConnection accountConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            callback = (AccountService.LoginBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            callback = null;
        }
    };

    /**
     * Binding starts here with BIND_AUTO_CREATE, so callback stays null until onServiceConnected
     * arrives asynchronously, and any code reading it must allow for null.
     */
    public ChangeInviteCodeProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.actionName = "CLIENT_CHANGE_CODE";
        this.hostActivity = activity;
        activity.bindService(new Intent(activity, AccountService.class), accountConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onRequest(String params) {
        try {
            JSONObject json = new JSONObject(params);
            String inviteCode = json.optString("incode");
            int type = json.optInt("type");

            // optInt gives 0 when needInput is absent, so a request without it opens the input
            // screen and ignores incode entirely.
            int jsNeedInput = json.optInt("needInput");
            if (jsNeedInput == 0) {
                //是否需要用户输入邀请码
                openInvitationCode();
            } else {
                // A missing incode yields an empty string from optString, which lands here with a
                // toast and sends no request.
                if (inviteCode == null || StringUtils.isEmpty(inviteCode)) {
                    ToastUtils.show(hostActivity, "邀请码为空");
                    return;
                }

                validateCode(inviteCode, type);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The task receives three strings in a fixed order: the code, the literal "-1", then the type.
     * InviteCodeCallback keeps the code so it can be stored on the user when the check succeeds.
     */
    public void validateCode(String activationCode, int type) {
        InviteCodeRequest request = new InviteCodeRequest(hostActivity);
        request.setCallback(new InviteCodeCallback(this, activationCode));
        String[] params = new String[3];
        params[0] = activationCode;
        params[1] = String.valueOf(-1);
        params[2] = String.valueOf(type);
        request.executeTask(params);
    }

    public void onCodeAccepted() {
        // 邀请码验证成功
        EventBus.getDefault().post(new InviteCodeChangedEvent());
        finishIfNotMain();
    }

    /**
     * Only hosts other than MainTabActivity are finished; with MainTabActivity as host the screen
     * stays open and only the posted event signals the change.
     */
    private void finishIfNotMain() {
        if (!(hostActivity instanceof MainTabActivity)) {
            hostActivity.finish();
        }
    }

    final UserInfo getCurrentUser() {
        return LoginManager.getInstance(hostActivity).getUser();
    }

    void openValidateActivity(UnitInfo unitInfo, int accountType, String activationCode) {
        Intent intent = new Intent(hostActivity, ValidInvitationCodeActivity.class);
        intent.putExtra("accountType", accountType);
        intent.putExtra("unitInfo", unitInfo);
        intent.putExtra("inviteCode", activationCode);
        activity.startActivityForResult(intent, 886);
    }

    /**
     * A null result is ignored. Otherwise des becomes the screen title, falling back to a fixed
     * prompt when empty, and field is passed as the input hint.
     */
    void openCompleteInfo(ValidInvitationCodeResult result) {
        if (result != null) {
            String title = result.getDes();
            if (StringUtils.isEmpty(title)) {
                title = "请完善信息";
            }
            String hint = result.getField();
            Intent intent = new Intent(hostActivity, CompleteValueActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("hint", hint);
            intent.putExtra("inviteCode", result.getInvitecode());
            intent.putExtra("accountType", 0);
            hostActivity.startActivityForResult(intent, 885);
        }
    }

    final void openAutoLogin() {
        Intent intent = new Intent(hostActivity, AutoLoginActivity.class);
        intent.putExtra("accountType", 0);
        // Reads the stored user twice, once for the name and once for the password, so a stored
        // user must exist before result 3 arrives.
        String loginUrl = ApiUrls.getLoginUrl(getCurrentUser().getName(), getCurrentUser().getPassword(), 1);
        intent.putExtra("loginUrl", loginUrl);
        intent.putExtra("loadingMsg", hostActivity.getString(R.string.logining));
        hostActivity.startActivityForResult(intent, 884);
    }

    public void openInvitationCode() {
        Intent intent = new Intent(hostActivity, InvitationCodeActivity.class);
        intent.putExtra("fromWhere", "home_update");
        hostActivity.startActivityForResult(intent, 889);
    }

    /**
     * Must be paired with the constructor's bindService; clearing callback afterwards keeps
     * InviteCodeCallback from logging out through a released binding.
     */
    @Override
    public void release() {
        activity.unbindService(accountConnection);
        callback = null;
        super.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from InvitationCodeActivity counts as a changed code; cancelling there
        // leaves the page and the host as they are.
        if (requestCode == 889
                && resultCode == Activity.RESULT_OK) {
            onCodeAccepted();
        }
    }

}
