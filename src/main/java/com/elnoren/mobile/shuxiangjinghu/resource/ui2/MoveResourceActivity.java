/*
 * Dialog-style picker that lists folders and returns the checked one as a FolderInfo extra named
 * folder. The list comes from the intent or, if that is absent, from a ResourceLoadTask3 with a
 * MoveResourceLoadTask callback. setupFolderList puts a synthetic root entry first and pre-checks
 * the folder last saved in ResourceSettings for the current user. Confirming a different folder
 * saves it as the new last folder.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.elnoren.core.ElnorenBaseActivity;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceLoadTask3;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceSettings;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择要移动的目标文件夹。 <br>
 *
 */
public class MoveResourceActivity extends ElnorenBaseActivity implements View.OnClickListener {
    private ListView listView;
    List<Resource> folders;
    FolderListAdapter folderAdapter;
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setFinishOnTouchOutside exists from Honeycomb on. Passing false keeps touches
            // outside the window from closing the picker.
            setFinishOnTouchOutside(false);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.move_folder_layout);
        initViews();
        folders = getIntent().getParcelableArrayListExtra("folders");
        if (folders == null) {
            loadFolders();
        } else {
            setupFolderList();
        }
    }

    /**
     * Requires folders to be non-null. Inserting the root at index 0 shifts every other folder
     * down by one. findCurrentFolderIndex runs after the insert so that its positions match the
     * adapter's.
     */
    final void setupFolderList() {
        folders.add(0, createRootFolder());
        folderAdapter = new FolderListAdapter(this, folders);
        selectedIndex = findCurrentFolderIndex();
        folderAdapter.setCheckedPosition(selectedIndex);
        listView.setAdapter(folderAdapter);
    }

    private Resource createRootFolder() {
        Resource rootFolder = new Resource();
        // cfid -1 marks the root entry and is set both on the Resource and in its JSON content.
        rootFolder.setCfid(-1);
        try {
            JSONObject content = new JSONObject();
            content.put("cfid", -1);
            content.put("folderName", "根目录");
            rootFolder.setContent(content.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootFolder;
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        ((Button) findViewById(R.id.btnOk)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnCancel)).setOnClickListener(this);
        listView.setOnItemClickListener(new MoveResourceItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCancel) {
            finish();
        } else if (v.getId() == R.id.btnOk && folderAdapter != null) {
            // folderAdapter is null until the list has been set up, so OK does nothing before
            // folders are available.
            FolderInfo folder = ResourceUtils.toFolderInfo(folders.get(folderAdapter
                    .getCheckedPosition()));
            // The last folder is saved only when the user moved the check away from the
            // preselected row.
            if (selectedIndex != folderAdapter.getCheckedPosition()) {
                ResourceSettings.saveLastFolder(this, getUserId(this), folder.getCfid());
            }
            Intent result = new Intent();
            result.putExtra("folder", folder);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    private void loadFolders() {
        ResourceLoadTask3 loadTask = new ResourceLoadTask3(this);
        loadTask.setCallback(new MoveResourceLoadTask(this));
        loadTask.execute(new Long[]{0L});
    }

    private int findCurrentFolderIndex() {
        // No saved folder (-1) selects the root at position 0. A saved cfid found at, say,
        // position 3 selects row 3. A saved cfid that is no longer in the list also falls back to
        // 0.
        long cfid = ResourceSettings.getLastFolder(this, getUserId(this), -1L);
        if (cfid == -1) {
            return 0;
        } else {
            for (int i = 0; i < folders.size(); i++) {
                FolderInfo temp = ResourceUtils.toFolderInfo(folders.get(i));
                if (temp.getCfid() == cfid) {
                    return i;
                }
            }
        }
        return 0;
    }

    private String getUserId(Context context) {
        UserInfo user = LoginManager.getInstance(context).getUserInfo();
        return user.getId();
    }

}
