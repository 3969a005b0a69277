package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.elnoren.core.ElnorenBaseActivity;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.b.CountHolder;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChattingActivity;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ConversationListFragment;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.TabNumberView;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsSync;
import com.elnoren.mobile.shuxiangjinghu.fanya.flower.FanyaFlowerManager;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupListContainerFragment;
import com.elnoren.mobile.shuxiangjinghu.live.LiveRecord;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.main.branch.SettingStatusStore;
import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteTabFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.MineTabFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ui.ResourceTabFragment;
import com.elnoren.mobile.shuxiangjinghu.util.PrefsHelper;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.widget.FragmentTabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the tab bar (首页, 消息, 小组, 笔记, 我的) over the tab pages, the unread badge of
 * the message tab, and the user data that is loaded once the user is signed in.
 */
public class MainTabActivity extends ElnorenBaseActivity {

    public static final String TAB_HOME = "tabHome";
    public static final String TAB_MESSAGE = "tabMessage";
    public static final String TAB_GROUP = "tabGroup";
    public static final String TAB_NOTE = "tabNote";
    public static final String TAB_MINE = "tabMine";

    /** The ids that BackTopEvent carries for the tabs whose pages scroll back to their top. */
    private static final int BACK_TOP_HOME = 0;
    private static final int BACK_TOP_NOTE = 1;
    private static final int BACK_TOP_MINE = 2;
    private static final int BACK_TOP_GROUP = 3;

    final Handler handler = new Handler();
    FragmentTabHost tabHost;
    TabNumberView messageTabView;
    LoaderManager loaderManager;
    ContactsSync contactsManager;
    int pendingCount;
    int retryTotal;

    private final List<FragmentTabHost.TabPage> tabPages = new ArrayList<FragmentTabHost.TabPage>();
    private AccountService.LoginBinder accountBinder;
    private final MainTabActivityLoginCallback loginCallback = new MainTabActivityLoginCallback(this);
    private final MainTabActivityLogoutCallback logoutCallback = new MainTabActivityLogoutCallback(this);

    private final ServiceConnection accountConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            accountBinder = (AccountService.LoginBinder) service;
            accountBinder.addLoginListener(loginCallback);
            accountBinder.addLogoutListener(logoutCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            accountBinder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);
        tabHost = (FragmentTabHost) findViewById(R.id.tabHost);
        loaderManager = getSupportLoaderManager();
        handler.post(new MainTabActivityBuildRunnable(this));
        bindService(new Intent(this, AccountService.class), accountConnection, Context.BIND_AUTO_CREATE);
        if (LoginManager.getInstance(this).isLoggedIn()) {
            SettingStatusStore.status = SettingStatusStore.getStatus(this,
                    LoginManager.getInstance(this).getCurrentUser().getId());
            initUserData();
            syncUserData();
            CurrentUserAuthManager.getInstance(this).loadUserAuth(loaderManager);
            loadStartupData();
        }
    }

    /** Adds the tabs; the one that the intent names under "tabTag" is shown first. */
    void setupTabs() {
        if (!tabPages.isEmpty()) {
            return;
        }
        addTab(TAB_HOME, "首页", ResourceTabFragment.class, BACK_TOP_HOME);
        // The message tab: its label with the unread badge in the top right corner. A double tap
        // on it is ChatTouchListener's; dragging the badge away clears the unread messages.
        FrameLayout messageIndicator = new FrameLayout(this);
        messageIndicator.addView(createLabel("消息"), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        messageTabView = new TabNumberView(this);
        messageTabView.setNumText("");
        messageTabView.setOnClearListener(new TabClearUnreadListener(this));
        messageIndicator.addView(messageTabView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        messageIndicator.setOnTouchListener(new ChatTouchListener(this));
        tabPages.add(tabHost.addTab(TAB_MESSAGE, messageIndicator, ConversationListFragment.class, null));
        addTab(TAB_GROUP, "小组", GroupListContainerFragment.class, BACK_TOP_GROUP);
        addTab(TAB_NOTE, "笔记", NoteTabFragment.class, BACK_TOP_NOTE);
        addTab(TAB_MINE, "我的", MineTabFragment.class, BACK_TOP_MINE);
        switchToTab(getIntent().getStringExtra("tabTag"));
        updateLoginViews();
    }

    private TextView createLabel(String label) {
        TextView view = new TextView(this);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private Bundle tabArgs() {
        return getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
    }

    /** A tab with a plain label; touching it while it is shown posts BackTopEvent(backTopId). */
    private void addTab(String tag, String label, Class<? extends Fragment> fragmentClass, int backTopId) {
        TextView indicator = createLabel(label);
        indicator.setOnTouchListener(new TabTouchListener(this, tag, backTopId));
        tabPages.add(tabHost.addTab(tag, indicator, fragmentClass, tabArgs()));
    }

    private void switchToTab(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        for (FragmentTabHost.TabPage page : tabPages) {
            if (tag.equals(page.getTag())) {
                handler.post(new TabSwitchRunnable(this, page));
                return;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        switchToTab(intent.getStringExtra("tabTag"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadCount();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (accountBinder != null) {
            accountBinder.removeLoginListener(loginCallback);
            accountBinder.removeLogoutListener(logoutCallback);
        }
        unbindService(accountConnection);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A page stacked in the shown tab goes back first; the main screen is the root: back leaves
        // the app running in the background.
        Fragment tab = tabHost.getCurrentTab() != null ? tabHost.getCurrentTab().getFragment() : null;
        if (tab != null && tab.isAdded() && tab.getChildFragmentManager().getBackStackEntryCount() > 0) {
            tab.getChildFragmentManager().popBackStack();
            return;
        }
        moveTaskToBack(true);
    }

    /** The per-user helpers, made anew for the signed-in user. */
    void initUserData() {
        contactsManager = new ContactsSync(this);
        pendingCount = 0;
        retryTotal = 0;
    }

    /** Shows the badges for the signed-in user, or clears them after a logout. */
    void updateLoginViews() {
        if (messageTabView == null) {
            return;
        }
        if (LoginManager.getInstance(this).isLoggedIn()) {
            refreshUnreadCount();
        } else {
            messageTabView.setNumText("");
        }
    }

    /** Counts the unread messages and the contacts again. */
    void refreshContent() {
        refreshUnreadCount();
        if (contactsManager != null) {
            handler.post(new ClearTaskRunnable(this));
        }
    }

    /** Starts syncing the user's notes. */
    void syncUserData() {
        handler.post(new NoteSyncRunnable(this, NoteSyncManager.getInstance(this)));
    }

    /** What the main screen loads once per login: flowers, the resource folders, an unfinished live. */
    void loadStartupData() {
        loadResourceFlower();
        loadFanyaFlower();
        handler.post(new MainPostRunnable(this));
        checkUnfinishedLive();
    }

    void loadResourceFlower() {
        FlowerManager.getInstance().loadFlowerStatus(this, new FlowerRetryListener(this));
    }

    void loadFanyaFlower() {
        FanyaFlowerManager.getInstance().load(this, new FanyaFlowerRetryListener(this));
    }

    /** A live that was still running when the app went away is offered to continue or to end. */
    private void checkUnfinishedLive() {
        String liveInfo = (String) PrefsHelper.get(this, ChattingActivity.SP_LIVE_INFO, "");
        if (TextUtils.isEmpty(liveInfo)) {
            return;
        }
        LiveRecord record = JsonHelper.getInstance().fromJson(liveInfo, LiveRecord.class);
        if (record == null) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("您有一个未结束的直播，是否继续？")
                .setPositiveButton("继续直播", new LiveRecordDialogListener(this, record))
                .setNegativeButton("结束直播", new LiveCancelDialogListener(this))
                .setCancelable(false)
                .show();
    }

    private int countUnreadMessages() {
        int count = 0;
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    void refreshUnreadCount() {
        if (messageTabView != null) {
            new UnreadCountTask(this, new CountHolder(countUnreadMessages())).execute();
        }
    }

    /** Marks every conversation read, then runs onCleared (may be null). */
    void clearAllNoReadMessage(Runnable onCleared) {
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            conversation.resetUnreadMsgCount();
        }
        refreshUnreadCount();
        if (onCleared != null) {
            onCleared.run();
        }
    }

    /** The badge text: nothing for none, 99+ above 99. */
    String formatUnreadCount(int count) {
        if (count <= 0) {
            return "";
        }
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
