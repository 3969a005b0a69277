/*
 * Changes the user's phone number or email address after a verification code step. editType is
 * read from the intent's args bundle along with the UserInfo, and it chooses which field is edited
 * and how input is checked. The code button validates the input and runs a loader under
 * LOADER_ID_CODE; success starts a VerifyCodeTimer countdown, and failure re-enables the button.
 * The OK button validates again, adds the typed code and runs the update loader under
 * LOADER_ID_UPDATE. Its success writes the sent value into the UserInfo and returns it to the
 * caller as the activity result.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.core.ElnorenBaseActivity;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.VerifyCodeTimer;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.DataLoader;
import com.fanzhou.loader.Result;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.util.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 手机号或邮箱修改
 * 
 */
public class PersonEmailPhoneEditActivity extends ElnorenBaseActivity implements View.OnClickListener {

    // Constants
    public static final int TYPE_PHONE = 2;
    /**
     * These values are read from the intent as editType and passed to ApiUrls.buildCodeUrl.
     */
    public static final int TYPE_EMAIL = 1;
    /*** 获取验证码 */
    public static final int LOADER_ID_CODE = 52227;
    /*** 修改操作 */
    public static final int LOADER_ID_UPDATE = 52228;

    // header
    private TextView titleView;
    private Button leftButton;
    // body
    private TextView labelView;
    private EditText inputView;
    private EditText codeInput;
    /**
     * Enabled and disabled only through setCodeButtonEnabled, which changes clickability and style
     * together.
     */
    Button getCodeButton;
    private Button okButton;
    private View waitView;
    // members
    Activity activity;
    /**
     * Phone is the default used when the intent carries no args bundle.
     */
    private int editType = TYPE_PHONE;
    /**
     * Length handed to the timer each time a code has been sent successfully.
     */
    private int countdownSeconds = 60;
    private UserInfo userInfo;
    /** The address sent with the last update request. */
    private String submittedInput;
    private LoaderManager loaderManager;

    private VerifyCodeTimer timer;
    /**
     * Built with this activity when the activity object is constructed, and attached to the timer
     * in onCreate.
     */
    private VerifyCodeTimer.CountdownListener timerListener = new CountdownCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_email_validate);
        activity = this;
        loaderManager = getLoaderManager();
        initViews();
        // The listener is set here, before any code request can start the countdown.
        timer = new VerifyCodeTimer();
        timer.setListener(timerListener);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        leftButton = (Button) findViewById(R.id.btnLeft);
        labelView = (TextView) findViewById(R.id.tvLab_email_phone);
        inputView = (EditText) findViewById(R.id.etEmail_phone);
        codeInput = (EditText) findViewById(R.id.etValid_code);
        // The code is masked like a password while typed.
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        getCodeButton = (Button) findViewById(R.id.getValidCode);
        okButton = (Button) findViewById(R.id.btnOk);
        waitView = findViewById(R.id.pbWait);
        // 获取用户数据
        Bundle extras = getIntent().getBundleExtra("args");
        if (extras != null) {
            // getInt returns 0 when the key is absent, which matches neither type: no title or
            // label is set, and later checks fall into their email branches without a format
            // check.
            editType = extras.getInt("editType");
            userInfo = (UserInfo) extras.getSerializable("userInfo");
        }
        if (editType == TYPE_PHONE) {
            titleView.setText("手机号验证");
            labelView.setText("新手机号");
        } else if (editType == TYPE_EMAIL) {
            titleView.setText("邮箱验证");
            labelView.setText("新邮箱");
        }

        leftButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Getting a code does not hide the keyboard; leaving and submitting do.
        if (v == leftButton) {
            hideKeyboard();
            finish();
        } else if (v == getCodeButton) {
            requestCode();
        } else if (v == okButton) {
            hideKeyboard();
            submitUpdate();
        }
    }

    /**
     * Returns the input as typed, or null after a toast. Blank input is refused first, then the
     * format is checked against editType; for a phone edit, abc gives the not-a-phone toast and
     * null.
     */
    protected String validateInput() {
        String s = null;
        String input = inputView.getText().toString();
        if (StringUtils.isBlank(input)) {
            if (editType == TYPE_PHONE) {
                ToastUtils.show(activity, "手机号不能为空");
            } else {
                ToastUtils.show(activity, "邮箱不能为空");
            }
        } else {
            if (editType == TYPE_PHONE && !ValidateUtils.isMobileNumber(input)) {
                ToastUtils.show(activity, "您输入的用户名不是手机号!");
            } else if (editType == TYPE_EMAIL && !ValidateUtils.isEmail(input)) {
                ToastUtils.show(activity, "您输入的用户名不是邮箱!");
            } else {
                s = input;
            }
        }
        return s;
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Nothing is hidden when no view has focus.
        if (getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 请求验证码
     */
    private void requestCode() {
        String s = validateInput();
        // Invalid input leaves the loader and button untouched, since validateInput already showed
        // why.
        if (!StringUtils.isEmpty(s)) {
            // Destroying first makes initLoader create a new loader with these arguments instead
            // of reusing a previous one.
            loaderManager.destroyLoader(LOADER_ID_CODE);
            // Disabled until the reply; only the failure branch of handleCodeResult re-enables it
            // here.
            setCodeButtonEnabled(false);
            String apiUrl = ApiUrls.buildCodeUrl(s, editType);
            Bundle args = new Bundle();
            args.putString("apiUrl", apiUrl);
            loaderManager.initLoader(LOADER_ID_CODE, args, new CodeLoaderCallbacks());
        }
    }

    /**
     * 构建参数
     */
    private List<NameValuePair> buildParams() {
        List<NameValuePair> params = null;
        String s = validateInput();
        String code = codeInput.getText().toString();
        if (!StringUtils.isEmpty(s)) {
            // The code is only checked after the address passes, so at most one toast shows.
            if (StringUtils.isEmpty(code)) {
                ToastUtils.show(this, "请输入您收到的验证码！");
            } else {
                params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("uid", userInfo.getId()));
                // After uid, one of phone or email is added according to editType, then the code
                // as rcode.
                if (editType == TYPE_PHONE) {
                    params.add(new BasicNameValuePair("phone", s));
                } else {
                    params.add(new BasicNameValuePair("email", s));
                }
                params.add(new BasicNameValuePair("rcode", code));
                // Remembered so the result handler stores the address that was sent, even if the
                // field changes while waiting.
                submittedInput = s;
            }
        }

        return params;
    }

    /**
     * 提交修改
     */
    private void submitUpdate() {
        // Destroyed before building params, so an earlier update loader is dropped even when
        // validation fails.
        loaderManager.destroyLoader(LOADER_ID_UPDATE);
        List<NameValuePair> params = buildParams();
        if (params != null) {
            // Blocks repeated submits; handleUpdateResult makes it clickable again.
            okButton.setClickable(false);
            TextView message = (TextView) waitView.findViewById(R.id.tvLoading);
            message.setText("正在修改信息，请稍候…");
            waitView.setVisibility(View.VISIBLE);
            String apiUrl = ApiUrls.buildParamUrl(params);
            Bundle args = new Bundle();
            args.putString("apiUrl", apiUrl);
            loaderManager.initLoader(LOADER_ID_UPDATE, args, new UpdateLoaderCallbacks());
        }
    }

    /**
     * 切换获取验证码按钮的可用状态和样式
     * 
     * @param enabled
     */
    final void setCodeButtonEnabled(boolean enabled) {
        // Clickability, background and text color change together, so the style always shows
        // whether a tap will work.
        if (enabled) {
            getCodeButton.setClickable(true);
            getCodeButton.setBackgroundResource(R.drawable.blue_btn_border_top5_left7);
            getCodeButton.setTextColor(Color.parseColor("#0099ff"));
        } else {
            getCodeButton.setClickable(false);
            getCodeButton.setBackgroundResource(R.drawable.gray_btn_border_top5_left7);
            getCodeButton.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * 获取验证码回调
     */
    class CodeLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        final PersonEmailPhoneEditActivity owner = PersonEmailPhoneEditActivity.this;

        private CodeLoaderCallbacks() {
        }

        @Override
        public void onLoadFinished(Loader loader, Object result) {
            handleCodeResult(loader, (Result) result);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(activity, args);
            // The complete listener receives this callbacks object.
            loader.setOnCompleteListener(new EmailPhoneCompleteListener(CodeLoaderCallbacks.this));
            return loader;
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void handleCodeResult(Loader loader, Result result) {
            // Destroying the finished loader lets the next code request start a new one.
            loaderManager.destroyLoader(LOADER_ID_CODE);
            String msg = "";
            if (result.getStatus() == 1) {
                // The button is not re-enabled here; the countdown is started with
                // countdownSeconds.
                timer.startCountdown(countdownSeconds, 1);
                msg = result.getMessage();
                if (StringUtils.isBlank(msg)) {
                    msg = "验证码已发送";
                }
            } else {
                // 如果提示不能发送，则将发送验证码按钮设置为可用
                setCodeButtonEnabled(true);
                // The server's own reason only: the loader gives a refusal without one a generic
                // text, and this screen has its own for that.
                try {
                    JSONObject reply = new JSONObject(result.getRawData());
                    // errorMsg is preferred, then msg, else an empty string; for {"msg":"busy"}
                    // the toast shows busy. A reply that is not JSON leaves msg empty.
                    msg = reply.optString("errorMsg", reply.optString("msg"));
                } catch (Exception e) {
                }
                // Blank covers both a refusal without text and an unparsable reply.
                if (StringUtils.isBlank(msg)) {
                    msg = activity.getString(R.string.get_random_password_error);
                }
            }
            // A toast is shown on both paths.
            ToastUtils.show(activity, msg);
        }

    }

    /**
     * 修改操作数据回调
     */
    class UpdateLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        final PersonEmailPhoneEditActivity owner = PersonEmailPhoneEditActivity.this;

        private UpdateLoaderCallbacks() {
        }

        @Override
        public void onLoadFinished(Loader loader, Object result) {
            handleUpdateResult(loader, (Result) result);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(activity, args);
            // This listener also receives the callbacks object.
            loader.setOnCompleteListener(new PhoneEmailCompleteListener(UpdateLoaderCallbacks.this));
            return loader;
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void handleUpdateResult(Loader loader, Result result) {
            // The loader is destroyed so a later submit makes a fresh request.
            loaderManager.destroyLoader(LOADER_ID_UPDATE);
            waitView.setVisibility(View.GONE);
            String errorMsg = "";
            // Only status 1 counts as success; otherwise the screen stays open with a toast.
            if (result.getStatus() == 1) {
                Intent data = new Intent();
                Bundle args = new Bundle();
                // The field matching editType gets the input that was sent with the request.
                String newInput = submittedInput;
                if (editType == TYPE_PHONE) {
                    // Any editType other than phone updates the email field.
                    userInfo.setPhone(newInput);
                } else {
                    userInfo.setEmail(newInput);
                }
                args.putSerializable("newUserInfo", userInfo);
                data.putExtra("args", args);
                activity.setResult(RESULT_OK, data);
                activity.finish();
            } else {
                // An empty server message falls back to a fixed failure text.
                errorMsg = result.getMessage();
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "修改失败";
                }
                ToastUtils.show(activity, errorMsg);
            }
            // Runs after both outcomes, restoring the button after a failure.
            okButton.setClickable(true);
        }
    }
}
