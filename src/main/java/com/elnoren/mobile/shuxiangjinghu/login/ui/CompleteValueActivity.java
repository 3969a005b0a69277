/*
 * Shows one text field whose title, hint, invite code and account type come from the launching
 * intent. It sends the trimmed value to InviteCodeRequest, whose callback is an
 * InviteCodeValidateTask given this activity. The package-level final methods let other code move
 * the flow on: finish with a result, open the next field, or auto log in. Screens can chain
 * through request 885, and an OK result climbs back through each one to the first caller.
 * AccountService stays bound from onCreate until onDestroy.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.LoginUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsSync;
import com.elnoren.mobile.shuxiangjinghu.contacts.data.ContactCacheManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.data.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ValidInvitationCodeResult;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.TextUtil;
import com.fanzhou.util.ToastUtil;

/**
 * Asks for one value tied to an invite code and sends it with InviteCodeRequest. The callback may
 * open another instance of this screen for the next field (request 885) or start auto login
 * (request 884).
 */
public class CompleteValueActivity extends FragmentHost implements ServiceConnection, OnClickListener {
    private TextView titleView;
    private EditText valueInput;
    private Button rightButton;
    private InputMethodManager inputMethodManager;
    private int accountType;
    View waitView;

    String inviteCode;
    AccountService.LoginBinder serviceBinder;

    boolean backEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        setContentView(R.layout.edite_folder_name);
        // Flag 0 means the binding does not create the service, so serviceBinder stays null unless
        // the service is already running.
        bindService(new Intent(this, AccountService.class), this,
                0);
        initViews();
        initFromIntent();
    }

    private void initFromIntent() {
        inviteCode = getIntent().getStringExtra("inviteCode");
        accountType = getIntent().getIntExtra("accountType", 0);
        titleView.setText(getIntent().getStringExtra("title"));
        valueInput.setHint(getIntent().getStringExtra("hint"));
        // Only the hint is set, so this just places the cursor after any text the layout starts
        // with.
        valueInput.setSelection(valueInput.getText().length());
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        valueInput = (EditText) findViewById(R.id.editGroupName);
        waitView = findViewById(R.id.pbWait);
        waitView.setVisibility(View.GONE);

        rightButton = (Button) findViewById(R.id.btnRight);
        rightButton.setText("保存");
        rightButton.setTextColor(getResources().getColor(R.color.user_change_btn));
        rightButton.setTextSize(16);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        Button leftButton = (Button) findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this);

        ((ImageView) findViewById(R.id.iv_delete)).setOnClickListener(this);
    }

    public void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(valueInput.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRight) {
            submitValue();
        } else if (v.getId() == R.id.iv_delete) {
            valueInput.setText("");
        } else if (v.getId() == R.id.btnLeft) {
            hideKeyboard();
            finish();
        }
    }

    private void submitValue() {
        // The value is trimmed before the blank check, so input of only spaces is rejected, and
        // the trimmed text is what gets sent.
        String fieldValue = valueInput.getText().toString().trim();
        if (TextUtil.isBlank(fieldValue)) {
            ToastUtil.show(this, "请输入内容");
            return;
        }
        com.elnoren.mobile.shuxiangjinghu.login.InviteCodeRequest requester = new com.elnoren.mobile.shuxiangjinghu.login.InviteCodeRequest(this);
        requester.setCallback(new InviteCodeValidateTask(this));
        // Argument order is invite code, account type as a string, then the value; for example,
        // type 2 with "Li" sends {code, "2", "Li"}.
        requester.execute(new String[]{inviteCode, String.valueOf(accountType), fieldValue});
    }

    final void startAutoLogin() {
        Intent intent = new Intent(this, AutoLoginActivity.class);
        // Auto login is always started with account type 0, whatever type this screen was given.
        intent.putExtra("accountType", 0);
        // The login URL is built from the name and password that LoginManager holds for the
        // current user, plus the constant 1.
        intent.putExtra("loginUrl", LoginUrls.getLoginUrl(getCurrentUser().getName(),
                getCurrentUser().getPassword(), 1));
        intent.putExtra("loadingMsg", getString(R.string.logining));
        // Request 884 is acted on in onActivityResult, and an OK result for 885 is passed on to
        // the caller.
        startActivityForResult(intent, 884);
    }

    final void finishWithResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    /**
     * A null result opens nothing. A blank description falls back to the default title, while the
     * field name is passed as the hint even if empty.
     */
    final void openNextInput(ValidInvitationCodeResult result) {
        if (result != null) {
            String title = result.getDes();
            String hint = result.getField();
            if (StringUtil.isEmpty(title)) {
                title = "请完善信息";
            }
            Intent intent = new Intent(this, CompleteValueActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("hint", hint);
            intent.putExtra("inviteCode", result.getInvitecode());
            // The account type and the invite code from the result are carried into the next
            // screen, so every screen in a chain submits with the same type.
            intent.putExtra("accountType", this.accountType);
            startActivityForResult(intent, 885);
        }

    }

    final UserInfo getCurrentUser() {
        return LoginManager.getInstance(this).getUserInfo();
    }

	/* 服务连接绑定方法   */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes AccountService returns a LoginBinder from its binding.
        serviceBinder = (AccountService.LoginBinder) service;
    }

	/* 服务连接绑定方法   */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 884:
                if (resultCode == RESULT_OK) {
                    // After a successful login, both contact stores are cleared before a new sync
                    // starts. The screen then reports isSwitchAccount=true to its caller.
                    ContactCacheManager.getInstance(this).clear();
                    ContactManager.getInstance(this).clearAll();
                    new ContactsSync(this).sync(null);
                    Intent intent = new Intent();
                    intent.putExtra("isSwitchAccount", true);
                    finishWithResult(RESULT_OK, intent);
                }
                break;
            case 885:
                if (resultCode == RESULT_OK) {
                    // The child's intent is passed up unchanged. If screen B's auto login
                    // succeeds, B returns isSwitchAccount, and screen A then finishes with that
                    // same intent.
                    finishWithResult(RESULT_OK, data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // backEnabled starts true; while it is false, back presses are ignored.
        if (backEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared before unbinding, so the binder is not held after the activity
        // is destroyed.
        serviceBinder = null;
        unbindService(this);
    }

}
