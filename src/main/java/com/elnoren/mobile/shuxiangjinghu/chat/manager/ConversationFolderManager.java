package com.elnoren.mobile.shuxiangjinghu.chat.manager;

// SKELETON
public class ConversationFolderManager {
    public static class FolderCache {}
}
