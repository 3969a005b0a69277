/*
 * Edits a folder name and returns it through the activity result. Without a "folder" extra it
 * creates a folder: a GET request goes to the server in the background, and on success returns
 * option "create" with the new folder. With a folder it makes no request and returns option "edit"
 * with a Group holding only the id, the folder flag and the new name. Both paths put a bundle with
 * "option" and "folder" under the "result" extra. The left button closes the screen without
 * setting a result.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.fanzhou.util.HttpUtils;

import org.json.JSONObject;

/**
 * Names a group folder: a new one (no "folder" extra) is created on the server; for an existing
 * one the new name goes back in the result bundle ("result": "option" "edit", "folder") and the
 * list renames it.
 */
public class GroupFolderEditorActivity extends FragmentActivity implements View.OnClickListener {
    private Group folder;
    private EditText nameEdit;
    /**
     * Set while a create request is in flight, so repeated taps on the save button do not send
     * duplicate requests; rename never sets it.
     */
    private boolean saving;

    public static Intent createIntent(Context context, Group folder) {
        Intent intent = new Intent(context, GroupFolderEditorActivity.class);
        if (folder != null) {
            intent.putExtra("folder", folder);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_folder_editor);
        // A null folder puts the screen in create mode for every later step. The title text also
        // depends on it.
        folder = getIntent().getParcelableExtra("folder");
        ((TextView) findViewById(R.id.tvTitle)).setText(folder == null ? "新建文件夹" : "重命名文件夹");
        nameEdit = (EditText) findViewById(R.id.etName);
        if (folder != null) {
            nameEdit.setText(folder.getName());
            // Puts the cursor after the existing name so typing appends to it.
            nameEdit.setSelection(nameEdit.length());
        }
        findViewById(R.id.btnLeft).setOnClickListener(this);
        findViewById(R.id.btnRight).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLeft) {
            finish();
            return;
        }
        // Trimmed before the check, so "  " counts as empty and shows a toast instead of saving.
        final String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入文件夹名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (folder != null) {
            // A fresh Group is returned rather than the passed one. Only id, isFolder and name are
            // set, so the caller receives those three fields.
            Group edited = new Group();
            edited.setId(folder.getId());
            edited.setIsFolder(1);
            edited.setName(name);
            finishWith("edit", edited);
            return;
        }
        if (saving) {
            return;
        }
        saving = true;
        // The URL is built on the UI thread with the user id and the trimmed name; only the
        // network call runs in the background.
        final String url = ApiUrls.getCreateGroupFolderUrl(ApiUrls.getUid(this), name);
        new AsyncTask<Void, Void, Group>() {
            @Override
            protected Group doInBackground(Void... params) {
                try {
                    JSONObject json = new JSONObject(HttpUtils.get(url));
                    // Only result 1 counts as success. Any other value, and any exception from the
                    // request or the JSON parse, gives null and the failure toast.
                    if (json.optInt("result") != 1) {
                        return null;
                    }
                    Group created = new Group();
                    JSONObject data = json.optJSONObject("data");
                    // A success without a "data" object or "id" still creates the folder, with a
                    // null id.
                    created.setId(data != null ? data.optString("id", null) : null);
                    created.setIsFolder(1);
                    created.setName(name);
                    return created;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Group created) {
                // Cleared in every outcome so the user can tap save again after a failure.
                saving = false;
                if (created == null) {
                    Toast.makeText(GroupFolderEditorActivity.this, "创建文件夹失败", Toast.LENGTH_SHORT).show();
                } else {
                    finishWith("create", created);
                }
            }
        }.execute();
    }

    private void finishWith(String option, Group result) {
        Bundle bundle = new Bundle();
        bundle.putString("option", option);
        bundle.putParcelable("folder", result);
        Intent data = new Intent();
        // The option and folder are nested in a Bundle under "result" instead of being placed as
        // top-level extras.
        data.putExtra("result", bundle);
        setResult(RESULT_OK, data);
        finish();
    }
}
