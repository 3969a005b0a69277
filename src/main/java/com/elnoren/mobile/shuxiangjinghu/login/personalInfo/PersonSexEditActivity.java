/*
 * Lets the user pick a sex with two radio buttons; there is no confirm step, since each tap calls
 * submit with 1 or 0. The request sends the uid and the chosen sex. selectedSex holds the choice
 * until SexEditLoader either applies it on success or, on failure, restores the buttons from the
 * unchanged user.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.widget.RadioButton;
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
 * 性别修改: picks the sex (1 male, 0 female) of the user handed in "args" → "userInfo"; a tap
 * saves it and returns the changed user under "args" → "newUserInfo" with RESULT_OK.
 */
public class PersonSexEditActivity extends ElnorenBaseActivity implements View.OnClickListener {
    private static final int LOADER_ID = 52227;
    private Button leftButton;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private View waitView;
    Activity context;
    private UserInfo userInfo;
    /**
     * Set only when a request is sent, and read back in onLoadFinished.
     */
    private int selectedSex;
    private LoaderManager loaderManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_sex_edit);
        context = this;
        loaderManager = getLoaderManager();
        ((TextView) findViewById(R.id.tvTitle)).setText("修改性别");
        leftButton = (Button) findViewById(R.id.btnLeft);
        maleButton = (RadioButton) findViewById(R.id.rbMale);
        femaleButton = (RadioButton) findViewById(R.id.rbFemale);
        waitView = findViewById(R.id.pbWait);
        Bundle extras = getIntent().getBundleExtra("args");
        if (extras != null) {
            userInfo = (UserInfo) extras.getSerializable("userInfo");
        }
        if (userInfo == null) {
            userInfo = LoginManager.getInstance(this).getCurrentUser();
        }
        // A stored sex other than 1 or 0 leaves both buttons unchecked.
        maleButton.setChecked(userInfo.getSex() == 1);
        femaleButton.setChecked(userInfo.getSex() == 0);
        leftButton.setOnClickListener(this);
        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            finish();
        } else if (v == maleButton) {
            submit(1);
        } else if (v == femaleButton) {
            submit(0);
        }
    }

    private void submit(int sex) {
        // Tapping the stored sex finishes without a request or a result.
        if (sex == userInfo.getSex()) {
            finish();
            return;
        }
        selectedSex = sex;
        // Destroying first makes each tap start a new request.
        loaderManager.destroyLoader(LOADER_ID);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", userInfo.getId()));
        params.add(new BasicNameValuePair("sex", String.valueOf(sex)));
        ((TextView) waitView.findViewById(R.id.tvLoading)).setText("正在保存，请稍候...");
        // The radio buttons stay clickable while waiting; a later tap destroys the running loader
        // and overwrites selectedSex.
        waitView.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.buildParamUrl(params));
        loaderManager.initLoader(LOADER_ID, args, new SexEditLoader());
    }

    class SexEditLoader implements LoaderManager.LoaderCallbacks {
        final PersonSexEditActivity activity = PersonSexEditActivity.this;

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(activity, args);
            loader.setOnCompleteListener(new SexEditLoadCompleteListener(this));
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object result) {
            loaderManager.destroyLoader(LOADER_ID);
            waitView.setVisibility(View.GONE);
            Result data = (Result) result;
            if (data.getStatus() == 1) {
                // Status 1 stores the new sex in the user and in LoginManager and returns it as
                // "newUserInfo" with RESULT_OK.
                userInfo.setSex(selectedSex);
                LoginManager.getInstance(activity).updateUserInfo(userInfo);
                Intent intent = new Intent();
                Bundle args = new Bundle();
                args.putSerializable("newUserInfo", userInfo);
                intent.putExtra("args", args);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // The tapped button is already checked, so the checks are reset from the unchanged
                // user. Example: with stored sex 1, a failed tap on female rechecks male and
                // unchecks female.
                maleButton.setChecked(userInfo.getSex() == 1);
                femaleButton.setChecked(userInfo.getSex() == 0);
                String errorMsg = data.getMessage();
                ToastUtils.show(activity, StringUtils.isEmpty(errorMsg) ? "修改失败" : errorMsg);
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }
}
