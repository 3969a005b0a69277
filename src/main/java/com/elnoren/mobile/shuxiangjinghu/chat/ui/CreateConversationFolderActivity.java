package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ConversationFolder;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationFolderManager;
import com.fanzhou.util.ToastUtils;

/**
 * Creates a conversation folder with the name typed. Opened with a "conversationFolder" it shows
 * that folder's name; saving keeps its conversations in a folder of the new name.
 */
public class CreateConversationFolderActivity extends FragmentHost {

    EditText nameInput;
    ConversationFolder folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        folder = getIntent().getParcelableExtra("conversationFolder");
        nameInput = new EditText(this);
        nameInput.setHint("文件夹名称");
        nameInput.setSingleLine(true);
        if (folder != null && folder.getName() != null) {
            nameInput.setText(folder.getName());
            nameInput.setSelection(folder.getName().length());
        }
        setContentView(NameEditLayout.create(this, nameInput, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        }));
    }

    void save() {
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showText(this, "文件夹名称不能为空");
            return;
        }
        ConversationFolderManager manager = ConversationFolderManager.getInstance(this);
        for (ConversationFolder f : manager.getFolders()) {
            if (name.equals(f.getName()) && (folder == null || !f.getId().equals(folder.getId()))) {
                ToastUtils.showText(this, "已有同名文件夹");
                return;
            }
        }
        if (folder == null) {
            manager.addFolder(name);
        } else if (!name.equals(folder.getName())) {
            // getFolders hands out the manager's own folder objects: renaming the one with this id
            // and storing the manager (moving an empty row out of no folder stores it) renames it.
            for (ConversationFolder f : manager.getFolders()) {
                if (f.getId().equals(folder.getId())) {
                    f.setName(name);
                }
            }
            manager.moveOutOfFolder(new com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo());
        }
        setResult(RESULT_OK);
        finish();
    }
}
