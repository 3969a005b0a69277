/*
 * Lets the user type a department name and sends it to the contacts service. If the intent carries
 * a "dept" parcel, the name renames that department; otherwise it creates a new one under the
 * "pid" extra. onCreate picks the mode and fills the field, and the save button trims and checks
 * the name before running a RequestTask with uid, deptId, pid and name. A reply with result 1 sets
 * addSucceeded, returns RESULT_OK and closes the screen; any other reply shows the server's error
 * text or a default message.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.RequestTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.TextChecker;
import com.fanzhou.util.ToastUtils;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Names a department: a new one under the department "pid" (extra), or renames the department
 * handed as "dept". A success sets addSucceeded, which makes the department list load again.
 */
public class BuildDeptActivity extends FragmentHost implements OnClickListener {

    private static final String CONTACTS_API = "http://api.site.example/apis/contacts/";

    /** Set on a successful save; the department list clears it after reloading. */
    public static boolean addSucceeded = false;

    /**
     * Null means create mode. It is read once in onCreate and decides the title, saveUrl and the
     * deptId parameter.
     */
    ContactsDepartmentInfo currentDept;
    /**
     * May be null when the intent has no "pid" extra; save then sends an empty string.
     */
    String parentId;
    TextView titleView;
    Button backButton;
    Button saveButton;
    EditText nameEdit;
    View clearView;
    View progressView;
    TextView loadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_dept);
        titleView = (TextView) findViewById(R.id.tvTitle);
        backButton = (Button) findViewById(R.id.btnLeft);
        saveButton = (Button) findViewById(R.id.btnRight);
        nameEdit = (EditText) findViewById(R.id.editName);
        clearView = findViewById(R.id.iv_delete);
        progressView = findViewById(R.id.pbWait);
        loadingText = (TextView) findViewById(R.id.tvLoading);
        // The progress view stays hidden until the request's onPreExecute shows it.
        progressView.setVisibility(View.GONE);

        // Must run before the title is set, because the title and the prefilled name depend on
        // whether a department was handed in.
        currentDept = readDepartment();
        parentId = getIntent().getStringExtra("pid");
        titleView.setText(currentDept == null ? "新建部门" : "修改部门");
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        saveButton.setText("保存");
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
        clearView.setOnClickListener(this);
        nameEdit.addTextChangedListener(new BuildDeptNameWatcher(this));
        if (currentDept != null) {
            nameEdit.setText(currentDept.getName());
            // Puts the cursor after the prefilled name so that typing continues at its end.
            nameEdit.setSelection(nameEdit.getText().length());
        } else {
            nameEdit.setText("");
        }
    }

    /** The department to rename, or null to build a new one. */
    protected ContactsDepartmentInfo readDepartment() {
        return (ContactsDepartmentInfo) getIntent().getParcelableExtra("dept");
    }

    /** The request that saves the name: a rename of currentDept, or a new department under parentId. */
    protected String saveUrl() {
        // The endpoint follows the same null test on currentDept as the title: a rename if it is
        // set, a new department if it is not.
        return CONTACTS_API + (currentDept != null ? "updateDept.jspx" : "addDept.jspx");
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by identity against the fields set in onCreate.
        if (v == backButton) {
            hideKeyboard();
            finish();
        } else if (v == clearView) {
            nameEdit.setText("");
        } else if (v == saveButton) {
            save();
        }
    }

    private void save() {
        // Trimming first means a name of only spaces becomes empty and is rejected by the blank
        // check below.
        String name = nameEdit.getText().toString().trim();
        if (TextChecker.isBlank(name)) {
            ToastUtils.showText(this, "名称不能为空");
            return;
        }
        hideKeyboard();
        // Keys and values pair up by position. In create mode deptId is sent as "", and pid is ""
        // when no parent was given.
        List<NameValuePair> params = ApiUrls.buildParams(new String[]{"uid", "deptId", "pid", "name"},
                new Object[]{ApiUrls.getUid(this), currentDept != null ? currentDept.getId() : "",
                        parentId == null ? "" : parentId, name});
        RequestTask task = new RequestTask();
        task.setCallback(new TaskCallback() {
            @Override
            public void onPreExecute() {
                progressView.setVisibility(View.VISIBLE);
                loadingText.setText("正在保存，请稍候…");
            }

            @Override
            public void onPostExecute(Object result) {
                progressView.setVisibility(View.GONE);
                TMsg msg = (TMsg) result;
                // Only result 1 counts as success. A null result is treated like any other
                // failure, with the default message.
                if (msg != null && msg.getResult() == 1) {
                    // Set before finish, so the department list sees the flag when it becomes
                    // visible again.
                    addSucceeded = true;
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The server's error text is shown when present; otherwise the built-in
                    // failure text is used.
                    String error = msg == null ? null : msg.getErrorMsg();
                    ToastUtils.showText(BuildDeptActivity.this,
                            StringUtils.isEmpty(error) ? "抱歉，保存失败~~(>_<)~~，请稍后再试" : error);
                }
            }

            @Override
            public void onUpdateProgress(Object progress) {
            }
        });
        // The URL is computed at send time from currentDept, matching the deptId value in params.
        task.execute(saveUrl(), params);
    }

    private void hideKeyboard() {
        // If no view has focus there is no window token to hide from, so nothing is done.
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
