/*
 * Lets a user type an invitation code and routes to whichever screen the server answer selects. A
 * click on validateButton passes the code to an InviteCodeRequest. Its callback,
 * InviteCodeValidateTask2, reads the result and calls back into this fragment's open...,
 * startAutoLogin and finishWithResult methods. The quit branch of onClick runs a loader whose
 * callbacks, InviteCodeLoaderCallbacks, also finish the host activity. onActivityResult closes the
 * host activity with a result for request codes 884, 885 and 886. The fragment binds
 * AccountService once its activity exists and unbinds it in onDestroy.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsSync;
import com.elnoren.mobile.shuxiangjinghu.contacts.data.ContactCacheManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.data.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.login.InviteCodeRequest;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ValidInvitationCodeResult;
import com.elnoren.mobile.shuxiangjinghu.login.ValidateCodeParams;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.TextChecker;
import com.fanzhou.util.ToastUtils;

public class InvitationFragment extends BaseFragment2 implements ServiceConnection, View.OnClickListener {
    /**
     * The fromWhere value that makes initViews reload the user and show the back button.
     */
    private final static String HOME_UPDATE_FROM = "home_update";
    /**
     * InviteCodeLoaderCallbacks destroys loader id 1 by the literal value, so this constant must
     * stay 1.
     */
    private final static int REQUEST_LOADER = 1;

    private TextView titleView;
    private EditText inviteCodeInput;
    private Button validateButton;
    private TextView bottomTipView;
    private Button backButton;
    /**
     * Stays empty when the fragment has no arguments bundle.
     */
    private String fromWhere = "";
    View progressView;

    private TextView quitView;

    /**
     * Stays -1 without an arguments bundle. With a bundle that lacks the key, getInt yields 0
     * instead. The value is sent as a string in the validation request and passed on to
     * CompleteValueActivity.
     */
    private int accountType = -1;
    /**
     * Sent as the fourth element of the validation request array.
     */
    private int mustBindHome;

    LoginManager loginManager;
    /**
     * Set in onServiceConnected and cleared in onDestroy. It is null until the connection arrives,
     * so InviteCodeValidateTask2 checks it before calling logout.
     */
    AccountService.LoginBinder serviceBinder;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        loginManager = LoginManager.getInstance(getActivity());
        if (getArguments() != null) {
            fromWhere = getArguments().getString("fromWhere");
            accountType = getArguments().getInt("accountType");
            mustBindHome = getArguments().getInt("mustBindHome");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invitation_layout, null);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With flags 0 the bind does not create the service, so serviceBinder is set only if
        // AccountService already exists.
        getActivity().bindService(new Intent(getActivity(), AccountService.class), this, 0);
    }

    private void initViews(View view) {

        titleView = (TextView) view.findViewById(R.id.tvTitle);
        inviteCodeInput = (EditText) view.findViewById(R.id.etInvitationCode);
        validateButton = (Button) view.findViewById(R.id.btnValidInviteCode);
        // The done button is hidden, so validation can only start from validateButton.
        view.findViewById(R.id.btnDone).setVisibility(View.GONE);
        bottomTipView = (TextView) view.findViewById(R.id.tvBottomTip);
        progressView = view.findViewById(R.id.pbWait);
        // Hidden at first. InviteCodeValidateTask2.onPreExecute or the quit branch of onClick
        // shows it.
        progressView.setVisibility(View.GONE);
        backButton = (Button) view.findViewById(R.id.btnBack);
        quitView = (TextView) view.findViewById(R.id.tvQuite);
        quitView.setVisibility(View.GONE);
        titleView.setText(R.string.input_inviteCode_title);
        SpannableStringBuilder colorSSb = new SpannableStringBuilder(getString(R.string.invitation_code_tipe));
        bottomTipView.setText(colorSSb);

        // When coming from a home update, the LoginManager user is reloaded and back becomes a
        // cancel button. Otherwise back is hidden.
        if (!StringUtils.isEmpty(fromWhere) && fromWhere.equals(HOME_UPDATE_FROM)) {
            loginManager.reload();
            loginManager.getUser();
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
        } else {
            backButton.setVisibility(View.GONE);
        }
        validateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // Back closes the host activity with RESULT_CANCELED and no data.
            finishWithResult(Activity.RESULT_CANCELED, null);
        } else if (v == validateButton) {
            submitInviteCode();
            hideKeyboard(v);
        } else if (v.equals(quitView)) {
            // 退出邀请码登录
            getLoaderManager().destroyLoader(REQUEST_LOADER);
            Bundle args = new Bundle();
            // The quit URL is built from the current user's id.
            args.putString("url", ApiUrls.getQuitInviteCodeUrl(getCurrentUser().getId()));
            progressView.setVisibility(View.VISIBLE);
            getLoaderManager().initLoader(REQUEST_LOADER, args, new InviteCodeLoaderCallbacks(this));
        }
    }

    protected void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Empty input shows a toast and sends no request.
     */
    private void submitInviteCode() {
        final String inviteCode = inviteCodeInput.getText().toString();
        if (TextChecker.isEmpty(inviteCode)) {
            ToastUtils.showTextRes(getActivity(), R.string.inviteCode_cannot_empty);
            return;
        }
        // 立即向服务器发送提交请求，验证邀请码
        validateInviteCode(inviteCode, null);
    }

    /**
     * The request array holds the code, accountType, the password and mustBindHome, in that order.
     * From submitInviteCode the password is null. The callback keeps the code so a successful
     * result can save it to the user.
     */
    private void validateInviteCode(final String inviteCode, String password) {
        InviteCodeRequest inviteCodeRequest = new InviteCodeRequest(getActivity());
        inviteCodeRequest.setCallback(new InviteCodeValidateTask2(this, inviteCode));
        inviteCodeRequest.request(new String[]{inviteCode, String.valueOf(accountType), password, String.valueOf(mustBindHome)});
    }

    /**
     * A null result does nothing. Toolbar type 2 opens WebAppCommonViewer and any other value
     * opens WebAppViewerActivity. The same value is passed as useClientTool. Example: type 2 gives
     * WebAppCommonViewer with useClientTool 2.
     */
    void openNextInput(ValidInvitationCodeResult result) {
        if (result != null) {
            int inputType = result.getToolbarType();
            Intent intent = new Intent();
            if (inputType == 2) {
                intent.setClass(activity, WebAppCommonViewer.class);
            } else {
                intent.setClass(activity, WebAppViewerActivity.class);
            }
            WebViewerParams params = new WebViewerParams();
            params.setUseClientTool(inputType);
            params.setUrl(result.getUrl());
            params.setShowCloseBtnOnForwardPage(1);
            intent.putExtra("webViewerParams", params);
            activity.startActivity(intent);
        }
    }

    /**
     * A null result does nothing. Otherwise CompleteValueActivity starts with request code 885.
     * Its title is the description, or a fixed prompt when the description is blank. It also gets
     * the field list as the hint, the invitation code and accountType.
     */
    void openCompleteInfo(ValidInvitationCodeResult completeInfo) {
        if (completeInfo != null) {
            String title = completeInfo.getDes();
            if (StringUtils.isBlank(title)) {
                title = "请完善信息";
            }
            String fields = completeInfo.getField();
            Intent intent = new Intent(getActivity(), CompleteValueActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("hint", fields);
            intent.putExtra("inviteCode", completeInfo.getInvitecode());
            intent.putExtra("accountType", accountType);
            getActivity().startActivityForResult(intent, 885);
        }
    }

    /**
     * Logs in again with the current user's stored name and password, under request code 884. The
     * account type sent is always 0.
     */
    final void startAutoLogin() {
        Intent intent = new Intent(getActivity(), AutoLoginActivity.class);
        intent.putExtra("accountType", 0);
        intent.putExtra("loginUrl", ApiUrls.getLoginUrl(getCurrentUser().getName(), getCurrentUser()
                .getPassword(), 1));
        intent.putExtra("loadingMsg", getString(R.string.logining));
        getActivity().startActivityForResult(intent, 884);
    }

    /**
     * Starts ValidInvitationCodeActivity with request code 886. The login id is sent as
     * accountType. fromWhere is forwarded only when it is not empty.
     */
    void openValidateActivity(UnitInfo unitInfo, int loginId, String inviteCode) {
        Intent validIntent = new Intent(getActivity(), ValidInvitationCodeActivity.class);
        validIntent.putExtra("accountType", loginId);
        validIntent.putExtra("unitInfo", unitInfo);
        validIntent.putExtra("inviteCode", inviteCode);
        if (!StringUtils.isEmpty(fromWhere))
            validIntent.putExtra("fromWhere", fromWhere);
        getActivity().startActivityForResult(validIntent, 886);
    }

    /**
     * uid takes precedence, and puid is sent only when uid is 0. Both are sent as strings.
     * Example: uid 0 and puid 42 put "puid" = "42". When both are 0 no id extra is added.
     */
    void openLoginInfo(ValidateCodeParams params) {
        Intent intent = new Intent(activity, LoginInfoActivity.class);
        if (params.getUid() != 0) {
            intent.putExtra("uid", params.getUid() + "");
        } else if (params.getPuid() != 0) {
            intent.putExtra("puid", params.getPuid() + "");
        }
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers to 884, 885 and 886 are handled. Any other result leaves the host
        // activity open.
        if (requestCode == 886
                && resultCode == Activity.RESULT_OK) {
            finishWithResult(Activity.RESULT_OK, data);
        } else if (requestCode == 884
                && resultCode == Activity.RESULT_OK) {
            // After a successful auto login, contact caches are cleared and a contact refresh
            // starts before the host finishes with isSwitchAccount true.
            ContactCacheManager.getInstance(getActivity()).clear();
            ContactManager.getInstance(getActivity()).reset();
            new ContactsSync(getActivity()).refresh(null);

            Intent resultIntent = new Intent();
            resultIntent.putExtra("isSwitchAccount", true);
            finishWithResult(Activity.RESULT_OK, resultIntent);
        } else if (requestCode == 885
                && resultCode == Activity.RESULT_OK) {
            finishWithResult(Activity.RESULT_OK, data);
        }
    }

    /**
     * Sets the result on the host activity and finishes it. The fragment must still be attached,
     * since getActivity is dereferenced.
     */
    void finishWithResult(int resultCode, Intent data) {
        getActivity().setResult(resultCode, data);
        getActivity().finish();
    }

    /**
     * Reads through the LoginManager singleton on each call rather than through the loginManager
     * field.
     */
    final UserInfo getCurrentUser() {
        return LoginManager.getInstance(getActivity()).getUser();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        serviceBinder = (AccountService.LoginBinder) service;

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serviceBinder = null;
        // Releases the connection made in onActivityCreated.
        getActivity().unbindService(this);
    }

}
