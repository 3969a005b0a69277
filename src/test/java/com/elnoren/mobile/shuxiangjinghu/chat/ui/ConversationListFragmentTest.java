/*
 * Tests ConversationListFragment, the list of chats, message kinds and folders. setUp saves a user
 * and logs the SDK in, and receive feeds texts from freshly named peers. showList adds the
 * fragment to a bare FragmentActivity held in shown, which leave destroys after each test. Checks
 * read the fragment's conversations list and build row views from its adapter, reading unread
 * badges with badgeOf. Because the list refreshes on a delay, the tests advance the main looper
 * and poll with TestUtil.waitFor. The last test drives the whole MainTabActivity, with a bound
 * AccountService and a canned server reply.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.NoDisturbSettings;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationFolderManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.main.ui.MainTabActivity;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** The conversation list: a row for each chat with its unread count, and marking a chat read. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListFragmentTest {

    private static final String ME = "1001";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private Application app;
    private ConversationListFragment fragment;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setId(ME);
        user.setRealName("张三");
        user.setLoginState(1);
        LoginManager.getInstance(app).saveUserInfo(user);
        EMChatManager.getInstance().login(ME, "pwd", null);
        TestUtil.waitFor(() -> ME.equals(EMChatManager.getInstance().getCurrentUser()));
    }

    private static void receive(String from, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setTo(ME);
        message.addBody(new TextMessageBody(text));
        EMChatManager.getInstance().receiveMessage(message);
    }

    /** The screen shown; left after the test, so its list stops taking the events of the next. */
    private ActivityController<? extends FragmentActivity> shown;

    @After
    public void leave() {
        if (shown != null) {
            shown.pause().stop().destroy();
        }
    }

    private void showList() {
        // The host activity is already resumed when the fragment is added, and commitNow attaches
        // it synchronously, so its views exist on return.
        shown = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = shown.get();
        fragment = new ConversationListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /** The rows of the list that offer the server's contacts (搜索更多联系人). */
    private List<View> searchFooters() {
        List<View> footers = new ArrayList<View>();
        ListAdapter adapter = fragment.listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, fragment.listView);
            // A footer row is recognised by containing tv_search_result_none; null rows are
            // skipped.
            if (row != null && row.findViewById(R.id.tv_search_result_none) != null) {
                footers.add(row);
            }
        }
        return footers;
    }

    @Test
    public void aSearchShownAgainOffersTheServersContactsOnceAndNotAfterTheyAreSearched() throws Exception {
        Bundle args = new Bundle();
        // Passes 李 under the "kw" argument, so the fragment starts with a search term.
        args.putString("kw", "李");
        shown = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = ConversationListFragment.newInstance(args);
        shown.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The user leaves the screen and comes back.
        shown.pause().resume();
        // After coming back once, the footer offering the server's contacts shows exactly once.
        assertEquals(1, searchFooters().size());

        // Clicking the footer runs the server search. After another leave and return, no footer is
        // offered again.
        searchFooters().get(0).performClick();
        shown.pause().resume();
        assertTrue(searchFooters().isEmpty());
    }

    /** The position of the chat's row in the list's rows, -1 when there is none. */
    private int rowOf(String id) {
        // The index found in the fragment's data list doubles as the adapter position in badgeOf,
        // so the two must stay in the same order.
        for (int i = 0; i < fragment.conversations.size(); i++) {
            if (id.equals(fragment.conversations.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /** The unread badge that the row of the chat shows, "" when it shows none. */
    private String badgeOf(String id) {
        View row = fragment.adapter.getView(rowOf(id), null, fragment.listView);
        View badge = row.findViewById(R.id.vg_unread_count);
        // A hidden badge reads as "", which is how a chat with nothing unread shows.
        if (badge.getVisibility() != View.VISIBLE) {
            return "";
        }
        return ((TextView) row.findViewById(R.id.tv_unread_count)).getText().toString();
    }

    @Test
    public void showsEachChatWithItsUnreadCountAndLastText() throws Exception {
        final String talker = "peer-" + UUID.randomUUID();
        final String quiet = "peer-" + UUID.randomUUID();
        receive(talker, "第一条");
        receive(talker, "第二条");
        receive(quiet, "你好");
        // quiet keeps its message but has no unread count, so its badge is expected to be hidden.
        EMChatManager.getInstance().getConversation(quiet).resetUnreadMsgCount();

        showList();

        TestUtil.waitFor(() -> rowOf(talker) >= 0 && rowOf(quiet) >= 0);
        ConversationInfo row = fragment.conversations.get(rowOf(talker));
        assertEquals(ConversationInfo.TYPE_PERSON, row.getType());
        // The row's content holds the latest text, "第二条".
        assertTrue(String.valueOf(row.getContent()), row.getContent().toString().contains("第二条"));
        assertEquals("2", badgeOf(talker));
        assertEquals("", badgeOf(quiet));
    }

    @Test
    public void aMutedChatShowsItsUnreadCountInItsTextInsteadOfABadge() throws Exception {
        final String muted = "peer-" + UUID.randomUUID();
        // Saving the peer as a no-disturb user makes its row show the unread count inside its text
        // instead of in a badge.
        NoDisturbSettings.saveDisabledUsers(app, Collections.singletonList(muted));
        receive(muted, "周末去吗");
        receive(muted, "回个话");

        showList();

        TestUtil.waitFor(() -> rowOf(muted) >= 0);
        assertEquals("", badgeOf(muted));
        View row = fragment.adapter.getView(rowOf(muted), null, fragment.listView);
        String text = ((TextView) row.findViewById(R.id.tvContent)).getText().toString();
        // With two unread, the text starts with "[2条未读] " followed by the last text.
        assertTrue(text, text.startsWith("[2条未读] ") && text.contains("回个话"));
    }

    @Test
    public void markingAChatReadClearsItsBadge() throws Exception {
        final String talker = "peer-" + UUID.randomUUID();
        receive(talker, "在吗");
        showList();
        TestUtil.waitFor(() -> rowOf(talker) >= 0);
        assertEquals("1", badgeOf(talker));

        // onMarkRead resets the SDK's unread count at once, but the row's own count only changes
        // after the delayed refresh.
        fragment.onMarkRead(fragment.conversations.get(rowOf(talker)));

        assertEquals(0, EMChatManager.getInstance().getConversation(talker).getUnreadMsgCount());
        // Once shown, the list refreshes half a second after the last request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestUtil.waitFor(() -> fragment.conversations.get(rowOf(talker)).getUnReadCount() == 0);
        assertEquals("", badgeOf(talker));
    }
    /** The view inside the root that shows that label, or null. */
    static View labelled(View root, String label) {
        // A depth-first walk that returns the first TextView whose text equals the label.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = labelled(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Advances the main looper 500 ms and always returns true. Placed first in a waitFor
     * condition, it makes every poll push the delayed refresh forward.
     */
    private static boolean refreshed() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return true;
    }

    @Test
    public void theMessageTabListsChatsAndMessageRowsPinsAndMovesThemAndShowsNewMessages() throws Exception {
        // Answers the message-kinds request with one kind, s1, that has one unread; the list shows
        // it as a row with id s1 beside the chats.
        server.respond("api.site.example", "apis/message/messageSpecies.jspx",
                "{\"result\":1,\"data\":[{\"id\":\"s1\",\"name\":\"审批\",\"noRead\":1,\"lastMessage\":\"请假单\"}]}");
        ChatManager2.getInstance(app);
        // Starting without folders keeps the folder made at the end of this test at index 0.
        ConversationFolderManager.clear();
        final String talker = "peer-" + UUID.randomUUID();
        receive(talker, "早");
        // The account service that the main screen binds to, run as the system would.
        AccountService service = Robolectric.setupService(AccountService.class);
        // Makes bindService for this intent hand back the service's binder, so the main screen's
        // binding succeeds.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AccountService.class),
                new ComponentName(app, AccountService.class), service.onBind(null));
        shown = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = (MainTabActivity) shown.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab bar is the second child of tabHost; clicking the parent of the 消息 label switches
        // to the message tab.
        android.view.ViewGroup tabBar = (android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(R.id.tabHost)).getChildAt(1);
        ((View) labelled(tabBar, "消息").getParent()).performClick();
        fragment = (ConversationListFragment) main.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAB_MESSAGE);
        assertEquals(View.VISIBLE, fragment.topBar.getVisibility());
        // Once shown, the list refreshes half a second after the last request.
        TestUtil.waitFor(() -> refreshed() && rowOf(talker) >= 0 && rowOf("s1") >= 0 && rowOf("notice") >= 0
                && rowOf("mail") >= 0);
        // A message that comes while the tab shows (no refresh pending) appears in the list.
        TestUtil.waitFor(() -> refreshed() && !fragment.handler.hasMessages(ConversationListFragment.MSG_REFRESH)
                && fragment.refreshTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        // The list has settled, with no MSG_REFRESH queued and its refresh task finished, before
        // this message arrives. The newcomer's row can therefore only come from the list reacting
        // to the new message.
        final String newcomer = "peer-" + UUID.randomUUID();
        receive(newcomer, "在吗");
        TestUtil.waitFor(() -> refreshed() && rowOf(newcomer) >= 0);

        // The notice list, the mailbox and the message list open from their rows.
        fragment.onConversationClick(fragment.conversations.get(rowOf("notice")));
        // The notice, mail and s1 rows each start a different screen, named in the URI of the
        // started intent.
        assertTrue(shadowOf(main).getNextStartedActivity().toUri(0).contains("NoticeListFragment"));
        fragment.onConversationClick(fragment.conversations.get(rowOf("mail")));
        assertTrue(shadowOf(main).getNextStartedActivity().toUri(0).contains("MailBoxActivity"));
        fragment.onConversationClick(fragment.conversations.get(rowOf("s1")));
        assertTrue(shadowOf(main).getNextStartedActivity().toUri(0).contains("MessageListFragment"));

        // 置顶 pins the chat, and pressed again unpins it.
        View row = fragment.adapter.getView(rowOf(talker), null, fragment.listView);
        // getTop reads 0 after the first tap on 置顶 and -1 after the second.
        row.findViewById(R.id.tvTop).performClick();
        assertEquals(0, fragment.conversations.get(rowOf(talker)).getTop());
        row.findViewById(R.id.tvTop).performClick();
        assertEquals(-1, fragment.conversations.get(rowOf(talker)).getTop());

        // 移动 opens the folder picker, where a folder is made and picked.
        ((TextView) row.findViewById(R.id.tvEdit)).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        MoveConversationFolderActivity mover = Robolectric.buildActivity(MoveConversationFolderActivity.class, pick).setup().get();
        // 新建文件夹 starts the create screen, whose result is handed back to the move screen through
        // receiveResult. The move screen then lists the new folder first.
        labelled(mover.getWindow().getDecorView(), "新建文件夹").performClick();
        Intent make = shadowOf(mover).getNextStartedActivity();
        CreateConversationFolderActivity maker = Robolectric.buildActivity(CreateConversationFolderActivity.class, make).setup().get();
        maker.nameInput.setText("工作");
        maker.save();
        shadowOf(mover).receiveResult(make, shadowOf(maker).getResultCode(), null);
        assertEquals("工作", mover.folders.get(0).getName());

    }
}
