/*
 * Screen for setting or changing the current user's password. The "modify" argument picks the
 * mode: 0 hides the old-password row and sends no old password, while 1 shows it and requires it.
 * Submitting hides the keyboard and validates the fields. It then builds the set-password URL from
 * ApiUrls and runs SetPwdLoader under LOADER_ID while a waiting view is shown.
 * PasswordLoaderCallbacks creates that loader and handles its result, finishing the activity on
 * success or showing a message otherwise.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.settings.loader.SetPwdLoader;
import com.elnoren.mobile.shuxiangjinghu.settings.loader.SetPwdResult;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerShowSoftKeyActivity;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

/**
 * 修改密码
 */
public class ChangePasswordFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Id under which the set-password loader is created, destroyed and recreated; onCreateLoader
     * builds a loader only for this id.
     */
    public final static int LOADER_ID = 2;
    //获取忘记密码的网址
    private static final String PASSWORD_URL = "http://passport2-api.example/pwd/getpwdforapp?t=1";

    /**
     * 0 sets a password without the old one, 1 changes it with the old one; read in configureMode,
     * where any other value leaves the layout's visibility as inflated.
     */
    private int mode;

    private Activity activity;

    private TextView titleView;
    private Button leftButton;
    private TextView oldPwdLabel;
    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;
    private Button submitButton;
    private TextView forgetPwdView;

    private View divideLine;
    private View oldPwdLayout;
    private View waitingView;

    /**
     * Captured once in onCreate; a null user or one named "guest" makes changePassword send
     * nothing.
     */
    private UserInfo userInfo;
    private LoaderManager loaderManager;

    public ChangePasswordFragment() {
        mode = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        loaderManager = getLoaderManager();
        userInfo = LoginManager.getInstance(getActivity()).getCurrentUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting_pwd, null);
        bindViews(v);
        // Without arguments no mode can be read, so no view is returned; with arguments but no
        // "modify" key, getInt yields 0 and mode 0 applies.
        if (getArguments() != null) {
            configureMode();
            return v;
        } else {
            return null;
        }
    }

    private void bindViews(View v) {
        titleView = (TextView) v.findViewById(R.id.tvTitle);
        leftButton = (Button) v.findViewById(R.id.btnLeft);
        oldPwdLabel = (TextView) v.findViewById(R.id.tvAccount_oldPwd);
        oldPwdInput = (EditText) v.findViewById(R.id.etAccount_oldPwd);
        newPwdInput = (EditText) v.findViewById(R.id.etNewPwd);
        confirmPwdInput = (EditText) v.findViewById(R.id.etNewPwd2);
        divideLine = v.findViewById(R.id.divide_line1);
        oldPwdLayout = v.findViewById(R.id.llOldPwd);
        submitButton = (Button)v.findViewById(R.id.btnSetPwd);
        waitingView = v.findViewById(R.id.vWaiting);
        forgetPwdView = (TextView)v.findViewById(R.id.tvForgetPwd);

        // Colours the last five characters of the forgot-password text; the text needs at least
        // five characters or setSpan rejects the negative start.
        String content = forgetPwdView.getText().toString();
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0099FF")),
                content.length()-5, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        forgetPwdView.setText(spannableString);

        //设置输入为隐藏状态
        oldPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        leftButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound fields, so each listener set in
        // bindViews lands in exactly one branch.
        if(v == leftButton) {
            activity.finish();
        }
        else if(v == submitButton){
            hideKeyboard();
            submit();
        }
        else if(v == forgetPwdView){
            openForgetPwdPage();
        }
    }

    private void configureMode() {
        mode = getArguments().getInt("modify");
        if (mode == 0) {
            titleView.setText(getResources()
                    .getString(R.string.my_password_message));
            divideLine.setVisibility(View.GONE);
            oldPwdLayout.setVisibility(View.GONE);
        } else if (mode == 1) {
            titleView.setText(getResources()
                    .getString(R.string.my_password_message));
            divideLine.setVisibility(View.VISIBLE);
            oldPwdLayout.setVisibility(View.VISIBLE);
        }
    }

    private void submit() {
        String oldPwd = oldPwdInput.getText().toString();
        String pwd1 = newPwdInput.getText().toString();
        String pwd2 = confirmPwdInput.getText().toString();

        // In mode 0 the old-password row is hidden, so its text is discarded and null goes to
        // validation and to the URL.
        if (mode == 0) {
            oldPwd = null;
        }

        if (validateInputs(oldPwd, pwd1, pwd2)) {
            changePassword(oldPwd, pwd1);
        }
    }

    /**
     * Checks stop at the first failure and show one toast, in this order: old password (mode 1
     * only), new password, confirmation, then equality. For example, new "abc" with confirmation
     * "abd" passes the emptiness checks and fails only the last one. Returns true only when every
     * check passes.
     */
    private boolean validateInputs(String oldPwd, String pwd1, String pwd2){
        boolean valid = false;
        if (mode == 1 && StringUtils.isEmpty(oldPwd)) {
            // 用户在修改时没有填写原密码
            ToastUtils.showText(activity, "请输入原密码");
        } else if (StringUtils.isEmpty(pwd1)) {
            // 用户没有填写新密码
            ToastUtils.showText(activity, "请输入新密码");
        } else if (StringUtils.isEmpty(pwd2)) {
            ToastUtils.showText(activity, "请确认密码");
        } else if (!StringUtils.isEqual(pwd1, pwd2)) {
            ToastUtils.showText(activity, getString(R.string.persioninfo_pswNotSame));
        } else {
            valid = true;
        }
        return valid;
    }

    private void changePassword(String oldPwd, String pwd1) {
        // initLoader reuses an existing loader with the same id and ignores the new bundle, so the
        // old one is destroyed first; otherwise a second submit would not send the new passwords.
        loaderManager.destroyLoader(LOADER_ID);
        // A null user or the guest account gets no request and no message.
        if (userInfo != null && !userInfo.getName()
                .equals("guest")) {
            String url = ApiUrls.getSetPasswordUrl(userInfo.getName(), pwd1, oldPwd, mode);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);

            TextView loadingText = (TextView) waitingView.findViewById(R.id.tvLoading);
            loadingText.setText("正在设置密码…");
            waitingView.setVisibility(View.VISIBLE);
            // The bundle reaches onCreateLoader as args and is handed to SetPwdLoader.
            loaderManager.initLoader(LOADER_ID, bundle, new PasswordLoaderCallbacks());
        }
    }

    private class PasswordLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @SuppressWarnings("unchecked")
        @Override
        public void onLoadFinished(Loader loader, Object result) {
            handleResult(loader, (SetPwdResult) result);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        @Override
        public Loader<SetPwdResult> onCreateLoader(int id, Bundle args) {
            Loader<SetPwdResult> loader = null;
            // Any other id yields a null loader.
            if (id == LOADER_ID) {
                loader = new SetPwdLoader(getActivity(), args, false);
            }
            return loader;
        }

        public void handleResult(Loader<SetPwdResult> loader, SetPwdResult result) {
            // Destroying the loader stops the LoaderManager from delivering this result again and
            // lets the next submit start a fresh request.
            loaderManager.destroyLoader(LOADER_ID);
            waitingView.setVisibility(View.GONE);
            if (result.getResult()) {
                ToastUtils.showText(activity, getString(R.string.my_modify_message_success));
                activity.finish();
            } else {
                // Fallback chain: the result's getMes text, else getErrorMsg, else a fixed failure
                // text, so a failure always shows a toast.
                String msg = result.getMes();
                if (StringUtils.isEmpty(msg)) {
                    msg = result.getErrorMsg();
                    if (StringUtils.isEmpty(msg)) {
                        msg = "修改失败";
                    }
                }
                ToastUtils.showText(getActivity(), msg);
            }
        }
    }

    private void hideKeyboard(){
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        // hideSoftInputFromWindow needs a window token, taken here from the focused view; with
        // nothing focused the keyboard is left alone.
        if(activity.getCurrentFocus() != null){
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 打开忘记密码界面
     */
    private void openForgetPwdPage(){

        // Uses PASSWORD_URL with client-tool flag 1 under the same "webViewerParams" extra key as
        // AppDownloadClickListener, but in the soft-key web viewer activity.
        Intent intent = new Intent(activity, WebAppViewerShowSoftKeyActivity.class);

        WebViewerParams params = new WebViewerParams();
        params.setUrl(PASSWORD_URL);
        params.setUseClientTool(1);

        intent.putExtra("webViewerParams", params);

        activity.startActivity(intent);
    }
}
