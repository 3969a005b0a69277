/*
 * Runs a login screen that signs a user in with an account and password, with a one-time code sent
 * to a phone or email address, or through QQ or WeChat authorization. On creation it reads the
 * bind, validate and account-type flags from its arguments and binds to AccountService. Once
 * connected, it registers itself as that service's login listener. doLogin hands the entered
 * credentials to the binder, which reports back through onLoginStart, onLoginSuccess and
 * onLoginError; validation mode instead runs a LoginTask directly with a LoginValidateTask
 * callback. Third-party sign-in goes through UMShareAPI, and its result becomes a signed login URL
 * shown in a child web view.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.utils.FastClickFilter;
import com.android.common.utils.JsonUtil;
import com.elnoren.core.BaseFragment2;
import com.elnoren.fanya.aphone.AphoneSession;
import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.fanya.common.api.ApiEndpoints;
import com.elnoren.mobile.shuxiangjinghu.MobileApi;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.util.DateFormatUtil;
import com.elnoren.mobile.shuxiangjinghu.login.AccountConfig;
import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginParams;
import com.elnoren.mobile.shuxiangjinghu.login.LoginPrefs;
import com.elnoren.mobile.shuxiangjinghu.login.LoginTask;
import com.elnoren.mobile.shuxiangjinghu.login.thirdparty.LoginCallback;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.unit.ui.CitiesActivity;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.util.SpUtil;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;
import com.fanzhou.common.JsonConverter;
import com.fanzhou.util.EncodeUtil;
import com.fanzhou.util.Md5Util;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;
import com.fanzhou.util.ValidateUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the service connection, as the click listener for every wired view, and
 * as the login callback of AccountService, so it must stay attached while a login is running for
 * the result to reach the UI.
 */
public class LoginFragment extends BaseFragment2 implements ServiceConnection,
        View.OnClickListener, LoginViewCallback {

    /**
     * Captured in onAttach, which runs before onCreate.
     */
    private LoaderManager loaderManager;
    TextView loadingText;
    private TextView schoolNameView;
    private TextView checkCodeTipsView;
    /**
     * Unit the login targets. It is read from LoginManager in onCreate, replaced by a unit picked
     * in CitiesActivity, and overwritten from LoginPrefs in doLogin when isAutoUnit is set.
     * updateHintsAndLoginType calls setLoginType on it, so it must be non-null by the time
     * initViews runs.
     */
    private UnitInfo currentUnit;
    /**
     * Computed in onCreate from the saved login mode. Mode 1 gives true for any account type, mode
     * 0 gives true only when accountType is 1, and mode 0 with accountType 2 gives false. When
     * true, the unit (and, in bind mode, the saved account and password) comes from LoginPrefs
     * instead of the unit picker.
     */
    private boolean isAutoUnit;
    /**
     * Never reassigned in this class, so a non-bind success always attaches the isInviteCodeEmpty
     * extra to the result.
     */
    private boolean shouldReturnInviteCode = true;
    View loadingView;
    EditText accountInput;
    private EditText passwordInput;
    private Button getPasswordButton;
    private Button backButton;
    private TextView selectUnitView;
    private TextView loginNoteView;
    ImageView clearIcon;
    /**
     * Null until onServiceConnected runs; doLogin does nothing while it is still null.
     */
    AccountService.LoginBinder accountBinder;
    private com.elnoren.mobile.shuxiangjinghu.login.thirdparty.LoginManager loginNotifier;
    /**
     * Created on the first code request and then reused, so its running countdown is still known
     * when the code button is pressed again.
     */
    private com.elnoren.mobile.shuxiangjinghu.login.VerifyCodeSender verifyCodeSender;
    private LinearLayout bottomLayout;
    private UMShareAPI mShareAPI;
    private TextView loginNumView;
    private TextView registerText;
    private TextView getPasswordText;
    private TextView checkTimeText;
    private TextView passwordStatusText;
    private LinearLayout utilLayout;
    private TextView loginWithoutPasswordText;
    private TextView normalLoginText;
    private TextView forgetPasswordText;

    public static final int REQUEST_SELECT_UNIT = 1;
    /**
     * SpUtil key that onLoginSuccess writes the trimmed account to, and that fillAccountFields
     * reads to prefill the account field for a logged-in user.
     */
    private static final String USER_ACCOUNT_KEY = "user_account";

    /**
     * 是否是验证信息
     */
    private boolean isValidateMode;
    /**
     * Read from the "isBind" argument. In bind mode the login goes through a URL built from the
     * AccountConfig template, not through the normal startLoginTask path.
     */
    private boolean isBindMode;
    /**
     * Selects the AccountConfig used for bind hints and URL templates, and feeds the isAutoUnit
     * decision; it stays 0 when no arguments are given.
     */
    private int accountType;
    /**
     * 0 means the password is masked, 1 means it is shown; the password_status click flips it.
     */
    private int passwordVisibility = 0;
    /**
     * When true, onLoginError closes the activity instead of showing a message.
     */
    private boolean finishOnError = false;
    /**
     * Saved back through LoginManager after a validation login fails.
     */
    UnitInfo pendingUnit;
    /**
     * Removed from LoginManager after a validation login fails. doLogin builds its own local
     * UserInfo and does not set this field.
     */
    UserInfo userInfo;
    /**
     * 1 for the password form and 2 after switching to the passwordless form; doLogin passes it to
     * startLoginTask.
     */
    private int loginType = 1;
    /**
     * Filled from the third-party authorization data. It is kept in a field because the second
     * parsing step in handleThirdPartyAuth reads it again.
     */
    private String accessToken;
    private String expiresIn;
    private String openId;
    private String unionId;
    /**
     * Static, so it is shared by every instance of the fragment. onLoginStart sets it, and both
     * onLoginSuccess and onLoginError clear it.
     */
    private static boolean sLoginInProgress = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for later use by the fragment.
        loaderManager = getLoaderManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must yield a non-null unit, because updateHintsAndLoginType calls setLoginType on it
        // without a null check.
        currentUnit = LoginManager.getInstance(getActivity()).getCurrentUnit();
        // Without arguments, every flag stays false and accountType stays 0, which gives the plain
        // login form.
        if (getArguments() != null) {
            accountType = getArguments().getInt("accountType");
            isBindMode = getArguments().getBoolean("isBind");
            isValidateMode = getArguments().getBoolean(
                    "isValidateInfo");
        }
        // Binding is asynchronous, so accountBinder stays null until onServiceConnected.
        // BIND_AUTO_CREATE starts the service if it is not already running, and onDestroy releases
        // the binding.
        Intent it = new Intent(getActivity(), AccountService.class);
        getActivity().bindService(it, this, Context.BIND_AUTO_CREATE);
        loginNotifier = com.elnoren.mobile.shuxiangjinghu.login.thirdparty.LoginManager.getInstance();
        // loginListener is a field initializer, so it already exists when it is registered here.
        loginNotifier.setLoginCallback(loginListener);

        // Whether the unit is taken from the saved login preferences
        isAutoUnit = LoginPrefs.getLoginMode(getActivity()) == 1 ||
                (LoginPrefs.getLoginMode(getActivity()) == 0 &&
                        accountType == 1);
        // Used for QQ and WeChat authorization, and must receive activity results, which
        // onActivityResult forwards to it.
        mShareAPI = UMShareAPI.get(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout attributes are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.login1, null);
        initViews(view);

        return view;

    }

    /**
     * Looks up the views, wires this fragment as their click listener, and then picks one of three
     * layouts: bind, validate, or plain login. The final three calls run in a fixed order: fields
     * first, then generic hints, then the AccountConfig hints. That order lets a configured hint
     * override the one set just before it.
     */
    private void initViews(View contentView) {
        TextView tvTitle = (TextView) findView(contentView, R.id.tvTitle);
        schoolNameView = (TextView) findView(contentView, R.id.tvSchoolName);
        loginNoteView = (TextView) findView(contentView, R.id.tvLoginNote);

        loginNumView = (TextView) findView(contentView, R.id.tv_login_num);
        loginNumView.setOnClickListener(this);

        registerText = (TextView) findView(contentView, R.id.tv_register);
        registerText.setOnClickListener(this);

        getPasswordText = (TextView) findView(contentView, R.id.tv_get_password);
        getPasswordText.setOnClickListener(this);

        checkTimeText = (TextView) findView(contentView, R.id.tv_check_time);
        passwordStatusText = (TextView) findView(contentView, R.id.password_status);
        passwordStatusText.setOnClickListener(this);

        backButton = (Button) findView(contentView, R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        // The done button is never used on this screen.
        findView(contentView, R.id.btnDone).setVisibility(View.GONE);

        accountInput = (EditText) findView(contentView, R.id.etAccount);
        passwordInput = (EditText) findView(contentView, R.id.etPassword);

        Button OkButton = (Button) findView(contentView, R.id.btnLogin);
        OkButton.setOnClickListener(this);
        loadingView = findView(contentView, R.id.pbLoginWait);
        loadingText = (TextView) findView(contentView, R.id.tvLoading);
        // Shown together with the spinner while onLoginStart and the login result are pending.
        loadingText.setText(R.string.logining);
        checkCodeTipsView = (TextView) findView(contentView, R.id.tvCheckCodeTips);
        selectUnitView = (TextView) findView(contentView, R.id.selectUnit);
        selectUnitView.setOnClickListener(this);

        bottomLayout = (LinearLayout) findView(contentView, R.id.rlBottom);
        bottomLayout.setVisibility(View.VISIBLE);
        findView(contentView, R.id.ivQQ).setOnClickListener(this);
        findView(contentView, R.id.ivWeiXin).setOnClickListener(this);
        findView(contentView, R.id.ivLogin).setOnClickListener(this);
        TextView tryToUse = (TextView) findView(contentView, R.id.tryToUse);
        tryToUse.setOnClickListener(this);
        // Starts hidden in every mode; the plain-login branch below hides it again.
        tryToUse.setVisibility(View.GONE);

        Button btn_service_online = (Button) findView(contentView, R.id.service_online);
        btn_service_online.setOnClickListener(this);
        // The feedback button is hidden, though its click case still opens the feedback page.
        btn_service_online.setVisibility(View.GONE);

        clearIcon = (ImageView) findView(contentView, R.id.ivClear);
        clearIcon.setOnClickListener(this);

        // The keyboard's action key on the account field moves focus to the password field.
        accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        setupAccountInputListeners();

        // Starts masked; the password_status toggle switches between this type and the
        // visible-password type.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The done key on the password field submits through LoginSubmitEditorListener, which is
        // given this fragment.
        passwordInput.setOnEditorActionListener(new LoginSubmitEditorListener(
                this));
        getPasswordButton = (Button) findView(contentView, R.id.btnGetPassword);
        getPasswordButton.setOnClickListener(this);
        utilLayout = (LinearLayout) findView(contentView, R.id.ll_login_util);
        loginWithoutPasswordText = (TextView) findView(contentView, R.id.login_without_password);
        loginWithoutPasswordText.setOnClickListener(this);
        normalLoginText = (TextView) findView(contentView, R.id.normal_login);
        normalLoginText.setOnClickListener(this);
        forgetPasswordText = (TextView) findView(contentView, R.id.tv_forget_password);
        forgetPasswordText.setOnClickListener(this);

        // Bind mode hides the social-login row, the helper row and the login-number link. The unit
        // picker appears only when the unit is not taken from saved preferences.
        if (isBindMode) {
            tvTitle.setText("");
            if (isAutoUnit) {
                selectUnitView.setVisibility(View.GONE);
            } else {
                selectUnitView.setVisibility(View.VISIBLE);
            }
            backButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            utilLayout.setVisibility(View.GONE);
            loginNumView.setVisibility(View.GONE);
        } else if (isValidateMode) {
            tvTitle.setText(R.string.validate);
            OkButton.setText(R.string.validate);
            selectUnitView.setVisibility(View.GONE);
            utilLayout.setVisibility(View.GONE);
        } else {
            tvTitle.setText(R.string.login);
            selectUnitView.setVisibility(View.GONE);
            View topView = findView(contentView, R.id.top);
            topView.setVisibility(View.GONE);
            tryToUse.setVisibility(View.GONE);
            utilLayout.setVisibility(View.VISIBLE);
        }

        fillAccountFields();
        updateHintsAndLoginType();
        applyBindHints();
    }

    private void setupAccountInputListeners() {
        // Focus and text changes on the account field are handled by separate helper classes that
        // receive this fragment.
        accountInput.setOnFocusChangeListener(new UsernameFocusListener(this));
        accountInput.addTextChangedListener(new AccountTextWatcher(this));
    }

    /**
     * In bind mode, only non-empty AccountConfig values replace the note and hints; empty ones
     * leave the earlier hints in place.
     */
    private void applyBindHints() {
        if (isBindMode) {
            AccountConfig accountConfig = LoginManager.getInstance(getActivity()).getAccountConfig(accountType);
            if (accountConfig != null) {
                if (!TextUtils.isEmpty(accountConfig.getNote())) {
                    loginNoteView.setVisibility(View.VISIBLE);
                    loginNoteView.setText(accountConfig.getNote());
                }
                if (!TextUtils.isEmpty(accountConfig.getAccountHint())) {
                    accountInput.setHint(accountConfig.getAccountHint());
                }
                if (!TextUtils.isEmpty(accountConfig.getPasswordHint())) {
                    passwordInput.setHint(accountConfig.getPasswordHint());
                }
            }
        }
    }

    /**
     * Fills the account field from one of three sources. Bind mode with an automatic unit uses the
     * saved account and password. Bind mode with a picked unit uses the configured "uname" and
     * locks the field. Plain mode uses the current user's name, or the last account that logged
     * in.
     */
    private void fillAccountFields() {
        LoginManager loginManager = LoginManager.getInstance(getActivity());
        String unitName = "";
        if (isBindMode) {
            if (isAutoUnit) {
                String accountName = LoginPrefs.getSavedAccount(getActivity());
                String accountPwd = LoginPrefs.getSavedPassword(getActivity());
                // With no saved account, both fields stay as they are and unitName stays unset.
                if (!StringUtil.isEmpty(accountName)) {
                    accountInput.setText(accountName);
                    passwordInput.setText(accountPwd);
                    unitName = LoginPrefs.getSavedUnitName(getActivity());
                }
            } else {
                AccountConfig accountConfig = loginManager
                        .getAccountConfig(accountType);
                if (accountConfig != null) {
                    String uName = accountConfig
                            .getParam("uname");
                    if (!TextUtils.isEmpty(uName)) {
                        accountInput.setText(uName);
                        // Disabled so the account given by the configuration cannot be edited.
                        accountInput.setEnabled(false);
                    }

                }
                // An already bound unit cannot be changed here, so the picker is hidden.
                if (loginManager.isUnitBound(currentUnit)) {
                    selectUnitView.setVisibility(View.GONE);
                }
                if (currentUnit != null
                        && !TextUtils.isEmpty(currentUnit.getName())) {
                    unitName = currentUnit.getName();
                }
            }
        } else {
            UserInfo user = loginManager.getCurrentUser();
            String savedLoginName = (String) SpUtil.getString(getActivity(), USER_ACCOUNT_KEY, "");
            // When nobody is logged in, the current user's name is shown. Otherwise the account
            // saved by the last onLoginSuccess is shown. The password is cleared in both cases.
            if (!loginManager.isLoggedIn()) {
                accountInput.setText(user.getName());
                passwordInput.setText("");
            } else {
                accountInput.setText(savedLoginName);
                passwordInput.setText("");
            }
            // In plain mode the school name stays invisible, although its text is still set below.
            schoolNameView.setVisibility(View.INVISIBLE);
        }
        schoolNameView.setText(unitName);
        // For a logged-in user with no unit name, the label shows a grey 14sp tip instead.
        // onActivityResult restores dark 18sp text once a unit is picked.
        if (loginManager.isLoggedIn()) {
            String schoolName = schoolNameView.getText().toString().trim();
            if (TextUtils.isEmpty(schoolName)) {
                schoolNameView.setTextColor(Color.parseColor("#A3A3A4"));
                schoolNameView.setTextSize(14);
                schoolNameView.setText(R.string.login_class_tip);
            }
        }
    }

    /**
     * Sets hints and the unit's login type: 2 for the plain form and 1 for bind mode. It runs
     * again after a unit is picked, so the new unit also gets the type. Only bind mode hides the
     * code buttons here.
     */
    private void updateHintsAndLoginType() {
        if (!isBindMode) {
            accountInput.setHint(R.string.username_hint_email);
            currentUnit.setLoginType(2);
            passwordInput.setHint(R.string.passwd_lend);
        } else {
            accountInput.setHint(R.string.username_hint);
            getPasswordButton.setVisibility(View.GONE);
            getPasswordText.setVisibility(View.GONE);
            currentUnit.setLoginType(1);
            passwordInput.setHint(R.string.passwd_lend);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Taps that come too close together are dropped, so one press starts at most one
                // login.
                if (FastClickFilter.isFastClick()) {
                    return;
                }
                if (isValidateMode) {
                    validateAndLogin();
                } else {
                    doLogin();
                }
                // The keyboard is hidden after the login request is made.
                hideKeyboard(v);
                break;
            case R.id.btnBack:
                cancelAndFinish();
                break;
            case R.id.btnGetPassword:
            case R.id.tv_get_password:
                // While a countdown is running, a toast shows the remaining seconds instead of
                // sending a new request; for example, 42 seconds left produces the
                // time_left_to_send text with 42.
                if (verifyCodeSender != null && verifyCodeSender.isCounting()) {
                    int leftSeconds = verifyCodeSender.getRemainingSeconds();
                    String btnText = getActivity().getString(R.string.time_left_to_send, leftSeconds);
                    ToastUtil.show(getActivity(), btnText);
                } else {
                    requestVerifyCode();
                }
                break;
            case R.id.selectUnit:
                openCitySelector();
                break;
            case R.id.ivQQ:
                SHARE_MEDIA qqMedia = SHARE_MEDIA.QQ;
                // Turns off the sharing library's own toasts, and passes it a progress dialog
                // through Config.dialog.
                Config.IsToastTip = false;
                boolean qqInstalled = mShareAPI.isInstall(getActivity(), SHARE_MEDIA.QQ);
                if (qqInstalled) {
                    ProgressDialog pd = new ProgressDialog(getActivity());
                    pd.setMessage("跳转QQ中，请稍后...");
                    Config.dialog = pd;
                    // The platform result arrives at shareAuthListener.onComplete, which calls
                    // handleThirdPartyAuth.
                    mShareAPI.getPlatformInfo(hostActivity, qqMedia, shareAuthListener);
                } else {
                    ToastUtil.show(hostActivity, "您还未安装QQ，请安装后重试！");
                }
                break;
            case R.id.ivWeiXin:
                SHARE_MEDIA weixinMedia = SHARE_MEDIA.WEIXIN;
                // Same flow as the QQ case, with WeChat as the platform.
                Config.IsToastTip = false;
                boolean weixinInstalled = mShareAPI.isInstall(getActivity(), SHARE_MEDIA.WEIXIN);
                if (weixinInstalled) {
                    ProgressDialog pd = new ProgressDialog(getActivity());
                    pd.setMessage("跳转微信中，请稍后...");
                    Config.dialog = pd;
                    mShareAPI.getPlatformInfo(hostActivity, weixinMedia, shareAuthListener);
                } else {
                    ToastUtil.show(hostActivity, "您还未安装微信，请安装后重试！");
                }
                break;
            case R.id.tv_login_num:
            case R.id.ivLogin:
                AphoneSession aphoneSession = AphoneSession.getInstance();
                String loginNumUrl = ApiEndpoints.getLoginNumUrl();
                // The login-number link and its icon open the same web page with type 2 and an
                // empty title.
                aphoneSession.openWebPage(getActivity(), "", 2, loginNumUrl);
                break;
            case R.id.tv_register:
                AphoneSession registerSession = AphoneSession.getInstance();
                String registerUrl = ApiEndpoints.getRegisterUrl();
                registerSession.openWebPage(getActivity(), "", 2, registerUrl);
                break;
            case R.id.tryToUse:
                // Leaving through a back press returns control to the host activity.
                hostActivity.onBackPressed();
                break;
            case R.id.password_status:
                // Flips between masked and visible text and swaps the eye icon; for example, state
                // 0 shows the text and moves to state 1.
                if (passwordVisibility == 0) {
                    passwordStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.show_password, 0);
                    passwordVisibility = 1;
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hide_password, 0);
                    passwordVisibility = 0;
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.service_online:
                AphoneSession feedbackSession = AphoneSession.getInstance();
                String feedbackUrl = ApiEndpoints.getFeedbackUrl();
                String feedbackTitle = getString(R.string.setting_feedback);
                feedbackSession.openWebPage(getActivity(), feedbackTitle, 2, feedbackUrl);
                break;
            // Passwordless form. The cast requires the host to be LoginActivity. Both fields are
            // cleared, the code button appears, and loginType becomes 2, so the next doLogin
            // passes 2 to startLoginTask.
            case R.id.login_without_password:
                // 免密登录
                ((LoginActivity) getActivity()).hideTabs();
                registerText.setVisibility(View.GONE);
                loginWithoutPasswordText.setVisibility(View.GONE);
                normalLoginText.setVisibility(View.VISIBLE);
                forgetPasswordText.setVisibility(View.GONE);
                getPasswordButton.setVisibility(View.VISIBLE);
                passwordStatusText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                passwordInput.setHint(R.string.dynamic_password);
                utilLayout.setVisibility(View.GONE);
                accountInput.setText("");
                accountInput.requestFocus();
                passwordInput.setText("");
                loginType = 2;
                break;
            // Returns to the password form; showNormalLoginMode does the same for callers outside
            // the click handler.
            case R.id.normal_login: {
                registerText.setVisibility(View.VISIBLE);
                loginWithoutPasswordText.setVisibility(View.VISIBLE);
                normalLoginText.setVisibility(View.GONE);
                forgetPasswordText.setVisibility(View.VISIBLE);
                getPasswordButton.setVisibility(View.GONE);
                utilLayout.setVisibility(View.VISIBLE);
                passwordStatusText.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                passwordInput.setHint(R.string.passwd_lend);
                accountInput.setText("");
                accountInput.requestFocus();
                passwordInput.setText("");
                loginType = 1;
            }
            break;
            case R.id.tv_forget_password:
                AphoneSession forgetPasswordSession = AphoneSession.getInstance();
                String forgetPasswordUrl = ApiEndpoints.getForgetPasswordUrl();
                String strAccount = URLEncoder.encode(accountInput.getText().toString().trim());
                String finalUrl = forgetPasswordUrl + "&input=" + strAccount;
                forgetPasswordSession.openWebPage(getActivity(), "", 2, finalUrl);
                break;
            case R.id.ivClear:
                // Clears only the account field; the password is kept.
                accountInput.setText("");

                break;
        }
    }

    /**
     * Restores the password form for callers such as the host activity, and resets loginType to 1.
     */
    public void showNormalLoginMode() {
        registerText.setVisibility(View.VISIBLE);
        loginWithoutPasswordText.setVisibility(View.VISIBLE);
        normalLoginText.setVisibility(View.GONE);
        forgetPasswordText.setVisibility(View.VISIBLE);
        getPasswordButton.setVisibility(View.GONE);
        passwordInput.setHint(R.string.passwd_lend);
        utilLayout.setVisibility(View.VISIBLE);
        passwordStatusText.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        accountInput.setText("");
        accountInput.requestFocus();
        passwordInput.setText("");
        loginType = 1;
    }

    /**
     * The username is trimmed but the password is not, so "  alice " becomes "alice" while spaces
     * in a password are kept. With an automatic unit, the unit's name and id are reloaded from
     * LoginPrefs, and the id is converted to a string by appending it to "". Bind mode needs a
     * unit dxfid before it builds a URL. With no binder connected yet, nothing happens.
     */
    protected void doLogin() {
        String username = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(getActivity(), R.string.username_cannot_empty);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(getActivity(), R.string.dynamic_password_empty);
        } else {
            if (isAutoUnit) {
                currentUnit.setName(LoginPrefs.getSavedUnitName(getActivity()));
                currentUnit.setId(LoginPrefs.getSavedUnitId(getActivity()) + "");
            }
            UserInfo userInfo = new UserInfo();
            userInfo.setUnitId(currentUnit.getId());
            userInfo.setName(username);
            userInfo.setPassword(password);
            userInfo.setAccountType(accountType);
            // The current user's JSON string is copied onto the new UserInfo.
            String jsonInfo = LoginManager.getInstance(getActivity()).getCurrentUser().getJsonString();
            userInfo.setJsonString(jsonInfo);
            if (accountBinder != null) {
                if (isBindMode) {
                    if (TextUtils.isEmpty(currentUnit.getDxfid())) {
                        ToastUtil.show(getActivity(), R.string.please_select_unit);
                    } else {
                        String url = buildLoginUrl(currentUnit, userInfo,
                                accountType);
                        // Bind logins go to the URL from buildLoginUrl, together with the account
                        // type.
                        accountBinder.startLoginTaskWithUrl(getActivity(),
                                url, accountType);
                    }
                } else {
                    accountBinder.startLoginTask(getActivity(), currentUnit, userInfo, loginType);
                }
            }
        }
    }

    /**
     * Fills the AccountConfig URL template for the given account type. For a template such as
     * "...u=${uname}&p=${pwd}&f=${ppfid}&d=${dxfid}", the name and password pass through
     * EncodeUtil while the unit id and dxfid are inserted as they are. Without a config, or with
     * an empty template, no placeholder is replaced.
     */
    private String buildLoginUrl(UnitInfo unitInfo, UserInfo userInfo,
                                 int accountType) {
        AccountConfig accountConfig = LoginManager.getInstance(getActivity())
                .getAccountConfig(accountType);
        String url = "";
        if (accountConfig != null) {
            url = accountConfig.getUrlTemplate();
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("${uname}", EncodeUtil.encode(userInfo.getName()))
                        .replace("${pwd}", EncodeUtil.encode(userInfo.getPassword()))
                        .replace("${ppfid}", unitInfo.getId())
                        .replace("${dxfid}", unitInfo.getDxfid());
            }
        }
        return url;
    }

    /**
     * The untrimmed username must be a phone number or an email address. The sender is bound to
     * the current views on each request, and its email mode follows the input. After the request,
     * the code link is disabled and the button is hidden.
     */
    protected void requestVerifyCode() {
        String username = accountInput.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(getActivity(), R.string.username_cannot_empty);
        } else if (!ValidateUtil.isPhoneNumber(username) && !ValidateUtil.isEmail(username)) {
            ToastUtil.show(getActivity(), R.string.username_neither_phone_nor_email);
        } else {
            if (LoginManager.getInstance(hostActivity).isLoggedIn())
                schoolNameView.setVisibility(View.INVISIBLE);
            if (verifyCodeSender == null) {
                verifyCodeSender = new com.elnoren.mobile.shuxiangjinghu.login.VerifyCodeSender(
                        getActivity());
            }
            verifyCodeSender.bindSendButton(getPasswordButton);
            verifyCodeSender.bindTipsView(checkCodeTipsView);
            verifyCodeSender.bindCountdownView(getPasswordText);
            verifyCodeSender.bindCheckTimeView(checkTimeText);
            verifyCodeSender.setEmailMode(ValidateUtil.isEmail(username));
            String url = MobileApi.buildVerifyCodeUrl(username);
            verifyCodeSender.requestCode(url);
            getPasswordText.setEnabled(false);
            getPasswordButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the soft keyboard using the window token of the clicked view.
     */
    protected void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Reports a cancelled result to whichever activity started the login, then closes it.
     */
    public void cancelAndFinish() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    /**
     * Started on the host activity with REQUEST_SELECT_UNIT, so the result reaches the activity
     * first. This fragment's onActivityResult sees it only if the activity passes it on.
     */
    private void openCitySelector() {
        Intent intent = new Intent(getActivity(), CitiesActivity.class);
        intent.putExtra("animType", 2);
        getActivity().startActivityForResult(intent, REQUEST_SELECT_UNIT);
    }

    private void validateAndLogin() {
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(getActivity(), R.string.username_cannot_empty);
        } else if (!Pattern.matches("^(1[3|4|5|8])[\\d]{9}$", account) && !Pattern.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*", account)) {
            ToastUtil.show(getActivity(), R.string.username_format_error);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(getActivity(), R.string.dynamic_password_empty);
        } else {
            FragmentActivity activity = getActivity();
            LoginParams loginParams = new LoginParams();
            loginParams.setUid(LoginPrefs.getSavedAccount(activity));
            //以前已经登录过的账号密码
            loginParams.setSavedPassword(LoginPrefs.getSavedPassword(activity));
            loginParams.setUnitId(LoginPrefs.getSavedUnitId(activity));
            loginParams.setLoginType(1);
            if (Pattern.matches("^(1[3|4|5|8])[\\d]{9}$", account)) {
                loginParams.setPhone(account);
            } else {
                loginParams.setAccount(account);
            }
            loginParams.setPassword(password);
            LoginTask loginTask = new LoginTask(activity);
            LoginValidateTask callback = new LoginValidateTask(
                    this, activity, account, password);
            loginTask.setCallback(callback);
            // LoginValidateTask receives the account and password, and this fragment, for handling
            // the result.
            loginTask.execute(new LoginParams[]{loginParams});
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes the service returns its own LoginBinder, which is the case for a
        // service in the same process.
        accountBinder = (AccountService.LoginBinder) service;
        accountBinder.addLoginListener(this);

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Drops this fragment from the binder's listeners when the connection is lost.
        accountBinder.removeLoginListener(this);
    }


    /** True from the start of a login until its result arrived. */
    boolean isLoginInProgress() {
        return sLoginInProgress;
    }

    /**
     * Marks a login as running. Validation mode does not show the spinner.
     */
    @Override
    public void onLoginStart() {
        sLoginInProgress = true;
        if (!isValidateMode) {
            loadingView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onLoginSuccess(UnitInfo unitInfo, UserInfo userInfo) {
        // Cleared before the detached check, so the flag resets even when no view is left to
        // update.
        sLoginInProgress = false;
        if (isDetachedState()) {
            return;
        }
        String account = accountInput.getText().toString().trim();
        // Stores the trimmed account so fillAccountFields can prefill it next time.
        SpUtil.putString(getActivity(), USER_ACCOUNT_KEY, account);
        loadingView.setVisibility(View.GONE);
        if (isValidateMode) {
            LoginPrefs.setValidated(getActivity(), true);
        }
        if (isBindMode) {
            getActivity().setResult(Activity.RESULT_OK);
        } else {
            if (shouldReturnInviteCode) {
                // An empty or missing invite code sends true in the result, so the caller can act
                // on it.
                boolean isInviteCodeEmpty = StringUtil.isEmpty(userInfo.getInvitecode());
                Intent data = new Intent();
                data.putExtra("isInviteCodeEmpty", isInviteCodeEmpty);
                getActivity().setResult(Activity.RESULT_OK, data);
            } else {
                getActivity().setResult(Activity.RESULT_OK);
            }
        }
        getActivity().finish();
    }

    @Override
    public void onLoginError(LoginError error) {
        sLoginInProgress = false;
        if (isDetachedState()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (finishOnError) {
            getActivity().finish();
        } else {
            if (error != null) {
                int httpStatus = error.getCode();
                if (httpStatus == -5) {
                    accountBinder.openWebViewer(getActivity(), error);
                } else if (error.getCode() == 2000) {
                    FanyaUserHelper.clearUser(getActivity(), null);
                    LoginManager.getInstance(getActivity()).clearSession();
                    ToastUtil.show(getActivity(), error.getMessage());
                } else {
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        ToastUtil.show(getActivity(), error.getMessage());
                        passwordInput.setText("");
                    } else {
                        // For a code of 401, the toast reads 登录失败(httpStatus:401).
                        ToastUtil.show(getActivity(), "登录失败(" + "httpStatus:" + httpStatus + ")");

                    }
                }
            } else {
                ToastUtil.show(getActivity(),
                        getString(R.string.loginerror));
            }
            if (isValidateMode) {
                LoginManager.getInstance(getActivity()).removeUser(userInfo);
                LoginManager.getInstance(getActivity()).saveUnit(pendingUnit);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate.
        getActivity().unbindService(this);
        if (accountBinder != null) {
            accountBinder.removeLoginListener(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_UNIT && resultCode == Activity.RESULT_OK && data != null) {
            UnitInfo unit = (UnitInfo) data.getSerializableExtra("unit");
            if (unit != null) {
                currentUnit = unit;
                schoolNameView.setTextColor(Color.parseColor("#333333"));
                schoolNameView.setTextSize(18);
                schoolNameView.setText(currentUnit.getName());
                updateHintsAndLoginType();
            }
        }
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        loginNotifier.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the login URL in a WebAppViewerFragment titled for the platform, placed in
     * flContainer. commitAllowingStateLoss keeps the commit from throwing after state is saved,
     * but the transaction may be lost if the activity is restored.
     */
    private void openWebLogin(String url, SHARE_MEDIA platform) {
        WebViewerParams webViewerParams = new WebViewerParams();
        webViewerParams.setUrl(url);
        switch (platform) {
            case QQ:
                webViewerParams.setTitle("QQ登录");
                break;
            case WEIXIN:
                webViewerParams.setTitle("微信登录");
                break;
            default:
                break;
        }
        webViewerParams.setUseClientTool(1);
        WebAppViewerFragment webAppViewerFragment = WebAppViewerFragment
                .newInstance(webViewerParams);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.flContainer, webAppViewerFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Converts the returned map to JSON and reads it. For WeChat, it takes access_token and
     * unionid and signs with an MD5 of the unionid, the formatted current time and a fixed string.
     * For QQ, it takes access_token, expires_in and openid and signs the access token the same
     * way. The action argument is not used.
     */
    void handleThirdPartyAuth(SHARE_MEDIA platform, int action, Map<String, String> data) {
        switch (platform) {
            case WEIXIN:
                if (data != null) {
                    String info = JsonConverter.getInstance().toJson(data);
                    try {
                        JSONObject jsonObject = new JSONObject(info);
                        accessToken = JsonUtil.optString(jsonObject, "access_token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (data != null) {
                    String info = JsonConverter.getInstance().toJson(data);
                    try {
                        JSONObject jsonObject = new JSONObject(info);
                        unionId = JsonUtil.optString(jsonObject, "unionid");
                        // The signature depends on the current time, so the server must check it
                        // against the same date format.
                        String md5Code = Md5Util.getMD5Code(unionId + DateFormatUtil.format(System.currentTimeMillis()) + "YOUR_WEIXIN_SIGN_SALT");
                        String url = MobileApi.buildWechatLoginUrl(accessToken, unionId, "", "", md5Code);
                        openWebLogin(url, SHARE_MEDIA.WEIXIN);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case QQ:
                if (data != null) {
                    String info = JsonConverter.getInstance().toJson(data);
                    try {
                        JSONObject jsonObject = new JSONObject(info);
                        accessToken = JsonUtil.optString(jsonObject, "access_token");
                        expiresIn = JsonUtil.optString(jsonObject, "expires_in");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (data != null) {
                    String info = JsonConverter.getInstance().toJson(data);
                    try {
                        JSONObject jsonObject = new JSONObject(info);
                        openId = JsonUtil.optString(jsonObject, "openid");
                        String md5Code = Md5Util.getMD5Code(accessToken + DateFormatUtil.format(System.currentTimeMillis()) + "YOUR_QQ_SIGN_SALT");
                        String url = MobileApi.buildQqLoginUrl(accessToken, expiresIn, "", "", openId, "", md5Code);
                        openWebLogin(url, SHARE_MEDIA.QQ);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only onComplete acts. Start, error and cancel do nothing, so a failed or cancelled
     * authorization leaves the screen unchanged.
     */
    private UMAuthListener shareAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            handleThirdPartyAuth(platform, action, data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Registered with the third-party LoginManager in onCreate, and given this fragment to report
     * results to.
     */
    private LoginCallback loginListener = new ThirdPartyLoginCallback(this);

}
