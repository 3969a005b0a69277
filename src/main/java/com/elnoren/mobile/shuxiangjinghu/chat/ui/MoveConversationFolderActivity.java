/*
 * Lists the stored folders by name, keeping folders and names in the same order so that a tapped
 * position maps straight to its folder. Choosing a folder other than the current one sets the
 * conversation's folder id and hands the conversation to ConversationFolderManager.moveIntoFolder.
 * Creating a folder runs CreateConversationFolderActivity, and the list reloads when it returns
 * RESULT_OK.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ConversationFolder;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationFolderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a conversation ("conversationInfo") into a folder picked from the list; the folder it is
 * in ("curFolderId") is marked. Ends with RESULT_OK once moved. "新建文件夹" makes a folder to pick.
 */
public class MoveConversationFolderActivity extends FragmentHost {

    View loadingView;
    ConversationInfo conversationInfo;
    final List<ConversationFolder> folders = new ArrayList<>();
    final List<String> names = new ArrayList<>();
    ArrayAdapter<String> adapter;
    TextView empty;
    /**
     * Id of the folder the conversation is in now; when the extra is absent, no folder is marked.
     */
    String curFolderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversationInfo = getIntent().getParcelableExtra("conversationInfo");
        curFolderId = getIntent().getStringExtra("curFolderId");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button back = new Button(this);
        back.setText("返回");
        TextView title = new TextView(this);
        title.setText("移动到文件夹");
        Button create = new Button(this);
        create.setText("新建文件夹");
        bar.addView(back);
        bar.addView(title);
        bar.addView(create);
        root.addView(bar);
        ListView listView = new ListView(this);
        // Height 0 with weight 1 lets the list take the space the bar, the hint and the progress
        // bar leave.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        loadingView = new ProgressBar(this);
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView);
        setContentView(root);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MoveConversationFolderActivity.this,
                        CreateConversationFolderActivity.class), 1);
            }
        });
        empty = new TextView(this);
        empty.setText("还没有文件夹，请先新建文件夹");
        // Inserted at index 1, between the bar and the list.
        root.addView(empty, 1);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        // Must come after empty and adapter are created, because loadFolders uses both.
        loadFolders();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes folders directly because names is built from folders in the
                // same order.
                ConversationFolder folder = folders.get(position);
                // Picking the current folder, or having no conversation, closes the screen without
                // setting a result.
                if (conversationInfo == null || TextUtils.equals(folder.getId(), curFolderId)) {
                    finish();
                    return;
                }
                conversationInfo.setFolderId(folder.getId());
                ConversationFolderManager.getInstance(MoveConversationFolderActivity.this).moveIntoFolder(conversationInfo);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    void loadFolders() {
        // Both lists are cleared together so they stay parallel.
        folders.clear();
        names.clear();
        folders.addAll(ConversationFolderManager.getInstance(this).getFolders());
        for (ConversationFolder folder : folders) {
            // Calls equals on the folder id, so each folder needs a non-null id; the current
            // folder gets the "（当前）" suffix.
            names.add(folder.getId().equals(curFolderId) ? folder.getName() + "（当前）" : folder.getName());
        }
        empty.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request that returns RESULT_OK reloads the list, since the request code is not
        // checked.
        if (resultCode == RESULT_OK) {
            loadFolders();
        }
    }
}
