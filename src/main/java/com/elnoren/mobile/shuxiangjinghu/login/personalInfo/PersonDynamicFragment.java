/*
 * Shows one user's activity feed of topics (type 1) and notes (type 2) in a RecyclerView with a
 * load-more footer, and handles the actions a viewer can take on each item. The viewed user comes
 * from the "user" argument, and onViewCreated starts paging only when it is present. Each page is
 * fetched through LoaderManager under LOADER_LIST, folded into dynamicList by mergeDynamics, and
 * then pageIndex advances. Each item action (delete, close, circle attention, top contact, special
 * attention) destroys and re-inits its own loader id, shows loadingView, and on the result updates
 * dynamicList or local caches before notifying dynamicAdapter. Praise requests run through
 * PraiseTask callbacks instead, and closing or setting successes clear the list and reload from
 * page one.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Group4Newest;
import com.elnoren.mobile.shuxiangjinghu.group.GroupCache;
import com.elnoren.mobile.shuxiangjinghu.group.GroupUnreadMessage;
import com.elnoren.mobile.shuxiangjinghu.group.LastReply;
import com.elnoren.mobile.shuxiangjinghu.group.NotifyFrom;
import com.elnoren.mobile.shuxiangjinghu.group.Topic4Newest;
import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;
import com.elnoren.mobile.shuxiangjinghu.group.TopicPraiseDao;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseTask;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.group.dao.GroupDao2;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicBodyActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.NoteEventPublisher;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;
import com.elnoren.mobile.shuxiangjinghu.note.NoteListLoader;
import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager;
import com.elnoren.mobile.shuxiangjinghu.note.dao.NoteDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteImageDao;
import com.elnoren.mobile.shuxiangjinghu.note.ui.ShareNoteListActivity;
import com.elnoren.mobile.shuxiangjinghu.note.ui.ShowNoteActivity;
import com.elnoren.mobile.shuxiangjinghu.note.ui.DynamicListFragment;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.loader.MsgLoader;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;
import com.fanzhou.widget.ListFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户动态列表
 */
public class PersonDynamicFragment extends BaseFragment2 {
    /**
     * Note-image DAO singleton, obtained in onAttach.
     */
    NoteImageDao noteManager;
    /**
     * Created in onAttach; isTopContact drives the dialog and popup wording for note items, and
     * TopSignLoaderCallback records top-contact changes here after the server accepts them.
     */
    ContactManager contactManager;
    /**
     * Page size sent with every list request built in loadDynamicList.
     */
    protected static final int PAGE_SIZE = 20;
    /**
     * Loader id for the top-contact request; each request kind has its own id, so an action
     * request does not replace a list load still in flight.
     */
    protected static final int LOADER_TOP_SIGN = 33;
    protected static final int LOADER_ATTENTION = 34;
    /**
     * Request code for the friend validation screen; it is started through the activity, so the
     * result is delivered to the host activity, not to this fragment.
     */
    private static final int REQUEST_VALIDATE_FRIEND = 65059;
    /**
     * Note cache used by deleteNote to remove a note locally before queuing its sync.
     */
    private NoteDao noteCache;

    /**
     * Loader id for list pages; reused for every page, so each call destroys it first.
     */
    private static final int LOADER_LIST = 64257;// 动态列表
    private static final int LOADER_DELETE = 5;
    private static final int LOADER_CLOSE = 6;// 关闭动态
    private static final int LOADER_SET = 2;// 密友设置
    private static final int LOADER_EXTRA = 3;

    /**
     * Item action helper, created in the constructor so it already exists when initList hands it
     * to the data adapter.
     */
    private ContentItemListener actionListener;

    private View topBar;
    private TextView titleView;
    private Button leftButton;
    private RecyclerView recyclerView;
    /**
     * Wrapper that adds the load-more footer around dataAdapter; every notify call in this class
     * goes through this wrapper.
     */
    private HeaderFooterAdapter dynamicAdapter;
    private DynamicAdapter dataAdapter;
    /**
     * Overlay shown while an item action request is running and hidden by that request's callback.
     */
    private View loadingView;// 加载数据
    /**
     * Overlay shown only while the first page loads; hidden by the list callback whether the load
     * succeeds or fails.
     */
    private View loadingView2;// 加载数据
    private TextView emptyView;
    /**
     * Reload layer shown only when a list load fails while nothing is displayed.
     */
    private View reloadView;// 重新加载数据层

    ListFooter loadMoreView;

    /**
     * Backing list shared by reference with DynamicAdapter, so edits here appear once the wrapper
     * is notified.
     */
    private List<DynamicDataInfo> dynamicList;
    private LoaderManager loaderManager;
    /**
     * One-based number of the next page to request; incremented after each successful list result,
     * and reset to 1 by onDestroyView and by the close and setting callbacks.
     */
    private int pageIndex = 1;
    /**
     * Set from the list size when the third page is merged, and zeroed whenever the list is reset.
     */
    private int dataCount = 0;// 共多少数据
    /**
     * One flag for all topic items, so at most one topic praise request is let through at a time;
     * notes use a per-note flag instead.
     */
    private Boolean isPraising = false;

    /**
     * Profile of the viewed user; its puid selects whose feed loadDynamicList requests.
     */
    private UserProfile userProfile;//被查看人的信息

    /**
     * The listener receives this fragment so item actions can be routed back to its methods.
     */
    public PersonDynamicFragment() {
        actionListener = new DynamicDataListenerAdapter(this);
    }

    /**
     * Resolves the loader manager and data helpers before any view exists, because every request
     * method reads loaderManager.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Obtained here, so all loaders started by this class belong to this fragment's loader
        // manager.
        loaderManager = getLoaderManager();
        noteManager = NoteImageDao.getInstance(activity);
        contactManager = new ContactManager(this.activity);
        noteCache = NoteDao.getInstance(this.activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.fragment_personinfo_action, null);
        initViews(view);
        return view;
    }

    /**
     * Binds the views, attaches the scroll listener and divider, then builds the list and adapters
     * in initList.
     */
    private void initViews(View view) {
        topBar = view.findViewById(R.id.topBar);
        leftButton = (Button) view.findViewById(R.id.btnLeft);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvAction);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadingView = view.findViewById(R.id.viewLoading);
        loadingView2 = view.findViewById(R.id.viewLoading2);
        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        reloadView = view.findViewById(R.id.reload);

        // Scroll listener receives this fragment so it can act on scroll position.
        recyclerView.setOnScrollListener(new LoadMoreScrollListener(this));
        // One-pixel vertical divider between rows, drawn in the DividerColor resource.
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.DividerColor)));
        initList();
    }

    private void initList() {
        // The top bar is set only when arguments exist; with no arguments it keeps whatever
        // visibility the layout gives it.
        if (getArguments() != null)
            if (getArguments().getBoolean("isShowTopBar")) {
                topBar.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                String title = getArguments().getString("activityTitle");
                titleView.setText(title);
                // The back button gets a listener built around this fragment.
                leftButton.setOnClickListener(new FinishOnClickListener(this));
            } else {
                topBar.setVisibility(View.GONE);
            }

        // A fresh list per created view, so a recreated view starts empty even though the fragment
        // instance survives.
        dynamicList = new ArrayList<>();
        dataAdapter = new DynamicAdapter(activity, dynamicList);
        dataAdapter.setNoteHelper(actionListener);
        dataAdapter.setItemClickListener(new DynamicItemClickListener(this));
        dynamicAdapter = new HeaderFooterAdapter(dataAdapter);

        // Footer starts disabled; startLoadMore enables it once a user profile is known.
        loadMoreView = new ListFooter(getActivity());
        loadMoreView.setOnLoadMoreListener(new DynamicRefreshListener(this));
        // Disabled until a user is known, so no page can be requested without a puid.
        loadMoreView.setLoadEnable(false);
        dynamicAdapter.addFooterView(loadMoreView);

        recyclerView.setAdapter(dynamicAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a "user" argument no page is ever requested and the list stays empty.
        userProfile = getArguments() != null ? (UserProfile) getArguments().getSerializable("user") : null;
        if (userProfile != null) {
            startLoadMore();
        }
    }

    /**
     * Enables the footer and puts it in its loading state; the load-more listener attached in
     * initList belongs to this footer.
     */
    private void startLoadMore() {
        // Only the first page shows the full loading overlay; later pages rely on the footer's own
        // progress display.
        if (pageIndex == 1)
            loadingView2.setVisibility(View.VISIBLE);

        loadMoreView.setLoadEnable(true);
        loadMoreView.startLoading();
    }

    /**
     * Requests page pageIndex of PAGE_SIZE items for the viewed user; userProfile must be set,
     * since its puid is read without a null check.
     */
    final void loadDynamicList() {
        reloadView.setVisibility(View.GONE);
        // initLoader reuses an existing loader with the same id together with its old arguments,
        // so the old one is destroyed first to make the new URL take effect.
        loaderManager.destroyLoader(LOADER_LIST);
        String url = ApiUrls.getDynamicListUrl(activity, 1, "", userProfile.getPuid(), 0, pageIndex, PAGE_SIZE, "",
                null, null, 1);

        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(LOADER_LIST, args, new DynamicListLoaderCallback());
    }

    /**
     * Merges a fetched page into dynamicList in two passes: drop repeats within the page, then
     * remove existing entries that have the same key. A key is the topic id for type 1 and the
     * note cid for type 2.
     */
    private void mergeDynamics(List<DynamicDataInfo> list) {
        List<DynamicDataInfo> merges = new ArrayList<>();
        DynamicDataInfo mergeData;
        int mergeCount = list.size();
        int i, j, size;
        // First pass keeps only the first occurrence of each key in the incoming page; isSame
        // stays true while no earlier kept item matches.
        for (int index = 0; index < mergeCount; index++) {
            mergeData = list.get(index);

            size = merges.size();
            Boolean isSame = true;
            for (int k = 0; k < size; k++) {
                DynamicDataInfo dynamicDataInfo = merges.get(k);
                int type = dynamicDataInfo.getType();
                // Only types 1 and 2 are compared, so items of any other type are always kept,
                // even repeated ones.
                if (mergeData.getType() == type) {
                    if (type == 1) {//话题
                        long id = mergeData.getTopic().getId();
                        if (id == dynamicDataInfo.getTopic().getId()) {
                            isSame = false;
                            break;
                        }
                    } else if (type == 2) {
                        String cid = mergeData.getNote().getCid();
                        // Note cids are compared with equals, so a note item with a null cid would
                        // throw here.
                        if (cid.equals(dynamicDataInfo.getNote().getCid())) {
                            isSame = false;
                            break;
                        }
                    }
                }
            }
            if (isSame) {
                merges.add(mergeData);
            }
        }


        // Second pass: for each kept item, remove the matching entry that is already shown.
        size = merges.size();

        for (i = 0; i < size; i++) {
            mergeData = merges.get(i);
            mergeCount = dynamicList.size();
            // The inner loop breaks after its first match, so each incoming item removes at most
            // one existing entry.
            for (j = 0; j < mergeCount; j++) {
                DynamicDataInfo dynamicDataInfo = dynamicList.get(j);
                int type = dynamicDataInfo.getType();
                if (mergeData.getType() == type) {
                    if (type == 1) {//话题
                        long id = mergeData.getTopic().getId();
                        if (id == dynamicDataInfo.getTopic().getId()) {
                            // Removing inside the loop is safe only because the loop breaks right
                            // after.
                            dynamicList.remove(dynamicDataInfo);
                            break;
                        }
                    } else if (type == 2) {
                        String cid = mergeData.getNote().getCid();
                        if (cid.equals(dynamicDataInfo.getNote().getCid())) {
                            dynamicList.remove(dynamicDataInfo);
                            break;
                        }
                    }
                }
            }
        }

        // Kept items are appended, so an item that was already listed moves to the end. Example:
        // page [T5, Na, T5] and list [T5, T7] give kept [T5, Na]; the list drops its T5 to become
        // [T7], then ends as [T7, T5, Na].
        dynamicList.addAll(merges);
    }


    /**
     * 进入对应笔记本分享的笔记列表
     */
    void startShareNoteList(String noteBookCid, String noteBookName) {
        // Note items are routed here from openSource with their notebook cid and name.
        Intent intent = new Intent(activity, ShareNoteListActivity.class);
        intent.putExtra("noteBookCid", noteBookCid);
        intent.putExtra("noteBookName", noteBookName);
        startActivity(intent);
    }

    /**
     * 进入对应笔记本或群组
     */
    void openSource(DynamicDataInfo itemData) {
        // Topics open the circle's group chat; notes open the shared-note list of their notebook.
        int type = itemData.getType();
        if (type == 1) {
            int circleId = itemData.getTopic().getCircleId();
            // A circle id of zero or below means there is no circle to open, so the tap does
            // nothing.
            if (circleId > 0) {
                GroupChatLauncher.startGroupChat(getActivity(), "" + circleId, null, itemData.getTopic().getCircleName());
            }
        } else if (type == 2) {
            NoteInfo note = itemData.getNote();
            startShareNoteList(note.getNotebookCid(), note.getNotebookName());
        }
    }

    /**
     * Opens friend validation for the item's creator; it returns early on a null item, a missing
     * topic or note, or a blank creator id.
     */
    public void startFriendValidate(DynamicDataInfo itemData, boolean isFriend) {
        if (itemData == null) {
            return;
        }
        Intent intent = new Intent(activity, ValidateFriendActivity.class);
        // Stays empty for any type other than 1 or 2, so such items hit the blank check below and
        // return.
        String userId = "";
        int type = itemData.getType();
        if (type == 1) {
            Topic4Newest topic = itemData.getTopic();
            if (topic == null) {
                return;
            }
            // Appending to the empty string turns the topic's creator id into text.
            userId += topic.getCreaterId();
        } else if (type == 2) {
            NoteInfo note = itemData.getNote();
            if (note == null) {
                return;
            }
            userId = note.getCreaterId();
        }
        if (StringUtil.isBlank(userId))
            return;
        intent.putExtra("friendid", userId);
        // isFriend true yields removeFriend false, which per the inline comment means the screen
        // is used to add a friend.
        intent.putExtra("removeFriend", !isFriend);//加好友
        activity.startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
    }

    /**
     * Only types 1 and 2 get a confirmation dialog; any other type does nothing. Each delete runs
     * only through the positive button.
     */
    void confirmDelete(final DynamicDataInfo itemData) {
        int type = itemData.getType();
        if (type == 1) {

            // Topics use a fixed warning that deletion cannot be undone, and the dialog's positive
            // button gets a listener built around this fragment and the item.
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setMessage("话题删除后将无法恢复！\n确认删除？")
                    .setNegativeButton(getString(R.string.Timeline_code_Cancel), null)
                    .setPositiveButton(getString(R.string.gTimeline_Delete), new DeleteDynamicClickListener(this, itemData)).show();
        } else if (type == 2) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setMessage(getString(R.string.note_deletenoteinfo))
                    .setNegativeButton(getString(R.string.Timeline_code_Cancel), null)
                    .setPositiveButton(getString(R.string.gTimeline_Delete), new RemoveDynamicClickListener(this, itemData)).show();
        }
    }

    /**
     * Sends the topic delete request for the current login uid; DeleteLoaderCallback removes the
     * item only after the server confirms.
     */
    void deleteTopic(DynamicDataInfo dynamicInfo) {
        try {
            loaderManager.destroyLoader(LOADER_DELETE);
            loadingView.setVisibility(View.VISIBLE);
            String uid = LoginManager.getInstance(activity).getUid();
            String url = ApiUrls.getDeleteTopicUrl(uid, dynamicInfo.getTopic().getCircleId(), dynamicInfo.getTopic().getId());

            Bundle args = new Bundle();
            args.putString("url", url);

            loaderManager.initLoader(LOADER_DELETE, args, new DeleteLoaderCallback(dynamicInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a note locally, without a server round trip: it removes the note from the note
     * cache, queues a commit sync task by cid, and takes the item off the list at once.
     */
    void deleteNote(DynamicDataInfo itemInfo) {
        noteCache.deleteNote(itemInfo.getNote());
        NoteSyncManager.getInstance(activity).addTask("type_commit_note", itemInfo.getNote().getCid());
        dynamicList.remove(itemInfo);
        dynamicAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the full view of a topic or note at its last reply; if there is no last reply, the tap
     * does nothing.
     */
    public void openDetail(DynamicDataInfo itemInfo) {
        if (itemInfo == null)
            return;

        int type = itemInfo.getType();
        if (type == 1) {
            Topic4Newest topic = itemInfo.getTopic();
            LastReply lastReply = topic.getLastReply();
            if (lastReply != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("topic", topic);
                bundle.putInt("topicId", topic.getId());
                bundle.putString("groupId", topic.getCircleId() + "");
                bundle.putString("groupName", topic.getCircleName());
                // Detail view is opened with from = 3, while the edit path uses from = 2 and
                // replyMode.
                bundle.putInt("from", 3);
                bundle.putInt("replyId", lastReply.getReplyId());

                // An isRecom of 1 marks the item as a recommendation source (22); any other value
                // uses source 23. The same rule is repeated in openEdit.
                if (itemInfo.getIsRecom() == 1) {
                    bundle.putInt(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_22);
                } else {
                    bundle.putInt(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_23);
                }

                Intent intent = new Intent(activity, TopicBodyActivity.class);
                intent.putExtra("args", bundle);
                activity.startActivity(intent);
            }
        } else if (type == 2) {
            NoteInfo noteInfo = itemInfo.getNote();
            LastReply lastReply = noteInfo.getLastReply();
            if (lastReply != null) {
                Intent intent = new Intent(activity, ShowNoteActivity.class);
                // Notes open ShowNoteActivity positioned at the last reply, with source 29 under
                // "from" and the recommendation source under EXTRA_FROM.
                intent.putExtra("noteId", noteInfo.getCid());
                intent.putExtra("replyId", lastReply.getReplyId());
                intent.putExtra("from", ExtraKeys.SOURCE_TYPE_29);
                if (itemInfo.getIsRecom() == 1)
                    intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_22);
                else
                    intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_23);

                intent.putExtra("notebookCid", noteInfo.getNotebookCid());
                intent.putExtra("notebookName", noteInfo.getNotebookName());
                activity.startActivity(intent);
            }

        }
    }

    /**
     * 打开编辑界面
     */
    private void openEdit(DynamicDataInfo itemInfo) {
        if (itemInfo == null) {
            return;
        }
        int type = itemInfo.getType();
        if (type == 1) {
            Bundle bundle = new Bundle();
            // The topic is parcelled whole, and its id and circle are also passed as separate
            // extras.
            bundle.putParcelable("topic", itemInfo.getTopic());
            bundle.putInt("topicId", itemInfo.getTopic().getId());
            bundle.putString("groupId", itemInfo.getTopic().getCircleId() + "");
            bundle.putString("groupName", itemInfo.getTopic().getCircleName());
            bundle.putInt("from", 2);
            bundle.putBoolean("replyMode", true);

            if (itemInfo.getIsRecom() == 1) {
                bundle.putInt(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_22);
            } else {
                bundle.putInt(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_23);
            }
            Intent intent = new Intent(activity, TopicBodyActivity.class);
            intent.putExtra("args", bundle);
            activity.startActivity(intent);
        } else if (type == 2) {
            NoteInfo noteInfo = itemInfo.getNote();
            Intent intent = new Intent(activity, ShowNoteActivity.class);
            intent.putExtra("noteId", noteInfo.getCid());
            if (itemInfo.getIsRecom() == 1) {
                intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_22);
            } else {
                intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_23);
            }


            intent.putExtra("notebookCid", noteInfo.getNotebookCid());
            intent.putExtra("notebookName", noteInfo.getNotebookName());
            intent.putExtra("edit", true);
            activity.startActivity(intent);
        }
    }

    /**
     * 关注
     */
    public void toggleFocus(DynamicDataInfo itemData) {
        int type = itemData.getType();
        if (type == 1) {
            setCircleAttention(itemData, true);
        } else if (type == 2) {
            setContactTopSign(itemData.getCreateId(), true);
        }
    }

    /**
     * 关注圈子
     */
    void setCircleAttention(final DynamicDataInfo dynamicInfo, final boolean attention) {
        loaderManager.destroyLoader(LOADER_ATTENTION);
        LoginManager loginManager = LoginManager.getInstance(activity);
        UserInfo userInfo = loginManager.getCurrentUser();
        String url = ApiUrls.getCircleAttentionUrl(dynamicInfo.getCircle().getId(), userInfo.getId(), attention ? 1 : 0);
        Bundle args = new Bundle();
        args.putString("url", url);

        // Overlay shown after the URL is built, so it stays hidden if the URL cannot be built.
        loadingView.setVisibility(View.VISIBLE);
        loaderManager.initLoader(LOADER_ATTENTION, args, new AttentionLoaderCallback(dynamicInfo, attention));
    }

    /**
     * Sends the top-contact flag (1 or 0) for uid as the logged-in account within its fid.
     */
    protected void setContactTopSign(String uid, boolean isChecked) {
        loaderManager.destroyLoader(LOADER_TOP_SIGN);
        LoginManager loginManager = LoginManager.getInstance(activity);
        loginManager.getCurrentUser();
        String mFid = loginManager.getFid();
        String mAccountId = loginManager.getUid();
        String url = ApiUrls.getContactTopSignUrl(mFid, mAccountId, "", uid, isChecked ? 1 : 0);
        Bundle args = new Bundle();
        args.putString("url", url);

        loadingView.setVisibility(View.VISIBLE);
        // The requested state travels to the callback, which applies it to contactManager only
        // after the server accepts it.
        ContactPersonInfo contactInfo = new ContactPersonInfo();
        contactInfo.setUid(uid);
        contactInfo.setTopsign(isChecked ? 1 : 0);
        loaderManager.initLoader(LOADER_TOP_SIGN, args, new TopSignLoaderCallback(contactInfo));
    }

    /**
     * 设置密友
     */
    private void setSpecialAttention(DynamicDataInfo dynamicDataInfo, String uid, int status) {
        loaderManager.destroyLoader(LOADER_SET);
        loadingView.setVisibility(View.VISIBLE);
        TextView tvLoading = (TextView) loadingView.findViewById(R.id.tvLoading);
        // Replaces the overlay's loading text for this request.
        tvLoading.setText("正在设置，请稍候");
        LoginManager loginManager = LoginManager.getInstance(activity);
        UserInfo userInfo = loginManager.getCurrentUser();
        String url = ApiUrls.getSpecialAttentionUrl(userInfo.getId(), uid, "", status);

        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(LOADER_SET, args, new SettingLoaderCallback(dynamicDataInfo));
    }

    /**
     * Dispatches by type; items of any other type are ignored.
     */
    public void togglePraise(DynamicDataInfo itemData) {
        int type = itemData.getType();
        if (type == 1) {
            praiseTopic(itemData.getTopic());
        } else if (type == 2) {
            praiseNote(itemData.getNote());
        }
    }

    /**
     * Requests praise or un-praise depending on the topic's current isPraise; the local count
     * changes only in the callback.
     */
    private void praiseTopic(Topic4Newest topic) {
        if (!isPraising) {
            String praiseUrl;
            String uid = ApiUrls.getUid(activity);
            // isPraise 0 means not yet praised, so a praise request is sent; any other value sends
            // a cancel request.
            if (topic.getIsPraise() == 0) {
                praiseUrl = ApiUrls.getPraiseTopicUrl(topic.getId(), uid);
            } else {
                praiseUrl = ApiUrls.getCancelPraiseTopicUrl(topic.getId(), uid);
            }
            PraiseTask praiseTask = new PraiseTask(activity);
            praiseTask.setListener(new TopicPraiseTask(topic));
            praiseTask.requestPraise(new String[]{praiseUrl});
        }
    }

    /**
     * Same flow as praiseTopic, but the in-progress guard is the note's own flag, so different
     * notes can be praised at the same time.
     */
    void praiseNote(NoteInfo noteInfo) {
        if (!noteInfo.isPraiseing()) {
            String praiseUrl;
            if (noteInfo.getIsPraise() == 0) {
                praiseUrl = ApiUrls.getPraiseNoteUrl(activity, noteInfo.getCid());
            } else {
                praiseUrl = ApiUrls.getCancelPraiseNoteUrl(activity, noteInfo.getCid());
            }
            PraiseTask praiseTask = new PraiseTask(activity);
            praiseTask.setListener(new NotePraiseTask(noteInfo));
            praiseTask.requestPraise(new String[]{praiseUrl});
        }
    }

    /**
     * 跳转
     */
    public void onItemClick(DynamicDataInfo itemData) {
        if (itemData.getType() == 2) {
            Intent intent = new Intent(activity, ContainerFragmentActivity.class);
            intent.putExtra("class", DynamicListFragment.class.getName());
            // This fragment's own arguments bundle is reused and extended with the notebook keys
            // before being passed on.
            Bundle args = getArguments();
            NoteInfo info = itemData.getNote();
            if (info != null) {
                args.putString("noteBookCid", info.getNotebookCid());
                args.putString("noteBookName", info.getNotebookName());
            }
            intent.putExtra("data", args);
            activity.startActivity(intent);
        } else if (itemData.getType() == 1) {
            itemData.getTopic();
            Group4Newest circle = itemData.getCircle();
            if (circle != null) {
                Group parent = circle.getParent();
                if (parent != null) {
                    // The parent id must parse to a positive integer; an empty or non-numeric id
                    // returns before the group opens.
                    try {
                        if (StringUtil.isEmpty(parent.getId())) return;
                        int circleId = Integer.parseInt(parent.getId());
                        if (circleId <= 0) return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    GroupChatLauncher.openGroup(getActivity(), parent);
                    // Unread messages are cleared only when the parent group reports a positive
                    // unread count.
                    if (parent.getGroupUnReadMsgCount() > 0) {
                        getGroupDao().clearUnread(toUnreadMessage(parent));
                    }
                }
            }
        }
    }

    /**
     * Builds the unread record keyed by the group's bbsid, which clearUnread uses to find the
     * group.
     */
    private GroupUnreadMessage toUnreadMessage(Group group) {
        GroupUnreadMessage groupunreadMessage = new GroupUnreadMessage();
        groupunreadMessage.setGroupId(group.getBbsid());
        groupunreadMessage.setGroupName(group.getName());
        groupunreadMessage.setLastUpdateTime(group.getLastUpdateTime());
        return groupunreadMessage;
    }

    /**
     * A DAO scoped to the current login uid, so unread state is cleared for the right account.
     */
    private GroupDao2 getGroupDao() {
        return GroupDao2.getInstance(getActivity(), ApiUrls.getUid(getActivity()));
    }

    /**
     * Confirms hiding an item; the wording depends on whether the viewer follows its source.
     */
    final void showBlockDialog(final DynamicDataInfo itemData) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        int type = itemData.getType();
        if (type == 1) {
            Group4Newest circle = itemData.getCircle();
            // A topic counts as followed only when its circle exists and has attention 1; a
            // missing circle gets the plain wording.
            boolean hasAttention = circle != null && circle.getAttention() == 1;
            if (hasAttention)
                dialog.setMessage(getString(R.string.Timeline_Donotshowatta));
            else
                dialog.setMessage(getString(R.string.Timeline_Donotshow));
        } else if (contactManager.isTopContact(itemData.getCreateId())) {
            dialog.setMessage(getString(R.string.Timeline_Donotshowatta));
        } else {
            dialog.setMessage(getString(R.string.Timeline_Donotshow));
        }
        dialog.setNegativeButton(getString(R.string.Timeline_code_Cancel), null);
        // The type is captured now, so the confirm handler acts on the type shown in the dialog.
        dialog.setPositiveButton(getString(R.string.Timeline_code_Sure), new DynamicOptionsClickListener(this, type, itemData));
        dialog.show();
    }

    /**
     * Asks the server to close the feed for the item's circle; CloseDynamicLoaderCallback reloads
     * the feed from page one on success.
     */
    final void closeDynamic(DynamicDataInfo dynamicInfo) {
        try {
            loaderManager.destroyLoader(LOADER_CLOSE);
            loadingView.setVisibility(View.VISIBLE);
            // The circle id comes from the topic, so the item must carry a topic; otherwise the
            // exception is caught and only logged.
            String url = ApiUrls.getCloseDynamicUrl(dynamicInfo.getTopic().getCircleId(), LoginManager.getInstance(activity).getUid(), 0);
            Bundle args = new Bundle();
            args.putString("url", url);

            loaderManager.initLoader(LOADER_CLOSE, args, new CloseDynamicLoaderCallback(dynamicInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a full-screen bottom popup with attention, shield, report and cancel options for the
     * item.
     */
    void showPopupMenu(final DynamicDataInfo itemData, View parentView) {
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.dynamic_popwindow_view, null);
        // The popup fills the screen, so taps on its backdrop reach the rlpop view, which gets a
        // cancel listener below.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tvAddAttention = (TextView) contentView.findViewById(R.id.tvAddAttention);
        TextView tvShield = (TextView) contentView.findViewById(R.id.tvShield);
        TextView tvReport = (TextView) contentView.findViewById(R.id.tvReport);
        TextView tvCancle = (TextView) contentView.findViewById(R.id.tvCancel);

        contentView.findViewById(R.id.llReport);
        View rldialog = contentView.findViewById(R.id.rlpop);
        View llShield = contentView.findViewById(R.id.llShield);

        // Topics start with the attention option labelled from the circle's attention state: 0 and
        // 1 each get a label and listener, and other values hide the option.
        if (itemData.getType() == 1) {
            tvShield.setText(R.string.Timeline_notFocus);
            itemData.getTopic();
            Group4Newest circle = itemData.getCircle();
            if (circle != null) {
                if (circle.getAttention() == 0) {
                    tvAddAttention.setText(getString(R.string.Timeline_group_Focus));
                    tvAddAttention.setOnClickListener(null);
                    tvAddAttention.setOnClickListener(new PopupOptionClickListener(this, itemData, popupWindow));
                } else if (circle.getAttention() == 1) {
                    tvAddAttention.setText(getString(R.string.Timeline_group_notFocus));
                    tvAddAttention.setOnClickListener(null);
                    tvAddAttention.setOnClickListener(new PopupFirstActionListener(this, itemData, popupWindow));
                } else {
                    tvAddAttention.setVisibility(View.GONE);
                }
            }
            tvAddAttention.setVisibility(View.GONE);
        } else {
            tvShield.setText(R.string.Timeline_notFocus);
            // For note items the option toggles special focus on the creator, using the
            // top-contact status to pick the label and listener.
            if (contactManager.isTopContact(itemData.getCreateId())) {
                tvAddAttention.setText(getString(R.string.Timeline_not_special_Focus));
                tvAddAttention.setOnClickListener(null);
                tvAddAttention.setOnClickListener(new PopupSecondActionListener(this, itemData, popupWindow));
            } else {
                tvAddAttention.setText(getString(R.string.Timeline_special_Focus));
                tvAddAttention.setOnClickListener(null);
                tvAddAttention.setOnClickListener(new PopupOptionTwoClickListener(this, itemData, popupWindow));
            }
        }

        llShield.setOnClickListener(new PopupShieldClickListener(this, itemData, popupWindow));
        tvCancle.setOnClickListener(new PopupDismissListener(this, popupWindow));
        rldialog.setOnClickListener(new PopupCancelListener(this, popupWindow));

        // A background drawable plus outside-touchable lets an outside touch dismiss the popup;
        // focusable lets it take key input such as back.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        // Registered with PopupManager, which keeps a reference to the open popup.
        PopupManager.getInstance().add(popupWindow);
    }

    /**
     * 不让TA的圈子动态
     */
    final void confirmShieldCircle(final DynamicDataInfo itemData) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        int type = itemData.getType();
        dialog.setMessage(getString(R.string.Timeline_Donotshowatta));
        dialog.setNegativeButton(getString(R.string.Timeline_code_Cancel), null);
        dialog.setPositiveButton(getString(R.string.Timeline_code_Sure), new DynamicConfirmDialogListener(this, type, itemData));
        dialog.show();
    }

    /**
     * 不让TA动态
     */
    final void confirmHideContact(final DynamicDataInfo itemData) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        int type = itemData.getType();
        dialog.setMessage(getString(R.string.Timeline_Donotshow));
        dialog.setNegativeButton(getString(R.string.Timeline_code_Cancel), null);
        dialog.setPositiveButton(getString(R.string.Timeline_code_Sure), new DynamicOptionDialogListener(this, type, itemData));
        dialog.show();
    }

    /**
     * 创建特别关注
     */
    final void addSpecialFocus(final DynamicDataInfo dynamicInfo) {
        // Status 1 is the value that turns special attention on.
        setSpecialAttention(dynamicInfo, dynamicInfo.getCreateId(), 1);
    }

    /**
     * Praise callback for one topic; it holds the topic so the toggle is applied to the same
     * object the adapter shows.
     */
    private class TopicPraiseTask implements TaskCallback {
        private Topic4Newest topic;

        public TopicPraiseTask(Topic4Newest topic) {
            this.topic = topic;
        }

        @Override
        public void onPreExecute() {
            // Marks the shared flag and tells other screens the topic is being praised.
            isPraising = true;
            TopicPraiseDao.getInstance().notifyPraising(isPraising, NotifyFrom.TOPICBODY, topic);
        }

        @Override
        public void onUpdateProgress(Object progress) {
        }

        @Override
        public void onPostExecute(Object data) {
            TData dataContent = (TData) data;
            // A result of 1 is success. The toggle is applied only now, flipping from the current
            // state: isPraise 0 with count 4 becomes isPraise 1 with count 5.
            if (dataContent.getResult() == 1) {
                GroupCache.getInstance().clear();// 点赞成功，清除群组最新缓存
                if (topic.getIsPraise() == 0) {
                    topic.setIsPraise(1);
                    topic.setPraise_count(topic.getPraise_count() + 1);
                } else {
                    topic.setIsPraise(0);
                    topic.setPraise_count(topic.getPraise_count() - 1);
                }
                TopicPraiseDao.getInstance().notifyPraised(topic, NotifyFrom.TOPICBODY);
                dynamicAdapter.notifyDataSetChanged();
            } else {
                // The server message is used if present; otherwise the fallback depends on whether
                // a praise or a cancel was attempted.
                String msg = dataContent.getErrorMsg();
                if (StringUtil.isEmpty(msg)) {
                    if (topic.getIsPraise() == 0) {
                        msg = "点赞失败了";
                    } else {
                        msg = "取消点赞失败了";
                    }
                }
                ToastUtil.show(activity, msg);
            }

            // Cleared on both success and failure, so the next topic praise is allowed through.
            PersonDynamicFragment.this.isPraising = false;
            TopicPraiseDao.getInstance().notifyPraising(isPraising, NotifyFrom.TOPICBODY, topic);
        }
    }

    /**
     * Same flow as TopicPraiseTask, but it keeps the in-progress state on the note and publishes
     * through NoteEventPublisher.
     */
    private class NotePraiseTask implements TaskCallback {
        private NoteInfo note;

        public NotePraiseTask(NoteInfo note) {
            this.note = note;
        }

        @Override
        public void onPreExecute() {
            // The per-note flag set here is what praiseNote checks, blocking repeat taps on this
            // note until the result arrives.
            note.setPraiseing(true);
            NoteEventPublisher.getInstance().notifyPraising(note.isPraiseing(), NotifyFrom.TOPICBODY, note);
        }

        @Override
        public void onUpdateProgress(Object progress) {
        }

        @Override
        public void onPostExecute(Object data) {
            TData dataContent = (TData) data;
            if (dataContent.getResult() == 1) {
                GroupCache.getInstance().clear();// 点赞成功，清除群组最新缓存
                // A successful result flips the note's praise state and adjusts its count by one
                // in the same direction.
                if (note.getIsPraise() == 0) {
                    note.setIsPraise(1);
                    note.setPraise_count(note.getPraise_count() + 1);
                } else {
                    note.setIsPraise(0);
                    note.setPraise_count(note.getPraise_count() - 1);
                }
                NoteEventPublisher.getInstance().notifyPraised(note, NotifyFrom.TOPICBODY);
                dynamicAdapter.notifyDataSetChanged();
            } else {
                String msg = dataContent.getErrorMsg();
                if (StringUtil.isEmpty(msg)) {
                    if (note.getIsPraise() == 0) {
                        msg = "点赞失败了";
                    } else {
                        msg = "取消点赞失败了";
                    }
                }
                ToastUtil.show(activity, msg);
            }

            // Reset after either outcome, so the note can be praised again.
            note.setPraiseing(false);
            NoteEventPublisher.getInstance().notifyPraising(note.isPraiseing(), NotifyFrom.TOPICBODY, note);
        }
    }

    /**
     * Applies the result of a circle attention change; it keeps the item and the requested state.
     */
    private class AttentionLoaderCallback implements LoaderManager.LoaderCallbacks {
        DynamicDataInfo dynamicInfo;
        Boolean attention;

        public AttentionLoaderCallback(DynamicDataInfo dynamicInfo, Boolean attention) {
            this.dynamicInfo = dynamicInfo;
            this.attention = attention;
        }

        @Override
        public Loader<TMsg<String>> onCreateLoader(int id, Bundle args) {
            Loader<TMsg<String>> loader = null;
            if (id == LOADER_ATTENTION) {
                // Returns a loader only for LOADER_ATTENTION and null for any other id.
                loader = new MsgLoader<>(activity, args, String.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleAttentionResult((Loader<TMsg<String>>) loader, (TMsg<String>) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void handleAttentionResult(Loader<TMsg<String>> loader, TMsg<String> result) {
            // Destroyed once the result arrives, so a later request under this id gets a new
            // loader instead of this result again.
            loaderManager.destroyLoader(LOADER_ATTENTION);
            loadingView.setVisibility(View.GONE);
            if (result.getResult() == 1) {
                int isAttention = attention ? 1 : 0;
                Group4Newest circle;
                // Every listed topic in the same circle is updated, not just the tapped one,
                // because several items can share a circle.
                for (DynamicDataInfo dynamicDataInfo : dynamicList) {
                    int type = dynamicDataInfo.getType();
                    if (type == 1 && dynamicDataInfo.getCircle() != null) {
                        circle = dynamicDataInfo.getCircle();
                        String id = circle.getId();
                        if (id.equals(dynamicInfo.getCircle().getId())) {
                            circle.setAttention(isAttention);
                        }
                    }
                }

                dynamicAdapter.notifyDataSetChanged();
            } else {
                String msg = result.getErrorMsg();
                if (StringUtil.isEmpty(msg)) {
                    msg = "加载失败了，稍候再试吧";
                }
                ToastUtil.show(activity, msg);
            }

        }
    }

    /**
     * Receives one list page, merges it and updates the footer, empty view and reload layer.
     */
    final class DynamicListLoaderCallback implements LoaderManager.LoaderCallbacks {
        final PersonDynamicFragment fragment = PersonDynamicFragment.this;

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            Loader loader = null;
            if (id == LOADER_LIST) {
                // NoteListLoader fetches the URL placed in args by loadDynamicList.
                loader = new NoteListLoader(activity, args);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleListResult((Loader<TDataList<DynamicDataInfo>>) loader, (TDataList<DynamicDataInfo>) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void handleListResult(Loader<TDataList<DynamicDataInfo>> loader, TDataList<DynamicDataInfo> result) {
            // Destroyed right after delivery so the next page can start a new loader under the
            // same id.
            loaderManager.destroyLoader(LOADER_LIST);
            if (loadingView2.getVisibility() == View.VISIBLE) {
                loadingView2.setVisibility(View.GONE);
            }
            if (result.getResult() == 1) {
                int pageCount = result.getData().getPageCount();
                List<DynamicDataInfo> itemList = result.getData().getList();
                mergeDynamics(itemList);
                // Recorded only when the page just merged was the third one.
                if (pageIndex == 3) {
                    dataCount = dynamicList.size();
                }

                dynamicAdapter.notifyDataSetChanged();
                // An empty list after a successful load shows the server's message, or a default
                // text, and hides the footer.
                if (dynamicList.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    if (StringUtil.isBlank(result.getMsg())) {
                        emptyView.setText("没有数据");
                    } else {
                        emptyView.setText(result.getMsg());
                    }
                    loadMoreView.setVisibility(View.GONE);
                }
                // The footer stops offering more once the page just loaded reaches pageCount: with
                // pageCount 3, loading page 3 shows no more, and pageIndex then becomes 4.
                if (pageIndex >= pageCount) {
                    loadMoreView.showNoMore();
                } else {
                    loadMoreView.showLoadMore();
                }
                // Advanced only on success, so a failed page is requested again with the same
                // number.
                pageIndex++;
            } else {
                // The reload layer appears only when nothing is shown; with items listed, a
                // failure only shows a toast.
                if (dynamicList.isEmpty()) {
                    reloadView.setVisibility(View.VISIBLE);
                    // The reload click listener wraps this callback.
                    reloadView.setOnClickListener(new HeaderBackClickListener(this));
                }
                String msg = result.getErrorMsg();
                if (StringUtil.isEmpty(msg)) {
                    msg = "加载失败";
                }
                ToastUtil.show(activity, msg);
            }
        }
    }

    /**
     * Removes a deleted topic from the list once the server confirms.
     */
    private class DeleteLoaderCallback implements LoaderManager.LoaderCallbacks {
        DynamicDataInfo dynamicInfo;

        DeleteLoaderCallback(DynamicDataInfo dynamicInfo) {
            this.dynamicInfo = dynamicInfo;
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            Loader loader = null;
            if (id == LOADER_DELETE) {
                loader = new DepDataLoader(activity, args, String.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleDeleteResult((Loader<TData<String>>) loader, (TData<String>) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void handleDeleteResult(Loader<TData<String>> loader, TData<String> result) {
            loaderManager.destroyLoader(LOADER_DELETE);
            loadingView.setVisibility(View.GONE);
            // On success the group cache is cleared and the server's message shown before the item
            // is removed.
            if (result.getResult() == 1) {
                GroupCache.getInstance().clear();// 清除群组最新缓存
                ToastUtil.show(activity, result.getMsg());
                // Removes the exact item that was passed to deleteTopic.
                dynamicList.remove(dynamicInfo);
                dynamicAdapter.notifyDataSetChanged();
            } else {
                String msg = result.getErrorMsg();
                if (StringUtil.isEmpty(msg)) {
                    msg = "抱歉，话题删除失败~~(>_<)~~，请稍后再试";
                }
                ToastUtil.show(activity, msg);
            }
        }
    }

    /**
     * After a successful close, the whole feed is reloaded, since the close can affect other items
     * in the list.
     */
    class CloseDynamicLoaderCallback implements LoaderManager.LoaderCallbacks {
        DynamicDataInfo dynamicInfo;

        CloseDynamicLoaderCallback(DynamicDataInfo dynamicInfo) {
            this.dynamicInfo = dynamicInfo;
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            Loader loader = null;
            if (id == LOADER_CLOSE) {
                loader = new DepDataLoader(activity, args, String.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleCloseResult((Loader<TData<String>>) loader, (TData<String>) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void handleCloseResult(Loader<TData<String>> loader, TData<String> result) {
            loaderManager.destroyLoader(LOADER_CLOSE);
            loadingView.setVisibility(View.GONE);
            if (result.getResult() == 1) {
                ToastUtil.show(activity, result.getMsg());
                // Clearing the list and resetting pageIndex and dataCount before reloading makes
                // the request start again at page one.
                dynamicList.clear();
                dynamicAdapter.notifyDataSetChanged();
                pageIndex = 1;
                dataCount = 0;
                loadDynamicList();
            } else {
                String msg = result.getErrorMsg();
                if (StringUtil.isEmpty(msg)) {
                    msg = "抱歉，关闭动态中该内容失败~~(>_<)~~，请稍后再试";
                }
                ToastUtil.show(activity, msg);
            }
        }

    }

    /**
     * Applies the special attention result; on success it resets paging and reloads, like
     * CloseDynamicLoaderCallback.
     */
    private class SettingLoaderCallback implements LoaderManager.LoaderCallbacks {
        private DynamicDataInfo info;

        public SettingLoaderCallback(DynamicDataInfo info) {
            this.info = info;
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            Loader loader = null;
            if (id == LOADER_SET) {
                loader = new MsgLoader(activity, args, String.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object o) {
            handleSettingResult((Loader<TMsg<String>>) loader, (TMsg<String>) o);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        public void handleSettingResult(Loader<TMsg<String>> loader, TMsg<String> result) {
            loaderManager.destroyLoader(LOADER_SET);
            loadingView.setVisibility(View.GONE);
            // A result of 1 is success; the server's message is shown and the feed restarts from
            // page one.
            if (result.getResult() == 1) {
                ToastUtil.show(activity, result.getMsg());
                dynamicList.clear();
                dynamicAdapter.notifyDataSetChanged();
                pageIndex = 1;
                dataCount = 0;
                loadDynamicList();
            } else {
                String msg = result.getErrorMsg();
                if (StringUtil.isEmpty(msg)) {
                    msg = "关闭失败了,请重试";
                }
                ToastUtil.show(activity, msg);
            }
        }
    }

    /**
     * Applies a top-contact change to contactManager only after the server accepts it.
     */
    private class TopSignLoaderCallback implements LoaderManager.LoaderCallbacks {
        private ContactPersonInfo contactInfo;

        public TopSignLoaderCallback(ContactPersonInfo contactInfo) {
            this.contactInfo = contactInfo;
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            Loader loader = null;
            if (id == LOADER_TOP_SIGN) {
                loader = new MsgLoader(activity, args, String.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object o) {
            handleTopSignResult((Loader<TMsg<String>>) loader, (TMsg<String>) o);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void handleTopSignResult(Loader<TMsg<String>> loader, TMsg<String> result) {
            loaderManager.destroyLoader(LOADER_TOP_SIGN);
            loadingView.setVisibility(View.GONE);
            if (result.getResult() == 1) {
                // The requested state carried by contactInfo decides whether uid is added to or
                // removed from the top contacts.
                if (contactInfo.getTopsign() == 1)
                    contactManager.setTopContact(contactInfo.getUid());
                else
                    contactManager.cancelTopContact(contactInfo.getUid());
                // Redrawn because row content can depend on the updated top-contact state.
                dynamicAdapter.notifyDataSetChanged();
            } else {
                String msg = result.getErrorMsg();
                if (StringUtil.isEmpty(msg)) {
                    msg = "加载失败了，稍候再试吧";
                }
                ToastUtil.show(activity, msg);
            }
        }

    }

    /**
     * Resets paging so that a recreated view, which gets a fresh empty list in initList, starts
     * again from page one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pageIndex = 1;
    }

    /**
     * Redraws rows from the current data without fetching anything.
     */
    public void refresh() {
        dynamicAdapter.notifyDataSetChanged();
    }
}
