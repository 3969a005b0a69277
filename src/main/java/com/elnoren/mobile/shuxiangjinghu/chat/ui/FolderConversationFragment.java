package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ConversationFolder;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationFolderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations of one folder ("folder" argument), or, for the root folder, the folders
 * themselves. Rows act as in the conversation list.
 */
public class FolderConversationFragment extends ConversationListFragment {

    ConversationFolder folder;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        folder = getArguments() != null ? (ConversationFolder) getArguments().getParcelable("folder") : null;
        super.onActivityCreated(savedInstanceState);
        adapter.setFolderMode(true);
        // Arguments hide the top bar (search mode) in the list; a folder keeps it, with its name.
        topBar.setVisibility(View.VISIBLE);
        titleView.setText(folder != null ? folder.getName() : "文件夹");
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
    }

    @Override
    protected void addSearchHeader() {
        // A folder lists its conversations only, without the search bar.
    }

    /** The rows of the folder, built from all conversations; runs off the main thread. */
    List<ConversationInfo> loadFolderRows() {
        List<ConversationInfo> all = conversationDataManager.getConversations();
        ConversationInfo root = folderManager.createFolderConversation(all, false);
        List<ConversationInfo> rows = new ArrayList<>();
        if (root == null || folder == null) {
            return rows;
        }
        ConversationFolderManager.FolderCache rootCache = (ConversationFolderManager.FolderCache) root.getTagObj();
        if (ConversationFolderManager.ROOT_FOLDER_ID.equals(folder.getId())) {
            rows.addAll(rootCache.conversionInfoList);
            return rows;
        }
        for (ConversationInfo row : rootCache.conversionInfoList) {
            if (folder.getId().equals(row.getId())) {
                rows.addAll(((ConversationFolderManager.FolderCache) row.getTagObj()).conversionInfoList);
            }
        }
        return rows;
    }
}
