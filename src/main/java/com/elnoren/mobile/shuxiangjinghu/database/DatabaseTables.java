/*
 * DatabaseTables names each SQLite file and lists, per file, the DbTable classes its helper
 * creates and upgrades, in array order. The main list repeats several classes that also belong to
 * separate files, such as ContactTable, Note2Table and ChatMessageTable, so those tables can exist
 * in two files. The lists are iterated only inside the helper's create and upgrade callbacks, so a
 * change reaches an existing file only when DB_VERSION changes.
 */
package com.elnoren.mobile.shuxiangjinghu.database;

import com.elnoren.mobile.shuxiangjinghu.bookdownload.db.BookDownloadTable;
import com.elnoren.mobile.shuxiangjinghu.chat.db.ChatMemberTable;
import com.elnoren.mobile.shuxiangjinghu.chat.db.ChatMessageTable;
import com.elnoren.mobile.shuxiangjinghu.chat.db.ChatSessionTable;
import com.elnoren.mobile.shuxiangjinghu.contacts.db.ContactGroupTable;
import com.elnoren.mobile.shuxiangjinghu.contacts.db.ContactTable;
import com.elnoren.mobile.shuxiangjinghu.group.dao.GroupMessageTable;
import com.elnoren.mobile.shuxiangjinghu.group.dao.GroupTopicTable;
import com.elnoren.mobile.shuxiangjinghu.mail.db.MailTable;
import com.elnoren.mobile.shuxiangjinghu.note.db.FileRelationTable;
import com.elnoren.mobile.shuxiangjinghu.note.db.Note2Table;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBook2Table;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookTable;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteImgsTable;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteTable;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceAttachmentTable;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceCacheTable;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceFolderTable;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceShareTable;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceTable;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.standard.PetalStandardTable;
import com.elnoren.mobile.shuxiangjinghu.search.db.SearchHistoryTable;
import com.elnoren.mobile.shuxiangjinghu.unit.db.UnitTable;
import com.elnoren.mobile.shuxiangjinghu.user.db.UserTable;

public class DatabaseTables {
    /**
     * Default value of DatabaseManager.dbName, used by the base singleton together with TABLES.
     */
    public static final String DB_NAME = "elnoren.db";
    /**
     * Each of these five names is set, with its matching table array, by one manager subclass:
     * contact, note, chat, conversation and file.
     */
    public static final String CONTACT_DB_NAME = "elnoren_contact.db";
    public static final String NOTE_DB_NAME = "elnoren_note.db";
    public static final String CHAT_DB_NAME = "elnoren_chat.db";
    public static final String CONVERSATION_DB_NAME = "elnoren_conversation.db";
    public static final String FILE_DB_NAME = "elnoren_file.db";

    /**
     * 数据库版本号
     */
    public static final int DB_VERSION = 68;

    /**
     * 主数据库包含的表
     */
    public static Class TABLES[] = {
            UserTable.class,
            UnitTable.class,
            BookDownloadTable.class,
            SearchHistoryTable.class,
            ContactTable.class,
            ContactGroupTable.class,
            Note2Table.class,
            NoteImgsTable.class,
            NoteBook2Table.class,
            ResourceTable.class,
            ResourceFolderTable.class,
            ResourceCacheTable.class,
            PetalStandardTable.class,
            GroupTopicTable.class,
            MailTable.class,
            GroupMessageTable.class,
            ResourceShareTable.class,
            ChatMessageTable.class,
            ResourceAttachmentTable.class
    };
    /**
     * 通讯录数据库包含的表
     */
    public static Class CONTACT_TABLES[] = {
            ContactTable.class,
            ContactGroupTable.class,
    };
    /**
     * 笔记数据库包含的表
     */
    public static Class NOTE_TABLES[] = {
            Note2Table.class,
            NoteImgsTable.class,
            NoteBook2Table.class,
            NoteBookTable.class,
            NoteTable.class,
    };
    /**
     * 聊天数据库包含的表
     */
    public static Class CHAT_TABLES[] = {
            ChatMessageTable.class,
    };
    /**
     * 会话数据库包含的表
     */
    public static Class CONVERSATION_TABLES[] = {
            ChatSessionTable.class,
            ChatMemberTable.class,
    };
    /**
     * 文件数据库包含的表
     */
    public static Class FILE_TABLES[] = {
            FileRelationTable.class,
    };

}
