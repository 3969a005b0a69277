/*
 * Edits the real name. The text field is filled from the passed or logged-in user. The confirm
 * button trims the name and sends it with the user's uid through a DataLoader, and NameEditLoader
 * applies the result. submittedName carries the sent name from submit to onLoadFinished, so text
 * typed while waiting does not change what gets saved.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ImageView;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.ElnorenBaseActivity;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.DataLoader;
import com.fanzhou.loader.Result;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 姓名修改: edits the real name of the user handed in "args" → "userInfo" and returns the changed
 * user under "args" → "newUserInfo" with RESULT_OK.
 */
public class PersonNameEditActivity extends ElnorenBaseActivity implements View.OnClickListener {
    /**
     * Enforced while typing by a LengthFilter, so longer input is cut to 20 characters.
     */
    private static final int MAX_LENGTH = 20;
    private static final int LOADER_ID = 52226;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private EditText editText;
    private ImageView clearButton;
    private View waitView;
    Activity context;
    private UserInfo userInfo;
    /** The name sent with the last request. */
    private String submittedName;
    private LoaderManager loaderManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_name_edit);
        context = this;
        loaderManager = getLoaderManager();
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        leftButton = (Button) findViewById(R.id.btnLeft);
        rightButton = (Button) findViewById(R.id.btnRight);
        rightButton.setTextColor(Color.parseColor("#0099ff"));
        rightButton.setText(R.string.comment_ok);
        rightButton.setVisibility(View.VISIBLE);
        editText = (EditText) findViewById(R.id.editName);
        editText.setHint("请输入姓名");
        editText.setSingleLine(true);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        clearButton = (ImageView) findViewById(R.id.iv_delete);
        waitView = findViewById(R.id.pbWait);
        titleView.setText("修改姓名");

        Bundle extras = getIntent().getBundleExtra("args");
        if (extras != null) {
            userInfo = (UserInfo) extras.getSerializable("userInfo");
        }
        // Without "args" or "userInfo" the screen edits the logged-in user from LoginManager.
        if (userInfo == null) {
            userInfo = LoginManager.getInstance(this).getCurrentUser();
        }
        // A null name shows as empty, and the cursor is placed after the last character.
        String name = userInfo.getRealName() != null ? userInfo.getRealName() : "";
        editText.setText(name);
        editText.setSelection(name.length());

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            hideKeyboard();
            finish();
        } else if (v == rightButton) {
            hideKeyboard();
            submit();
        } else if (v == clearButton) {
            editText.setText("");
        }
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token, so the keyboard is left alone.
        if (getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void submit() {
        // Trimming sends "  Li  " as "Li"; a name made only of spaces counts as empty and is
        // refused with a toast.
        String name = editText.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show(this, "姓名不能为空");
            return;
        }
        // An unchanged name finishes without a request or a result, so the caller gets no
        // RESULT_OK and keeps its data.
        if (StringUtils.isEqual(name, userInfo.getRealName())) {
            finish();
            return;
        }
        // Destroying before initLoader makes each submit a new request rather than reusing an
        // earlier loader with this id.
        loaderManager.destroyLoader(LOADER_ID);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", userInfo.getId()));
        params.add(new BasicNameValuePair("name", name));
        submittedName = name;
        // The button stays unclickable until onLoadFinished, so a second tap cannot send a second
        // request meanwhile.
        rightButton.setClickable(false);
        ((TextView) waitView.findViewById(R.id.tvLoading)).setText("正在保存，请稍候...");
        waitView.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.buildParamUrl(params));
        loaderManager.initLoader(LOADER_ID, args, new NameEditLoader());
    }

    class NameEditLoader implements LoaderManager.LoaderCallbacks {
        final PersonNameEditActivity activity = PersonNameEditActivity.this;

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(activity, args);
            // The status is parsed on the loader thread by the listener attached here.
            loader.setOnCompleteListener(new NameEditLoadCompleteListener(this));
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object result) {
            // The loader is destroyed and the button re-enabled on every outcome, so a failed save
            // can be retried from this screen.
            loaderManager.destroyLoader(LOADER_ID);
            waitView.setVisibility(View.GONE);
            rightButton.setClickable(true);
            Result data = (Result) result;
            if (data.getStatus() == 1) {
                // Status 1 applies the sent name, stores the user in LoginManager and returns it
                // as "newUserInfo", the key PersonInfoFragment reads.
                userInfo.setRealName(submittedName);
                LoginManager.getInstance(activity).updateUserInfo(userInfo);
                Intent intent = new Intent();
                Bundle args = new Bundle();
                args.putSerializable("newUserInfo", userInfo);
                intent.putExtra("args", args);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Any other status keeps the screen open and toasts the server message, or "修改失败"
                // when it is empty.
                String errorMsg = data.getMessage();
                ToastUtils.show(activity, StringUtils.isEmpty(errorMsg) ? "修改失败" : errorMsg);
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }
}
