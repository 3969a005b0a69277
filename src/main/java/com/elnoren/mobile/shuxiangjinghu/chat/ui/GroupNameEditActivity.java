/*
 * Builds a screen in code with a name field, a confirm button from NameEditLayout and a hidden
 * progress bar. Confirming trims the text, rejects an empty name and otherwise shows the progress
 * bar and starts GroupRenameTask with the new name.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elnoren.core.FragmentHost;
import com.fanzhou.util.ToastUtils;

/**
 * Renames a group chat ("imGroupId", current name "imGroupName"). GroupRenameTask sends the new
 * name; on success the screen ends with result 1.
 */
public class GroupNameEditActivity extends FragmentHost {

    String imGroupId;
    EditText nameInput;
    View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group id is read first because the name check below compares against it.
        imGroupId = getIntent().getStringExtra("imGroupId");
        nameInput = new EditText(this);
        nameInput.setHint("群聊名称");
        nameInput.setSingleLine(true);
        String name = getIntent().getStringExtra("imGroupName");
        // A name that ends in "_" followed by the group id is treated as an automatic name and is
        // not put in the field. For example, with id "123" the name "abc_123" leaves the field
        // empty, while "abc" is filled in with the cursor at its end.
        if (!TextUtils.isEmpty(name) && !name.endsWith("_" + imGroupId)) {
            nameInput.setText(name);
            nameInput.setSelection(name.length());
        }
        LinearLayout root = NameEditLayout.create(this, nameInput, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are dropped, so a name of only spaces counts as empty and is
                // rejected.
                String newName = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    ToastUtils.showText(GroupNameEditActivity.this, "群聊名称不能为空");
                    return;
                }
                loadingView.setVisibility(View.VISIBLE);
                new GroupRenameTask(GroupNameEditActivity.this, newName).execute(newName);
            }
        });
        // Created after the click listener, but the listener only reads loadingView on a tap, and
        // that happens after onCreate has finished.
        loadingView = new ProgressBar(this);
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView);
        setContentView(root);
    }
}
