/*
 * A waiting screen that reads a loading message, account type, unit, user and login URL from its
 * intent, then binds to AccountService. Once a binder is available, doLogin starts either a
 * unit-and-user task or a URL task through it. The callback is registered with the service as a
 * login listener and is removed in onDestroy before unbinding. Back presses are ignored, so only
 * the login flow can close the screen.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.elnoren.core.ElnorenBaseActivity;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;

/**
 * Waiting screen for a login run through AccountService. It finishes with RESULT_CANCELED when no
 * login can be started.
 */
public class AutoLoginActivity extends ElnorenBaseActivity {
    int accountType;
    LoginViewCallback callback = new AutoLoginCallback(this);
    private ServiceConnection connection = new AutoLoginConnection(this);
    private TextView loadingText;
    private String loginUrl;
    AccountService.LoginBinder binder;
    private UnitInfo unitInfo;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loging);
        String loadingMsg = getIntent().getStringExtra("loadingMsg");
        this.loadingText = (TextView) view(R.id.tvLoading);
        if (!TextUtils.isEmpty(loadingMsg)) {
            this.loadingText.setText(loadingMsg);
        }
        // This is -1 when the extra is missing; every launcher in AccountService sets it.
        this.accountType = getIntent().getIntExtra("accountType", -1);
        this.unitInfo = (UnitInfo) getIntent().getSerializableExtra("unitInfo");
        this.userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        this.loginUrl = getIntent().getStringExtra("loginUrl");
        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if needed. Binding is
        // asynchronous, so the binder stays null until the connection supplies it.
        bindService(new Intent(this, AccountService.class), this.connection, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service may not have connected before the screen closes, in which case there is no
        // listener to remove.
        if (this.binder != null) {
            this.binder.removeLoginListener(this.callback);
        }
        unbindService(this.connection);
    }

    /**
     * Left empty, so the back button cannot abandon a login in progress.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Mirrors the cancel case in doLogin. For example, a user with a null unit and an empty URL
     * gives true.
     */
    final boolean hasNoLoginInfo() {
        return TextUtils.isEmpty(this.loginUrl) && (this.userInfo == null || this.unitInfo == null);
    }

    /**
     * Requires a connected binder. Unit and user take priority over a URL; with neither, or
     * without network, the screen finishes with RESULT_CANCELED.
     */
    final void doLogin() {
        if (HttpUtils.isNetworkAvailable(this)) {
            if (this.unitInfo == null || this.userInfo == null) {
                if (TextUtils.isEmpty(this.loginUrl)) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                this.binder.startLoginTaskWithUrl(this, this.loginUrl, this.accountType);
            } else {
                // The login flag is always 1 here. The task is keyed by the user's account type,
                // not by the accountType extra.
                this.binder.startLoginTask(this, this.unitInfo, this.userInfo, 1);
            }
            return;
        }
        ToastUtils.showNoNetwork(this);
        setResult(RESULT_CANCELED);
        finish();
    }
}
