/*
 * Tests the conversation-folder screens end to end: CreateConversationFolderActivity saves a
 * folder by name, MoveConversationFolderActivity puts a chat into the folder clicked, and
 * ConversationFolderManager.createFolderConversation groups a list of chats into folder rows.
 * forgetFolders clears the manager's folders before each test, so every test starts with none.
 * membersOf reads the grouping back by walking the FolderCache tag objects, first of the root row
 * and then of each folder row.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ConversationFolder;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationFolderManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Conversation folders: creating one and moving a group chat into it, as the list shows them. */
@RunWith(RobolectricTestRunner.class)
public class ConversationFolderScreensTest {

    @Before
    public void forgetFolders() {
        ConversationFolderManager.clear();
    }

    /**
     * Opens the create screen, passing an existing folder as the "conversationFolder" extra when
     * one is given, then types the name and calls save directly. An accepted name finishes the
     * screen; a refused one leaves it open.
     */
    private CreateConversationFolderActivity create(String name, ConversationFolder existing) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateConversationFolderActivity.class);
        if (existing != null) {
            intent.putExtra("conversationFolder", existing);
        }
        CreateConversationFolderActivity activity =
                Robolectric.buildActivity(CreateConversationFolderActivity.class, intent).setup().get();
        activity.nameInput.setText(name);
        activity.save();
        return activity;
    }

    private static ConversationInfo groupChat(String id) {
        ConversationInfo info = new ConversationInfo();
        info.setId(id);
        info.setType(ConversationInfo.TYPE_GROUP);
        return info;
    }

    private void moveInto(ConversationInfo chat, String folderName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoveConversationFolderActivity.class);
        intent.putExtra("conversationInfo", chat);
        MoveConversationFolderActivity activity =
                Robolectric.buildActivity(MoveConversationFolderActivity.class, intent).setup().get();
        // Finds the folder's index by name. With duplicate names the last match wins; with no
        // match the position stays -1.
        int position = -1;
        for (int i = 0; i < activity.folders.size(); i++) {
            if (folderName.equals(activity.folders.get(i).getName())) {
                position = i;
            }
        }
        ListView list = findList(activity);
        // Clicks the row at that position with a null view and an id equal to the position.
        list.performItemClick(null, position, position);
        // After a pick, the move screen answers RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    private static ListView findList(Activity activity) {
        // Looks only among the direct children of the content frame's first child, and returns
        // null if no ListView is there.
        android.view.ViewGroup root = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
        android.view.ViewGroup layout = (android.view.ViewGroup) root.getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ListView) {
                return (ListView) layout.getChildAt(i);
            }
        }
        return null;
    }

    /** The conversations that the list shows inside the folder with that name. */
    private static List<String> membersOf(String folderName, String... chatIds) {
        List<ConversationInfo> chats = new ArrayList<ConversationInfo>();
        for (String id : chatIds) {
            chats.add(groupChat(id));
        }
        // The returned root row's FolderCache lists the folder rows. Each folder row has its own
        // FolderCache holding the chats inside it, and folder rows are matched by their title.
        ConversationInfo root = ConversationFolderManager.getInstance(RuntimeEnvironment.getApplication())
                .createFolderConversation(chats, true);
        List<String> ids = new ArrayList<String>();
        for (ConversationInfo row : ((ConversationFolderManager.FolderCache) root.getTagObj()).conversionInfoList) {
            if (folderName.equals(row.getTitle())) {
                for (ConversationInfo chat : ((ConversationFolderManager.FolderCache) row.getTagObj()).conversionInfoList) {
                    ids.add(chat.getId());
                }
            }
        }
        return ids;
    }

    @Test
    public void createsAFolderAndMovesAGroupChatIntoIt() {
        CreateConversationFolderActivity activity = create("工作", null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        moveInto(groupChat("g1"), "工作");

        // g2 was offered to the grouping but never moved, so only g1 shows inside 工作.
        assertEquals(java.util.Collections.singletonList("g1"), membersOf("工作", "g1", "g2"));
    }

    @Test
    public void eachFolderKeepsOnlyItsOwnChats() {
        create("工作", null);
        create("家人", null);

        moveInto(groupChat("g1"), "家人");

        assertEquals(java.util.Collections.singletonList("g1"), membersOf("家人", "g1"));
        assertEquals(new ArrayList<String>(), membersOf("工作", "g1"));
    }

    @Test
    public void emptyAndDuplicateNamesAreRefusedAndRenameKeepsTheChats() {
        create("工作", null);
        // A name of only spaces is refused with a toast and the screen stays open. A name already
        // in use is refused the same way.
        assertFalse(create("  ", null).isFinishing());
        assertEquals("文件夹名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(create("工作", null).isFinishing());
        assertEquals("已有同名文件夹", ShadowToast.getTextOfLatestToast());
        // Neither refused name added a folder; only the first 工作 exists.
        assertEquals(1, ConversationFolderManager.getInstance(RuntimeEnvironment.getApplication()).getFolders().size());

        moveInto(groupChat("g1"), "工作");
        ConversationFolder folder = ConversationFolderManager.getInstance(RuntimeEnvironment.getApplication())
                .getFolders().get(0);
        // Passing the existing folder renames it instead of adding a second one, and the screen
        // finishes.
        assertTrue(create("项目", folder).isFinishing());

        ConversationFolderManager.clear();
        // Even after clear, g1 is still found inside the folder under its new name 项目, so the
        // rename kept the folder's chats.
        assertEquals(java.util.Collections.singletonList("g1"), membersOf("项目", "g1"));
    }
}
