/*
 * Finds a folder cache by id across the top-level folders registered with add. The search runs
 * depth-first through nested folder entries. find walks the roots in insertion order and returns
 * the first match. For example, with roots A and B, where B holds folder C, find with C's id
 * searches all of A's tree, then B, then C.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.b;

import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationFolderManager;

import java.util.ArrayList;
import java.util.List;

public class FolderCacheSearcher {

	private List<ConversationFolderManager.FolderCache> folders = new ArrayList<>();

	public void add(ConversationFolderManager.FolderCache folderCache) {
		folders.add(folderCache);
	}

	/**
	 * Returns null for a null or empty id before looking at the list, and also returns null when
	 * no folder at any depth matches.
	 */
	public ConversationFolderManager.FolderCache find(String folderId) {
		if (TextUtils.isEmpty(folderId)) {
			return null;
		}
		for (int i = 0; i < folders.size(); i++) {
			ConversationFolderManager.FolderCache folderCache = folders.get(i);
			folderCache = findInFolder(folderCache, folderId);
			if (folderCache != null) {
				return folderCache;
			}
		}
		return null;
	}

	public ConversationFolderManager.FolderCache findInFolder(ConversationFolderManager.FolderCache folder, String folderId) {
		if (folder == null || TextUtils.isEmpty(folderId)) {
			return null;
		}
		// A folder is tested against its own id before its children, so a parent that shares an id
		// with a child wins.
		if (folderId.equals(folder.folder.getId())) {
			return folder;
		}
		// A folder without a conversation list has no children to search.
		List<ConversationInfo> list = folder.conversionInfoList;
		if (list == null) {
			return null;
		}
		ConversationFolderManager.FolderCache folderCache = null;
		for (int i = 0; i < list.size(); i++) {
			ConversationInfo conversationInfo = list.get(i);
			if (conversationInfo.getType() == ConversationStub.CONVERSATION_TYPE_FOLDER) {
				// The cast expects folder-type entries to carry their FolderCache as the tag
				// object. A null tag makes the recursive call return null.
				ConversationFolderManager.FolderCache folderCache1 = (ConversationFolderManager.FolderCache) conversationInfo.getTagObj();
				folderCache = findInFolder(folderCache1, folderId);
				if (folderCache != null) {
					return  folderCache;
				}
			}
		}
		// Reached only when no child matched, so the value here is always null.
		return folderCache;
	}
}
