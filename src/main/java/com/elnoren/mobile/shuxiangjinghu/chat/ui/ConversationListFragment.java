/*
 * Shows the chat conversation list, either as the normal list or, when the arguments carry a "kw"
 * keyword, as a search view that also pages matching contacts from the server. onAttach creates
 * the data, folder, mail and species managers and the handler. onCreateView and bindViews wire the
 * views, and onActivityCreated builds the adapter and list listeners. Each onResume runs
 * refreshConversations, which refreshes the managers and ends in refreshList; EventBus events
 * received between onStart and onStop also request refreshes. Adapter row actions (delete, move,
 * pin, mark read) come back through the ConversationActionListener methods, and some finish in
 * onActivityResult.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.util.CoreViewUtils;
import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatCourseInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.MessageSpecies;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ConversationFolder;
import com.elnoren.mobile.shuxiangjinghu.chat.b.ContactStub;
import com.elnoren.mobile.shuxiangjinghu.chat.b.GroupStub;
import com.elnoren.mobile.shuxiangjinghu.chat.b.NoticeStub;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatStateManager;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationDataManager;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationFolderManager;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.MessageSpeciesManager;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.CreateMenu;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.manager.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.AddFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ContactListActivity;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.SelPersonActivity;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.ExamTypes;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.HomeworkListActivity;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.HomeworkTypes;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AddGroupMemberActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AtMeActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.CommentValidateMsgActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupMessageActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ReplyMeFragment;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.mail.manager.MailManager;
import com.elnoren.mobile.shuxiangjinghu.mail.ui.CreateMailActivity;
import com.elnoren.mobile.shuxiangjinghu.mail.ui.MailBoxActivity;
import com.elnoren.mobile.shuxiangjinghu.main.SkinManager;
import com.elnoren.mobile.shuxiangjinghu.notify.ui.NoticeListFragment;
import com.elnoren.mobile.shuxiangjinghu.search.widget.SearchBar;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.reminder.activity.RemindBoxActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.fanzhou.loader.DataListLoader;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.widget.FragmentTabHost;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the adapter's action listener, the skin listener, and the tab listener whose markActive
 * and markInactive calls toggle the paused flag.
 */
public class ConversationListFragment extends BaseFragment
        implements View.OnClickListener, ConversationAdapter.ConversationActionListener,
        SkinManager.SkinChangeListener, FragmentTabHost.TabListener {

    /**
     * Request code used when AddFriendActivity is started through the host activity's
     * startActivityForResult rather than the fragment's.
     */
    public static final int REQUEST_ADD_FRIEND = 65042;
    public static final int REQUEST_VALIDATE_FRIEND = 3;
    public static final int REQUEST_CONVERSATION_INFO = 4;
    public static int displayMode = 2;
    protected View loadingView;
    ImageView toTopView;
    /**
     * Message code for list refreshes; refreshList removes any pending one before sending a new
     * one, so bursts of refresh requests collapse into a single message.
     */
    protected static final int MSG_REFRESH = 1;
    protected ConversationAdapter adapter;
    protected SearchBar searchBar;
    protected ViewGroup noListTipView;
    protected TextView noDataTipView;
    protected TextView noDataArrowView;
    protected View topBar;
    /**
     * Static, so all instances share these three threads; they run the folder unread-clearing
     * tasks and the contact deletion task, which may overlap.
     */
    protected static Executor threadPool = Executors.newFixedThreadPool(3);
    /**
     * A single thread, so ConversationListTask runs started from any instance execute one after
     * another in submission order and never overlap.
     */
    static Executor serialExecutor = Executors.newSingleThreadExecutor();
    /**
     * Shared flag that refreshConversations clears at the start of every full refresh.
     */
    public static boolean needsRefresh = false;

    /**
     * Passing a bundle with a non-empty "kw" string puts the new instance into search mode.
     */
    public static ConversationListFragment newInstance(Bundle args) {
        ConversationListFragment chatListFragment = new ConversationListFragment();
        chatListFragment.setArguments(args);
        return chatListFragment;
    }

    /**
     * Builds every manager before any view exists, because onActivityCreated and onResume use them
     * at once. The handler is created here so that EventBus callbacks, registered later in
     * onStart, can always post to it. cancelAll clears every notification this app has posted.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loaderManager = getLoaderManager();
        contactManager = ContactManager.getInstance(activity);
        conversationDataManager = new ConversationDataManager(activity);
        conversationManager = new MessageSpeciesManager(activity);
        mailManager = MailManager.getInstance(activity);
        initFolderManager();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        handler = new ConversationHandler(this);
    }

    /**
     * Protected so subclasses can change which folder manager is used; load() fills the singleton
     * before the first list build.
     */
    protected void initFolderManager() {
        folderManager = ConversationFolderManager.getInstance(context);
        folderManager.load();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Unregistering before super.onStop means events are only delivered while the fragment is
     * started.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Priority 10 makes this subscriber run before lower-priority ones, and POSTING runs it on the
     * poster's thread, so the refresh goes through the handler instead of touching views here. In
     * normal mode the event is then consumed so lower-priority subscribers never see it;
     * search-mode instances let it continue. EventBus throws when cancellation isn't allowed in
     * the current delivery, and the catch keeps that from breaking the subscriber.
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.POSTING)
    public void updateConversation(NoticeStub messageEvent) {
        handler.post(new RefreshRunnable(this));
        if (TextUtils.isEmpty(keyword)) {
            try {
                EventBus.getDefault().cancelEventDelivery(messageEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void onLoadPersonFinished(ContactStub messageEvent) {
        // Unlike refreshList, this drops any pending delayed refresh and sends one with no delay,
        // so a finished contact load shows up right away.
        handler.removeMessages(MSG_REFRESH);
        handler.sendEmptyMessage(MSG_REFRESH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The search bar is inflated on its own because it later becomes a list header, and it
        // must exist before bindViews, which sets its listener and theme.
        View parent = inflater.inflate(R.layout.fragment_message_merge, null);
        searchBar = (SearchBar) inflater.inflate(R.layout.search_bar_normal, null);
        searchBar.setMode(SkinManager.getCurrentMode());
        bindViews(parent);
        // Footer used only in search mode; refreshConversations attaches it and startContactSearch
        // removes it.
        searchFooter = inflater.inflate(R.layout.item_footer_conversation_search, null);
        searchResultNone = (TextView) searchFooter.findViewById(R.id.tv_search_result_none);

        return parent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This list object is handed to the adapter below; onTopChanged clears and refills this
        // same object instead of replacing it.
        conversations = new ArrayList<>();
        Bundle bundle = getArguments();
        // Any non-null arguments hide the top bar, even when "kw" is missing; in that case keyword
        // stays null and the list still runs in normal mode.
        if (bundle != null) {
            keyword = bundle.getString("kw");
            topBar.setVisibility(View.GONE);
        }

        // Headers are added only in normal mode and before setAdapter, so in search mode the list
        // has no header rows.
        if (TextUtils.isEmpty(keyword)) {
            addSearchHeader();

            View meeting = LayoutInflater.from(context).inflate(R.layout.header_common_use2, null);
            meeting.setOnClickListener(new SearchClickListener(this));
            // addHeader does nothing here, so the inflated header only appears when a subclass
            // overrides it.
            addHeader(meeting);
        }

        adapter = new ConversationAdapter(context, conversations);
        adapter.setListener(this);
        if (!TextUtils.isEmpty(keyword)) {
            adapter.setSearchMode(true);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
        // The existing long-click listener is captured first so the new listener can wrap it
        // instead of silently dropping it.
        AdapterView.OnItemLongClickListener originLongClickListener = listView.getOnItemLongClickListener();
        listView.setOnItemLongClickListener(new ItemLongClickListener(this, originLongClickListener));
        listView.setOpenLongClickMod(true);
        listView.setHasMoreData(true);
        listView.setLoadState(true, null);
        listView.setOnScrollListener(new ListScrollListener(this));
        // The loading view is shown here until the first data arrives;
        // conversationDataManager.init() is called last, after the adapter and listeners are in
        // place.
        loadingView.setVisibility(View.VISIBLE);
        conversationDataManager.init();
    }

    /**
     * Empty hook for subclasses that want extra rows above the list.
     */
    protected void addHeader(View view) {

    }

    protected void addSearchHeader() {
        searchBar.setSearchText("找人");
        listView.addHeaderView(searchBar);
    }

    /**
     * Iterates over a copy so later changes to conversations can't disturb the loop. Only items
     * whose top value is zero or more are passed; for tops of -1, 0 and 2, two items go to
     * SortConversationFragment.
     */
    private void openSortConversation() {
        ArrayList<ConversationInfo> listSortConversation = new ArrayList<>();
        ArrayList<ConversationInfo> tempList = new ArrayList<>(conversations);
        for (ConversationInfo conversationInfo : tempList) {
            if (conversationInfo.getTop() >= 0) {
                listSortConversation.add(conversationInfo);
            }
        }
        Intent intent = new Intent(context, SortConversationFragment.class);
        intent.putParcelableArrayListExtra("listSortConversation", listSortConversation);
        startFragment(intent);
    }

    /**
     * Dispatches on the row type. Types 17 and TYPE_PERSON share the person chat path, and types 8
     * and 16 both open the profile screen with the id as "uid". Types with no matching branch open
     * nothing. Whatever branch ran, refreshList is still called afterwards.
     */
    protected void onConversationClick(ConversationInfo conversationInfo) {
        if (conversationInfo.getType() == 3) {
            openNotifyFragment();
        } else if (conversationInfo.getType() == ConversationInfo.TYPE_PERSON
                || conversationInfo.getType() == 17) {
            Intent intent = new Intent(context, ChattingActivity.class);
            intent.putExtra("imUsername", conversationInfo.getId());
            intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_17);
            startActivity(intent);
        } else if (conversationInfo.getType() == ConversationInfo.TYPE_GROUP) {
            Intent intent = new Intent(context, ChattingActivity.class);
            intent.putExtra("imGroupName", conversationInfo.getId());
            intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_17);
            startActivity(intent);
        } else if (conversationInfo.getType() == 4) {
            openHomeworkListAlt();
        } else if (conversationInfo.getType() == 6) {
            openHomeworkList();
        } else if (conversationInfo.getType() == 7) {
            openGroupMessage();
        } else if (conversationInfo.getType() == 8
                || conversationInfo.getType() == 16) {
            openLoginInfo(conversationInfo.getId());
        } else if (conversationInfo.getType() == 9) {
            openAtMe(conversationInfo);
        } else if (conversationInfo.getType() == 10) {
            openMessageList(conversationInfo);
        } else if (conversationInfo.getType() == ConversationInfo.TYPE_COURSE) {
            openCourseChat(conversationInfo);
        } else if (conversationInfo.getType() == 12) {
            openGroupFragment();
        } else if (conversationInfo.getType() == 13) {
            openContacts();
        } else if (conversationInfo.getType() == 14) {
            openWebApp(conversationInfo);
        } else if (conversationInfo.getType() == 15) {
            openMailFragment();
        } else if (conversationInfo.getType() == 18) {
            openCommentValidate();
        } else if (conversationInfo.getType() == ConversationInfo.TYPE_MESSAGE_SPECIES) {
            openMessageSpecies(conversationInfo);
        } else if (conversationInfo.getType() == ConversationInfo.TYPE_FOLDER) {
            // Folder rows carry their FolderCache in the tag object, and the folder inside it is
            // what FolderConversationFragment receives.
            ConversationFolderManager.FolderCache folderCache = (ConversationFolderManager.FolderCache) conversationInfo.getTagObj();
            openFolder(folderCache.folder);
        } else if (conversationInfo.getType() == 22) {
            startActivity(new Intent(context, RemindBoxActivity.class));
        }
        refreshList();
    }

    private void openFolder(ConversationFolder folder) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("folder", folder);
        Intent intent = new Intent(context, FolderConversationFragment.class);
        intent.putExtras(bundle);
        startFragment(intent);
    }

    final void openContacts() {
        Intent intent = new Intent(context, ContactListActivity.class);
        intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_17);
        startFragment(intent);
    }

    /**
     * A null course info makes the click open nothing. An empty chat id opens
     * LargeCourseMessageActivity; otherwise the course chat opens with that id as its group name.
     */
    private void openCourseChat(ConversationInfo conversationInfo) {
        ChatCourseInfo chatCourseInfo = conversationInfo.getChatCourseInfo();
        if (chatCourseInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(chatCourseInfo.getChatid())) {
            Intent intent = new Intent(context, LargeCourseMessageActivity.class);
            intent.putExtra("chatCourseInfo", chatCourseInfo);
            startActivity(intent);
        } else {
            openCourseChatActivity(chatCourseInfo);
        }
    }

    private void openCourseChatActivity(ChatCourseInfo chatCourseInfo) {
        Intent intent = new Intent(context, CourseChatActivity.class);
        intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_17);
        intent.putExtra("chatCourseInfo", chatCourseInfo);
        // Concatenating with "" stores the chat id as a String extra whatever type getChatid
        // returns.
        intent.putExtra("imGroupName", "" + chatCourseInfo.getChatid());
        startActivity(intent);
    }

    /**
     * When a fragment host is present the fragment is shown in place; otherwise a separate screen
     * is started with the top bar enabled. openNotifyFragment and openMailFragment follow the same
     * pattern.
     */
    private void openGroupFragment() {
        ReplyMeFragment groupFragment = new ReplyMeFragment();
        if (fragmentHost != null) {
            fragmentHost.showFragment(groupFragment);
        } else {
            Intent intent = new Intent(context, ReplyMeFragment.class);
            intent.putExtra("isShowTopBar", true);
            startFragment(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the paused flag and rebuilds everything on every resume, so changes made on other
        // screens appear when the user comes back.
        paused = false;
        refreshConversations();
    }

    /**
     * Order matters here: chat state is reset first, then search contacts are loaded, then mail
     * and species data are refreshed. The folder singleton is recreated if its instance has been
     * cleared, and only then is the list rebuilt.
     */
    protected void refreshConversations() {
        needsRefresh = false;
        ChatStateManager.getInstance(context).init();
        if (!TextUtils.isEmpty(keyword)) {
            loadContactsFromSearch();
            if (!contactSearchMode) {
                listView.setPullLoadEnable(false);
                // The footer is removed before it is added again, so repeated resumes never stack
                // a second copy of it.
                listView.removeFooterView(searchFooter);
                listView.addFooterView(searchFooter);
                searchFooter.setOnClickListener(new OpenSearchClickListener(this));
            }
        }
        refreshMail();
        refreshConversationManager();
        conversationManager.reset();
        if (ConversationFolderManager.instance == null) {
            folderManager = ConversationFolderManager.getInstance(context);
            folderManager.load();
        }
        refreshList();
    }

    /**
     * Switches search from local matches to server paging. The footer goes away because the list's
     * own load-more now takes over, and RefreshListener handles later pages.
     */
    final void startContactSearch() {
        contactSearchMode = true;
        restartContactLoader();
        listView.removeFooterView(searchFooter);
        listView.setPullLoadEnable(true);
        listView.setLoadState(true, null);
        listView.setLoadNextPageListener(new RefreshListener(this));
    }

    @Override
    public void onSkinChanged() {
        refreshConversations();
    }

    /**
     * A null entry never matches. An empty or null keyword matches everything; otherwise the title
     * must contain the keyword as a case-sensitive substring, so a null title never matches a real
     * keyword. For example, the keyword "数学" matches the title "高等数学群".
     */
    private void addIfMatches(List<ConversationInfo> info, ConversationInfo conversationInfo) {
        if (conversationInfo != null
                && (TextUtils.isEmpty(keyword)
                || conversationInfo.getTitle() != null && conversationInfo.getTitle().contains(keyword))) {
            info.add(conversationInfo);
        }
    }

    /**
     * Appends matches to searchResults, which must be non-null when this runs. When the manager
     * returns no conversations it stops early, so no folder row is built for an empty list. The
     * folder row is built in its all-items form only when the keyword is empty.
     */
    final void loadSearchResults() {
        List<ConversationInfo> info = conversationDataManager.getConversations();
        if (info.isEmpty()) {
            return;
        }

        ConversationInfo folderConversationInfo = folderManager.createFolderConversation(info, TextUtils.isEmpty(keyword));
        if (folderConversationInfo != null) {
            info.add(folderConversationInfo);
        }

        for (ConversationInfo conversationInfo : info) {
            addIfMatches(searchResults, conversationInfo);
        }
    }

    /**
     * The only difference from openHomeworkListAlt is the list type passed under "type".
     */
    private void openHomeworkList() {
        Intent intent = new Intent(context, HomeworkListActivity.class);
        intent.putExtra("type", HomeworkTypes.LIST_TYPE);
        startActivity(intent);
    }

    private void openHomeworkListAlt() {
        Intent intent = new Intent(context, HomeworkListActivity.class);
        intent.putExtra("type", ExamTypes.LIST_TYPE);
        startActivity(intent);
    }

    /**
     * Before uiReady is set, each call immediately runs a new ConversationListTask on the serial
     * executor and keeps it in refreshTask. Afterwards, refreshes are debounced: three calls 100
     * ms apart lead to one MSG_REFRESH, 500 ms after the last call.
     */
    public void refreshList() {
        if (uiReady) {
            handler.removeMessages(MSG_REFRESH);
            handler.sendEmptyMessageDelayed(MSG_REFRESH, 500L);
        } else {
            refreshTask = new ConversationListTask(this);
            refreshTask.executeOnExecutor(serialExecutor);
        }
    }

    /**
     * Marks that more data exists before the load, so the list keeps its load-more state until the
     * callback decides otherwise.
     */
    final void loadMore() {
        listView.setHasMoreData(true);
        conversationDataManager.loadConversations(new ConversationListLoadCallback(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Requires searchBar to be already inflated. The left button is hidden but still wired to back
     * navigation. The theme is applied once here, and registering with SkinManager brings later
     * skin changes to onSkinChanged.
     */
    private void bindViews(View parent) {
        titleView = (TextView) findViewByIdCompat(parent, R.id.tvTitle);
        titleView.setText(context.getResources().getString(R.string.message_communication));
        topBar = findViewByIdCompat(parent, R.id.top);
        listView = (SwipeListView) findViewByIdCompat(parent, R.id.listView);
        noListTipView = (ViewGroup) findViewByIdCompat(parent, R.id.vg_no_list_tip);
        noDataArrowView = (TextView) findViewByIdCompat(parent, R.id.v_no_data_arrow);
        noDataTipView = (TextView) findViewByIdCompat(parent, R.id.tv_no_data_tip);
        container = findViewByIdCompat(parent, R.id.contaier);
        listView.setSwipeMode(SwipeListView.MODE_SWIPE);
        loadingView = parent.findViewById(R.id.viewLoading);
        toTopView = (ImageView) findViewByIdCompat(parent, R.id.to_top);
        leftButton = (Button) findViewByIdCompat(parent, R.id.btnLeft);
        leftButton.setVisibility(View.GONE);
        rightButton = (Button) findViewByIdCompat(parent, R.id.btnRight);
        leftButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        rightButton.setBackgroundResource(SkinManager.getNightResId(context, R.drawable.home_menu_left));
        searchBar.setOnClickListener(new SearchBarClickListener(this));
        toTopView.setOnClickListener(this);
        applyTheme();
        SkinManager.addListener(this);
    }

    /**
     * Each resource is resolved through SkinManager for the current day or night mode. This runs
     * at bind time and again on every theme change, so any new themed view has to be added here.
     */
    private void applyTheme() {
        rightButton.setBackgroundResource(SkinManager.getNightResId(context, R.drawable.home_menu_left));
        searchBar.updateTheme(SkinManager.getCurrentMode());
        container.setBackgroundResource(SkinManager.getNightResId(context, R.color.background));
        loadingView.setBackgroundResource(SkinManager.getNightResId(context, R.color.background));
        topBar.setBackgroundResource(SkinManager.getNightResId(context, R.drawable.top_toolbar_bg));
        titleView.setTextColor(SkinManager.getNightColor(context, R.color.CommentTextColor));
        listView.setThemeMode(SkinManager.getCurrentMode());
    }

    /**
     * Re-theming only restyles the fixed views; the adapter is notified so existing rows are
     * redrawn in the new mode.
     */
    @Override
    public void onThemeChanged() {
        applyTheme();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public <T extends View> T findViewByIdCompat(View paramView, int viewId) {
        return CoreViewUtils.findView(paramView, viewId);
    }

    @Override
    public void onClick(View v) {
        // The right button is matched by id, while the left button and the back-to-top view are
        // matched by reference; setSelection(0) jumps to the first row, header included.
        if (v.getId() == R.id.btnRight) {
            showPopupMenu(v);
        } else if (v == leftButton) {
            context.onBackPressed();
        } else if (v == toTopView) {
            listView.setSelection(0);
        }
    }

    private void reserved() {
    }


    /**
     * Person, group and course rows are removed from the chat SDK's local store. Folder deletion
     * runs asynchronously with a callback and returns early, so swiped rows stay open and no
     * refresh happens here. Any other type deletes nothing, but swiped rows are still closed and
     * the list is refreshed.
     */
    public void deleteConversation(ConversationInfo conversationInfo) {
        if (conversationInfo.getType() == ConversationInfo.TYPE_PERSON
                || conversationInfo.getType() == ConversationInfo.TYPE_GROUP
                || conversationInfo.getType() == ConversationInfo.TYPE_COURSE) {
            EMChatManager.getInstance().deleteConversation(conversationInfo.getId());
        } else if (conversationInfo.getType() == ConversationInfo.TYPE_FOLDER) {
            folderManager.deleteFolder(conversationInfo.getId(), new FolderActionCallback(this));
            return;
        }
        listView.closeOpenedItems();
        refreshList();
    }

    /**
     * Asks for confirmation first, with different wording for folders and for conversations; the
     * deletion itself runs only from the positive button's listener.
     */
    @Override
    public void onDeleteConversation(final ConversationInfo conversationInfo) {
        String message;
        if (conversationInfo.getType() == ConversationInfo.TYPE_FOLDER) {
            message = "您确定要删除该文件夹？";
        } else {
            message = "您确定要删除该会话？";
        }
        new ConfirmDialog(context).setMessage(message).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DeleteConversationClickListener(this, conversationInfo)).show();
    }

    @Override
    public void onUserClick(final ConversationInfo conversationInfo) {
        // Only person rows react to an avatar click; every other type ignores it.
        if (conversationInfo.getType() == ConversationInfo.TYPE_PERSON) {
            openLoginInfo(conversationInfo.getId());
        }
    }

    /**
     * The action depends on the row. A folder row opens the folder editor with its folder. Person,
     * group and course rows open MoveConversationFolderActivity with an empty current folder id.
     * Any other row tagged with the SYSTEM_MSG_FOLDER folder opens MoveToFolderFragment to move it
     * out ("in" false), a row tagged with another folder only closes the swipe, and an untagged
     * row opens it to move in ("in" true). Both fragment cases report back through
     * onActivityResult.
     */
    @Override
    public void onMoveToFolder(ConversationInfo conversationInfo) {
        if (conversationInfo.getType() == ConversationInfo.TYPE_FOLDER) {
            ConversationFolderManager.FolderCache folderCache = (ConversationFolderManager.FolderCache) conversationInfo.getTagObj();
            if (folderCache != null) {
                Intent intent = new Intent(context, CreateConversationFolderActivity.class);
                intent.putExtra("conversationFolder", folderCache.folder);
                startActivity(intent);
            }
            listView.closeOpenedItems();
        } else if (conversationInfo.getType() == ConversationInfo.TYPE_PERSON
                || conversationInfo.getType() == ConversationInfo.TYPE_GROUP
                || conversationInfo.getType() == ConversationInfo.TYPE_COURSE) {
            Intent intent = new Intent(context, MoveConversationFolderActivity.class);
            intent.putExtra("conversationInfo", conversationInfo);
            intent.putExtra("curFolderId", "");
            startActivity(intent);
            listView.closeOpenedItems();
        } else {
            Object tag = conversationInfo.getTagObj();
            if (tag != null && tag instanceof ConversationFolder) {
                String folderId = ((ConversationFolder) tag).getId();
                if ("SYSTEM_MSG_FOLDER".equals(folderId)) {
                    Intent intent2 = new Intent(context, MoveToFolderFragment.class);
                    intent2.putExtra("in", false);
                    intent2.putExtra("conversationInfo", conversationInfo);
                    startFragmentForResult(intent2, REQUEST_CONVERSATION_INFO);
                }
                listView.closeOpenedItems();
            } else {
                Intent intent = new Intent(context, MoveToFolderFragment.class);
                intent.putExtra("in", true);
                intent.putExtra("conversationInfo", conversationInfo);
                startFragmentForResult(intent, REQUEST_CONVERSATION_INFO);
                listView.closeOpenedItems();
            }
        }
    }

    /**
     * Persists the changed item, then saves every displayed row except type 17 rows, then adds
     * extraConversations back for display only. For example, rows [A(type 1), B(type 17), C(type
     * 2)] with extras [X] save [A, C] and display [A, C, X]; B leaves the display until the next
     * rebuild.
     */
    @Override
    public void onTopChanged(ConversationInfo conversationInfo) {
        listView.closeOpenedItems();
        conversationDataManager.updateConversation(conversationInfo);
        List<ConversationInfo> sourems = new ArrayList<>();
        for (int i = 0; i < conversations.size(); i++) {
            ConversationInfo conversation = conversations.get(i);
            if (conversation.getType() != 17) {
                sourems.add(conversation);
            }
        }
        conversationDataManager.saveConversations(sourems);
        if (extraConversations != null) {
            sourems.addAll(extraConversations);
        }
        conversations.clear();
        conversations.addAll(sourems);
        adapter.notifyDataSetChanged();
    }

    /**
     * The "removeFriend" extra is the inverse of isFriend, and the result goes through the host
     * activity.
     */
    @Override
    public void onValidateFriend(ConversationInfo conversationInfo, boolean isFriend) {
        Intent intent = new Intent(getActivity(), ValidateFriendActivity.class);
        intent.putExtra("friendid", conversationInfo.getId());
        intent.putExtra("removeFriend", !isFriend);
        getActivity().startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
    }

    /**
     * Folder rows clear their members' unread state on the thread pool, using the id-based task
     * only for SYSTEM_MSG_FOLDER. Other rows reset the SDK unread count and refresh, but only when
     * the SDK has a conversation with that id; otherwise nothing changes.
     */
    @Override
    public void onMarkRead(ConversationInfo conversationInfo) {
        if (conversationInfo.getType() == ConversationInfo.TYPE_FOLDER) {
            ConversationFolderManager.FolderCache folderCache = (ConversationFolderManager.FolderCache) conversationInfo.getTagObj();
            if ("SYSTEM_MSG_FOLDER".equals(conversationInfo.getId())) {
                clearFolderUnreadIds(folderCache);
            } else {
                clearFolderUnread(folderCache);
            }
        } else {
            EMConversation conversation = EMChatManager.getInstance().getConversation(conversationInfo.getId());
            if (conversation != null) {
                conversation.resetUnreadMsgCount();
                refreshList();
            }
        }
    }

    @Override
    public void onMoreAction(ConversationInfo conversationInfo) {
    }

    @Override
    public void onFolderClick(ConversationFolder data) {
        openFolder(data);
    }

    /**
     * A null folder, or one with a null or empty member list, starts no task.
     */
    protected void clearFolderUnread(ConversationFolderManager.FolderCache folder) {
        if (folder == null || folder.conversionInfoList == null || folder.conversionInfoList.isEmpty()) {
            return;
        }

        new ClearUnreadTask(this, folder).executeOnExecutor(threadPool);
    }

    protected void clearFolderUnreadIds(ConversationFolderManager.FolderCache folder) {
        if (folder == null || folder.conversionInfoList == null || folder.conversionInfoList.isEmpty()) {
            return;
        }

        new ConversationIdsTask(this, folder).executeOnExecutor(threadPool);
    }

    /**
     * Runs the deletion of conversations for the given contacts on the shared pool, off the UI
     * thread.
     */
    private void removeContacts(List<ContactPersonInfo> removePersons) {
        new DeleteConversationsTask(this, removePersons).executeOnExecutor(threadPool);
    }

    private void openNotifyFragment() {
        NoticeListFragment noticeListFragment = new NoticeListFragment();
        if (fragmentHost != null) {
            fragmentHost.showFragment(noticeListFragment);
        } else {
            startFragment(new Intent(context, NoticeListFragment.class));
        }
    }

    /**
     * The row id goes under "messageSpeciesId" and the row title under "title".
     */
    private void openMessageList(ConversationInfo conversationInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("messageSpeciesId", conversationInfo.getId());
        bundle.putString("title", conversationInfo.getTitle());
        Intent intent = new Intent(context, MessageListFragment.class);
        intent.putExtras(bundle);
        startFragment(intent);
    }

    /**
     * The menu is anchored to the top right of the window, with offsets of 8 and 64 passed through
     * DensityUtil.dip2px. It is registered with PopupManager, and CreateMenuListener routes menu
     * picks back to the open methods below.
     */
    protected void showPopupMenu(View parent) {
        CreateMenu createMenuFragment = new CreateMenu();
        createMenuFragment.setListener(new CreateMenuListener(this));
        PopupWindow popupWindow = createMenuFragment.createPopupWindow(context);
        popupWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP,
                DensityUtil.dip2px(context, 8.0F),
                DensityUtil.dip2px(context, 64.0F));
        PopupManager.getInstance().add(popupWindow);
    }

    public void openAddFriend() {
        Intent intent = new Intent(getActivity(), AddFriendActivity.class);
        getActivity().startActivityForResult(intent, REQUEST_ADD_FRIEND);
    }

    /**
     * The picker's options are nested under a single "args" bundle, with empty person and
     * department selections and the EXTRA_FROM source value.
     */
    public void openAddGroupMember() {
        Intent intent = new Intent(context, AddGroupMemberActivity.class);
        Bundle args = new Bundle();
        args.putInt(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_7);
        args.putParcelableArrayList("selectedItems", new ArrayList<>());
        args.putParcelableArrayList("selectedDeptItems", new ArrayList<>());
        args.putBoolean("selUserInDept", false);
        intent.putExtra("args", args);
        startActivity(intent);
    }

    public void openMailFragment() {
        MailBoxActivity mailFragment = new MailBoxActivity();
        if (fragmentHost != null) {
            fragmentHost.showFragment(mailFragment);
        } else {
            startFragment(new Intent(context, MailBoxActivity.class));
        }
    }

    public void openCreateMail() {
        Intent intent = new Intent(context, CreateMailActivity.class);
        startActivity(intent);
    }

    /**
     * openSelectPersonForMessage opens the same picker; only the EXTRA_FROM source and the title
     * differ.
     */
    public void openSelectPerson() {
        Intent intent = new Intent(context, SelPersonActivity.class);
        intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_4);
        intent.putExtra("selectedItems", new SelPersonInfo());
        intent.putExtra("title", context.getString(R.string.pcenter_message_SelectPeople));
        startActivity(intent);
    }

    public void openSelectPersonForMessage() {
        Intent intent = new Intent(context, SelPersonActivity.class);
        intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_8);
        intent.putExtra("selectedItems", new SelPersonInfo());
        intent.putExtra("title", "发消息");
        startActivity(intent);
    }

    /**
     * Protected hook, called on every full refresh; subclasses can override it to skip or replace
     * the mail refresh.
     */
    protected void refreshMail() {
        mailManager.refresh();
    }

    protected void refreshConversationManager() {
        conversationManager.refresh();
    }

    private void openGroupMessage() {
        Intent intent = new Intent(context, GroupMessageActivity.class);
        startActivity(intent);
    }

    private void openCommentValidate() {
        Intent intent = new Intent(context, CommentValidateMsgActivity.class);
        startActivity(intent);
    }

    private void openLoginInfo(String id) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", id);
        startActivity(intent);
    }

    /**
     * The at-me marker for this row is cleared right after the screen starts, so the next list
     * build no longer counts it.
     */
    private void openAtMe(ConversationInfo conversationInfo) {
        Intent intent = new Intent(context, AtMeActivity.class);
        startActivity(intent);
        conversationManager.clearAtMe(conversationInfo.getId());
    }

    /**
     * The row itself is ignored; the page always comes from ApiUrls.getWebAppUrl(), with a
     * single-space title.
     */
    private void openWebApp(ConversationInfo conversationInfo) {
        Intent intent = new Intent(context, WebAppViewerActivity.class);
        intent.putExtra("useClientTool", 1);
        intent.putExtra("title", " ");
        intent.putExtra("url", ApiUrls.getWebAppUrl());
        startActivity(intent);
    }

    /**
     * Species rows keep their MessageSpecies in the second tag object; when it is null the click
     * opens nothing.
     */
    private void openMessageSpecies(ConversationInfo conversationInfo) {
        MessageSpecies messageSpecies = (MessageSpecies) conversationInfo.getTagObj2();
        if (messageSpecies != null) {
            Intent intent = new Intent(context, WebAppViewerActivity.class);
            intent.putExtra("useClientTool", messageSpecies.getToolbarType());
            intent.putExtra("title", "");
            intent.putExtra("url", messageSpecies.getMessageListUrl());
            startActivity(intent);
        }
    }

    /**
     * Runs the local contact search only while contactPersons is empty, so repeated resumes don't
     * add duplicates; a null result adds nothing.
     */
    private void loadContactsFromSearch() {
        if (contactPersons.isEmpty()) {
            List<ContactPersonInfo> searchContactResult = contactManager.searchContacts(keyword);
            if (searchContactResult != null) {
                contactPersons.addAll(searchContactResult);
            }
        }
    }

    /**
     * Skips contacts whose uid already appears as a person row in searchResults, and drops any
     * contact the manager can't convert. For example, searchResults holding person "u1" and
     * contacts [u1, u2] yield one row, for u2.
     */
    List<ConversationInfo> buildConversationsFromContacts(List<ContactPersonInfo> infoList) {
        List<String> existIds = new ArrayList<>();
        if (searchResults != null && !searchResults.isEmpty()) {
            for (int i = 0; i < searchResults.size(); i++) {
                ConversationInfo conversation = searchResults.get(i);
                if (conversation.getType() == ConversationInfo.TYPE_PERSON) {
                    existIds.add(conversation.getId());
                }
            }
        }

        List<ConversationInfo> result = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            ContactPersonInfo contactPersonInfo = infoList.get(i);
            if (existIds.contains(contactPersonInfo.getUid())) {
                continue;
            }
            ConversationInfo info = conversationDataManager.toConversation(contactPersonInfo);
            if (info != null) {
                result.add(info);
            }
        }
        return result;
    }

    private final class ContactLoaderCallbacks implements LoaderManager.LoaderCallbacks<TDataList<ContactPersonInfo>> {
        @Override
        public Loader<TDataList<ContactPersonInfo>> onCreateLoader(int id, Bundle args) {
            // Only LOADER_ID_CONTACTS gets a loader; any other id gets null.
            if (id == LOADER_ID_CONTACTS) {
                return new DataListLoader<>(context, args, ContactPersonInfo.class, false);
            } else {
                return null;
            }
        }

        @Override
        public void onLoadFinished(Loader<TDataList<ContactPersonInfo>> loader, TDataList<ContactPersonInfo> result) {
            handleContactsResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<TDataList<ContactPersonInfo>> loader) {

        }

        /**
         * The loader is destroyed on every result so that the next restartContactLoader builds a
         * new loader with the new page URL instead of reusing this one. Only result code 1 is
         * handled; any other result leaves the list state as it is.
         */
        public void handleContactsResult(Loader<TDataList<ContactPersonInfo>> loader, TDataList<ContactPersonInfo> result) {
            loaderManager.destroyLoader(LOADER_ID_CONTACTS);
            if (result.getResult() == 1) {
                totalContactCount = result.getData().getAllCount();
                addContacts(result.getData().getList());

                refreshList();

                // Compares everything received so far with the server total. With a total of 45,
                // pages of 20 and 20 give 40, so more remain; a further 5 reach 45 and load-more
                // turns off.
                if (loadedContacts.size() >= totalContactCount) {
                    // 加载完毕, 移除加载更多
                    listView.setHasMoreData(false);
                } else {
                    listView.setHasMoreData(true);
                }
            }
        }
    }

    private LoaderManager loaderManager;

    /**
     * The 1-based page number comes from how many contacts have arrived so far: 0 loaded asks for
     * page 1, and 40 loaded asks for page 3 with a page size of 20.
     */
    final void restartContactLoader() {
        loaderManager.destroyLoader(LOADER_ID_CONTACTS);
        int offset = loadedContacts.size();
        int page = offset / PAGE_SIZE + 1;
        String url = ApiUrls.getSearchContactsUrl(keyword, page, PAGE_SIZE);

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        loaderManager.initLoader(LOADER_ID_CONTACTS, bundle, new ContactLoaderCallbacks());
    }

    @Override
    public void markActive() {
        paused = false;
    }

    @Override
    public void markInactive() {
        paused = true;
    }

    /**
     * loadedContacts takes every received contact, duplicates included, so its size tracks the
     * server paging offset. contactPersons only gets contacts whose uid is new, and each of those
     * is set to type 11 before being added. Each incoming contact is compared against the whole
     * list, and its getUid must not be null.
     */
    private void addContacts(List<ContactPersonInfo> persons) {
        loadedContacts.addAll(persons);
        for (ContactPersonInfo p1 : persons) {
            boolean contains = false;
            Iterator<ContactPersonInfo> iterator = contactPersons.iterator();
            while (iterator.hasNext()) {
                ContactPersonInfo p2 = iterator.next();
                if (p1.getUid().equals(p2.getUid())) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                p1.setType(11);
                contactPersons.add(p1);
            }
        }
    }

    @Subscribe
    public void onDoubleClickMessageIcon(GroupStub event) {
        // Acts only while this fragment is the one visible to the user, so hidden tabs ignore the
        // double tap.
        if (getUserVisibleHint()) {
            scrollToNextUnread();
        }
    }

    // Scrolls to the first unread conversation below the first visible row,
    // wrapping around to the first unread one when none is found below.
    private void scrollToNextUnread() {
        if (conversations.isEmpty()) {
            return;
        }
        // Row positions count one header row, so conversation i sits at position i + 1, and i + 1
        // > selection means the row lies below the first visible one.
        int selection = listView.getFirstVisiblePosition() + 1;
        int firstUnread = -1;
        int target = -1;
        for (int i = 0; i < conversations.size(); i++) {
            ConversationInfo conversationInfo = conversations.get(i);
            if (conversationInfo.getUnReadCount() <= 0) {
                continue;
            }
            int type = conversationInfo.getType();
            // Rows of type 1, 2 or 11 that are set to no-disturb are skipped even when they have
            // unread messages; the first argument is true for every type except 1.
            boolean needsSkip = (type == 2 || type == 1 || type == 11)
                    && ConversationDataManager.isNoDisturb(type != 1, conversationInfo.getId());
            if (needsSkip) {
                continue;
            }
            if (i + 1 > selection) {
                target = i;
                break;
            } else if (firstUnread < 0) {
                firstUnread = i;
            }
        }
        // Example: first visible position 0 gives selection 1, and unread rows at i = 0 and i = 4
        // lead to target 4 and setSelection(5). When nothing unread lies below, it wraps to the
        // first unread row; when there is none at all, the list does not move.
        if (target < 0) {
            target = firstUnread;
        }
        if (target >= 0) {
            listView.setSelection(target + 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed friend validation only redraws rows. A move result puts the row into a
        // folder and refreshes the list, while a move out calls moveOutOfFolder without a refresh
        // here. A missing result intent or row changes nothing.
        if (requestCode == REQUEST_VALIDATE_FRIEND) {
            if (resultCode == Activity.RESULT_OK) {
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_CONVERSATION_INFO) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ConversationInfo conversationInfo = data.getParcelableExtra("conversationInfo");
                boolean in = data.getBooleanExtra("in", false);
                if (conversationInfo != null) {
                    if (in) {
                        folderManager.moveIntoFolder(conversationInfo);
                        refreshList();
                    } else {
                        folderManager.moveOutOfFolder(conversationInfo);
                    }
                }
            }
        }
    }

    /**
     * Footer offering to search contacts online; only attached while the keyword is non-empty and
     * online contact search has not started.
     */
    private View searchFooter;
    TextView searchResultNone;
    /**
     * Last list-building task started while uiReady was false.
     */
    protected AsyncTask<Void, Integer, List<ConversationInfo>> refreshTask;

    protected TextView titleView;
    protected Button leftButton;
    protected Button rightButton;
    private View container;

    /**
     * Null or empty means the normal list; otherwise this is the search text used for local
     * matching and server paging.
     */
    protected String keyword;

    protected List<ConversationInfo> searchResults;
    /**
     * Rows shown by the adapter; onTopChanged and scrollToNextUnread read it, and the refresh
     * paths fill it.
     */
    protected List<ConversationInfo> conversations;

    protected ConversationFolderManager folderManager;
    MessageSpeciesManager conversationManager;

    /**
     * Search-mode contacts without duplicate uids, filled by the local search and by server pages.
     */
    protected List<ContactPersonInfo> contactPersons = new ArrayList<>();
    private List<ContactPersonInfo> loadedContacts = new ArrayList<>();
    /**
     * Rows shown in the list but left out when onTopChanged saves the order.
     */
    List<ConversationInfo> extraConversations;

    /**
     * Total contact count reported by the server, compared with loadedContacts to decide whether
     * load-more stays on.
     */
    private int totalContactCount;
    private static final int LOADER_ID_CONTACTS = 79;
    /**
     * Server page size, used both to request pages and to work out the next page number.
     */
    private static final int PAGE_SIZE = 20;
    private static final int PAGE_SIZE_DEFAULT = 30;
    ContactManager contactManager;
    private MailManager mailManager;

    /**
     * Set false on resume or when the tab becomes active, and true on pause or when it becomes
     * inactive.
     */
    private boolean paused = false;
    /**
     * Becomes true in startContactSearch, after which refreshConversations no longer attaches the
     * search footer.
     */
    boolean contactSearchMode = false;

    protected Handler handler;
    protected ConversationDataManager conversationDataManager;

    protected SwipeListView listView;
    /**
     * While false, refreshList runs ConversationListTask directly instead of posting a delayed
     * message.
     */
    protected boolean uiReady = false;
}
