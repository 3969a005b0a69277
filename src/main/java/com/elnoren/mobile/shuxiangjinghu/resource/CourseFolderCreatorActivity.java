/*
 * Screen that takes a folder name and creates a private course folder on the server, under the
 * folder given by the "pid" extra or under -1 when none is given. The request runs in a
 * ResultStatusTask. On success its callback refreshes ResourceManager's channels and closes with
 * RESULT_OK; otherwise it shows the server's message. The creating flag blocks duplicate
 * submissions while a request is pending.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.util.ToastUtils;

/**
 * Creates a course folder: the name is sent to the server (under the folder of the "pid" extra,
 * the top for none), then the course list is fetched again.
 */
public class CourseFolderCreatorActivity extends FragmentHost {

    EditText folderNameEdit;
    private View loadingView;
    private boolean creating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_folder_creator);
        folderNameEdit = (EditText) findViewById(R.id.etFolderName);
        loadingView = findViewById(R.id.pbLoading);
        CourseFolderClickListener listener = new CourseFolderClickListener(this);
        findViewById(R.id.btnLeft).setOnClickListener(listener);
        findViewById(R.id.btnRight).setOnClickListener(listener);
        findViewById(R.id.ibtn_clear).setOnClickListener(listener);
    }

    void createFolder() {
        // The name is trimmed, so a name of only spaces is rejected with a toast before any
        // request is made.
        String name = folderNameEdit.getText().toString().trim();
        if (name.length() == 0) {
            ToastUtils.showToast(this, "请输入文件夹名称");
            return;
        }
        if (creating) {
            return;
        }
        creating = true;
        loadingView.setVisibility(View.VISIBLE);
        String pid = getIntent().getStringExtra("pid");
        ResultStatusTask task = new ResultStatusTask();
        task.setTaskCallback(new TaskCallbackAdapter() {
            @Override
            public void onPostExecute(Object result) {
                // The flag is reset before the finishing check, so it is cleared even when the
                // screen is closing.
                creating = false;
                if (isFinishing()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                SparseArray<String> answer = (SparseArray<String>) result;
                // Success means a non-null value under key 1 in the returned SparseArray.
                // Otherwise the first stored value, if there is one, is shown as the error, with a
                // fixed text when it is missing or empty.
                if (answer != null && answer.get(1) != null) {
                    ResourceManager.getInstance().refreshChannels(CourseFolderCreatorActivity.this);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    String message = answer != null && answer.size() > 0 ? answer.valueAt(0) : null;
                    ToastUtils.showToast(CourseFolderCreatorActivity.this,
                            message == null || message.length() == 0 ? "创建失败" : message);
                }
            }
        });
        task.execute(new String[] {ApiUrls.getCreateFolderUrl(pid == null ? "-1" : pid, name, FolderInfo.TYPE_PRIVATE, this)});
    }
}
