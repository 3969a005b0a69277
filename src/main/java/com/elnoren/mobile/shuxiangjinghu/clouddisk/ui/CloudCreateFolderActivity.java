/*
 * Screen where the user types a name and saves it as a new resource-library folder. initViews sets
 * up the title and progress view and sends the save, back and clear buttons to onClick. Saving
 * trims the name and rejects an empty one with a toast. Otherwise, while folderInfo is null, it
 * passes the name to createFolder. That method runs a ResultStatusTask on the create-folder URL
 * and reports through CreateFolderCallback. hideSoftInput needs both nameEdit and the input
 * manager, so it is valid only after onCreate has finished.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.core.util.StringUtil;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.ResultStatusTask;
import com.fanzhou.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 新建资源库文件夹
 */
public class CloudCreateFolderActivity extends FragmentHost implements View.OnClickListener {

    private TextView titleView;
    private EditText nameEdit;
    private FolderInfo folderInfo;

    private Button rightButton;
    private InputMethodManager inputMethodManager;
    View progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_create_folder);
        initViews();
        // The input manager is fetched after initViews; hideSoftInput dereferences it, so no click
        // may reach btnLeft before this point.
        inputMethodManager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText("新建文件夹");
        nameEdit = (EditText) findViewById(R.id.editGroupName);
        progressBar = findViewById(R.id.pbWait);
        progressBar.setVisibility(View.GONE);

        rightButton = (Button) findViewById(R.id.btnRight);
        rightButton.setText("保存");
        rightButton.setTextColor(getResources().getColor(R.color.user_change_btn));
        rightButton.setTextSize(16);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        findViewById(R.id.btnLeft).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRight) {
            saveFolder();
            // The analytics event is logged after every tap on save, including taps whose empty
            // name only showed the toast.
            MobclickAgent.onEvent(this, "createFolder");
        } else if (v.getId() == R.id.iv_delete) {
            // The clear icon only empties the text field; no request is sent.
            nameEdit.setText("");
        } else if (v.getId() == R.id.btnLeft) {
            // The keyboard is dismissed through the name field's window token before finish, while
            // the field is still attached.
            hideSoftInput();
            finish();
        }

    }


    private void saveFolder() {
        // Trimming makes a name of only spaces count as empty, so it gets the toast instead of a
        // request.
        String name = nameEdit.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            ToastUtils.show(this, "请输入内容");
        } else if (folderInfo == null) {
            // 新建资源库文件夹
            createFolder(name);
        }


    }

    private void createFolder(String name) {
        ResultStatusTask task = new ResultStatusTask();
        task.setUseCache(true);
        task.setTaskCallback(new CreateFolderCallback(this));
        // The parent id is an empty string when folderInfo is null, and otherwise the folder's
        // cfid.
        task.execute(folderInfo == null
                ? ApiUrls.createFolderUrl("", name, this)
                : ApiUrls.createFolderUrl(folderInfo.getCfid(), name, this));
    }

    final void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
    }

}
