/*
 * Drives the folder picker that ResourceSelector shows, under Robolectric, against folder rows
 * written straight into ResourceDao2 and a canned API reply. Each test builds the dialog through
 * show or by hand. Where rows load asynchronously, it waits for the list adapter to reach the
 * expected row count. It reads row names by building row views, and picks a row by tapping its
 * name and then btnOk. Picked ids land in the shared chosen list, which each test compares with
 * the expected folder id. setUp runs first so the stores are reset and user 4001 of unit u1, the
 * folders' owner, is logged in.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.database.DatabaseManager;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSelector;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Choosing the folder that a subscribed or moved resource goes into, and making a new one on the way. */
@RunWith(RobolectricTestRunner.class)
public class FolderMoveDialogTest {

    /**
     * Serves canned replies for API paths registered with respond, such as the createFolder reply
     * carrying id 77.
     */
    @Rule
    public ApiServerRule server = new ApiServerRule();

    private Activity activity;
    /**
     * Ids handed to the folder listener, in call order; an empty list means no folder was picked.
     * JUnit makes a fresh test instance per test, so it starts empty each time.
     */
    private final List<Long> chosen = new ArrayList<Long>();

    @Before
    public void setUp() {
        // The resource store is a process singleton bound to an earlier test's application.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ResourceDao2.class, "instance", null);
        // A row tap within the double-tap window of an earlier test's tap would be dropped.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        activity = Robolectric.setupActivity(Activity.class);
        UserInfo user = new UserInfo();
        user.setId("4001");
        user.setUnitId("u1");
        user.setLoginState(1);
        // Logs in user 4001 of unit u1, the owner and unit that folder() stamps on every folder
        // row, so those rows count as this user's folders.
        LoginManager.getInstance(activity).saveUserInfo(user);
    }

    /**
     * Builds a folder row for user 4001 whose key and JSON cfid both carry the folder's own id,
     * while setCfid holds the parent id, -1 for every top-level folder here. For folder(42, "课件",
     * -1) the content is {"cfid":42,"folderName":"课件"}.
     */
    private static Resource folder(long cfid, String name, long parent) {
        Resource r = new Resource();
        r.setOwner("4001");
        r.setUnitId("u1");
        r.setCataid("100000017");
        r.setKey(String.valueOf(cfid));
        r.setCfid(parent);
        r.setContent("{\"cfid\":" + cfid + ",\"folderName\":\"" + name + "\"}");
        return r;
    }

    /**
     * Opens the dialog through ResourceSelector with a listener that records each picked id in
     * chosen, and returns the latest dialog Robolectric saw. excluded holds the resources being
     * moved, null when there are none.
     */
    private FolderMoveDialog show(List<Resource> excluded) {
        ResourceSelector selector = new ResourceSelector(activity);
        selector.setFolderSelectListener(new FolderMoveDialog.OnFolderSelectedListener() {
            @Override
            public void onSelectedFolderId(long selectedId, Resource selectedFolder) {
                chosen.add(selectedId);
            }
        });
        selector.showDialog(-1, -1, false, false, excluded);
        FolderMoveDialog dialog = (FolderMoveDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static ListView list(FolderMoveDialog dialog) {
        return (ListView) dialog.findViewById(R.id.listView);
    }

    /**
     * Polls until the list has an adapter holding exactly the given number of rows; the adapter is
     * checked for null first because rows arrive after the dialog shows.
     */
    private static void waitForRows(final FolderMoveDialog dialog, final int rows) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(dialog).getAdapter() != null && list(dialog).getAdapter().getCount() == rows;
            }
        });
    }

    /**
     * Reads a row's label by building a fresh row view from the adapter rather than finding a
     * laid-out child, since the list need not have laid out its rows.
     */
    private static String rowName(FolderMoveDialog dialog, int position) {
        ListView list = list(dialog);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tvName)).getText().toString();
    }

    /**
     * Selects a row by tapping the name view of a freshly built row, then confirms with btnOk;
     * chosen changes only if the dialog accepts the folder.
     */
    private static void pick(FolderMoveDialog dialog, int position) {
        ListView list = list(dialog);
        list.getAdapter().getView(position, null, list).findViewById(R.id.tvName).performClick();
        dialog.findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void listsTheUsersFoldersAndHandsThePickedOne() throws Exception {
        ResourceDao2.getInstance(activity).add(folder(42, "课件", -1));
        FolderMoveDialog dialog = show(null);
        // Two rows: the root entry 根目录 at position 0 and folder 42 after it.
        waitForRows(dialog, 2);
        assertEquals("根目录", rowName(dialog, 0));
        assertEquals("课件", rowName(dialog, 1));
        pick(dialog, 1);
        assertEquals(Collections.singletonList(42L), chosen);
    }

    @Test
    public void aFolderMadeInTheDialogIsEnteredAndCanBePicked() throws Exception {
        // The create request is answered with id 77, which becomes the new folder's id and so the
        // id the listener must receive.
        server.respond("api.site.example", "apis/resource/createFolder.jspx", "{\"result\":1,\"id\":77}");
        FolderMoveDialog dialog = show(null);
        waitForRows(dialog, 1);
        // btnRight reveals the create field; btnCreateRight then sends the typed name.
        dialog.findViewById(R.id.btnRight).performClick();
        ((EditText) dialog.findViewById(R.id.etCreateFolder)).setText("新资料");
        dialog.findViewById(R.id.btnCreateRight).performClick();
        // The count check comes before rowName so no row view is built while the list is empty;
        // the wait ends once the new folder 新资料 heads the list.
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(dialog).getAdapter().getCount() > 0 && "新资料".equals(rowName(dialog, 0));
            }
        });
        pick(dialog, 0);
        assertEquals(Collections.singletonList(77L), chosen);
    }

    @Test
    public void aGroupFolderIsHandedOnWhenPicked() throws Exception {
        GroupFolder classmates = new GroupFolder();
        classmates.setId(5);
        classmates.setName("同学");
        ResourceSelector selector = new ResourceSelector(activity);
        selector.setGroupFolders(Collections.singletonList(classmates));
        selector.setFolderSelectListener(new FolderMoveDialog.OnFolderSelectedListener() {
            @Override
            public void onSelectedFolderId(long selectedId, Resource selectedFolder) {
                chosen.add(selectedId);
            }
        });
        // Unlike show, the third argument is true here, together with the group folders set above.
        // The rows are read without waiting, as the group folder is handed in directly: 同学 lands
        // at row 1, after the root entry, and its id 5 is handed on.
        selector.showDialog(-1, -1, true, false, null);
        FolderMoveDialog dialog = (FolderMoveDialog) ShadowDialog.getLatestDialog();
        assertEquals("同学", rowName(dialog, 1));
        pick(dialog, 1);
        assertEquals(Collections.singletonList(5L), chosen);
    }

    @Test
    public void theFolderAResourceIsInAlreadyIsRefused() throws Exception {
        ResourceDao2.getInstance(activity).add(folder(42, "课件", -1));
        // A non-folder resource already inside folder 42 (its setCfid), passed to the dialog as
        // the resource being moved.
        Resource book = new Resource();
        book.setCataid("100000002");
        book.setKey("b1");
        book.setCfid(42);
        book.setContent("{\"name\":\"书\"}");
        FolderMoveDialog dialog = show(Collections.singletonList(book));
        waitForRows(dialog, 2);
        // Picking folder 42, the one the book is in, is refused: no id reaches the listener, the
        // toast 不能移动到此目录 shows and the dialog stays open.
        pick(dialog, 1);
        assertTrue(chosen.isEmpty());
        assertEquals("不能移动到此目录", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
