/*
 * Edits a short description text, which is kept in UserInfo's department field, and sends it to
 * the server. The UserInfo comes from the intent's args bundle and fills the edit box. The confirm
 * button builds uid and dept parameters, turns them into a URL and runs a DataLoader through the
 * LoaderManager under one id. DescriptionLoaderCallbacks handles the reply: on success it writes
 * the sent text into the UserInfo and returns it as the activity result, and otherwise it shows
 * the server's message.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.ElnorenBaseActivity;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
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
 * 个性签名修改
 * 
 */
public class PersonDescriptionEditActivity extends ElnorenBaseActivity implements View.OnClickListener {
    // 最大字数
    private static final int MAX_LENGTH = 50;
    // loaderId
    private static final int LOADER_ID = 52225;
    // header
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    // content
    private EditText editText;
    private ImageView clearButton;
    private View waitView;
    // members
    Activity activity;
    /**
     * Null when the intent carries no args bundle or userInfo; then the box starts empty and
     * confirming sends nothing.
     */
    private UserInfo userInfo;
    /** The description sent with the last request. */
    private String submittedDescription;
    private LoaderManager loaderManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_name_edit);
        activity = this;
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
        editText.setHint(R.string.description_edit_hint);
        editText.setMaxLines(2);
        // The length filter also truncates pasted text, so the sent value is never longer than 50
        // characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(MAX_LENGTH)};
        editText.setFilters(filters);
        clearButton = (ImageView) findViewById(R.id.iv_delete);
        waitView = findViewById(R.id.pbWait);

        titleView.setText(R.string.description_edit_title);

        Bundle extras = getIntent().getBundleExtra("args");
        if (extras != null) {
            userInfo = (UserInfo) extras.getSerializable("userInfo");
        }
        String description = userInfo != null ? userInfo.getDepartment() : "";
        editText.setText(description);
        // Places the cursor after the existing text.
        editText.setSelection(description.length());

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

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Without a focused view there is no window token to pass, so the keyboard is left as is.
        InputMethodManager manager = (InputMethodManager) getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 构建请求参数
     */
    private List<NameValuePair> buildParams() {
        String description = editText.getText().toString();
        // With no UserInfo there is no uid to send, so null is returned without any message.
        if (userInfo == null) {
            return null;
        }

        List<NameValuePair> params = null;
        // Returns null after showing a tip when the text equals the current description. submit()
        // then sends nothing.
        if (StringUtils.isEqual(description, userInfo.getDepartment())) {
            ToastUtils.show(this, R.string.description_edit_tip);
        } else {
            params = new ArrayList<NameValuePair>();
            // These two pairs are the whole request; submit() builds the URL from them.
            NameValuePair uidParam = new BasicNameValuePair("uid", userInfo.getId());
            NameValuePair deptParam = new BasicNameValuePair("dept", description);
            params.add(uidParam);
            params.add(deptParam);
            // Kept so the result handler stores the text actually sent, not what the box holds
            // when the reply arrives.
            submittedDescription = description;
        }

        return params;
    }

    /**
     * 提交修改
     */
    private void submit() {
        // initLoader with an id that still has a loader would reuse that loader and its old
        // arguments, so the previous one is destroyed first; this happens even when nothing is
        // sent.
        loaderManager.destroyLoader(LOADER_ID);
        List<NameValuePair> params = buildParams();
        if (params != null) {
            // Blocks repeated submits until handleResult makes the button clickable again.
            rightButton.setClickable(false);
            TextView message = (TextView) waitView.findViewById(R.id.tvLoading);
            message.setText(R.string.description_edit_wait);
            waitView.setVisibility(View.VISIBLE);
            String apiUrl = ApiUrls.buildParamUrl(params);
            Bundle args = new Bundle();
            // The URL reaches the DataLoader through this args bundle under apiUrl.
            args.putString("apiUrl", apiUrl);
            loaderManager.initLoader(LOADER_ID, args, new DescriptionLoaderCallbacks());
        }
    }

    /**
     * Only delegates to the superclass; no loader or view is released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 请求结果回调
     */
    class DescriptionLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        final PersonDescriptionEditActivity activity = PersonDescriptionEditActivity.this;

        private DescriptionLoaderCallbacks() {
        }

        @Override
        public void onLoadFinished(Loader loader, Object result) {
            handleResult(loader, (Result) result);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(activity, args);
            // The complete listener is given this callbacks object, not the activity.
            loader.setOnCompleteListener(new DescriptionCompleteListener(this));
            return loader;
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void handleResult(Loader loader, Result result) {
            // Destroying the loader first means the next submit starts a fresh request rather than
            // receiving this result again.
            loaderManager.destroyLoader(LOADER_ID);
            waitView.setVisibility(View.GONE);
            String errorMsg = "";
            // Only status 1 is treated as success; any other status keeps the screen open.
            if (result.getStatus() == 1) {
                Intent data = new Intent();
                Bundle args = new Bundle();
                // The department gets the text that was sent with the request.
                userInfo.setDepartment(submittedDescription);
                args.putSerializable("newUserInfo", userInfo);// 修改过的信息，回传调用者
                data.putExtra("args", args);
                // The caller receives the changed UserInfo under newUserInfo inside an args
                // bundle, with RESULT_OK.
                activity.setResult(RESULT_OK, data);
                activity.finish();
            } else {
                errorMsg = result.getMessage();
                // An empty server message falls back to a fixed failure string.
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = getString(R.string.description_deit_fail);
                }
                ToastUtils.show(activity, errorMsg);
            }
            // Runs on both branches, so the button is usable again after a failure.
            rightButton.setClickable(true);
        }
    }
}
