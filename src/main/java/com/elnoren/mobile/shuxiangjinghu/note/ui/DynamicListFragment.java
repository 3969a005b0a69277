/*
 * Shows a paged, pull-to-refresh feed of dynamic items and lets the user open, praise, delete,
 * hide or follow their sources; type 1 items carry a group topic and type 2 items carry a shared
 * note. The same fragment serves a keyword search view, a main friends feed, and a single user or
 * notebook list, chosen from its arguments in onActivityCreated. Most server requests go through
 * the support LoaderManager with a fixed loader id, destroyed before each initLoader and again in
 * the result handler. List state is shared as dynamicList, pageIndex, pageCount and listOffset,
 * and a full reload replaces dynamicList and resets the two counters before calling
 * loadDynamicPage. Setup runs onAttach, then onCreateView with initViews, then onActivityCreated,
 * which makes the first request.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.LiveStatusManager;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.FriendFlowerManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.holder.EmptyContactHolderB;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Group4Newest;
import com.elnoren.mobile.shuxiangjinghu.group.GroupCache;
import com.elnoren.mobile.shuxiangjinghu.group.GroupUnreadMessage;
import com.elnoren.mobile.shuxiangjinghu.group.LastReply;
import com.elnoren.mobile.shuxiangjinghu.group.NotifyFrom;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseTask;
import com.elnoren.mobile.shuxiangjinghu.group.ReplyMe;
import com.elnoren.mobile.shuxiangjinghu.group.TTopicDataList;
import com.elnoren.mobile.shuxiangjinghu.group.Topic4Newest;
import com.elnoren.mobile.shuxiangjinghu.group.TopicDataListLoader;
import com.elnoren.mobile.shuxiangjinghu.group.TopicPraiseDao;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupListActivity;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;
import com.elnoren.mobile.shuxiangjinghu.group.dao.GroupDao2;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.CreateTopicActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicBodyActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicListFragment2;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.CompleteUserNameActivity;
import com.elnoren.mobile.shuxiangjinghu.main.Model.BackTopEvent;
import com.elnoren.mobile.shuxiangjinghu.main.SkinManager;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;
import com.elnoren.mobile.shuxiangjinghu.note.DynamicListLoader;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteEventPublisher;
import com.elnoren.mobile.shuxiangjinghu.note.NoteGroup;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager;
import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncState;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteInfoCell;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteInfoHolder;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteSeparator;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteStamp;
import com.elnoren.mobile.shuxiangjinghu.note.widget.DynamicListTitleBar;
import com.elnoren.mobile.shuxiangjinghu.note.widget.FlowerHeaderView;
import com.elnoren.mobile.shuxiangjinghu.note.widget.MorePopupMenu;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteListTitleBar;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;
import com.elnoren.mobile.shuxiangjinghu.search.widget.SearchBar;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.util.PrefsHelper;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.loader.MsgLoader;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DynamicListFragment extends BaseFragment implements View.OnClickListener, SkinManager.SkinChangeListener, NoteListTitleBar.NoteGroupListener {
    /**
     * Group passed as the groupInfo argument to CreateTopicActivity when startSyncNotes finishes
     * and calls createTopic.
     */
    Group circleGroup;
    /**
     * Created in onAttach. It only receives a new backing list through setList in handleListResult
     * (when dynamicList is empty) and in refresh when logged out, so a freshly replaced
     * dynamicList stays detached from the adapter until one of those runs.
     */
    private DynamicAdapter adapter;


    com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager contactManager;
    /**
     * Backing list for the feed rows. Reset paths assign a new ArrayList instead of clearing the
     * old one, which is why handleListResult hands the list to the adapter again whenever it is
     * empty. Item loops elsewhere read whichever list is current at that moment.
     */
    List<DynamicDataInfo> dynamicList;
    protected View loadingView;
    private TextView titleText;
    /**
     * Custom list with a pull-to-refresh header, a paging footer and header views. Adapter
     * positions include those header views.
     */
    SwipeListView listView;
    /**
     * Preference key for the last chosen notebook cid, read by createNote; the value "-1" is
     * handled without a database lookup.
     */
    public static final String NOTE_BOOK_PREF_KEY = "sp_new_dynamic_note_book";
    /**
     * Preference key read by onCreateClicked with default 1; a stored 1 (MODE_ONE) creates a note
     * and any other value creates a topic.
     */
    public static final String DYNAMIC_TYPE_PREF_KEY = "sp_new_dynamic_type";
    /**
     * Total page count reported by the last successful list response. The next-page listener and
     * handleListResult compare it with pageIndex to decide whether more data exists.
     */
    private int pageCount;
    private static final int MODE_ONE = 1;
    /**
     * Read from the "order" argument, so it is 0 when absent. A value of 1 hides the search bar
     * header in initViews, shows the back button in onActivityCreated, and is passed through to
     * the list URL.
     */
    protected int order;
    /**
     * Owner uid from the "fuid" argument, or set to the current user by onNoteGroupSelected for
     * group id 21. A non-empty value here or in publisherUid switches the fragment to a
     * single-user list.
     */
    protected String ownerUid;
    protected String publisherUid;

    private SearchBar searchBar;

    com.elnoren.mobile.shuxiangjinghu.note.db.NoteImageDao noteManager;
    private com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao noteBookManager;
    /**
     * Each loader id below is unique within this fragment, so requests of different kinds never
     * replace each other, while a new request of the same kind replaces the pending one.
     */
    private static final int LOADER_DYNAMIC_LIST = 66;
    private static final int LOADER_TOPIC_DELETE = 5;
    private static final int LOADER_TOPIC_CLOSE = 6;
    private static final int REQUEST_VALIDATE_FRIEND = 65059;
    private static final int LOADER_NOTE_REFRESH = 18;
    /**
     * Set once in onAttach to a third of the screen width after removing 36dp. On a 1080px-wide
     * screen at density 3, 36dp is 108px, so the value is (1080 - 108) / 3 = 324.
     */
    private int itemWidth;
    private String noteBookCid;
    private String noteBookName;


    /**
     * Both title bar fields refer to the same view: initViews assigns dynamicTitleBar and then
     * copies it here, so the group listener, group bar and search view all belong to that one
     * object.
     */
    protected NoteListTitleBar noteGroupTitleBar;
    private DynamicListTitleBar dynamicTitleBar;
    private Button leftButton;
    private Button rightButton;

    private View reloadView;
    private Button rightButton2;
    private LoaderManager loaderManager;
    private static final int LOADER_NOTE_CLOSE = 2;
    private FlowerHeaderView flowerHeaderView;
    private com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao noteCommitManager;
    private String title;
    /**
     * Sync manager instance fetched in onAttach; the delete paths call NoteSyncManager.getInstance
     * again rather than reading this field.
     */
    private com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager noteCache;
    private View myNoteHeaderView;
    /**
     * Search keyword from the "kw" argument. A non-empty keyword hides the title bar, skips the
     * search bar and flower headers, and makes resolveShareType read its filter from arguments
     * instead of the title bar.
     */
    protected String keyword;
    protected static final int REQUEST_CREATE_TOPIC = 62227;
    /**
     * Number of rows requested per page in every list URL.
     */
    protected static final int PAGE_SIZE = 20;

    private TextView emptyTipView;

    private View container;
    /**
     * Live status poller: stopped and cleared on attach, restarted in onResume and stopped again
     * in onPause, so it runs only while the fragment is resumed.
     */
    protected com.elnoren.mobile.shuxiangjinghu.chat.manager.LiveStatusManager chatManager;
    /**
     * Friend group id chosen by resolveShareType and passed into every list URL built by
     * buildDynamicUrl.
     */
    protected String groupId;


    /**
     * Arguments are attached only when uid is non-empty, and uid is stored under "noteBookCid", so
     * this factory opens a notebook list. With an empty uid the fragment has no arguments and
     * starts as the main feed, with keyword left null.
     */
    public static DynamicListFragment newInstance(String uid, String uname, String kw) {
        DynamicListFragment fragment = new DynamicListFragment();
        if (!StringUtils.isEmpty(uid)) {
            Bundle bundle = new Bundle();
            bundle.putString("noteBookCid", uid);
            bundle.putString("noteBookName", uname);
            bundle.putString("kw", kw);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public DynamicListFragment() {
    }

    /**
     * Fetches managers and DAOs first, then reads the arguments, and only then builds the adapter,
     * because setFromNoteBook depends on noteBookCid. The group load listener registered at the
     * end is removed in onDestroy.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.loaderManager = getLoaderManager();
        chatManager = LiveStatusManager.getInstance(activity);
        // Stopped and cleared here so no stale live entries remain; onResume starts polling again
        // once the fragment is visible.
        chatManager.stopPolling();
        chatManager.clearEntries();
        noteManager = com.elnoren.mobile.shuxiangjinghu.note.db.NoteImageDao.getInstance(activity);
        noteBookManager = com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao.getInstance(hostActivity);
        noteCommitManager = com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao.getInstance(hostActivity);
        contactManager = new com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager(hostActivity);
        groupManager = GroupManager.getInstance(activity);
        Bundle args = getArguments();
        if (args != null) {
            noteBookCid = args.getString("noteBookCid");
            noteBookName = args.getString("noteBookName");
            ownerUid = args.getString("fuid");
            title = args.getString("title");
            keyword = args.getString("kw");
            // Bundle.getInt returns 0 for a missing key, so order stays 0 unless a caller asks for
            // mode 1 explicitly.
            order = args.getInt("order");
            publisherUid = args.getString("puid");
        }
        dynamicList = new ArrayList<>();
        adapter = new DynamicAdapter(hostActivity);
        // Marks the adapter as showing a notebook when noteBookCid was passed, for example by
        // newInstance.
        adapter.setFromNoteBook(!StringUtils.isEmpty(noteBookCid));
        itemWidth = (DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 36.0F)) / 3;
        noteCache = NoteSyncManager.getInstance(hostActivity);
        // Redraws all rows whenever GroupManager finishes loading a non-null group, so rows
        // showing group data pick up the loaded values; a null result is ignored.
        groupListener = new GroupManager.GroupLoadListener() {
            @Override
            public void onLoad(GroupManager manager, Group data) {
                if (data != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
        groupManager.addLoadListener(groupListener);

    }

    /**
     * The search bar and flower header are created before initViews because initViews adds them to
     * the list as headers and sets their click listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        searchBar = (SearchBar) inflater.inflate(R.layout.search_bar_normal, null);
        searchBar.setMode((SkinManager.getCurrentMode() == SkinManager.MODE_NIGHT));
        flowerHeaderView = new FlowerHeaderView(hostActivity);
        View v = inflater.inflate(getLayoutId(), null);

        initViews(v);

        return v;
    }

    /**
     * Layout used by onCreateView; initViews expects it to contain the title bar, list, loading,
     * reload, empty tip, buttons, back-top and container views.
     */
    protected int getLayoutId() {
        return R.layout.fragment_share_group_list;
    }

    /**
     * Picks one of three setups: keyword search, the main feed when no notebook, owner or
     * publisher is set, or a single user or notebook list. Header views are added in these
     * branches before setAdapter, which older ListView versions require. restoreShareFilter runs
     * before loadDynamicPage so resolveShareType reads the restored selection.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!TextUtils.isEmpty(keyword)) {
            dynamicTitleBar.setVisibility(View.GONE);
            if (getArguments() != null) {
                // Bundle.getString with a default returns "" when the key is missing, so tag stays
                // non-null for the equals calls in onDynamicClick and buildDynamicUrl.
                tag = getArguments().getString("tag", "");
            }
        } else if (StringUtils.isEmpty(noteBookCid) && StringUtils.isEmpty(ownerUid) && StringUtils.isEmpty(publisherUid)) {
            // Mode 1 of the main feed shows only the back button and a fixed title; the other
            // branch builds the full feed toolbar.
            if (order == 1) {
                leftButton.setVisibility(View.VISIBLE);
                noteGroupTitleBar.setTitleText("笔记圈热文");
            } else {
                // The main feed shows the create button and the menu button, both themed for the
                // current skin mode.
                rightButton2.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getNightResId(hostActivity, R.drawable.ic_new_topic), 0, 0, 0);
                rightButton2.setVisibility(View.VISIBLE);
                rightButton.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getNightResId(hostActivity, R.drawable.home_menu_left), 0, 0, 0);
                rightButton.setVisibility(View.VISIBLE);
                titleText.setText("好友");
                titleText.setVisibility(View.GONE);

                // Registers this fragment as the group listener, so a selection in the title bar
                // arrives at onNoteGroupSelected.
                noteGroupTitleBar.setNoteGroupListener(this);
                // Header row whose click builds a NoteGroup with id 21 and sends it through
                // onNoteGroupSelected, the same path as a title bar selection.
                myNoteHeaderView = LayoutInflater.from(hostActivity).inflate(R.layout.header_common_use2, null);
                ((TextView) myNoteHeaderView.findViewById(R.id.tv_content)).setText("我的笔记");
                myNoteHeaderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NoteGroup group = new NoteGroup();
                        group.setId(21);
                        onNoteGroupSelected(group);
                    }
                });
                listView.addHeaderView(myNoteHeaderView);
                // Opens NoteSearchFragment with the currently selected group; nothing happens when
                // there is no fragmentHost.
                titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("selFriendGroup", noteGroupTitleBar.getSelNoteGroup());
                        NoteSearchFragment fragment = NoteSearchFragment.newInstance(bundle);
                        if (fragmentHost != null) {
                            fragmentHost.addFragment(fragment, true);
                        }

                    }
                });
                // Set only in this branch. restoreShareFilter reapplies the saved friend-group
                // filter only when this flag is true.
                headerAdded = true;
            }
        } else {
            // Single user or notebook list: the source label and group bar are hidden and a plain
            // title with a back button is shown.
            adapter.setShowSource(false);
            noteGroupTitleBar.groupBar.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            String aboutUname = "";
            if (getArguments() != null) {
                aboutUname = getArguments().getString("aboutUserName", "");
                tag = getArguments().getString("tag", "");
            }
            // Title precedence: notebook name first, then an explicit title argument, then a name
            // built from aboutUserName, and finally a fixed default text.
            if (!StringUtils.isEmpty(noteBookCid)) {
                titleText.setText(noteBookName);
            } else if (!StringUtils.isEmpty(ownerUid) || !StringUtils.isEmpty(publisherUid)) {
                if (!StringUtils.isEmpty(title)) {
                    titleText.setText(title);
                } else {
                    if (!StringUtils.isEmpty(aboutUname)) {
                        if (tag.equals("topic")) {
                            String text = aboutUname + "的话题";
                            // Colors only the user name part of the title. For a 3-character name
                            // the span covers characters 0 to 3 and the fixed suffix keeps the
                            // default color.
                            SpannableString builder = new SpannableString(text);
                            ForegroundColorSpan span = new ForegroundColorSpan(
                                    Color.parseColor("#FF0066CC"));
                            builder.setSpan(span, 0, aboutUname.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            titleText.setText(builder);
                        } else {
                            String text = aboutUname + "的共享笔记";
                            SpannableString builder = new SpannableString(text);
                            ForegroundColorSpan span = new ForegroundColorSpan(
                                    Color.parseColor("#FF0066CC"));
                            builder.setSpan(span, 0, aboutUname.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            titleText.setText(builder);
                        }
                        titleText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The fragment is added through a posted Runnable, so the
                                // transaction runs after the current click dispatch completes.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("selFriendGroup", noteGroupTitleBar.getSelNoteGroup());
                                        NoteSearchFragment fragment = NoteSearchFragment.newInstance(bundle);
                                        if (fragmentHost != null) {
                                            fragmentHost.addFragment(fragment, true);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        titleText.setText("笔记");
                    }
                }

            }
            // The menu button is hidden in single-list mode even though applyTheme still sets its
            // drawable.
            rightButton.setVisibility(View.GONE);
        }
        // These steps run in every mode, after the mode-specific headers are in place.
        adapter.setItemListener(noteListener);
        adapter.setDynamicTag(tag);
        listView.setAdapter(adapter);
        initItemClick();
        restoreShareFilter();
        // First request of the page; append false sends 1 as the last URL argument, the same value
        // a pull-to-refresh sends.
        loadDynamicPage(false);


    }


    @Override
    public void onPause() {
        super.onPause();
        chatManager.stopPolling();
    }

    @Override
    public void onResume() {
        super.onResume();
        chatManager.startPolling();
    }

    /**
     * Item callback handed to the adapter in onActivityCreated. DynamicItemActionCallback receives
     * this fragment to call back into.
     */
    private ContentItemListener noteListener = new DynamicItemActionCallback(this);

    /**
     * Acts only for the tags "note_topic", "note" and "topic". A note item opens another instance
     * of this fragment inside ContainerFragmentActivity for its notebook, and a topic item opens
     * its group's topic list.
     */
    public void onDynamicClick(DynamicDataInfo data) {
        if (tag.equals("note_topic") || tag.equals("note") || tag.equals("topic")) {
            int type = data.getType();
            if (type == 2) {
                Intent intent = new Intent(hostActivity, ContainerFragmentActivity.class);
                intent.putExtra("class", DynamicListFragment.class.getName());
                // Writes the notebook keys into this fragment's own argument bundle, which is then
                // passed on. Arguments exist here because tag can only be non-empty after being
                // read from them.
                Bundle bundle = getArguments();
                NoteInfo group = data.getNote();
                if (group != null) {
                    bundle.putString("noteBookCid", group.getNotebookCid());
                    bundle.putString("noteBookName", group.getNotebookName());
                }
                intent.putExtra("data", bundle);
                hostActivity.startActivity(intent);
            } else if (type == 1) {
                Topic4Newest post = data.getTopic();
                Group4Newest thread = data.getCircle();
                if (thread != null) {
                    Group group = thread.getParent();
                    if (group != null) {
                        try {
                            String groupId = group.getId();
                            // Skips groups whose id is blank, not numeric, or not positive. For
                            // example "0", "-3" or "abc" all return before anything opens.
                            if (StringUtils.isBlank(groupId)) {
                                return;
                            }
                            int parseInt = Integer.parseInt(groupId);
                            if (parseInt <= 0) {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        // Opens the group inside the host when one exists, otherwise through
                        // GroupChatLauncher as a separate screen.
                        if (fragmentHost != null) {
                            Bundle args = new Bundle();
                            args.putParcelable("groupInfo", group);
                            TopicListFragment2 fragment = TopicListFragment2.newInstance(args);
                            fragmentHost.openFragment(fragment);
                        } else {
                            GroupChatLauncher.openGroup(getActivity(), group);
                        }
                        // After opening, a group with unread messages is marked read in the
                        // per-user unread DAO.
                        if (group.getGroupUnReadMsgCount() > 0) {
                            getGroupUnreadDao().markRead(buildUnreadMessage(group));
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the unread record from the group's bbsid, name and last update time, the fields
     * markRead receives.
     */
    GroupUnreadMessage buildUnreadMessage(Group group) {
        GroupUnreadMessage message = new GroupUnreadMessage();
        message.setGroupId(group.getBbsid());
        message.setGroupName(group.getName());
        message.setLastUpdateTime(group.getLastUpdateTime());
        return message;
    }

    /**
     * The DAO instance is keyed by the current uid from ApiUrls, so unread marks are stored per
     * user.
     */
    private GroupDao2 getGroupUnreadDao() {
        return GroupDao2.getInstance(getActivity(), com.elnoren.mobile.shuxiangjinghu.ApiUrls.getUid(getActivity()));
    }


    /**
     * Topic items turn attention on for their circle through setGroupAttention; note items set the
     * creator as top through setFriendTop. Other types do nothing.
     */
    public void hideDynamicSource(DynamicDataInfo data) {
        int type = data.getType();
        if (type == 1) {
            setGroupAttention(data, true);
        } else if (type == 2) {
            setFriendTop(data.getCreateId(), true);
        }
    }

    /**
     * Builds a full-screen popup with shield, cancel and backdrop actions for one item. The
     * attention row text and handler depend on the type and current state: for topics the circle's
     * attention value 0 or 1, for notes whether the creator is a special focus.
     */
    void showDynamicPopup(final DynamicDataInfo data, View anchor) {
        View contentView = LayoutInflater.from(hostActivity).inflate(R.layout.dynamic_popwindow_view, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tvAddAttention = (TextView) contentView.findViewById(R.id.tvAddAttention);
        TextView tvShield = (TextView) contentView.findViewById(R.id.tvShield);
        TextView tvReport = (TextView) contentView.findViewById(R.id.tvReport);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
        View llReport = contentView.findViewById(R.id.llReport);
        View tvPop = contentView.findViewById(R.id.rlpop);
        View tvShilding = contentView.findViewById(R.id.llShield);
        tvAddAttention.setVisibility(View.GONE);
        if (data.getType() == 1) {
            tvShield.setText("不显示该小组动态");
            Topic4Newest post = data.getTopic();
            Group4Newest thread = data.getCircle();
            if (thread != null) {
                if (thread.getAttention() == 0) {
                    tvAddAttention.setText(this.getString(R.string.Timeline_group_Focus));
                    tvAddAttention.setOnClickListener(null);
                    tvAddAttention.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmHideFocus(data);
                            popupWindow.dismiss();
                        }
                    });
                } else if (thread.getAttention() == 1) {
                    tvAddAttention.setText(this.getString(R.string.Timeline_group_notFocus));
                    tvAddAttention.setOnClickListener(null);
                    tvAddAttention.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmUnfocus(data);
                            popupWindow.dismiss();
                        }
                    });
                } else {
                    tvAddAttention.setVisibility(View.GONE);

                }
            }
            tvAddAttention.setVisibility(View.GONE);

        } else {
            tvShield.setText(R.string.Timeline_notFocus);
            if (contactManager.isSpecialFocus(data.getCreateId())) {
                tvAddAttention.setText(this.getString(R.string.Timeline_not_special_Focus));
                tvAddAttention.setOnClickListener(null);
                tvAddAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmUnfocus(data);
                        popupWindow.dismiss();
                    }
                });
            } else {
                tvAddAttention.setText(this.getString(R.string.Timeline_special_Focus));
                tvAddAttention.setOnClickListener(null);
                tvAddAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmSpecialFocus(data);
                        popupWindow.dismiss();
                    }
                });
            }
        }

        // The shield row asks for confirmation in confirmHideDynamic and closes the popup right
        // away.
        tvShilding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmHideDynamic(data);
                popupWindow.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The full-screen root also dismisses, so a tap anywhere outside the inner rows closes the
        // menu.
        tvPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOutsideTouchable(true);
        // A non-null background is what lets outside touches and the back key dismiss a
        // PopupWindow on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // Registered with PopupManager so it can be dismissed from outside this fragment.
        PopupManager.getInstance().addPopup(popupWindow);
    }

    /**
     * Sends attention 1 or 0 for the item's circle as the current user; data.getCircle() must be
     * non-null here. The result is handled by AttentionLoaderCallbacks, which updates every row
     * from that circle.
     */
    void setGroupAttention(DynamicDataInfo data, boolean attentionFlag) {
        // Destroying the old loader first makes initLoader create a new one; with an existing id,
        // initLoader would reuse the old loader and its cached result.
        loaderManager.destroyLoader(LOADER_ATTENTION);

        UserInfo userInfo = LoginManager.getInstance(hostActivity).getUserInfo();
        String url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getGroupAttentionUrl(data.getCircle().getId(), userInfo.getId(), attentionFlag ? 1
                : 0);
        Bundle args = new Bundle();
        args.putString("url", url);
        loadingView.setVisibility(View.VISIBLE);

        loaderManager.initLoader(LOADER_ATTENTION, args, new AttentionLoaderCallbacks(data, attentionFlag));
    }

    /**
     * Installs the row click handler that opens the detail screen for the tapped item.
     */
    private void initItemClick() {
        listView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        // Adapter positions count the rows added above the data, so those are
                        // subtracted to index dynamicList.
                        DynamicDataInfo data = dynamicList.get(position - listView.getHeaderViewsCount());
                        openDynamicDetail(data);
                    }
                });
    }

    /**
     * Topic items open TopicBodyActivity with from 2 and replyMode on; note items open
     * ShowNoteActivity in edit mode. For both, isRecom 1 sends SOURCE_TYPE_22 and any other value
     * sends SOURCE_TYPE_23. A null item or another type does nothing.
     */
    void openDynamicDetail(DynamicDataInfo data) {
        if (data != null) {
            int type = data.getType();
            if (type == 1) {
                Bundle args = new Bundle();
                args.putParcelable("topic", data.getTopic());
                args.putInt("topicId", data.getTopic().getId());
                args.putString("groupId", "" + data.getTopic().getCircleId());
                args.putString("groupName", data.getTopic().getCircleName());
                args.putInt("from", 2);
                args.putBoolean("replyMode", true);
                if (data.getIsRecom() == 1) {
                    args.putInt(ExtraKeys.EXTRA_FROM,
                            ExtraKeys.SOURCE_TYPE_22);
                } else {
                    args.putInt(ExtraKeys.EXTRA_FROM,
                            ExtraKeys.SOURCE_TYPE_23);
                }
                Intent intent = new Intent(hostActivity, TopicBodyActivity.class);
                intent.putExtra("args", args);
                hostActivity.startActivity(intent);

            } else if (type == 2) {
                NoteInfo note = data.getNote();
                Intent intent = new Intent(hostActivity, ShowNoteActivity.class);
                intent.putExtra("noteId", note.getCid());
                if (data.getIsRecom() == 1) {
                    intent.putExtra(ExtraKeys.EXTRA_FROM,
                            ExtraKeys.SOURCE_TYPE_22);
                } else {
                    intent.putExtra(ExtraKeys.EXTRA_FROM,
                            ExtraKeys.SOURCE_TYPE_23);
                }
                intent.putExtra("notebookCid", note.getNotebookCid());
                intent.putExtra("notebookName", note.getNotebookName());
                intent.putExtra("edit", true);
                hostActivity.startActivity(intent);
            }
        }
    }

    /**
     * Asks before deleting: topics are deleted on the server through deleteTopic, notes are
     * deleted locally and synced through removeNoteDynamic. Cancel uses a null listener, so it
     * only closes the dialog.
     */
    void confirmDeleteDynamic(final DynamicDataInfo data) {
        int type = data.getType();
        if (type == 1) {
            ConfirmDialog dialog = new ConfirmDialog(hostActivity);
            dialog.setMessage("话题删除后将无法恢复！\n确认删除？").setNegativeButton(this.getString(R.string.Timeline_code_Cancel), null).setPositiveButton(this.getString(R.string.gTimeline_Delete),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            deleteTopic(data);
                        }

                    });
            dialog.show();
        } else if (type == 2) {
            ConfirmDialog dialog = new ConfirmDialog(hostActivity);
            dialog.setMessage(this.getString(R.string.note_deletenoteinfo)).setNegativeButton(this.getString(R.string.Timeline_code_Cancel), null).setPositiveButton(this.getString(R.string.gTimeline_Delete),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            removeNoteDynamic(data);
                        }

                    });
            dialog.show();
        }
    }

    /**
     * On confirm, type 1 turns circle attention on, and every other type sets the creator as top.
     */
    void confirmHideDynamic(final DynamicDataInfo data) {
        ConfirmDialog dialog = new ConfirmDialog(hostActivity);
        final int type = data.getType();
        dialog.setMessage(this.getString(R.string.Timeline_Donotshow));
        dialog.setNegativeButton(this.getString(R.string.Timeline_code_Cancel), null);

        dialog.setPositiveButton(this.getString(R.string.Timeline_code_Sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (type == 1) {
                    setGroupAttention(data, true);
                } else {
                    setFriendTop(data.getCreateId(), true);
                }
            }

        });
        dialog.show();
    }

    /**
     * The message depends on the type; on confirm, type 1 turns circle attention off and every
     * other type clears the creator's top flag.
     */
    void confirmUnfocus(final DynamicDataInfo data) {
        ConfirmDialog dialog = new ConfirmDialog(hostActivity);
        final int type = data.getType();
        if (type == 1) {
            dialog.setMessage(this.getString(R.string.Timeline_Donotshowatta));
        } else {
            dialog.setMessage("确定取消特别关注？");
        }
        dialog.setNegativeButton(this.getString(R.string.Timeline_code_Cancel), null);

        dialog.setPositiveButton(this.getString(R.string.Timeline_code_Sure), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (type == 1) {
                    setGroupAttention(data, false);
                } else {
                    setFriendTop(data.getCreateId(), false);
                }
            }

        });
        dialog.show();
    }

    /**
     * Chooses between two messages depending on whether the circle is followed (attention 1) or
     * the creator is a special focus. On confirm only types 1 and 2 act; any other type closes the
     * dialog with no request.
     */
    private void confirmHideFocus(final DynamicDataInfo data) {
        ConfirmDialog dialog = new ConfirmDialog(hostActivity);
        final int type = data.getType();
        if (type == 1) {
            boolean unfocus = (data.getCircle() != null && data
                    .getCircle().getAttention() == 1);
            if (unfocus) {
                dialog.setMessage(this.getString(R.string.Timeline_Donotshowatta));
            } else {
                dialog.setMessage(this.getString(R.string.Timeline_Donotshow));
            }
        } else {
            if (contactManager.isSpecialFocus(data.getCreateId())) {
                dialog.setMessage(this.getString(R.string.Timeline_Donotshowatta));
            } else {
                dialog.setMessage(this.getString(R.string.Timeline_Donotshow));
            }
        }
        dialog.setNegativeButton(this.getString(R.string.Timeline_code_Cancel), null);

        dialog.setPositiveButton(this.getString(R.string.Timeline_code_Sure),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (type == 1) {
                            setGroupAttention(data, true);
                        } else if (type == 2) {
                            setFriendTop(data.getCreateId(), true);
                        }
                    }

                });
        dialog.show();
    }

    /**
     * Sets the special-focus flag to 1 for the item's creator.
     */
    void confirmSpecialFocus(final DynamicDataInfo data) {
        setUserSpecialState(data, data.getCreateId(), 1);
    }

    /**
     * Uses loader id LOADER_NOTE_CLOSE with NoteCloseLoaderCallbacks, so a pending request on that
     * id is replaced. The loading overlay text is changed before it is shown, and the result
     * handler hides it.
     */
    private void setUserSpecialState(final DynamicDataInfo dynamicInfo, String potherUid, int specialFlag) {

        loaderManager.destroyLoader(
                LOADER_NOTE_CLOSE);
        loadingView.setVisibility(View.VISIBLE);
        TextView textView = (TextView) loadingView.findViewById(R.id.tvLoading);
        textView.setText("正在设置，请稍候");
        UserInfo userInfo = LoginManager.getInstance(hostActivity).getUserInfo();
        String url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getSpecialFocusUrl(userInfo.getId(), potherUid, "",
                specialFlag);
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(
                LOADER_NOTE_CLOSE, args,
                new NoteCloseLoaderCallbacks(dynamicInfo));

    }


    /**
     * Handles the response for LOADER_NOTE_CLOSE; a success shows the server message and reloads
     * the whole list from page 1.
     */
    private class NoteCloseLoaderCallbacks implements
            android.support.v4.app.LoaderManager.LoaderCallbacks<TMsg<String>> {

        private DynamicDataInfo dynamicInfo;

        public NoteCloseLoaderCallbacks(DynamicDataInfo dynamicInfo) {
            this.dynamicInfo = dynamicInfo;
        }

        @Override
        public Loader<TMsg<String>> onCreateLoader(int id, Bundle args) {
            Loader<TMsg<String>> loader = null;
            if (id == LOADER_NOTE_CLOSE) {
                loader = new MsgLoader<String>(hostActivity,
                        args, String.class, false);
            }
            return loader;

        }

        @Override
        public void onLoadFinished(Loader<TMsg<String>> loader,
                                   TMsg<String> msg) {
            handleNoteCloseResult(loader, msg);
        }

        @Override
        public void onLoaderReset(Loader<TMsg<String>> loader) {
        }

        public void handleNoteCloseResult(Loader<TMsg<String>> loader,
                                          TMsg<String> msg) {
            // Destroyed first so the next request on this id builds a fresh loader instead of
            // redelivering this result.
            loaderManager.destroyLoader(LOADER_NOTE_CLOSE);
            loadingView.setVisibility(View.GONE);
            if (msg.getResult() == 1) {
                ToastUtils.showToast(hostActivity, msg.getMsg());
                // Full reset: a new list, page 1 and offset 0, then a load with append true, which
                // sends 0 as the last URL argument.
                dynamicList = new ArrayList<DynamicDataInfo>();
                pageIndex = 1;
                listOffset = 0;
                loadDynamicPage(true);
            } else {
                String errorMsg = msg.getErrorMsg();
                // A blank server error falls back to a fixed message.
                errorMsg = StringUtils.isBlank(errorMsg) ? "关闭失败了,请重试"
                        : errorMsg;
                ToastUtils.showToast(hostActivity, errorMsg);
            }

        }

    }

    /**
     * Handles LOADER_TOPIC_CLOSE with a DepDataLoader. Success shows the server message and
     * reloads the list from page 1; failure shows the server error or a fixed message.
     */
    class TopicCloseLoaderCallbacks implements
            android.support.v4.app.LoaderManager.LoaderCallbacks<TData<String>> {

        DynamicDataInfo dynamicInfo;

        TopicCloseLoaderCallbacks(DynamicDataInfo dynamicInfo) {
            this.dynamicInfo = dynamicInfo;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            Loader<TData<String>> loader = null;
            if (id == LOADER_TOPIC_CLOSE) {
                loader = new DepDataLoader<String>(hostActivity,
                        args, String.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader,
                                   TData<String> msg) {
            handleCloseResult(loader, msg);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {
        }

        public void handleCloseResult(Loader<TData<String>> loader,
                                      TData<String> msg) {
            loaderManager.destroyLoader(LOADER_TOPIC_CLOSE);
            loadingView.setVisibility(View.GONE);
            if (msg.getResult() == 1) {
                ToastUtils.showToast(hostActivity, msg.getMsg());
                dynamicList = new ArrayList<DynamicDataInfo>();
                pageIndex = 1;
                listOffset = 0;
                loadDynamicPage(true);
            } else {
                String errorMsg = msg.getErrorMsg();
                errorMsg = StringUtils.isBlank(errorMsg) ? "抱歉，关闭动态中该内容失败~~(>_<)~~，请稍后再试"
                        : errorMsg;
                ToastUtils.showToast(hostActivity, errorMsg);
            }

        }

    }

    /**
     * Handles LOADER_TOPIC_DELETE. On success the group cache is invalidated and only the deleted
     * item is removed, without reloading the list.
     */
    private class TopicDeleteLoaderCallbacks implements
            android.support.v4.app.LoaderManager.LoaderCallbacks<TData<String>> {

        DynamicDataInfo dynamicInfo;

        TopicDeleteLoaderCallbacks(DynamicDataInfo dynamicInfo) {
            this.dynamicInfo = dynamicInfo;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            Loader<TData<String>> loader = null;
            if (id == LOADER_TOPIC_DELETE) {
                loader = new DepDataLoader<String>(hostActivity,
                        args, String.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader,
                                   TData<String> msg) {
            handleDeleteResult(loader, msg);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {
        }

        public void handleDeleteResult(Loader<TData<String>> loader,
                                       TData<String> msg) {
            loaderManager.destroyLoader(LOADER_TOPIC_DELETE);
            loadingView.setVisibility(View.GONE);
            if (msg.getResult() == 1) {
                GroupCache.getInstance().invalidate();
                ToastUtils.showToast(hostActivity, msg.getMsg());
                // Removal relies on DynamicDataInfo.equals matching the instance captured when the
                // request started. If the list was replaced in between, nothing is removed.
                dynamicList.remove(dynamicInfo);
                adapter.notifyDataSetChanged();
            } else {
                String errorMsg = msg.getErrorMsg();
                errorMsg = StringUtils.isBlank(errorMsg) ? "抱歉，话题删除失败~~(>_<)~~，请稍后再试"
                        : errorMsg;
                ToastUtils.showToast(hostActivity, errorMsg);
            }

        }


    }

    /**
     * Requests the close-group-dynamic URL for the topic's circle and the current uid with flag 0,
     * handled by TopicCloseLoaderCallbacks. Any exception while building the request, for example
     * from a null topic, is printed and leaves the loading view visible.
     */
    final void loadTopicDetail(final DynamicDataInfo data) {
        try {
            loaderManager.destroyLoader(LOADER_TOPIC_CLOSE);
            loadingView.setVisibility(View.VISIBLE);
            String url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getCloseGroupDynamicUrl(data.getTopic().getCircleId(), LoginManager
                    .getInstance(hostActivity).getUid(), 0);
            Bundle args = new Bundle();
            args.putString("url", url);
            loaderManager.initLoader(LOADER_TOPIC_CLOSE, args,
                    new TopicCloseLoaderCallbacks(data));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks the note deleted in the local database. Only on success does it record the time, queue
     * a commit sync for the note's cid, and remove the row.
     */
    final void removeNoteDynamic(DynamicDataInfo dynamicInfo) {
        boolean deleted = noteCommitManager.markAsDeleted(dynamicInfo.getNote());
        if (!deleted) {
            ToastUtils.showToast(hostActivity,
                    "删除失败！");
        } else {
            // Suppresses the reload in refreshNoteList for 7 seconds. A deletion at time t
            // followed by a NoteSeparator event at t + 3s is ignored, while one at t + 8s reloads.
            lastNoteTime = System.currentTimeMillis();
            com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager.getInstance(hostActivity).requestSyncFor(
                    "type_commit_note", dynamicInfo.getNote().getCid());
            dynamicList.remove(dynamicInfo);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the item at its last reply: topics open TopicBodyActivity with from 3 and the reply
     * id, notes open ShowNoteActivity with SOURCE_TYPE_29 and the reply id. Nothing happens when
     * there is no last reply.
     */
    public void openDynamicReply(DynamicDataInfo data) {
        if (data != null) {
            int type = data.getType();
            if (type == 1) {
                Topic4Newest post = data.getTopic();
                LastReply reply = post.getLastReply();
                if (reply != null) {
                    Bundle args = new Bundle();
                    args.putParcelable("topic", post);
                    args.putInt("topicId", post.getId());
                    args.putString("groupId", "" + post.getCircleId());
                    args.putString("groupName", post.getCircleName());
                    args.putInt("from", 3);
                    args.putInt("replyId", reply.getReplyId());
                    if (data.getIsRecom() == 1) {
                        args.putInt(ExtraKeys.EXTRA_FROM,
                                ExtraKeys.SOURCE_TYPE_22);
                    } else {
                        args.putInt(ExtraKeys.EXTRA_FROM,
                                ExtraKeys.SOURCE_TYPE_23);
                    }
                    Intent intent = new Intent(hostActivity, TopicBodyActivity.class);
                    intent.putExtra("args", args);
                    hostActivity.startActivity(intent);
                }
            } else if (type == 2) {
                NoteInfo note = data.getNote();
                LastReply reply = note.getLastReply();
                if (reply != null) {
                    Intent intent = new Intent(hostActivity, ShowNoteActivity.class);
                    intent.putExtra("noteId", note.getCid());
                    intent.putExtra("from", ExtraKeys.SOURCE_TYPE_29);
                    intent.putExtra("replyId", reply.getReplyId());
                    if (data.getIsRecom() == 1) {
                        intent.putExtra(ExtraKeys.EXTRA_FROM,
                                ExtraKeys.SOURCE_TYPE_22);
                    } else {
                        intent.putExtra(ExtraKeys.EXTRA_FROM,
                                ExtraKeys.SOURCE_TYPE_23);
                    }
                    intent.putExtra("notebookCid", note.getNotebookCid());
                    intent.putExtra("notebookName", note.getNotebookName());
                    hostActivity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Builds the delete URL from the current uid, the topic's circle id and topic id. The outcome
     * arrives in TopicDeleteLoaderCallbacks; exceptions are printed only.
     */
    final void deleteTopic(DynamicDataInfo data) {
        try {
            loaderManager.destroyLoader(LOADER_TOPIC_DELETE);
            loadingView.setVisibility(View.VISIBLE);
            String url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getDeleteTopicUrl(
                    LoginManager.getInstance(hostActivity).getUid(), data.getTopic()
                            .getCircleId(), data.getTopic().getId());
            Bundle args = new Bundle();
            args.putString("url", url);
            loaderManager.initLoader(LOADER_TOPIC_DELETE, args,
                    new TopicDeleteLoaderCallbacks(data));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the views and wires refresh, paging, scrolling and header listeners. applyTheme runs
     * last because it touches the buttons, title, container and list, which must already be
     * assigned.
     */
    private void initViews(View v) {
        dynamicTitleBar = (DynamicListTitleBar) findView(v, R.id.viewTitleBar);
        noteGroupTitleBar = dynamicTitleBar;
        listView = (SwipeListView) findView(v, R.id.listView);
        loadingView = v.findViewById(R.id.viewLoading);
        reloadView = v.findViewById(R.id.viewReload);
        emptyTipView = (TextView) v.findViewById(R.id.tvNoDataTip);
        // Default empty text; setEmptyTip and handleListResult replace it after a load returns no
        // rows.
        emptyTipView.setText("亲，小伙伴还没有共享笔记哦");
        reloadView.setOnClickListener(this);
        listView.initFooter();

        // Pull-to-refresh resets to page 1 with offset 0 and loads with append false, so the last
        // URL argument is 1.
        listView.setOnRefreshListener(new SwipeListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

                dynamicList = new ArrayList<>();
                pageIndex = 1;
                listOffset = 0;
                loadDynamicPage(false);
            }
        });
        listView.setLoadNextPageListener(new SwipeListView.LoadNextPageListener() {
            @Override
            public void onLoadNextPage() {
                // Stops paging once the next page to request would be beyond the server's page
                // count. For example, pageIndex 4 with pageCount 3 turns the footer off without
                // making a request.
                if (pageIndex > pageCount) {
                    listView.setHasMoreData(false);
                    return;
                }
                // The current row count becomes the scroll target that handleListResult restores
                // after the next page arrives.
                listOffset = dynamicList.size();
                loadDynamicPage(true);
            }
        });
        // The back-to-top button shows whenever the first visible position is not 0, header rows
        // included.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    backTopView.setVisibility(View.GONE);
                } else {
                    backTopView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The search bar header is added only for a feed that is neither a search, a notebook
        // list, nor order mode 1.
        if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(noteBookCid) && order != 1) {
            listView.addHeaderView(searchBar);
        }

        // The reply-count flower header is added only when the list belongs to the current user
        // and no search is active, and its count is loaded at once.
        if ((!TextUtils.isEmpty(ownerUid) || !TextUtils.isEmpty(publisherUid)) && TextUtils.isEmpty(keyword)) {
            String uid = LoginManager.getInstance(hostActivity).getUid();
            if (uid.equals(ownerUid) || uid.equals(publisherUid)) {
                listView.addHeaderView(flowerHeaderView);
                loadReplyCount();
            }

        }
        flowerHeaderView.setOnClickListener(this);

        searchBar.setOnClickListener(this);
        leftButton = (Button) v.findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this);

        rightButton = (Button) v.findViewById(R.id.btnRight);
        rightButton.setOnClickListener(this);

        rightButton2 = (Button) v.findViewById(R.id.btnRight2);
        rightButton2.setOnClickListener(this);

        titleText = (TextView) v.findViewById(R.id.tvTitle);

        backTopView = (ImageView) v.findViewById(R.id.ivBackTop);
        container = v.findViewById(R.id.container);
        backTopView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listView.setSelection(0);
            }
        });
        // Registered here and removed in onDestroyView, so skin callbacks only arrive while these
        // views exist.
        SkinManager.addListener(this);
        applyTheme();
    }

    /**
     * Loads the first page of 20 replies for the current user only to read the total count for the
     * flower header. It uses loader id 1.
     */
    final void loadReplyCount() {
        loaderManager.destroyLoader(1);
        Bundle args = new Bundle();

        int page = 1;
        int perpageCnt = 20;
        String url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getReplyMeUrl(LoginManager
                .getInstance(hostActivity).getUid(), "", page, perpageCnt);
        args.putString("url", url);

        loaderManager
                .initLoader(1, args, new ReplyCountLoaderCallbacks());

    }

    /**
     * Handles loader id 1 with a TopicDataListLoader of ReplyMe; only the total count is read from
     * the result.
     */
    private class ReplyCountLoaderCallbacks
            implements android.support.v4.app.LoaderManager.LoaderCallbacks<TTopicDataList<ReplyMe>> {

        ReplyCountLoaderCallbacks() {
        }

        @Override
        public Loader<TTopicDataList<ReplyMe>> onCreateLoader(int id, Bundle args) {
            Loader<TTopicDataList<ReplyMe>> loader = null;
            if (id == 1) {
                loader = new TopicDataListLoader<ReplyMe>(getActivity(), args,
                        ReplyMe.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TTopicDataList<ReplyMe>> loader,
                                   TTopicDataList<ReplyMe> list) {
            handleReplyCountResult(loader, list);
        }

        @Override
        public void onLoaderReset(Loader<TTopicDataList<ReplyMe>> loader) {
        }

        public void handleReplyCountResult(Loader<TTopicDataList<ReplyMe>> loader,
                                           TTopicDataList<ReplyMe> list) {
            loaderManager.destroyLoader(1);
            if (list.getResult() == 1) {
                // A negative total is clamped to 0, and a failed request also shows 0, so the
                // header never shows a negative count.
                int count = list.getData().getAllCount();
                if (count < 0) {
                    count = 0;
                }
                flowerHeaderView.setCount(count);
            } else {
                flowerHeaderView.setCount(0);
            }

        }

    }

    /**
     * In the main feed (no owner or publisher), the server message from an empty result becomes
     * the tip text, or a fixed text when the message is empty. In a user list the tip is always a
     * fixed text.
     */
    private void setEmptyTip(String groupName) {
        if (StringUtils.isEmpty(ownerUid) && StringUtils.isEmpty(publisherUid)) {
            if (StringUtils.isEmpty(groupName)) {
                emptyTipView.setText("亲，小伙伴还没有共享笔记哦");
            } else {
                NoteGroup group = noteGroupTitleBar.getSelNoteGroup();
                emptyTipView.setText(groupName);
            }
        } else {
            emptyTipView.setText("暂无动态");
        }

    }

    /**
     * Dispatches by comparing the clicked view with each stored view; the title bar's title view
     * is matched but does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            goBack();
        } else if (v == noteGroupTitleBar.searchView) { //搜索
            Bundle bundle = new Bundle();
            bundle.putParcelable("selFriendGroup", noteGroupTitleBar.getSelNoteGroup());
            NoteSearchFragment fragment = NoteSearchFragment.newInstance(bundle);
            if (fragmentHost != null) {
                fragmentHost.addFragment(fragment, true);
            }
        } else if (v == noteGroupTitleBar.titleView) {
            // 点击标题不做处理
        } else if (v == searchBar) {
            Intent intent = new Intent(hostActivity, ShareDynamicSearchActivity.class);
            // With arguments present, they are passed on unchanged. Without arguments a new bundle
            // is filled from the saved filter type and friend group preferences.
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
                bundle.putInt("shareDynamicType", (Integer) PrefsHelper.get(hostActivity, PREF_CHECK_POS_KEY, defaultShareType));
                bundle.putString(shareFriendGroupArg, (String) PrefsHelper.get(hostActivity, PREF_FRIEND_GROUP_KEY, ""));
            }
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v == rightButton) {
            showMorePopup(v);
        } else if (v == rightButton2) { //发表
            onCreateClicked();
        } else if (v == flowerHeaderView) {
            Intent intent = new Intent(hostActivity, MyReplyListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Every action reported by the menu closes the popup and opens the group list; the action code
     * is not checked.
     */
    private void showMorePopup(View anchor) {
        MorePopupMenu morePopupMenu = new MorePopupMenu();
        final PopupWindow window = morePopupMenu.createPopup(hostActivity);
        morePopupMenu.setActionCallback(new MorePopupMenu.PopActionCallback() {
            @Override
            public void onActionTrigered(int action) {
                window.dismiss();
                openGroupList();
            }
        });
        window.showAsDropDown(anchor);
    }

    public void openGroupList() {
        startActivity(new Intent(getActivity(), GroupListActivity.class));
    }

    /**
     * A logged-in account (login state 1) with no real name is sent to complete its name first.
     * Otherwise the saved dynamic type decides between a note (1, the default) and a topic.
     */
    public void onCreateClicked() {
        UserInfo account = LoginManager.getInstance(hostActivity).getUserInfo();
        if (account.getLoginState() == 1 && StringUtils.isEmpty(account.getRealName())) {
            Intent intent = new Intent(hostActivity, CompleteUserNameActivity.class);
            hostActivity.startActivity(intent);
            return;
        }
        int type = (Integer) PrefsHelper.get(hostActivity, DYNAMIC_TYPE_PREF_KEY,
                1);
        if (type == MODE_ONE) {
            createNote();
        } else {
            startSyncNotes();
        }
    }

    /**
     * Refuses while NoteSyncState.syncFinished is false. The saved notebook cid "-1" becomes an
     * in-memory notebook, any other non-empty cid is looked up for the user, and an empty value
     * sends a null notebook.
     */
    public void createNote() {
        if (!NoteSyncState.syncFinished) {
            ToastUtils.showToast(
                    hostActivity, "正在同步笔记，请稍等...");
        } else {
            Intent intent = new Intent(hostActivity, CreateNoteActivity.class);
            String noteBookCid = (String) PrefsHelper.get(
                    hostActivity, NOTE_BOOK_PREF_KEY, "");
            NoteBook tempBook = null;
            if (!TextUtils.isEmpty(noteBookCid)) {
                if ("-1".equals(noteBookCid)) {
                    tempBook = new NoteBook();
                    tempBook.setCid("-1");
                } else {
                    tempBook = com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao
                            .getInstance(hostActivity).getByLocalIdForUser(noteBookCid);
                }
            }
            intent.putExtra("noteBook", tempBook);
            intent.putExtra(ExtraKeys.EXTRA_FROM,
                    ExtraKeys.SOURCE_TYPE_23);
            // The request code is matched in onActivityResult to reload the list.
            hostActivity.startActivityForResult(intent, NoteListFragment.CREATE_NOTE);

        }
    }

    /**
     * True from the start of startSyncNotes until its posted Runnable runs, so repeated taps in
     * between start no second thread.
     */
    boolean syncing;

    /**
     * The worker thread only posts back to handler; createTopic then runs on the looper that
     * handler is bound to, with syncing cleared first.
     */
    private void startSyncNotes() {
        if (!syncing) {
            syncing = true;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            syncing = false;
                            createTopic(circleGroup);
                        }
                    });
                }
            }).start();
        }
    }

    private void createTopic(Group group) {
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", group);
        args.putInt("from", ExtraKeys.SOURCE_TYPE_23);
        Intent intent = new Intent(hostActivity, CreateTopicActivity.class);
        intent.putExtra("args", args);
        hostActivity.startActivityForResult(intent, REQUEST_CREATE_TOPIC);
    }

    /**
     * Flower data kept across pages so already fetched users are applied without a new request.
     */
    private List<FriendFlowerData> friendFlowers;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed the
     * fragment.
     */
    Handler handler = new Handler();

    /**
     * Applies cached flowers first, then collects the distinct creator uids of items still without
     * flower data. For creators 5, 5 and 7 with no data, uids is [5, 7]; one request fetches them
     * and DynamicListLoadTask merges the result.
     */
    public void fetchFriendFlowers() {
        if (dynamicList == null
                || dynamicList.isEmpty()) {
            return;
        }
        applyFlowers();
        List<String> uids = new ArrayList<String>();
        for (DynamicDataInfo info : dynamicList) {
            int type = info.getType();
            String uid = null;
            if (type == 1) {
                Topic4Newest post = info.getTopic();
                // Topic creator ids are numbers and are turned into strings so they compare with
                // the string uids of notes and flower data.
                if (post != null && post.getFlowerData() == null) {
                    uid = post.getCreaterId() + "";
                }
            } else if (type == 2) {
                NoteInfo note = info.getNote();
                if (note != null && note.getFlowerData() == null) {
                    uid = note.getCreaterId();
                }
            }

            if (!StringUtils.isEmpty(uid) && !uids.contains(uid)) {
                uids.add(uid);
            }
        }
        if (!uids.isEmpty()) {
            FriendFlowerManager flowerManager = new FriendFlowerManager(hostActivity);
            flowerManager.setUids(uids);
            flowerManager.fetchFlowers(new DynamicListLoadTask(this));
        }
    }

    /**
     * Removes cached entries whose uid appears in the new batch, then appends the batch, so each
     * uid keeps only its newest entry. Iterating backwards keeps indices valid during removal:
     * with cache [A, B] and batch [B'], B is removed and the result is [A, B'].
     */
    private void mergeFlowers(List<FriendFlowerData> flowers) {
        if (friendFlowers == null) {
            friendFlowers = new ArrayList<FriendFlowerData>();
        }

        for (int i = friendFlowers.size() - 1; i >= 0; i--) {
            FriendFlowerData ff = friendFlowers.get(i);
            for (FriendFlowerData f : flowers) {
                if (ff.getUid().equals(f.getUid())) {
                    friendFlowers.remove(i);
                    break;
                }
            }
        }
        friendFlowers.addAll(flowers);

        applyFlowers();
    }

    /**
     * Gives each item the first cached flower whose uid matches its creator, then redraws all
     * rows. Nothing happens before the first fetch creates the cache.
     */
    private void applyFlowers() {
        if (dynamicList == null || friendFlowers == null) {
            return;
        }
        for (DynamicDataInfo info : dynamicList) {
            for (int i = 0; i < friendFlowers.size(); i++) {
                FriendFlowerData ff = friendFlowers.get(i);
                int type = info.getType();
                if (type == 1) {
                    Topic4Newest post = info.getTopic();
                    if (post != null
                            && (post.getCreaterId() + "").equals(ff
                            .getUid())) {
                        post.setFlowerData(ff);
                        break;
                    }
                } else if (type == 2) {
                    NoteInfo note = info.getNote();
                    if (note != null
                            && note.getCreaterId().equals(ff.getUid())) {
                        note.setFlowerData(ff);
                        break;
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Argument key for the friend group id, read by resolveShareType in search mode and written by
     * the search bar click.
     */
    public String shareFriendGroupArg = "shareDynamicFriendGroup";

    /**
     * Passes an empty bundle to startFragmentActivity with an Intent naming NoteSearchFragment as
     * its class.
     */
    final void openShareFriendGroup() {
        Intent intent = new Intent(hostActivity, NoteSearchFragment.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        startFragmentActivity(intent);
    }

    /**
     * Handles LOADER_FRIEND_INFO. On success the local special-focus set follows the requested
     * topsign; for dynamicType 6 or 7 the list is reloaded from page 1, otherwise rows are only
     * redrawn.
     */
    private class FriendInfoLoaderCallbacks
            implements android.support.v4.app.LoaderManager.LoaderCallbacks<TMsg<String>> {

        private ContactPersonInfo contactInfo;

        public FriendInfoLoaderCallbacks(ContactPersonInfo contactInfo) {
            this.contactInfo = contactInfo;
        }

        @Override
        public Loader<TMsg<String>> onCreateLoader(int id, Bundle args) {
            Loader<TMsg<String>> loader = null;
            if (id == LOADER_FRIEND_INFO) {
                loader = new MsgLoader<String>(hostActivity, args, String.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TMsg<String>> loader,
                                   TMsg<String> msg) {
            handleFriendResult(loader, msg);
        }

        @Override
        public void onLoaderReset(Loader<TMsg<String>> loader) {
        }

        public void handleFriendResult(Loader<TMsg<String>> loader,
                                       TMsg<String> msg) {
            loaderManager.destroyLoader(LOADER_FRIEND_INFO);
            loadingView.setVisibility(View.GONE);
            if (msg.getResult() == 1) {
                if (contactInfo.getTopsign() == 1) {
                    contactManager.addSpecialFocus(contactInfo
                            .getUid());
                } else {
                    contactManager.removeSpecialFocus(contactInfo
                            .getUid());
                }
                if (dynamicType == 6 || dynamicType == 7) {
                    dynamicList = new ArrayList<DynamicDataInfo>();
                    pageIndex = 1;
                    listOffset = 0;
                    loadDynamicPage(true);
                } else {
                    adapter.notifyDataSetChanged();
                }

            } else {
                String errorMsg = msg.getErrorMsg();
                errorMsg = StringUtils.isBlank(errorMsg) ? "加载失败了，稍候再试吧"
                        : errorMsg;
                ToastUtils.showToast(hostActivity, errorMsg);
            }
        }


    }

    // 设置或取消好友置顶
    protected void setFriendTop(String uid, boolean top) {
        // Replaces any pending friend-top request; the URL carries the current puid and uid, the
        // target uid and 1 or 0 for top.
        loaderManager.destroyLoader(LOADER_FRIEND_INFO);
        LoginManager loginManager = LoginManager.getInstance(hostActivity);
        UserInfo userInfo = loginManager.getUserInfo();
        String puid = uid;
        String url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getFriendTopUrl(loginManager.getPuid(), loginManager.getUid(), "",
                puid, top ? 1 : 0
        );
        Bundle args = new Bundle();
        args.putString("url", url);
        loadingView.setVisibility(View.VISIBLE);
        // The callback has no other way to know the target and direction, so both travel in this
        // object.
        ContactPersonInfo contactInfo = new ContactPersonInfo();
        contactInfo.setUid(puid);
        contactInfo.setTopsign(top ? 1 : 0);
        loaderManager.initLoader(LOADER_FRIEND_INFO, args, new FriendInfoLoaderCallbacks(contactInfo));
    }


    /**
     * Loader id shared by every friend-top request.
     */
    protected static final int LOADER_FRIEND_INFO = 33;


    /**
     * EventBus subscriber, active only between onStart and onStop. It asks the title bar to reload
     * its friend groups.
     */
    @Subscribe
    public void onFriendGroupRefresh(EmptyContactHolderB holder) {
        if (noteGroupTitleBar != null) {
            noteGroupTitleBar.reloadFriendGroups();
        }
    }

    /**
     * Fetched in onAttach to register groupListener; onDestroy removes the listener through a
     * fresh getInstance call.
     */
    protected GroupManager groupManager;
    protected GroupManager.GroupLoadListener groupListener;

    @Override
    public void onDestroyView() {
        // Pairs with the addListener in initViews, so a skin change no longer styles views that
        // are gone.
        SkinManager.removeListener(this);
        super.onDestroyView();
    }

    /**
     * Unregisters the listener added in onAttach and drops the reference, so group loads after
     * destruction do not touch this adapter.
     */
    @Override
    public void onDestroy() {
        GroupManager.getInstance(getActivity()).removeListener(groupListener);
        groupListener = null;
        super.onDestroy();
    }


    /**
     * Always replaces the list. The request, scroll reset and loading overlay happen only once
     * listView exists, so a call before onCreateView only swaps the list.
     */
    public void reloadDynamicList() {
        // 清空之前数据
        dynamicList = new ArrayList<>();
        if (listView != null) {
            listView.setSelection(0);
            loadingView.setVisibility(View.VISIBLE);
            pageIndex = 1;
            listOffset = 0;
            loadDynamicPage(true);
        }
    }

    /**
     * Restyles the fragment's own views, then redraws rows so the adapter can apply the new mode.
     */
    @Override
    public void onSkinChanged() {
        applyTheme();
        adapter.notifyDataSetChanged();
    }

    /**
     * The Subscribe methods here receive events only while the fragment is started, because onStop
     * unregisters.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Opens ValidateFriendActivity for the item's creator; removeFriend is the opposite of
     * addFriend. A missing topic or note, or an empty creator id, opens nothing, and a RESULT_OK
     * reply refreshes in onActivityResult.
     */
    public void openValidateFriend(DynamicDataInfo data, boolean addFriend) {
        if (data != null) {
            Intent intent = new Intent(hostActivity,
                    ValidateFriendActivity.class);
            String fid = "";
            int type = data.getType();
            if (type == 1) {
                Topic4Newest post = data.getTopic();
                if (post == null) {
                    return;
                }
                fid = post.getCreaterId() + "";
            } else if (type == 2) {
                NoteInfo note = data.getNote();
                if (note == null) {
                    return;
                }
                fid = note.getCreaterId();

            }
            if (!StringUtils.isEmpty(fid)) {
                intent.putExtra("friendid",
                        fid);
                intent.putExtra("removeFriend",
                        !addFriend);
                hostActivity.startActivityForResult(intent,
                        REQUEST_VALIDATE_FRIEND);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful friend validation refreshes the list. A successful note creation (CREATE_NOTE)
        // reloads it.
        if (requestCode == REQUEST_VALIDATE_FRIEND) {
            if (resultCode == Activity.RESULT_OK) {
                refresh();
            }
        } else if (requestCode == NoteListFragment.CREATE_NOTE && resultCode == Activity.RESULT_OK) {
            reloadDynamicList();
        }
    }

    /**
     * Filter type used when no preference has been saved yet.
     */
    protected int defaultShareType = 1;
    /**
     * Current filter type, written at the end of resolveShareType. buildDynamicUrl reads it, and
     * the values 6 and 7 make the attention and friend handlers reload the list.
     */
    protected int dynamicType = 1;

    /**
     * Without a keyword, the title bar's selected group gives the type and group id, and they are
     * saved to preferences, so getSelNoteGroup must not return null. With a keyword, arguments win
     * and -1 falls back to the saved preferences. A search opened without shareDynamicType
     * therefore uses the filter last saved by the feed.
     */
    protected void resolveShareType() {
        int dynamicType = -1;
        if (StringUtils.isEmpty(keyword)) {
            NoteGroup selNoteGroup = noteGroupTitleBar.getSelNoteGroup();
            dynamicType = selNoteGroup.getId();
            groupId = selNoteGroup.getGroupId();
            PrefsHelper.put(hostActivity, PREF_CHECK_POS_KEY,
                    dynamicType);
            PrefsHelper.put(hostActivity, PREF_FRIEND_GROUP_KEY, groupId);
            PrefsHelper.put(hostActivity, PREF_FRIEND_GROUP_NAME_KEY, selNoteGroup.getName());
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                dynamicType = bundle.getInt("shareDynamicType",
                        -1);
                groupId = bundle.getString(shareFriendGroupArg,
                        null);
            }
            if (dynamicType == -1) {
                dynamicType = (Integer) PrefsHelper
                        .get(hostActivity, PREF_CHECK_POS_KEY,
                                defaultShareType);
                groupId = (String) PrefsHelper.get(
                        hostActivity, PREF_FRIEND_GROUP_KEY, "");
            }
        }
        // The local variable shadows the field, so only this line updates the field.
        this.dynamicType = dynamicType;
    }

    /**
     * Shared preference keys also read by restoreShareFilter and the search bar click.
     */
    public static String PREF_CHECK_POS_KEY = "dynamic_note_check_pos";
    public static String PREF_FRIEND_GROUP_KEY = "sp_dynamic_check_friend_group";
    public static String PREF_FRIEND_GROUP_NAME_KEY = "sp_dynamic_check_friend_group_name";

    /**
     * Page number to request next. handleListResult sets it to the server's page plus one, and
     * resets put it back to 1.
     */
    protected int pageIndex = 1;

    /**
     * Resolves the filter, then starts a list request only when logged in. While logged out
     * nothing is requested and no view changes.
     */
    void loadDynamicPage(boolean append) {
        resolveShareType();
        if (LoginManager.getInstance(hostActivity).isLoggedIn()) {
            loaderManager.destroyLoader(LOADER_DYNAMIC_LIST);
            // The full-screen loading view only covers an empty list, so paging keeps existing
            // rows visible.
            if (adapter.getCount() == 0) {
                loadingView.setVisibility(View.VISIBLE);
                emptyTipView.setVisibility(View.GONE);
            }
            reloadView.setVisibility(View.GONE);
            // The reload view loses its listener while a request runs; the failure branch of
            // handleListResult installs it again.
            reloadView.setOnClickListener(null);
            String url = buildDynamicUrl(append);

            Bundle args = new Bundle();
            args.putString("url", url);
            loaderManager.initLoader(LOADER_DYNAMIC_LIST, args, new DynamicListLoaderCallbacks());
        }
    }

    /**
     * A non-empty tag picks a fixed list type (5, 4 or 1) with an empty owner uid. Otherwise
     * dynamicType 21 is sent as type 1 with ownerUid, and any other dynamicType is sent as is. The
     * last argument is 0 when appending and 1 otherwise.
     */
    protected String buildDynamicUrl(boolean append) {
        String url;
        if (tag.equals("note")) {
            url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getDynamicListUrl(hostActivity, 5, "",
                    publisherUid, order, pageIndex, PAGE_SIZE, keyword, groupId, null, append ? 0 : 1);
        } else if (tag.equals("topic")) {
            url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getDynamicListUrl(hostActivity, 4, "",
                    publisherUid, order, pageIndex, PAGE_SIZE, keyword, groupId, null, append ? 0 : 1);

        } else if (tag.equals("note_topic")) {
            url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getDynamicListUrl(hostActivity, 1, "",
                    publisherUid, order, pageIndex, PAGE_SIZE, keyword, groupId, null, append ? 0 : 1);

        } else if (dynamicType == 21) {
            url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getDynamicListUrl(hostActivity, 1, ownerUid,
                    publisherUid, order, pageIndex, PAGE_SIZE, keyword, groupId, null, append ? 0 : 1);
        } else {
            url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getDynamicListUrl(hostActivity, dynamicType, ownerUid,
                    publisherUid, order, pageIndex, PAGE_SIZE, keyword, groupId, null, append ? 0 : 1);
        }
        return url;
    }

    /**
     * Row index to scroll to after a load: 0 after a reset, or the previous row count when paging.
     */
    int listOffset = 0;
    protected boolean headerAdded = false;
    /**
     * Set from arguments in onActivityCreated and never null; it also drives onDynamicClick and
     * the adapter's tag.
     */
    private String tag = "";
    private long lastNoteTime = 0;
    /**
     * Shown while the list is scrolled away from the top; its click jumps back to the first row.
     */
    ImageView backTopView;

    /**
     * Only runs while the group bar is visible. It refreshes the bar and, when the main feed
     * header was added, selects the saved group. A saved type of 0 means nothing was saved yet, so
     * defaultShareType is used.
     */
    protected void restoreShareFilter() {
        if (noteGroupTitleBar.groupBar.getVisibility() != View.GONE) {
            noteGroupTitleBar.setType(0);
            noteGroupTitleBar.refreshGroupBar();
            if (headerAdded) {
                int shareType = (Integer) PrefsHelper.get(hostActivity, PREF_CHECK_POS_KEY, 0);
                String shareGroupId = (String) PrefsHelper.get(hostActivity, PREF_FRIEND_GROUP_KEY, "");
                if (shareType == 0) {
                    shareType = defaultShareType;
                }
                String name = (String) PrefsHelper.get(hostActivity, DynamicListFragment.PREF_FRIEND_GROUP_NAME_KEY, "");
                noteGroupTitleBar.selectNoteGroup(shareType, shareGroupId, name);
            }
        }
    }

    /**
     * Removes any existing row matching an incoming item, topics by id and notes by cid, and then
     * appends the whole batch. Incoming rows therefore replace earlier copies and land at the end:
     * with existing [A, B] and incoming [B', C], the result is [A, B', C].
     */
    void mergeDynamicList(List<DynamicDataInfo> dynamics) {
        int size = dynamics.size();
        for (int i = 0; i < size; i++) {
            DynamicDataInfo info = dynamics.get(i);
            int count = dynamicList.size();
            for (int j = 0; j < count; j++) {
                DynamicDataInfo existing = dynamicList.get(j);
                int type = existing.getType();
                if (info.getType() == type) {
                    if (type == 1) {
                        if (info.getTopic().getId() == existing.getTopic().getId()) {
                            // The break is required here. count was read before the removal, so
                            // continuing the loop after shrinking the list would index past its
                            // end.
                            dynamicList.remove(existing);
                            break;
                        }
                    } else if (type == 2) {
                        if (info.getNote().getCid().equals(existing.getNote().getCid())) {
                            dynamicList.remove(existing);
                            break;
                        }
                    }
                }

            }
        }
        dynamicList.addAll(dynamics);
    }


    /**
     * Static callback for the flower fetch. It holds the fragment only through its own field and
     * does nothing when the list has been emptied since the request began.
     */
    private final static class DynamicListLoadTask
            implements TaskCallback {
        private DynamicListFragment fragment;

        DynamicListLoadTask(DynamicListFragment fragment) {
            this.fragment = fragment;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPostExecute(Object result) {
            if (fragment.dynamicList == null
                    || fragment.dynamicList.isEmpty()) {
                return;
            }
            TDataList<FriendFlowerData> flowerData = (TDataList<FriendFlowerData>) result;
            if (flowerData.getResult() == 1) {
                // Only a result of 1 is merged; other results are dropped without a message.
                fragment.mergeFlowers(flowerData.getData().getList());
            }
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onUpdateProgress(Object progress) {
        }
    }


    /**
     * Handles LOADER_DYNAMIC_LIST for both the first page and later pages.
     */
    final class DynamicListLoaderCallbacks
            implements android.support.v4.app.LoaderManager.LoaderCallbacks<TDataList<DynamicDataInfo>> {
        final DynamicListFragment fragment = DynamicListFragment.this;

        private DynamicListLoaderCallbacks() {
        }

        @Override
        public Loader<TDataList<DynamicDataInfo>> onCreateLoader(int id, Bundle args) {
            Loader<TDataList<DynamicDataInfo>> loader = null;
            if (id == LOADER_DYNAMIC_LIST) {
                loader = new DynamicListLoader(hostActivity, args);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TDataList<DynamicDataInfo>> loader,
                                   TDataList<DynamicDataInfo> result) {
            handleListResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<TDataList<DynamicDataInfo>> loader) {
        }

        public void handleListResult(Loader<TDataList<DynamicDataInfo>> loader,
                                     TDataList<DynamicDataInfo> result) {
            // The loader is destroyed and the refresh and loading indicators are cleared first,
            // whatever the result, so a failure never leaves a spinner running.
            loaderManager.destroyLoader(LOADER_DYNAMIC_LIST);
            loadingView.setVisibility(View.GONE);
            listView.onRefreshComplete();
            emptyTipView.setVisibility(View.GONE);
            if (result.getResult() == 1) {
                pageCount = result.getData().getPageCount();
                // The reset paths assign a new list, and an empty list here means this is the
                // first page since a reset, so this is where the adapter gets the new reference.
                if (dynamicList.isEmpty()) {
                    adapter.setList(dynamicList);
                }
                List<DynamicDataInfo> data = result.getData().getList();
                mergeDynamicList(data);
                // Only when the page just loaded was page 3, the scroll target moves to the first
                // row of that page in the merged list.
                if (pageIndex == 3) {
                    listOffset = dynamicList.size() - data.size();
                }
                adapter.notifyDataSetChanged();
                // pageIndex is still the page just requested. With pageCount 3, page 2 with rows
                // allows more, while page 3, or any empty page, turns the footer off.
                if (pageIndex < pageCount
                        && !data.isEmpty()) {
                    listView.setHasMoreData(true);
                } else {
                    listView.setHasMoreData(false);
                }
                if (dynamicList.isEmpty()) {
                    emptyTipView.setVisibility(View.VISIBLE);
                    if (StringUtils.isEmpty(result.getMsg())) {
                        emptyTipView.setText("没有数据");
                    } else {
                        setEmptyTip(result.getMsg());
                    }
                } else {
                    fetchFriendFlowers();
                }
                // Taking the server's page number keeps the counter right even if the server
                // returns a different page than requested: page 2 makes the next request page 3.
                pageIndex = result.getData().getPage() + 1;
            } else {
                // On failure the reload view appears only when nothing is shown yet; otherwise the
                // current rows stay and only the error toast appears.
                if (dynamicList.isEmpty()) {
                    reloadView.setVisibility(View.VISIBLE);
                    reloadView
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The retry loads with append true, so it sends 0 as the last
                                    // URL argument, unlike the first load.
                                    loadDynamicPage(true);
                                }
                            });
                }
                String errorMsg = result.getErrorMsg();
                errorMsg = StringUtils.isBlank(errorMsg) ? "加载失败" : errorMsg;
                ToastUtils.showToast(hostActivity, errorMsg);
            }

            listView.loadFinish(true, null);
            // Posted so the scroll runs after the adapter change has been laid out; it moves to
            // listOffset, which is 0 after a reset.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelectionFromTop(listOffset, 0);
                }
            });
        }

    }

    /**
     * Skipped while this note already has a praise in flight. isPraise 0 builds the praise URL and
     * any other value builds the cancel URL.
     */
    private void praiseNote(NoteInfo note) {
        if (!note.isPraiseing()) {
            String url;
            if (note.getIsPraise() == 0) {
                url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getNotePraiseUrl(hostActivity, note.getCid());
            } else {
                url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getNoteCancelPraiseUrl(hostActivity, note.getCid());
            }
            PraiseTask task = new PraiseTask(hostActivity);
            task.setCallback(new NotePraiseTask(note));
            task.startTask(new String[]{url});
        }
    }

    /**
     * Marks the note as in flight before the request and clears the mark afterwards on both paths.
     * Only success flips isPraise and moves the count by one, for example from 4 to 5 on praise or
     * from 5 to 4 on cancel.
     */
    private class NotePraiseTask implements TaskCallback {
        private NoteInfo note;

        public NotePraiseTask(NoteInfo note) {
            super();
            this.note = note;
        }

        @Override
        public void onPreExecute() {
            note.setPraiseing(true);
            NoteEventPublisher.getInstance().notifyPraising(note.isPraiseing(), NotifyFrom.TOPICBODY,
                    note);
        }

        @Override
        public void onUpdateProgress(Object progress) {
        }

        @Override
        public void onPostExecute(Object response) {
            TData result = (TData) response;
            if (result.getResult() == 1) {
                GroupCache.getInstance().invalidate();
                if (note.getIsPraise() == 0) {
                    note.setIsPraise(1);
                    note.setPraise_count(note
                            .getPraise_count() + 1);
                } else {
                    note.setIsPraise(0);
                    note.setPraise_count(note
                            .getPraise_count() - 1);
                }
                NoteEventPublisher.getInstance().notifyPraiseChanged(note,
                        NotifyFrom.TOPICBODY);
                adapter.notifyDataSetChanged();
            } else {
                String errorMsg = result.getErrorMsg();
                if (StringUtils.isBlank(errorMsg)) {
                    // The fallback text is chosen from the unchanged isPraise, which still shows
                    // which action failed.
                    if (note.getIsPraise() == 0) {
                        errorMsg = "点赞失败了";
                    } else {
                        errorMsg = "取消点赞失败了";
                    }
                }
                ToastUtils.showToast(hostActivity, errorMsg);
            }
            note.setPraiseing(false);
            NoteEventPublisher.getInstance().notifyPraising(note.isPraiseing(), NotifyFrom.TOPICBODY,
                    note);
        }
    }

    /**
     * One flag for all topics, so while any topic praise is in flight, another topic's praise is
     * ignored; notes use their own per-note flag instead.
     */
    private Boolean praising = false;

    /**
     * Routes to the topic or note praise path by type; other types do nothing.
     */
    final void togglePraise(DynamicDataInfo data) {
        int type = data.getType();
        if (type == 1) {
            praiseTopic(data.getTopic());
        } else if (type == 2) {
            praiseNote(data.getNote());
        }
    }

    /**
     * Skipped while any topic praise is running. Both URLs carry the topic id and the current uid
     * from ApiUrls.
     */
    private void praiseTopic(Topic4Newest post) {
        if (!praising) {
            String url;
            if (post.getIsPraise() == 0) {
                url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getTopicPraiseUrl(post.getId(), com.elnoren.mobile.shuxiangjinghu.ApiUrls.getUid(hostActivity));
            } else {
                url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getTopicCancelPraiseUrl(post.getId(), com.elnoren.mobile.shuxiangjinghu.ApiUrls.getUid(hostActivity));
            }

            PraiseTask task = new PraiseTask(hostActivity);
            task.setCallback(new TopicPraiseTask(post));
            task.startTask(new String[]{url});

        }
    }

    /**
     * Sets the shared praising flag before the request and clears it afterwards on both paths,
     * publishing each change through TopicPraiseDao. Only success flips isPraise and adjusts the
     * count by one.
     */
    private class TopicPraiseTask implements TaskCallback {
        private Topic4Newest topic;

        public TopicPraiseTask(Topic4Newest topic) {
            super();
            this.topic = topic;
        }

        @Override
        public void onPreExecute() {
            praising = true;
            TopicPraiseDao.getInstance().notifyPraising(praising, NotifyFrom.TOPICBODY,
                    topic);
        }

        @Override
        public void onUpdateProgress(Object progress) {
        }

        @Override
        public void onPostExecute(Object response) {
            TData result = (TData) response;
            if (result.getResult() == 1) {
                GroupCache.getInstance().invalidate();
                if (topic.getIsPraise() == 0) {
                    topic.setIsPraise(1);
                    topic.setPraise_count(
                            topic.getPraise_count() + 1);
                } else {
                    topic.setIsPraise(0);
                    topic.setPraise_count(
                            topic.getPraise_count() - 1);
                }
                TopicPraiseDao.getInstance().notifyPraiseChanged(topic, NotifyFrom.TOPICBODY);
                adapter.notifyDataSetChanged();
            } else {
                String errorMsg = result.getErrorMsg();
                if (StringUtils.isBlank(errorMsg)) {
                    if (topic.getIsPraise() == 0) {
                        errorMsg = "点赞失败了";
                    } else {
                        errorMsg = "取消点赞失败了";
                    }
                }
                ToastUtils.showToast(hostActivity, errorMsg);
            }
            praising = false;
            TopicPraiseDao.getInstance().notifyPraising(praising, NotifyFrom.TOPICBODY,
                    topic);
        }
    }

    /**
     * Opens the shared note list of one notebook by cid and name.
     */
    void openShareNoteList(String bookCid, String name) {
        Intent intent = new Intent(hostActivity, ShareNoteListActivity.class);
        intent.putExtra("noteBookCid", bookCid);
        intent.putExtra("noteBookName", name);
        startActivity(intent);
    }

    /**
     * Topic items open their group's topics only when the circle id is positive; note items open
     * their notebook's shared list.
     */
    final void openDynamicSource(DynamicDataInfo data) {
        int type = data.getType();
        if (type == 1) {
            int groupId = data.getTopic().getCircleId();
            if (groupId > 0) {
                GroupChatLauncher.openGroupTopics(getActivity(), groupId + "", null, data.getTopic().getCircleName());
            }
        } else if (type == 2) {
            NoteInfo note = data.getNote();
            openShareNoteList(note.getNotebookCid(), note.getNotebookName());
        }
    }

    /**
     * Handles LOADER_ATTENTION. On success every topic row from the same circle gets the new
     * attention value, then the list is reloaded for dynamicType 6 or 7 or just redrawn otherwise.
     */
    private class AttentionLoaderCallbacks
            implements android.support.v4.app.LoaderManager.LoaderCallbacks<TMsg<String>> {

        DynamicDataInfo dynamicInfo;

        Boolean attentionFlag;

        public AttentionLoaderCallbacks(DynamicDataInfo dynamicInfo, Boolean attentionFlag) {
            this.dynamicInfo = dynamicInfo;
            this.attentionFlag = attentionFlag;
        }

        @Override
        public Loader<TMsg<String>> onCreateLoader(int id, Bundle args) {
            Loader<TMsg<String>> loader = null;
            if (id == LOADER_ATTENTION) {
                loader = new MsgLoader<String>(hostActivity,
                        args, String.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TMsg<String>> loader,
                                   TMsg<String> msg) {
            handleAttentionResult(loader, msg);
        }

        @Override
        public void onLoaderReset(Loader<TMsg<String>> loader) {
        }

        public void handleAttentionResult(Loader<TMsg<String>> loader,
                                          TMsg<String> msg) {
            loaderManager.destroyLoader(LOADER_ATTENTION);
            loadingView.setVisibility(View.GONE);
            if (msg.getResult() == 1) {
                // Compares circle ids by equals, so every type 1 row must have a non-null circle
                // for this loop to finish.
                int attenion = attentionFlag ? 1 : 0;
                for (DynamicDataInfo info : dynamicList) {
                    if (info.getType() == 1 && info.getCircle().getId().equals(dynamicInfo.getCircle().getId())) {
                        info.getCircle().setAttention(attenion);
                    }
                }
                if (dynamicType == 6 || dynamicType == 7) {
                    dynamicList = new ArrayList<DynamicDataInfo>();
                    pageIndex = 1;
                    listOffset = 0;
                    loadDynamicPage(true);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                String errorMsg = msg.getErrorMsg();
                errorMsg = StringUtils.isBlank(errorMsg) ? "加载失败了，稍候再试吧"
                        : errorMsg;
                ToastUtils.showToast(hostActivity, errorMsg);
            }
        }

    }

    /**
     * Loader id shared by every group attention request.
     */
    protected static final int LOADER_ATTENTION = 34;

    @Override
    public void onNoteGroupSelected(NoteGroup group) {
        // Id 21 limits the list to the current user's own items, with the reply-count header that
        // initViews adds to an own list. Any other group clears both uids and drops that header.
        listView.removeHeaderView(flowerHeaderView);
        if (group.getId() == 21) {
            LoginManager loginManager = LoginManager.getInstance(hostActivity);
            ownerUid = loginManager.getUid();
            publisherUid = loginManager.getPuid();
            listView.addHeaderView(flowerHeaderView);
            loadReplyCount();

        } else {
            publisherUid = null;
            ownerUid = null;
        }
        // The reload goes through resolveShareType, which reads the group just selected in the
        // title bar.
        reloadDynamicList();
    }

    /**
     * Reloads on each NoteSeparator event unless a note was deleted here within the last 7000 ms;
     * see removeNoteDynamic.
     */
    @Subscribe
    public void refreshNoteList(NoteSeparator dynamicDataInfo) {

        if (System.currentTimeMillis() - lastNoteTime > 7 * 1000) {
            reloadDynamicList();
        }
    }

    /**
     * Scrolls to the top only for tab index 1.
     */
    @Subscribe
    public void onBackTop(BackTopEvent event) {
        if (event.getTabIndex() == 1) {
            listView.setSelection(0);
        }
    }

    /**
     * Handles LOADER_NOTE_REFRESH. A fresh note replaces the one in the matching type 2 row, after
     * copying that row's flower data and opened state onto it so those fields survive the refresh.
     */
    private final class NoteRefreshLoaderCallbacks implements
            android.support.v4.app.LoaderManager.LoaderCallbacks<TMsg<DynamicDataInfo>> {

        @Override
        public Loader<TMsg<DynamicDataInfo>> onCreateLoader(int id, Bundle args) {
            Loader<TMsg<DynamicDataInfo>> loader = null;
            if (id == LOADER_NOTE_REFRESH) {
                loader = new MsgLoader<DynamicDataInfo>(hostActivity,
                        args, DynamicDataInfo.class, false);
            }
            return loader;

        }

        @Override
        public void onLoadFinished(Loader<TMsg<DynamicDataInfo>> loader,
                                   TMsg<DynamicDataInfo> msg) {
            handleNoteResult(loader, msg);
        }

        @Override
        public void onLoaderReset(Loader<TMsg<DynamicDataInfo>> loader) {
        }

        public void handleNoteResult(Loader<TMsg<DynamicDataInfo>> loader, TMsg<DynamicDataInfo> msg) {
            loaderManager.destroyLoader(LOADER_NOTE_REFRESH);
            if (msg.getResult() == 1) {
                DynamicDataInfo dynamicInfo = msg.getMsg();
                if (dynamicInfo != null) {
                    int type = dynamicInfo.getType();
                    // Stops at the first row with the same cid; type 1 items and non-note results
                    // leave the list unchanged.
                    for (DynamicDataInfo info : dynamicList) {
                        if (type == 2 && info.getType() == 2 && info.getNote().getCid().equals(dynamicInfo.getNote().getCid())) {
                            dynamicInfo.getNote().setFlowerData(info.getNote().getFlowerData());
                            dynamicInfo.getNote().setOpenedState(info.getNote().getOpenedState());
                            info.setNote(dynamicInfo.getNote());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    // 刷新单条笔记
    void loadNoteDetail(NoteInfo noteInfo) {
        // A null note is ignored. Otherwise a pending refresh is replaced by one for this note's
        // cid; the arguments 1 and 200 are passed to getNoteDetailUrl as they are.
        if (noteInfo != null) {
            loaderManager.destroyLoader(LOADER_NOTE_REFRESH);
            String url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getNoteDetailUrl(hostActivity, noteInfo.getCid(), 1, 200);
            Bundle args = new Bundle();
            args.putString("url", url);
            loaderManager.initLoader(LOADER_NOTE_REFRESH, args, new NoteRefreshLoaderCallbacks());
        }
    }


    /**
     * Removes the first row whose note cid matches. The break is required because removing during
     * a for-each and then continuing would throw ConcurrentModificationException.
     */
    @Subscribe
    public void onNoteDel(NoteInfoHolder holder) {
        NoteInfo noteInfo = holder.getNoteInfo();
        for (DynamicDataInfo info : dynamicList) {
            NoteInfo note = info.getNote();
            if (note == null) continue;
            if (noteInfo.getCid().equals(note.getCid())) {
                dynamicList.remove(info);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Refreshes only when the stamp carries a non-empty name.
     */
    @Subscribe
    public void onSyncFinish(NoteStamp stamp) {
        boolean empty = TextUtils.isEmpty(stamp.getName());
        if (!empty) {
            refresh();
        }
    }

    /**
     * Each opened-note event reloads that note's details through loadNoteDetail.
     */
    @Subscribe
    public void onNoteOpend(NoteInfoCell cell) {
        loadNoteDetail(cell.getNoteInfo());
    }

    /**
     * Marks the note deleted locally, queues a commit sync for its cid, and drops the first row
     * with that cid. The break again avoids continuing the loop after a removal.
     */
    private void commitNoteDelete(Note note) {
        noteCommitManager.markAsDeleted(note);
        com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager.getInstance(hostActivity).requestSyncFor(
                "type_commit_note", note.getCid());
        for (DynamicDataInfo info : dynamicList) {
            NoteInfo noteInfo = info.getNote();
            if (noteInfo == null) continue;
            if (note.getCid().equals(noteInfo.getCid())) {
                dynamicList.remove(info);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * While the group bar is visible it only refreshes the bar. Otherwise it resets and reloads
     * only when the list is at its first item, and a logged-out user gets an empty adapter instead
     * of a request. The reply count is reloaded too when the list is the current user's own.
     */
    @Override
    public void refresh() {
        if (noteGroupTitleBar.groupBar.getVisibility() != View.GONE) {
            noteGroupTitleBar.refreshGroupBar();
        } else if (listView.getFirstItemIndex() == 0) {
            dynamicList = new ArrayList<>();
            pageIndex = 1;
            listOffset = 0;
            if (!LoginManager.getInstance(hostActivity).isLoggedIn()) {
                adapter.setList(dynamicList);
                adapter.notifyDataSetChanged();
            } else {
                loadDynamicPage(true);
                if ((!TextUtils.isEmpty(ownerUid) || !TextUtils.isEmpty(publisherUid)) && TextUtils.isEmpty(keyword)) {
                    String uid = LoginManager.getInstance(hostActivity).getUid();
                    if (uid.equals(ownerUid) || uid.equals(publisherUid)) {
                        loadReplyCount();
                    }
                }
            }
        }
    }

    /**
     * Called at the end of initViews and on every skin change. Each drawable and color is resolved
     * for the current mode, and the divider is a 1px line in the divider color.
     */
    private void applyTheme() {
        rightButton2.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getNightResId(hostActivity, R.drawable.ic_new_topic), 0, 0, 0);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getNightResId(hostActivity, R.drawable.home_menu_left), 0, 0, 0);
        container.setBackgroundResource(SkinManager.getNightResId(hostActivity,
                R.color.background));
        listView.setBackgroundResource(SkinManager.getNightResId(hostActivity,
                R.color.background));
        loadingView.setBackgroundResource(SkinManager.getNightResId(hostActivity, R.color.background));
        titleText.setTextColor(SkinManager.getNightColor(hostActivity, R.color.CommentTextColor));
        noteGroupTitleBar.titleView.setTextColor(SkinManager.getNightColor(hostActivity, R.color.CommentTextColor));
        searchBar.updateMode((SkinManager.getCurrentMode() == SkinManager.MODE_NIGHT));
        dynamicTitleBar.setTitleBackgroundColor(SkinManager.getNightResId(hostActivity, R.drawable.top_toolbar_bg));
        listView.setDivider(new ColorDrawable(SkinManager.getNightColor(hostActivity,
                R.color.DividerColor)));
        listView.setDividerHeight(1);
        listView.setThemeMode((SkinManager.getCurrentMode() == SkinManager.MODE_NIGHT));
    }

    private static final int LOADER_UNUSED = 68;


}
