/*
 * Shows a form with a folder name field, a two-choice visibility radio group and a save button,
 * then posts the folder to the create or edit endpoint picked by the isCreate extra (default
 * true). The save button runs submit. submit checks the input on the main thread, sends a
 * multipart request on a new background thread, and hands the parsed answer back through the
 * handler, so the toast and the finish happen on the main thread. The folder extra, when present,
 * both fills in the name and adds its id to the request.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.TopicFolder;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Creates ("isCreate") or renames ("folder") a topic folder of a group ("groupInfo"), public
 * (permission 1) or for managers only (2).
 */
public class TopicCreateFolderActivity extends SwipeModeActivity {
    /**
     * Visibility code sent as the permission part. It starts at 1, matching the public button
     * checked in onCreate. The checked-change listener, which is given this activity, is the only
     * thing set up to react to the radio choice.
     */
    int permission = 1;
    private boolean isCreate;
    private Group group;
    private TopicFolder folder;
    private EditText nameEdit;
    /**
     * The handler is created with the activity on the main thread, so runnables posted to it from
     * the request thread run on the main thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        isCreate = intent.getBooleanExtra("isCreate", true);
        group = intent.getParcelableExtra("groupInfo");
        folder = intent.getParcelableExtra("folder");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        nameEdit = new EditText(this);
        nameEdit.setHint("文件夹名称");
        if (folder != null) {
            nameEdit.setText(folder.getName());
        }
        root.addView(nameEdit);
        RadioGroup permissionGroup = new RadioGroup(this);
        RadioButton publicButton = new RadioButton(this);
        publicButton.setId(R.id.rbPublic);
        publicButton.setText("所有成员可见");
        RadioButton privateButton = new RadioButton(this);
        privateButton.setText("仅管理员可见");
        permissionGroup.addView(publicButton);
        permissionGroup.addView(privateButton);
        permissionGroup.check(R.id.rbPublic);
        permissionGroup.setOnCheckedChangeListener(new FolderCheckedChangeListener(this));
        root.addView(permissionGroup);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(save);
        setContentView(root);
    }

    private void submit() {
        final String name = nameEdit.getText().toString().trim();
        // Leading and trailing spaces are dropped first, so a name of only spaces stops here like
        // an empty one. A missing group also stops before any request is sent.
        if (name.length() == 0 || group == null) {
            ToastUtils.show(this, "请输入文件夹名称");
            return;
        }
        final String url = isCreate ? ApiUrls.createFolderUrl() : ApiUrls.editFolderUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String msg = null;
                try {
                    Charset utf8 = Charset.forName("UTF-8");
                    MultipartEntity entity = new MultipartEntity();
                    entity.addPart("ownertype", new StringBody("2", utf8));
                    entity.addPart("ownerId", new StringBody(group.getId(), utf8));
                    entity.addPart("cfname", new StringBody(name, utf8));
                    entity.addPart("permission", new StringBody(String.valueOf(permission), utf8));
                    // Sent whenever a folder came with the intent, whether or not isCreate is set.
                    if (folder != null) {
                        entity.addPart("cfid", new StringBody(String.valueOf(folder.getId()), utf8));
                    }
                    JSONObject answer = new JSONObject(HttpUtils.post(url, entity));
                    // A result of 1 means success, and the toast text then comes from msg;
                    // otherwise it comes from errorMsg. A missing key leaves the text null, so no
                    // toast shows.
                    ok = answer.optInt("result") == 1;
                    msg = answer.optString(ok ? "msg" : "errorMsg", null);
                } catch (Exception e) {
                    msg = "网络异常";
                }
                final boolean success = ok;
                final String text = msg;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left while the request ran; if so, nothing is shown or
                        // set.
                        if (isFinishing()) {
                            return;
                        }
                        if (text != null && text.length() > 0) {
                            ToastUtils.show(TopicCreateFolderActivity.this, text);
                        }
                        if (success) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                });
            }
        }).start();
    }
}
