/*
 * Shows a paged feed of shared items, each either a group topic (type 1) or a note (type 2), and
 * lets the user open, praise, delete or hide them. Fragment arguments read in onAttach decide the
 * mode: a notebook, a user's shared notes via fuid or puid, a keyword search, the hot list when
 * order is 1, or the plain feed. onActivityCreated sets the title and initViews adds the header
 * rows for that mode. Each server request runs through the LoaderManager under its own loader id:
 * loadDynamicList fetches page nextPage, and DynamicListLoaderCallbacks merges the result into
 * dynamicList for the adapter. EventBus subscriptions, active only between onStart and onStop,
 * update or drop notes that were opened or deleted elsewhere.
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.FriendFlowerManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.elnoren.mobile.shuxiangjinghu.group.LastReply;
import com.elnoren.mobile.shuxiangjinghu.group.NotifyFrom;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseTask;
import com.elnoren.mobile.shuxiangjinghu.group.GroupCache;
import com.elnoren.mobile.shuxiangjinghu.group.Topic4Newest;
import com.elnoren.mobile.shuxiangjinghu.group.TopicPraiseDao;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupListFragment;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicBodyActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.CompleteUserNameActivity;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteEventPublisher;
import com.elnoren.mobile.shuxiangjinghu.note.NoteGroup;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.NoteListLoader;
import com.elnoren.mobile.shuxiangjinghu.note.NoteManager;
import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteImageDao;
import com.elnoren.mobile.shuxiangjinghu.note.ui.CreateNoteActivity;
import com.elnoren.mobile.shuxiangjinghu.note.ui.MyReplyListActivity;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteListFragment;
import com.elnoren.mobile.shuxiangjinghu.note.ui.ShareNoteListActivity;
import com.elnoren.mobile.shuxiangjinghu.note.ui.ShowNoteActivity;
import com.elnoren.mobile.shuxiangjinghu.note.widget.FlowerHeaderView;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteInfoCell;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteInfoHolder;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteStamp;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;
import com.elnoren.mobile.shuxiangjinghu.search.widget.SearchBar;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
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

/**
 * 圈子动态
 */
public class GroupDynamicFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, GroupTitleBar.TitleBarGroupListener {

    /**
     * Matched in onActivityResult so that only a RESULT_OK return from ValidateFriendActivity
     * triggers a refresh.
     */
    private static final int VALIDATE_FRIEND_REQUEST_CODE = 0xFE23;

    /**
     * Each request kind has its own loader id, so destroying and restarting one, such as a topic
     * delete, does not touch a list load running under DYNAMIC_LIST_LOADER_ID.
     */
    private static final int DELETE_TOPIC_LOADER_ID = 5;

    // 关闭小组动态中的话题
    private static final int CLOSE_GROUP_LOADER_ID = 6;

    private static final int NOTE_DETAIL_LOADER_ID = 18;

    private static final int DEFAULT_ORDER = 3;

    /**
     * Items requested per page, passed to the dynamic list URL together with nextPage.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * One flag shared by all topics: while any topic praise request is running, togglePraiseTopic
     * ignores taps on every topic. Notes use a per-note flag instead.
     */
    private Boolean praiseInProgress = false;

    Activity activity;
    private NoteSyncManager noteCache;

    private LoaderManager loaderManager;
    /**
     * Set in onAttach to one third of the screen width, after subtracting 36 dp of margin.
     */
    private int columnWidth;

    /**
     * Flower data cached across fetches; mergeFlowerData replaces entries by uid, and
     * applyFlowerData copies them onto the feed items.
     */
    private List<FriendFlowerData> flowerDataList;

    private static final int DYNAMIC_LIST_LOADER_ID = 66;

    NoteImageDao noteDao;

    /**
     * NoteDao instance used to mark notes deleted locally before a sync is requested.
     */
    private NoteDao noteManager;
    private NoteBookDao noteBookDao;

    String fuid;
    String puid;
    private String title;
    private SearchBar searchBar;

    private String noteBookCid;
    private String noteBookName;


    private TextView emptyTipView;

    private DynamicListAdapter adapter;
    /**
     * Backing list of feed items. Refresh, group selection and closing a group replace it with a
     * new list rather than clearing it. The list load hands that new list to the adapter when it
     * finds the list empty.
     */
    List<DynamicDataInfo> dynamicList;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    private Handler mainHandler = new Handler();

    private Button leftButton;
    private Button rightButton;
    private TextView titleView;
    /**
     * One-based page to request next. It is incremented only after a successful list load, and
     * reset to 1 by refresh, group selection and closing a group.
     */
    int nextPage = 1;

    /**
     * Total pages reported by the last successful list load; used to decide whether the list still
     * offers more data.
     */
    private int pageCount;

    /**
     * When non-empty, onActivityCreated hides the title bar and initViews adds no header rows.
     */
    String keyword;
    private int sortOrder; // 排序方式，1: 热文
    /**
     * Set to the list size only when a page finishes loading while nextPage is 3; reset to 0
     * whenever the feed restarts.
     */
    int loadedCount = 0;

    SwipeListView listView;

    ImageView backTopView;

    private View reloadView;
    private View loadingView;

    /**
     * Header row that opens MyReplyListActivity; added only when the logged-in user owns the notes
     * being shown.
     */
    private FlowerHeaderView myReplyEntryView;

    private View titleBar;

    public GroupDynamicFragment() {
    }

    /**
     * @param noteBookCid 笔记本id
     * @param noteBookName 笔记本名
     * @param keyword 动态查询关键字
     */
    public static GroupDynamicFragment newInstance(String noteBookCid, String noteBookName, String keyword) {
        // Arguments are attached only when a notebook id is given. With an empty id the fragment
        // gets no arguments, so the keyword is dropped too: newInstance(null, null, "java") yields
        // a fragment whose keyword is null.
        GroupDynamicFragment fragment = new GroupDynamicFragment();
        if (!StringUtils.isEmpty(noteBookCid)) {
            Bundle args = new Bundle();
            args.putString("noteBookCid", noteBookCid);
            args.putString("noteBookName", noteBookName);
            args.putString("kw", keyword);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        loaderManager = getLoaderManager();
        noteDao = NoteImageDao.getInstance(activity);
        noteBookDao = NoteBookDao.getInstance(this.activity);
        noteManager = NoteDao.getInstance(this.activity);

        // The arguments must be read here, before onCreateView runs initViews, because the header
        // rows and title depend on these fields. Missing keys leave the strings null and sortOrder
        // 0, since Bundle.getInt defaults to 0.
        Bundle args = getArguments();
        if (args != null) {
            noteBookCid = args.getString("noteBookCid");
            noteBookName = args.getString("noteBookName");
            fuid = args.getString("fuid");

            title = args.getString("title");
            keyword = args.getString("kw");
            sortOrder = args.getInt("order");
            puid = args.getString("puid");
        }
        dynamicList = new ArrayList<>();

        adapter = new DynamicListAdapter(this.activity);
        // Tells the adapter whether the feed is scoped to a notebook.
        adapter.setFromNoteBook(!StringUtils.isEmpty(noteBookCid));

        // Example: with a 1080 px screen and dp2px returning 108 for 36 dp, each column is (1080 -
        // 108) / 3 = 324 px.
        columnWidth = (DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 18.f * 2)) / 3;
        noteCache = NoteSyncManager.getInstance(this.activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent because it is attached later as a list header, and only in
        // plain feed mode.
        searchBar = (SearchBar) inflater.inflate(R.layout.search_bar_normal, null);
        myReplyEntryView = new FlowerHeaderView(activity);

        View rootView = inflater.inflate(R.layout.fragment_share_action_list, null);

        initViews(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped modes (a notebook or a user's notes) show a back button and a fixed title and
        // hide the right button. Keyword mode hides the whole title bar. Otherwise the title
        // follows the sort order, and only the hot list gets a back button.
        if (!StringUtils.isEmpty(noteBookCid) || !StringUtils.isEmpty(fuid) || !StringUtils.isEmpty(puid)) {
            titleView.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            String name = "";
            if (getArguments() != null) {
                name = getArguments().getString("aboutUserName");
            }
            String newTitle = "";
            // The notebook name wins when a notebook id and a user id are both present.
            if (!StringUtils.isEmpty(noteBookCid)) {
                titleView.setText(noteBookName);
            } else if (!StringUtils.isEmpty(fuid) || !StringUtils.isEmpty(puid)) {
                if (!StringUtils.isEmpty(title)) {
                    titleView.setText(title);
                } else if (!StringUtils.isEmpty(name)) {
                    newTitle = name + "的共享笔记";
                    // Example: with name "Ann" the title is "Ann的共享笔记", and the span from 0 to 3
                    // colours only the name. Tapping the title goes to ContactClickListener.
                    SpannableString spanString = new SpannableString(newTitle);
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF0066CC"));
                    spanString.setSpan(span, 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    titleView.setText(spanString);
                    titleView.setOnClickListener(new ContactClickListener(this));
                } else {
                    titleView.setText("笔记");
                }
            }
            rightButton.setVisibility(View.GONE);

        } else if (!TextUtils.isEmpty(keyword)) {
            titleBar.setVisibility(View.GONE);
        } else {
            if (sortOrder == 1) {
                leftButton.setVisibility(View.VISIBLE);
                titleView.setText("笔记圈热文");
            } else {
                titleView.setText("动态");
            }
        }

        // Installed after initViews registered the fragment itself as the item-click listener, so
        // this later DynamicItemClickListener is the one left on the list.
        adapter.setContentListener(new DynamicEventListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DynamicItemClickListener(this));
    }

    /**
     * The positive button is handled by DeleteDynamicListener for this item; the negative button
     * has no listener, so it only dismisses the dialog.
     */
    void showCloseGroupDialog(DynamicDataInfo info) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("亲，关闭后该小组新话题将不在动态中显示");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new DeleteDynamicListener(this, info));
        dialog.show();
    }

    /**
     * Asks the server to stop showing this item's group in the feed; on success
     * CloseGroupLoaderCallbacks rebuilds the feed from page 1. Any exception while building the
     * request is caught and printed.
     */
    private void loadCloseGroup(DynamicDataInfo dynamicInfo) {
        try {
            // Destroying first makes initLoader build a new loader with the new URL, instead of
            // reusing an existing loader with the same id and its earlier result.
            loaderManager.destroyLoader(CLOSE_GROUP_LOADER_ID);

            loadingView.setVisibility(View.VISIBLE);

            String url = ApiUrls.getCloseGroupUrl(dynamicInfo.getTopic().getCircleId(),
                    LoginManager.getInstance(getActivity()).getUid(), 0);

            Bundle args = new Bundle();
            args.putString("url", url);

            loaderManager.initLoader(CLOSE_GROUP_LOADER_ID, args, new CloseGroupLoaderCallbacks(dynamicInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1 opens the topic screen with its extras packed in a bundle under "args". Type 2 opens
     * the note screen with the extras directly on the intent. Null items and other types do
     * nothing. The source extra marks recommended items (isRecom 1).
     */
    void openTopicOrNote(DynamicDataInfo info) {
        if (info != null) {
            int type = info.getType();
            if (type == 1) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("topic", info.getTopic());
                bundle.putInt("topicId", info.getTopic().getId());
                bundle.putString("groupId", info.getTopic().getCircleId() + "");
                bundle.putString("groupName", info.getTopic().getCircleName());
                // openLastReply sends the value 3 here instead, together with a reply id.
                bundle.putInt("from", 2);
                bundle.putBoolean("replyMode", true);
                if (info.getIsRecom() == 1) {
                    bundle.putInt(ExtraKeys.KEY_SOURCE, ExtraKeys.SOURCE_RECOMMEND);
                } else {
                    bundle.putInt(ExtraKeys.KEY_SOURCE, ExtraKeys.SOURCE_NORMAL);
                }
                Intent intent = new Intent(getActivity(), TopicBodyActivity.class);
                intent.putExtra("args", bundle);
                getActivity().startActivity(intent);
            } else if (type == 2) {
                NoteInfo note = info.getNote();
                Intent intent = new Intent(getActivity(), ShowNoteActivity.class);
                intent.putExtra("noteId", note.getCid());
                if (info.getIsRecom() == 1) {
                    intent.putExtra(ExtraKeys.KEY_SOURCE, ExtraKeys.SOURCE_RECOMMEND);
                } else {
                    intent.putExtra(ExtraKeys.KEY_SOURCE, ExtraKeys.SOURCE_NORMAL);
                }
                intent.putExtra("notebookCid", note.getNotebookCid());
                intent.putExtra("notebookName", note.getNotebookName());
                intent.putExtra("edit", true);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Topics are deleted on the server and removed from the list only when that request succeeds.
     * Notes are marked deleted locally, queued for sync under "type_commit_note" and removed from
     * the list at once, without waiting for a server reply.
     */
    void deleteDynamic(DynamicDataInfo info) {
        int type = info.getType();
        if (type == 1) {
            deleteTopic(info);
        } else if (type == 2) {
            noteManager.markAsDeleted(info.getNote());
            NoteSyncManager.getInstance(getActivity()).requestSyncFor("type_commit_note", info.getNote().getCid());
            dynamicList.remove(info);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the same screens as openTopicOrNote but passes the id of the latest reply. Nothing
     * happens when the item has no last reply.
     */
    public void openLastReply(DynamicDataInfo info) {
        if (info != null) {
            int type = info.getType();
            if (type == 1) {
                Topic4Newest topic = info.getTopic();
                LastReply lastReply = topic.getLastReply();
                if (lastReply != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("topic", topic);
                    bundle.putInt("topicId", topic.getId());
                    bundle.putString("groupId", topic.getCircleId() + "");
                    bundle.putString("groupName", topic.getCircleName());
                    bundle.putInt("from", 3);
                    bundle.putInt("replyId", lastReply.getReplyId());
                    if (info.getIsRecom() == 1) {
                        bundle.putInt(ExtraKeys.KEY_SOURCE, ExtraKeys.SOURCE_RECOMMEND);
                    } else {
                        bundle.putInt(ExtraKeys.KEY_SOURCE, ExtraKeys.SOURCE_NORMAL);
                    }
                    Intent intent = new Intent(getActivity(), TopicBodyActivity.class);
                    intent.putExtra("args", bundle);
                    getActivity().startActivity(intent);
                }
            } else if (type == 2) {
                NoteInfo note = info.getNote();
                LastReply lastReply = note.getLastReply();
                if (lastReply != null) {
                    Intent intent = new Intent(getActivity(), ShowNoteActivity.class);
                    intent.putExtra("noteId", note.getCid());
                    intent.putExtra("from", ExtraKeys.FROM_LAST_REPLY);
                    if (info.getIsRecom() == 1) {
                        intent.putExtra(ExtraKeys.KEY_SOURCE, ExtraKeys.SOURCE_RECOMMEND);
                    } else {
                        intent.putExtra(ExtraKeys.KEY_SOURCE, ExtraKeys.SOURCE_NORMAL);
                    }
                    intent.putExtra("notebookCid", note.getNotebookCid());
                    intent.putExtra("notebookName", note.getNotebookName());
                    intent.putExtra("replyId", lastReply.getReplyId());
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    /**
     * On success DeleteTopicLoaderCallbacks invalidates the group cache and removes this item from
     * the list; exceptions while building the request are caught and printed.
     */
    void deleteTopic(DynamicDataInfo dynamicInfo) {
        try {
            loaderManager.destroyLoader(DELETE_TOPIC_LOADER_ID);

            loadingView.setVisibility(View.VISIBLE);

            String uid = LoginManager.getInstance(getActivity()).getUid();

            String url = ApiUrls.getDeleteTopicUrl(uid, dynamicInfo.getTopic().getCircleId(),
                    dynamicInfo.getTopic().getId());

            Bundle args = new Bundle();
            args.putString("url", url);

            loaderManager.initLoader(DELETE_TOPIC_LOADER_ID, args, new DeleteTopicLoaderCallbacks(dynamicInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the feed with a new empty list, a scroll to the top, page 1 and a reload; the
     * selected group itself is not read here.
     */
    @Override
    public void onNoteGroupSelected(NoteGroup group) {
        dynamicList = new ArrayList<DynamicDataInfo>();
        listView.setSelection(0);

        loadingView.setVisibility(View.VISIBLE);
        nextPage = 1;
        loadedCount = 0;

        loadDynamicList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscriptions live only while the fragment is started, so note events posted while it is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Uses the creator of the topic or note as the friend id, and passing validate false sets
     * removeFriend to true. Nothing starts when the topic or note is missing or the id is empty.
     */
    public void openValidateFriend(DynamicDataInfo info, boolean validate) {
        if (info != null) {
            Intent intent = new Intent(getActivity(), ValidateFriendActivity.class);
            String friendId = "";
            int type = info.getType();
            if (type == 1) {
                Topic4Newest topic = info.getTopic();
                if (topic == null) return;
                friendId = topic.getCreaterId() + "";
            } else if (type == 2) {
                NoteInfo note = info.getNote();
                if (note == null) return;
                friendId = note.getCreaterId();
            }
            if (!StringUtils.isEmpty(friendId)) {
                intent.putExtra("friendid", friendId);
                intent.putExtra("removeFriend", !validate);
                startActivityForResult(intent, VALIDATE_FRIEND_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VALIDATE_FRIEND_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    /**
     * Requests a page on every resume, using whatever value nextPage currently holds.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetPaging();
        if (StringUtils.isEmpty(noteBookCid) && StringUtils.isEmpty(fuid) && StringUtils.isEmpty(keyword)) {
        }
        loadDynamicList();
    }

    @Subscribe
    public void onSyncFinish(NoteStamp noteStamp) {
    }

    /**
     * Fired when a note is opened elsewhere; the freshly loaded detail then replaces the matching
     * note in the list.
     */
    @Subscribe
    public void onNoteOpend(NoteInfoCell noteInfoCell) {
        loadNoteDetail(noteInfoCell.getNoteInfo());
    }

    /**
     * Null notes are ignored. Otherwise any earlier detail load is destroyed so the new URL is
     * used, and NoteDetailLoaderCallbacks writes the result back into the list.
     */
    void loadNoteDetail(NoteInfo noteInfo) {
        if (noteInfo != null) {
            loaderManager.destroyLoader(NOTE_DETAIL_LOADER_ID);
            String url = ApiUrls.getNoteDetailUrl(activity, noteInfo.getCid(), 1, 200);
            Bundle args = new Bundle();
            args.putString("url", url);
            loaderManager.initLoader(NOTE_DETAIL_LOADER_ID, args, new NoteDetailLoaderCallbacks());
        }
    }

    /**
     * Removes the first list item whose note cid equals the deleted note's cid. Topic items have
     * no note and are skipped.
     */
    @Subscribe
    public void onNoteDel(NoteInfoHolder noteInfoHolder) {
        NoteInfo holder = noteInfoHolder.getNoteInfo();
        for (DynamicDataInfo info : dynamicList) {
            NoteInfo note = info.getNote();
            if (note != null && holder.getCid().equals(note.getCid())) {
                dynamicList.remove(info);
                // Leaving the loop right after remove avoids the ConcurrentModificationException
                // the for-each iterator would throw on its next step.
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same local delete path that deleteDynamic uses for notes, but the matching item is found by
     * cid instead of by the item object.
     */
    private void removeNote(Note note) {
        noteManager.markAsDeleted(note);
        NoteSyncManager.getInstance(getActivity()).requestSyncFor("type_commit_note", note.getCid());

        for (DynamicDataInfo info : dynamicList) {
            NoteInfo note1 = info.getNote();
            if (note1 != null && note.getCid().equals(note1.getCid())) {
                dynamicList.remove(info);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void initViews(View rootView) {
        // Runs from onCreateView, after onAttach has set the argument fields these branches test.
        titleBar = findView(rootView, R.id.titleBar);

        listView = (SwipeListView) findView(rootView, R.id.listView);

        // “我的小组”入口
        View view = LayoutInflater.from(activity).inflate(R.layout.header_common_use2, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_content);
        textView.setText("我的小组");
        // Clicks on this "my groups" row go to ReloadClickListener; the row is added to the list
        // only in plain feed mode below.
        view.setOnClickListener(new ReloadClickListener(this));

        listView.setOnItemClickListener(this);

        loadingView = rootView.findViewById(R.id.viewLoading);
        reloadView = rootView.findViewById(R.id.viewReload);
        emptyTipView = (TextView) rootView.findViewById(R.id.tvNoDataTip);
        emptyTipView.setText("亲，小伙伴还没有共享笔记哦");

        // loadDynamicList clears this listener, and a failed load with an empty list installs a
        // ScrollHelperClickListener instead, so this one is in effect only until the first load.
        reloadView.setOnClickListener(this);
        listView.enablePullToRefresh();

        listView.setOnRefreshListener(new RefreshListener(this));

        listView.setLoadNextPageListener(new LoadMoreListener(this));

        listView.setOnScrollListener(new ScrollListener(this));

        // The search bar and the "my groups" row appear only in the plain feed: no keyword,
        // notebook or user scope, and not the hot list.
        if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(noteBookCid) && TextUtils.isEmpty(fuid)
                && StringUtils.isEmpty(puid) && sortOrder != 1) {
            listView.addHeaderView(searchBar);
            listView.addHeaderView(view);
        }

        if (!TextUtils.isEmpty(fuid) || !TextUtils.isEmpty(puid)) {
            String uid = LoginManager.getInstance(activity).getUid();
            // The logged-in uid must be non-null here. The my-replies header is added only when
            // that user is the one whose notes are shown.
            if (uid.equals(fuid) || uid.equals(puid)) {
                listView.addHeaderView(myReplyEntryView);
            }
        }

        myReplyEntryView.setOnClickListener(this);

        searchBar.setOnClickListener(this);
        searchBar.setSearchText(getString(R.string.comment_serarch));
        leftButton = (Button) rootView.findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this);
        rightButton = (Button) rootView.findViewById(R.id.btnRight);
        rightButton.setOnClickListener(this);

        titleView = (TextView) rootView.findViewById(R.id.tvTitle);

        backTopView = (ImageView) rootView.findViewById(R.id.ivBackTop);
        backTopView.setOnClickListener(new ScrollTopClickListener(this));
    }

    /**
     * Passes this fragment's own arguments on, or an empty bundle when it has none.
     */
    final void openGroupList() {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        startFragment(GroupListFragment.newInstance(args));
    }

    /**
     * Falls back to a default text when msg is null or empty.
     */
    private void showEmptyTip(String msg) {
        if (StringUtils.isEmpty(msg)) {
            emptyTipView.setText("亲，小伙伴还没有动态哦");
        } else {
            emptyTipView.setText(msg);
        }
    }

    /**
     * Does nothing when no user is logged in. The loading overlay shows only while the adapter is
     * empty, so paging and pull-to-refresh keep the current rows visible.
     */
    final void loadDynamicList() {
        LoginManager manager = LoginManager.getInstance(activity);
        if (manager.isLoggedIn()) {
            // Destroying before initLoader makes the new loader use this page's URL, rather than
            // the previous loader and its cached result.
            loaderManager.destroyLoader(DYNAMIC_LIST_LOADER_ID);

            if (adapter.getCount() == 0) {
                loadingView.setVisibility(View.VISIBLE);
            }
            reloadView.setVisibility(View.GONE);
            reloadView.setOnClickListener(null);

            String url = ApiUrls.getDynamicListUrl(activity, 4,
                    fuid, puid,
                    sortOrder, nextPage, PAGE_SIZE,
                    keyword, null, null, 1);
            Bundle args = new Bundle();
            args.putString("url", url);
            loaderManager.initLoader(DYNAMIC_LIST_LOADER_ID, args, new DynamicListLoaderCallbacks());
        }
    }

    /**
     * When logged out, the adapter gets the new empty list and no request is made. Otherwise page
     * 1 is loaded into the new list.
     */
    @Override
    public void refresh() {
        resetPaging();
        dynamicList = new ArrayList<DynamicDataInfo>();
        nextPage = 1;
        loadedCount = 0;

        LoginManager manager = LoginManager.getInstance(activity);
        if (!manager.isLoggedIn()) {
            adapter.setDynamicList(dynamicList);
            adapter.notifyDataSetChanged();
        } else {
            loadDynamicList();
        }
    }

    private void resetPaging() {
    }

    // 合并数据，去重
    void mergeDynamicList(List<DynamicDataInfo> list) {
        // The first pass drops duplicates inside the incoming page and keeps the first occurrence.
        // Only items of the same type are compared: topics by id, notes by cid.
        List<DynamicDataInfo> tempList = new ArrayList<DynamicDataInfo>();
        for (int i = 0, len = list.size(); i < len; i++) {
            DynamicDataInfo dynamic = list.get(i);

            boolean isAdd = true;
            for (int j = 0, len2 = tempList.size(); j < len2; j++) {
                DynamicDataInfo dynamicRaw = tempList.get(j);
                int type = dynamicRaw.getType();

                if (dynamic.getType() == type) {
                    if (type == 1) {
                        if (dynamic.getTopic().getId() == dynamicRaw.getTopic().getId()) {
                            isAdd = false;
                            break;
                        }
                    } else if (type == 2) {
                        if (dynamic.getNote().getCid().equals(dynamicRaw.getNote().getCid())) {
                            isAdd = false;
                            break;
                        }
                    }
                }
            }
            if (isAdd) {
                tempList.add(dynamic);
            }
        }

        // The second pass removes, for each incoming item, the first existing item that matches
        // it, so the appended copy takes its place. Example: existing [topic 1, note "a"] and
        // incoming [note "a", topic 2, topic 2] give temp [note "a", topic 2] and a final list
        // [topic 1, note "a", topic 2].
        for (int i = 0, len = tempList.size(); i < len; i++) {
            DynamicDataInfo dynamic = tempList.get(i);
            for (int j = 0, len2 = dynamicList.size(); j < len2; j++) {
                DynamicDataInfo dynamicRaw = dynamicList.get(j);
                int type = dynamicRaw.getType();
                if (dynamic.getType() == type) {
                    if (type == 1) {
                        if (dynamic.getTopic().getId() == dynamicRaw.getTopic().getId()) {
                            // Breaking right after the removal keeps j from running up to the
                            // cached len2 on a list that is now shorter.
                            dynamicList.remove(dynamicRaw);
                            break;
                        }
                    } else if (type == 2) {
                        if (dynamic.getNote().getCid().equals(dynamicRaw.getNote().getCid())) {
                            dynamicList.remove(dynamicRaw);
                            break;
                        }
                    }
                }
            }

        }

        dynamicList.addAll(tempList);
    }


    /**
     * Sends a praise when isPraise is 0 and a cancel otherwise. Taps are ignored while this note's
     * own request is running.
     */
    private void togglePraiseNote(NoteInfo note) {
        if (!note.isPraiseing()) {
            String url = "";
            if (note.getIsPraise() == 0) {
                url = ApiUrls.getPraiseNoteUrl(activity, note.getCid());
            } else {
                url = ApiUrls.getCancelPraiseNoteUrl(activity, note.getCid());
            }
            PraiseTask task = new PraiseTask(activity);
            task.setListener(new NotePraiseCallback(note));
            task.requestPraise(new String[]{url});
        }
    }

    /**
     * Sets the note's in-progress flag on start and clears it after either outcome, publishing
     * both changes through NoteEventPublisher so other screens can follow.
     */
    private class NotePraiseCallback implements TaskCallback {
        private NoteInfo note;

        public NotePraiseCallback(NoteInfo note) {
            this.note = note;
        }

        @Override
        public void onPreExecute() {
            note.setPraiseing(true);
            NoteEventPublisher.getInstance().notifyPraising(note.isPraiseing(), NotifyFrom.TOPICBODY, note);
        }

        @Override
        public void onUpdateProgress(Object progress) {
        }

        @Override
        public void onPostExecute(Object result) {
            @SuppressWarnings("unchecked")
            TData<String> data = (TData<String>) result;
            // Only a result of 1 changes local state. Example: isPraise 0 with a count of 4
            // becomes isPraise 1 with a count of 5, and a cancel goes back to 0 and 4.
            if (data.getResult() == 1) {
                GroupCache.getInstance().invalidate();
                if (note.getIsPraise() == 0) {
                    note.setIsPraise(1);
                    note.setPraise_count(note.getPraise_count() + 1);
                } else {
                    note.setIsPraise(0);
                    note.setPraise_count(note.getPraise_count() - 1);
                }
                NoteEventPublisher.getInstance().notifyPraiseChanged(note, NotifyFrom.TOPICBODY);
                adapter.notifyDataSetChanged();
            } else {
                String msg = data.getErrorMsg();
                // isPraise is unchanged on failure, so the fallback text still names the action
                // that was attempted.
                if (StringUtils.isBlank(msg)) {
                    if (note.getIsPraise() == 0) {
                        msg = "点赞失败了";
                    } else {
                        msg = "取消点赞失败了";
                    }
                }
                ToastUtils.showText(activity, msg);
            }
            note.setPraiseing(false);
            NoteEventPublisher.getInstance().notifyPraising(note.isPraiseing(), NotifyFrom.TOPICBODY, note);
        }
    }

    /**
     * Type 1 goes to topic praise and type 2 to note praise; other types are ignored.
     */
    void togglePraise(DynamicDataInfo info) {
        int type = info.getType();
        if (type == 1) {
            togglePraiseTopic(info.getTopic());
        } else if (type == 2) {
            togglePraiseNote(info.getNote());
        }
    }

    private void togglePraiseTopic(Topic4Newest topic) {
        if (!praiseInProgress) {
            String url = "";
            if (topic.getIsPraise() == 0) {
                url = ApiUrls.getPraiseTopicUrl(topic.getId(), ApiUrls.getUserId(getActivity()));
            } else {
                url = ApiUrls.getCancelPraiseTopicUrl(topic.getId(), ApiUrls.getUserId(getActivity()));
            }

            PraiseTask task = new PraiseTask(getActivity());
            task.setListener(new TopicPraiseCallback(topic));
            task.requestPraise(new String[]{url});
        }
    }

    /**
     * Same flow as NotePraiseCallback, but guarded by the fragment-wide praiseInProgress flag and
     * published through TopicPraiseDao.
     */
    private class TopicPraiseCallback implements TaskCallback {
        private Topic4Newest topic;

        public TopicPraiseCallback(Topic4Newest topic) {
            this.topic = topic;
        }

        @Override
        public void onPreExecute() {
            praiseInProgress = true;
            TopicPraiseDao.getInstance().notifyPraising(praiseInProgress, NotifyFrom.TOPICBODY, topic);
        }

        @Override
        public void onUpdateProgress(Object progress) {
        }

        @Override
        public void onPostExecute(Object result) {
            @SuppressWarnings("unchecked")
            TData<String> data = (TData<String>) result;
            if (data.getResult() == 1) {
                GroupCache.getInstance().invalidate();
                if (topic.getIsPraise() == 0) {
                    topic.setIsPraise(1);
                    topic.setPraise_count(topic.getPraise_count() + 1);
                } else {
                    topic.setIsPraise(0);
                    topic.setPraise_count(topic.getPraise_count() - 1);
                }
                TopicPraiseDao.getInstance().notifyPraiseChanged(topic, NotifyFrom.TOPICBODY);
                adapter.notifyDataSetChanged();
            } else {
                String msg = data.getErrorMsg();
                if (StringUtils.isBlank(msg)) {
                    if (topic.getIsPraise() == 0) {
                        msg = "点赞失败了";
                    } else {
                        msg = "取消点赞失败了";
                    }
                }
                ToastUtils.showText(activity, msg);
            }
            praiseInProgress = false;
            TopicPraiseDao.getInstance().notifyPraising(praiseInProgress, NotifyFrom.TOPICBODY, topic);
        }
    }

    void openShareNoteList(String noteBookCid, String noteBookName) {
        Intent intent = new Intent(activity, ShareNoteListActivity.class);

        intent.putExtra("noteBookCid", noteBookCid);
        intent.putExtra("noteBookName", noteBookName);
        startActivity(intent);
    }

    /**
     * Topics launch the group chat only when the circle id is positive. Notes open the shared
     * notes list of their notebook.
     */
    void openGroupOrNoteBook(DynamicDataInfo info) {
        int type = info.getType();
        if (type == 1) {
            int groupId = info.getTopic().getCircleId();
            if (groupId > 0) {
                GroupChatLauncher.launch(getActivity(), groupId + "", null, info.getTopic().getCircleName());
            }
        } else if (type == 2) {
            NoteInfo note = info.getNote();
            openShareNoteList(note.getNotebookCid(), note.getNotebookName());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Matches the tapped view against the saved view fields; a tap on the right button does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            goBack();
        } else if (v == searchBar) {
            Intent intent = new Intent(activity, GroupShareDynamicSearchActivity.class);
            startActivity(intent);
        } else if (v == rightButton) {
        } else if (v == myReplyEntryView) {
            startActivity(new Intent(getActivity(), MyReplyListActivity.class));
        }
    }

    /**
     * A user with login state 1 and no real name is sent to complete the name first. Otherwise the
     * create screen opens with the shared notebook, started from the activity, so the CREATE_NOTE
     * result goes to the activity's onActivityResult.
     */
    public void createNote() {
        UserInfo user = LoginManager.getInstance(activity).getUserInfo();
        if (user.getLoginState() == 1
                && StringUtils.isEmpty(user.getRealName())) {
            Intent intent = new Intent(activity, CompleteUserNameActivity.class);
            activity.startActivity(intent);
        } else {
            Intent createIntent = new Intent(getActivity(), CreateNoteActivity.class);

            createIntent.putExtra("noteBook", new NoteManager(activity).getSharedNoteBook());
            getActivity().startActivityForResult(createIntent, NoteListFragment.CREATE_NOTE);
        }
    }

    /**
     * Returns early on a null or empty list. Otherwise it applies the cached flower data at once,
     * then fetches data for the distinct creator uids. Topic creators are always requested; note
     * creators only when the note has no flower data yet.
     */
    public void loadFlowerData() {
        if (dynamicList == null || dynamicList.isEmpty()) return;
        applyFlowerData();
        List<String> uids = new ArrayList<String>();
        for (DynamicDataInfo info : dynamicList) {
            int type = info.getType();
            String uid = null;
            if (type == 1) {
                Topic4Newest topic = info.getTopic();
                if (topic != null) {
                    uid = topic.getCreaterId() + "";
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
            FriendFlowerManager manager = new FriendFlowerManager(activity);
            manager.setUids(uids);
            manager.fetchFlowers(new DataLoadTask(this));
        }
    }

    /**
     * Walks the cache backwards so that removing index i does not shift entries not yet visited.
     * Example: cache [A, B] and fetched [B', C] give [A, B', C].
     */
    private void mergeFlowerData(List<FriendFlowerData> fetchedList) {
        if (flowerDataList == null) {
            flowerDataList = new ArrayList<FriendFlowerData>();
        }
        for (int i = flowerDataList.size() - 1; i >= 0; i--) {
            FriendFlowerData existing = flowerDataList.get(i);
            for (FriendFlowerData fetched : fetchedList) {
                if (existing.getUid().equals(fetched.getUid())) {
                    flowerDataList.remove(i);
                    break;
                }
            }
        }
        flowerDataList.addAll(fetchedList);

        applyFlowerData();
    }

    /**
     * For each item, the first cached entry whose uid equals the creator id is attached; topic
     * creator ids are turned into decimal strings for the comparison. The adapter is redrawn once
     * at the end.
     */
    private void applyFlowerData() {
        if (dynamicList != null && flowerDataList != null) {
            for (DynamicDataInfo info : dynamicList) {
                for (int i = 0; i < flowerDataList.size(); i++) {
                    FriendFlowerData fd = flowerDataList.get(i);
                    int type = info.getType();
                    if (type == 1) {
                        Topic4Newest topic = info.getTopic();
                        if (topic != null && (topic.getCreaterId() + "").equals(fd.getUid())) {
                            topic.setFlowerData(fd);
                            break;
                        }
                    } else if (type == 2) {
                        NoteInfo note = info.getNote();
                        if (note != null && note.getCreaterId().equals(fd.getUid())) {
                            note.setFlowerData(fd);
                            break;
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles every page of the feed. onLoadFinished destroys the loader at once, so the next
     * loadDynamicList call starts a fresh loader.
     */
    final class DynamicListLoaderCallbacks implements LoaderManager.LoaderCallbacks<TDataList<DynamicDataInfo>> {
        final GroupDynamicFragment fragment = GroupDynamicFragment.this;

        @Override
        public Loader<TDataList<DynamicDataInfo>> onCreateLoader(int id, Bundle args) {
            if (id == DYNAMIC_LIST_LOADER_ID) {
                return new NoteListLoader(activity, args);
            }
            return null;
        }


        @Override
        public void onLoadFinished(Loader<TDataList<DynamicDataInfo>> loader, TDataList<DynamicDataInfo> data) {
            loaderManager.destroyLoader(DYNAMIC_LIST_LOADER_ID);

            loadingView.setVisibility(View.GONE);
            listView.refreshComplete();

            emptyTipView.setVisibility(View.GONE);
            if (data.getResult() == 1) {
                pageCount = data.getData().getPageCount();
                // The adapter is handed the list object only when the list is empty, which is the
                // state right after refresh, group selection or closing a group has swapped in a
                // new list.
                if (dynamicList.isEmpty()) {
                    adapter.setDynamicList(dynamicList);
                }
                List<DynamicDataInfo> list = data.getData().getList();
                mergeDynamicList(list);
                if (nextPage == 3) {
                    loadedCount = dynamicList.size();
                }
                adapter.notifyDataSetChanged();

                // More pages are offered only if pages remain and this page had items. Example:
                // pageCount 3 and nextPage 3 give false.
                if (nextPage < pageCount && !list.isEmpty()) {
                    listView.setHasMoreData(true);
                } else {
                    listView.setHasMoreData(false);
                }

                if (dynamicList.isEmpty()) {
                    emptyTipView.setVisibility(View.VISIBLE);
                    // A server message is shown when there is one; otherwise the shared-notes
                    // default text.
                    if (StringUtils.isEmpty(data.getMsg())) {
                        emptyTipView.setText("亲，小伙伴还没有共享笔记哦");
                    } else {
                        showEmptyTip(data.getMsg());
                    }
                }
                // Incremented only on success, so after a failure the same page is requested
                // again.
                nextPage++;
            } else {
                // The reload view appears only when nothing is listed; with rows on screen the
                // error is only a toast.
                if (dynamicList.isEmpty()) {
                    reloadView.setVisibility(View.VISIBLE);
                    reloadView.setOnClickListener(new ScrollHelperClickListener(this));
                }

                String errorMsg = data.getErrorMsg();
                if (StringUtils.isBlank(errorMsg)) {
                    errorMsg = "加载失败";
                }
                ToastUtils.showText(activity, errorMsg);
            }
            listView.loadMoreComplete(true, null);

            // Posted to the main handler so it runs after this callback has returned.
            mainHandler.post(new DelayedLoadRunnable(this));
        }

        @Override
        public void onLoaderReset(Loader<TDataList<DynamicDataInfo>> loader) {
        }
    }

    /**
     * Replaces the list's copy of a note with the freshly loaded detail, matching by cid. Results
     * that are not notes, or that have no matching item, change nothing.
     */
    private final class NoteDetailLoaderCallbacks implements LoaderManager.LoaderCallbacks<TMsg<DynamicDataInfo>> {

        @Override
        public Loader<TMsg<DynamicDataInfo>> onCreateLoader(int id, Bundle args) {
            if (id == NOTE_DETAIL_LOADER_ID) {
                return new MsgLoader<>(activity, args, DynamicDataInfo.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TMsg<DynamicDataInfo>> loader, TMsg<DynamicDataInfo> data) {
            loaderManager.destroyLoader(NOTE_DETAIL_LOADER_ID);
            if (data.getResult() == 1) {
                DynamicDataInfo dynamicInfo = data.getMsg();
                if (dynamicInfo != null) {
                    int type = dynamicInfo.getType();
                    for (DynamicDataInfo info : dynamicList) {
                        if (type == 2 && info.getType() == 2
                                && info.getNote().getCid().equals(dynamicInfo.getNote().getCid())) {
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

        @Override
        public void onLoaderReset(Loader<TMsg<DynamicDataInfo>> loader) {
        }
    }

    /**
     * Keeps the item it was created for. On success the feed is rebuilt from page 1 with a new
     * list; on failure a toast shows the server message or a default text.
     */
    class CloseGroupLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<String>> {

        DynamicDataInfo info;

        CloseGroupLoaderCallbacks(DynamicDataInfo info) {
            this.info = info;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            if (id == CLOSE_GROUP_LOADER_ID) {
                return new DepDataLoader<>(activity, args, String.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            loaderManager.destroyLoader(CLOSE_GROUP_LOADER_ID);
            loadingView.setVisibility(View.GONE);
            if (data.getResult() == 1) {
                ToastUtils.showText(activity, data.getMsg());
                dynamicList = new ArrayList<DynamicDataInfo>();
                nextPage = 1;
                loadedCount = 0;

                loadDynamicList();
            } else {
                String errorMsg = data.getErrorMsg();
                if (StringUtils.isBlank(errorMsg)) {
                    errorMsg = "抱歉，关闭动态中该小组内容失败~~(>_<)~~，请稍后再试";
                }
                ToastUtils.showText(activity, errorMsg);
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {

        }
    }

    /**
     * Keeps the item it was created for. On success the group cache is invalidated and that item
     * is removed from the list; on failure a toast shows the server message or a default text.
     */
    private class DeleteTopicLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<String>> {

        DynamicDataInfo info;

        DeleteTopicLoaderCallbacks(DynamicDataInfo info) {
            this.info = info;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            if (id == DELETE_TOPIC_LOADER_ID) {
                return new DepDataLoader<>(activity, args, String.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            loaderManager.destroyLoader(DELETE_TOPIC_LOADER_ID);
            loadingView.setVisibility(View.GONE);
            if (data.getResult() == 1) {
                GroupCache.getInstance().invalidate();
                ToastUtils.showText(activity, data.getMsg());
                dynamicList.remove(info);
                adapter.notifyDataSetChanged();
            } else {
                String errorMsg = data.getErrorMsg();
                if (StringUtils.isBlank(errorMsg)) {
                    errorMsg = "抱歉，话题删除失败~~(>_<)~~，请稍后再试";
                }
                ToastUtils.showText(activity, errorMsg);
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {

        }
    }

}
