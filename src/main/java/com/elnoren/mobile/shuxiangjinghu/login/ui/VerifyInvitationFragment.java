/*
 * Drives the invite-code verification screen around a bound AccountService. onCreate reads the
 * unit, account type, invite code and origin from the arguments, then starts and binds the
 * service. onCreateView wires the views and sets account hints from AccountConfig. Submitting, by
 * button or the keyboard Done action, validates the input, fills the config's verify URL template
 * and asks the service binder to log in; the service then reports back through the
 * LoginViewCallback methods. Success finishes the activity with RESULT_OK and Back finishes it
 * with RESULT_CANCELED, and onDestroy unbinds and removes both registered login listeners.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.AccountConfig;
import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.main.ui.LoginResultCallback;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

/**
 * Verifies an invite code by logging in with a unit account.
 */
public class VerifyInvitationFragment extends BaseFragment2 implements ServiceConnection, View.OnClickListener, LoginViewCallback {

    private Button backButton;
    private EditText accountInput;
    private EditText passwordInput;
    private Button verifyButton;
    private ImageView doneButton;
    private TextView titleView;
    private TextView unitNameView;
    private TextView loginSuccessView;
    /**
     * Visible from onLoginStart until onLoginError; on success the activity closes instead.
     */
    private View waitView;

    /**
     * Must be present in the arguments, because bindViews and submitVerification use it without a
     * null check.
     */
    private UnitInfo unitInfo;
    private String inviteCode;
    /**
     * Defaults to 0 when the arguments lack it. It selects the AccountConfig used for the hints
     * and the verify URL.
     */
    private int accountType;

    private LoginResultCallback appCache;
    /**
     * Null until onServiceConnected, so submitting before then does nothing.
     */
    private AccountService.LoginBinder accountService;
    /**
     * The value home_update shortens the input tip in loadAccountHint.
     */
    private String fromWhere = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            accountType = getArguments().getInt("accountType");
            unitInfo = (UnitInfo) getArguments().getSerializable("unitInfo");
            inviteCode = getArguments().getString("inviteCode");
            // A missing key makes getString return null, replacing the empty default.
            fromWhere = getArguments().getString("fromWhere");
        }
        // Kept in a field so the same instance can be removed as login listener in onDestroy.
        appCache = new LoginResultCallback(getActivity().getApplicationContext());

        // Starting the service before binding keeps it running after this fragment unbinds.
        // BIND_AUTO_CREATE creates it if needed, and the binder arrives later in
        // onServiceConnected.
        Intent serviceIntent = new Intent(getActivity(), AccountService.class);
        getActivity().startService(serviceIntent);
        getActivity().bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params declared on the root element are dropped.
        View view = inflater.inflate(R.layout.verify_invitation_layout, null);

        bindViews(view);

        // Must follow bindViews, because it writes hints into the views found there.
        loadAccountHint();

        return view;
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        accountInput = (EditText) view.findViewById(R.id.etAccount);
        passwordInput = (EditText) view.findViewById(R.id.etPassword);
        verifyButton = (Button) view.findViewById(R.id.btnVerify);
        doneButton = (ImageView) view.findViewById(R.id.btnDone);
        waitView = view.findViewById(R.id.pbValidWait);
        backButton = (Button) view.findViewById(R.id.btnBack);
        unitNameView = (TextView) view.findViewById(R.id.tvInviteCodeUnit);
        loginSuccessView = (TextView) view.findViewById(R.id.tvLoginSuccess);

        doneButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.valid_inviteCode_title);

        unitNameView.setText(unitInfo.getName());

        // Next moves focus from the account field to the password field; Done on the password
        // field is caught by VerifyEditorActionListener.
        accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordInput.setOnEditorActionListener(new VerifyEditorActionListener(this));

        verifyButton.setOnClickListener(this);

        backButton.setOnClickListener(this);


    }

    /**
     * Protected so VerifyEditorActionListener can call it. A flag of 0 hides the keyboard
     * unconditionally.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0); // 隐藏软键盘
    }

    /**
     * Without an AccountConfig, generic string resources fill the hints; with one, only non-empty
     * config hints replace the layout defaults. The tip is the input tip resource formatted with
     * the account hint. For home_update its first four characters are cut by substring(4), which
     * needs at least four characters, so a 20-character tip becomes 16.
     */
    private void loadAccountHint() {
        AccountConfig accountConfig = LoginManager.getInstance(getActivity()).getAccountConfig(accountType);
        if (accountConfig == null) {
            accountInput.setHint(R.string.account_hint);
            passwordInput.setHint(R.string.passwd_lend);

            if (!StringUtils.isEmpty(fromWhere) && fromWhere.equals("home_update")) {
                String s = String.format(getString(R.string.valid_inviteCode_input_tip), getString(R.string.account_hint)).substring(4);
                loginSuccessView.setText(s);
            } else {
                loginSuccessView.setText(String.format(getString(R.string.valid_inviteCode_input_tip), getString(R.string.account_hint)));
            }
        } else {
            if (!StringUtils.isEmpty(accountConfig.getAccountHint())) {
                accountInput.setHint(accountConfig.getAccountHint());
            }

            if (!StringUtils.isEmpty(accountConfig.getPasswordHint())) {
                passwordInput.setHint(accountConfig.getPasswordHint());
            }
            if (!StringUtils.isEmpty(fromWhere) && fromWhere.equals("home_update")) {
                // Unlike the setHint call above, this uses the config's account hint even when it
                // is empty.
                String s = String.format(getString(R.string.valid_inviteCode_input_tip), accountConfig.getAccountHint()).substring(4);
                loginSuccessView.setText(s);
            } else {
                loginSuccessView.setText(String.format(getString(R.string.valid_inviteCode_input_tip), accountConfig.getAccountHint()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the two fields set in bindViews.
        if (v == backButton) {
            cancelVerify();
        } else if (v == verifyButton) {
            submitVerification();
            hideKeyboard(v);
        }
    }

    protected void submitVerification() {
        // The account is trimmed, but the password is kept exactly as typed.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (StringUtils.isBlank(account)) {
            // Formatted with the account field's current hint, so the message names the account
            // kind shown to the user.
            ToastUtils.showToast(getActivity(), String.format(getString(R.string.account_cannot_empty), accountInput.getHint()));
        } else if (StringUtils.isBlank(password)) {
            ToastUtils.showToast(getActivity(), R.string.password_cannot_empty);
        } else {
            UserInfo userInfo = new UserInfo();
            userInfo.setUnitId(unitInfo.getId());
            userInfo.setName(account);
            userInfo.setPassword(password);
            userInfo.setAccountType(accountType);
            // Dereferences getCurrentUser, so a current user must exist at this point.
            userInfo.setJsonString(LoginManager.getInstance(getActivity()).getCurrentUser().getJsonString());

            // The UserInfo object itself is not passed on; only the URL and the account type reach
            // the service.
            String verifyUrl = buildVerifyUrl(unitInfo, userInfo, accountType);

            // Does nothing until the service is connected, because accountService is only assigned in
            // onServiceConnected.
            if (accountService != null) {
                // The outcome comes back through onLoginStart, onLoginSuccess and onLoginError,
                // registered in onServiceConnected.
                accountService.startLoginTaskWithUrl(getActivity(), verifyUrl, accountType);
            }
        }
    }

    /**
     * Returns an empty string when there is no config or the template is blank. Otherwise each
     * placeholder is replaced: uname with the URL-encoded account, pwd with the ErrorUtils.encrypt
     * result, ppfid with the unit id and dxfid with the unit's dxfid. invitecode and encrypted=0
     * are then appended after an ampersand, so the template must already contain a query string.
     * Example: a template ending ?u=${uname}&f=${ppfid}, with unit id 12 and invite code K7, ends
     * as ?u=<encoded account>&f=12&invitecode=K7&encrypted=0.
     */
    private String buildVerifyUrl(UnitInfo unitInfo, UserInfo userInfo, int accountType) {
        AccountConfig accountConfig = LoginManager.getInstance(getActivity()).getAccountConfig(accountType);
        String verifyUrl = "";
        if (accountConfig != null) {
            verifyUrl = accountConfig.getVerifyUrlTemplate();
            if (!StringUtils.isBlank(verifyUrl)) {
                verifyUrl = verifyUrl.replace("${uname}", HttpUtils.urlEncode(userInfo.getName()))
                        .replace("${pwd}", ErrorUtils.encrypt(userInfo.getPassword()))
                        .replace("${ppfid}", unitInfo.getId())
                        .replace("${dxfid}", unitInfo.getDxfid())
                        + "&invitecode=" + inviteCode + "&encrypted=0";
            }
        }
        return verifyUrl;
    }


    /**
     * Back button handler: reports RESULT_CANCELED and closes the host activity.
     */
    public void cancelVerify() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoginStart() {
        waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginSuccess(UnitInfo unitInfo, UserInfo userInfo) {
        // The callback can arrive after the fragment is detached, when getActivity would return
        // null, so it is ignored then.
        if (isAdded()) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onLoginError(LoginError error) {
        waitView.setVisibility(View.GONE);
        // A null error or a blank message falls back to the generic validating-error string.
        if (error == null || StringUtils.isBlank(error.getMessage())) {
            ToastUtils.showToast(getActivity(), getString(R.string.validatingerror));
        } else {
            ToastUtils.showToast(getActivity(), error.getMessage());
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Both this fragment and appCache are registered, so each is told about the login outcome.
        accountService = (AccountService.LoginBinder) service;
        accountService.addLoginListener(this);
        accountService.addLoginListener(appCache);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the login listener is removed here; the cloud-disk login listener is removed in onDestroy.
        accountService.removeLoginListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate; the service keeps running because it was
        // also started.
        getActivity().unbindService(this);
        // Listener removal happens only when a binder was received.
        if (accountService != null) {
            accountService.removeLoginListener(this);
            accountService.removeLoginListener(appCache);
        }
    }
}
