/*
 * Searches the user's own material for one keyword and lists the hits in a single sectioned list:
 * shelf resources and courses, groups, contacts and notes. search fans out to one method per
 * section; each guards itself with a busy flag, starts its loader when its cache is empty, and
 * otherwise filters on a background thread. Results land in the list fields handed to
 * MineSearchAdapter, with separators for each section and a "more" row when a section is capped,
 * and taps come back to the open methods. EventBus registration runs from onAttach to onDestroy.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.SeparatorItem;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.main.ContactSearchHelper;
import com.elnoren.mobile.shuxiangjinghu.main.ResourceListController;
import com.elnoren.mobile.shuxiangjinghu.main.ResourceSearchHelper;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager;
import com.elnoren.mobile.shuxiangjinghu.note.search.NoteSearcher;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteListFragment;
import com.elnoren.mobile.shuxiangjinghu.note.ui.ShowNoteActivity;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteBookHolder;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceOpener;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineSearchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Most contacts shown before the list adds a "more" row; for example 5 matches show 3 plus the
     * more separator.
     */
    private static final int RESULT_SECTION_LIMIT = 3;
    private static final int REQUEST_CODE_NOTE = 32912;

    private ResourceListController resourceSearcher;
    private ResourceSearchHelper groupSearcher;
    private GroupListLoader contactSearcher;
    private ContactSearchHelper courseSearcher;
    NoteSearcher noteHelper;
    private LoaderManager loaderManager;
    /**
     * Busy flags; each search method returns at once while its flag is set. They pair as written:
     * searchShelfResources uses groupSearching, searchCourses courseSearching, searchGroups
     * contactSearching, searchContacts resourceSearching, searchNotes noteSearching.
     */
    boolean resourceSearching;
    boolean groupSearching;
    boolean courseSearching;
    boolean contactSearching;
    boolean noteSearching;
    /**
     * Selects the second branch of searchContacts, which turns matchedContacts into visible rows.
     */
    boolean personSearching;
    private SwipeListView listView;
    private TextView emptyTip;
    MineSearchAdapter adapter;
    Activity activity;
    private ResourceOpener resourceHelper;

    // 资源文件夹缓存
    List<Resource> shelfResources = new ArrayList<>();
    // 课程分组
    List<Resource> courseResources = new ArrayList<Resource>();
    List<Resource> folderResources = new ArrayList<Resource>();
    List<Resource> bookResources = new ArrayList<Resource>();
    List<Resource> recentResources = new ArrayList<Resource>();
    // 用于缓存列表中的资源
    List<Resource> matchedResources = new ArrayList<Resource>();

    // 小组分组
    List<Group> shelfGroups = new ArrayList<>();
    List<Group> matchedGroups = new ArrayList<Group>();
    List<Group> recentGroups = new ArrayList<>();

    // 笔记本
    List<NoteBook> noteBooks = new ArrayList<NoteBook>();
    List<NoteBook> matchedNoteBooks = new ArrayList<NoteBook>();
    List<Note> notes = new ArrayList<>();
    List<Note> matchedNotes = new ArrayList<>();

    private List<ContactPersonInfo> shownContacts = new ArrayList<ContactPersonInfo>();
    // 联系人列表
    List<ContactPersonInfo> matchedContacts = new ArrayList<ContactPersonInfo>();

    // 关键词
    String keyword = "";

    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler();

    /**
     * The ordinals are the separator ids given to the SeparatorItem fields below, so reordering
     * the constants changes every id.
     */
    public enum SeparatorId {
        BOOK_ROOM, MORE_RESOURCE, NOTE, MORE_NOTE, GROUP, MORE_GROUP, COURSE, MORE_COURSE, CONTACT, MORE_CONTACT
    }

    SeparatorItem bookRoomSeparator = new SeparatorItem(SeparatorId.BOOK_ROOM.ordinal(), "书房");
    SeparatorItem moreResourceSeparator = new SeparatorItem(SeparatorId.MORE_RESOURCE.ordinal(), "查看更多资料");
    SeparatorItem courseSeparator = new SeparatorItem(SeparatorId.COURSE.ordinal(), "课程");
    SeparatorItem moreCourseSeparator = new SeparatorItem(SeparatorId.MORE_COURSE.ordinal(), "查看更多课程");
    SeparatorItem noteSeparator = new SeparatorItem(SeparatorId.NOTE.ordinal(), "笔记");
    SeparatorItem moreNoteSeparator = new SeparatorItem(SeparatorId.MORE_NOTE.ordinal(), "查看更多笔记");
    SeparatorItem groupSeparator = new SeparatorItem(SeparatorId.GROUP.ordinal(), "小组");
    SeparatorItem moreGroupSeparator = new SeparatorItem(SeparatorId.MORE_GROUP.ordinal(), "查看更多小组");
    private SeparatorItem contactSeparator = new SeparatorItem(SeparatorId.CONTACT.ordinal(), "通讯录");
    private SeparatorItem moreContactSeparator = new SeparatorItem(SeparatorId.MORE_CONTACT.ordinal(), "查看更多联系人");

    /**
     * Per-section header and "more" rows; searchContacts shows the pattern: clear the lists, then
     * add a separator only when the section needs it.
     */
    List<SeparatorItem> bookRoomItems = new ArrayList<SeparatorItem>();
    List<SeparatorItem> moreResourceItems = new ArrayList<SeparatorItem>();
    List<SeparatorItem> courseItems = new ArrayList<SeparatorItem>();
    List<SeparatorItem> moreCourseItems = new ArrayList<SeparatorItem>();
    List<SeparatorItem> noteItems = new ArrayList<SeparatorItem>();
    List<SeparatorItem> moreNoteItems = new ArrayList<SeparatorItem>();
    List<SeparatorItem> groupItems = new ArrayList<SeparatorItem>();
    List<SeparatorItem> moreGroupItems = new ArrayList<SeparatorItem>();
    private List<SeparatorItem> contactItems = new ArrayList<SeparatorItem>();
    private List<SeparatorItem> moreContactItems = new ArrayList<SeparatorItem>();

    /**
     * Separator taps (the "more" rows) and item taps go to separate listener objects that hold
     * this fragment.
     */
    private MineSearchAdapter.OnSeparatorClickListener itemClickListener = new SearchMoreClickListener(this);

    private AdapterView.OnItemClickListener onItemClickListener = new SearchItemClickListener(this);

    /**
     * Loader results come back through these callbacks; onAttach decides which helper reports to
     * which callback.
     */
    private ResultCallback groupCallback = new GroupResultCallback(this);

    private ResultCallback courseCallback = new CourseResultCallback(this);

    private ResultCallback noteBookCallback = new NoteBookResultCallback(this);

    private ResultCallback contactCallback = new ContactResultCallback(this);

    public static MineSearchFragment newInstance(Bundle args) {
        MineSearchFragment fragment = new MineSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the helpers here, where the activity is available. Wiring as written:
     * ResourceListController reports to courseCallback, ResourceSearchHelper to groupCallback,
     * GroupListLoader to contactCallback, ContactSearchHelper to noteBookCallback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

        loaderManager = getLoaderManager();
        resourceHelper = new ResourceOpener(this.activity);
        resourceSearcher = new ResourceListController(getActivity(), courseCallback);
        groupSearcher = new ResourceSearchHelper(groupCallback, getActivity());
        contactSearcher = new GroupListLoader(contactCallback, getActivity());
        courseSearcher = new ContactSearchHelper(getActivity(), noteBookCallback, loaderManager);
        noteHelper = new NoteSearcher(activity);
        // Paired with unregister in onDestroy; toNoteBook receives events in between.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_search, container, false);
        bindViews(view);
        return view;
    }

    /**
     * 绑定获取view
     *
     * @param view
     */
    private void bindViews(View view) {
        emptyTip = (TextView) view.findViewById(R.id.tv_empty_list_tip);
        listView = (SwipeListView) view.findViewById(R.id.lv_mine);
        // Rows are not swipeable in the search results.
        listView.setSwipeEnabled(false);

        // The adapter receives the list fields themselves; searchContacts refills shownContacts,
        // contactItems and moreContactItems in place and then calls notifyDataSetChanged.
        adapter = new MineSearchAdapter(activity
                , courseResources
                , folderResources
                , bookRoomItems
                , moreResourceItems
                , courseItems
                , recentResources
                , matchedResources
                , moreCourseItems
                , groupItems
                , matchedGroups
                , recentGroups
                , moreGroupItems
                , moreNoteItems
                , matchedNotes
                , notes
                , matchedNoteBooks
                , noteBooks
                , noteItems
                , contactItems
                , matchedContacts
                , shownContacts
                , moreContactItems);

        adapter.setResourceCallback(new MineSearchResourceCallback(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        adapter.setOnSeparatorClickListener(itemClickListener);
        adapter.setFriendValidateListener(new FriendValidateListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK under REQUEST_CODE_NOTE only redraws the list; no cached data is reloaded
        // here.
        if (requestCode == REQUEST_CODE_NOTE && resultCode == Activity.RESULT_OK) {
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    final void openContact(ContactPersonInfo person) {
        Intent intent = new Intent(activity, LoginInfoActivity.class);
        intent.putExtra("uid", person.getUid());
        startActivity(intent);
    }

    final void openNote(Note note) {
        // A non-zero edit status first triggers a "type_commit_note" sync request under a fresh
        // random request id; the note screen opens without waiting for it.
        if (note.getEditStatus() != 0) {
            String requestId = UUID.randomUUID().toString();
            NoteSyncManager.getInstance(activity).requestSyncWith(requestId, "type_commit_note", note.getCid());
        }
        Intent intent = new Intent(activity, ShowNoteActivity.class);
        intent.putExtra("noteId", note.getCid());
        startActivity(intent);
    }

    final void openNoteBook(NoteBook noteBook) {
        // Copying the arguments keeps this fragment's own Bundle unchanged when the notebook keys
        // are added and "kw" removed.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        } else {
            bundle = new Bundle(bundle);
        }
        bundle.putParcelable("noteBook", noteBook);
        bundle.remove("kw");//打开笔记本时，清除掉关键词
        // NoteListFragment reads the notebook from these two keys.
        bundle.putString("noteBookCid", noteBook.getCid());
        bundle.putString("noteBookName", noteBook.getName());
        NoteListFragment fragment = new NoteListFragment();
        fragment.setArguments(bundle);
        // Inside a fragment host the list is pushed onto it; otherwise it starts as its own screen
        // through an intent carrying the same bundle.
        if (fragmentHost != null) {
            fragmentHost.pushFragment(fragment);
        } else {
            Intent intent = new Intent(getActivity(), NoteListFragment.class);
            intent.putExtras(bundle);
            startFragment(intent);
        }
    }

    final void openGroup(Group group) {
        GroupChatLauncher.launch(getActivity(), group);
    }

    // 文件夹类资源打开书架界面，其它资源直接打开
    final void openResource(Resource resource) {
        // Same cataid constant that findShelfFolder checks; matching resources go to
        // FolderShelfParentActivity, which reads them from the "data" bundle under "resource".
        if (StringUtils.isEqual(resource.getCataid(), "100000017")) {
            Bundle args = new Bundle();
            args.putParcelable("resource", resource);
            Intent intent = new Intent(activity, FolderShelfParentActivity.class);
            intent.putExtra("data", args);
            activity.startActivity(intent);
        } else {
            resourceHelper.open(resource);
        }
    }

    // 根据资源从书架中找到对应的文件夹
    final Resource findShelfFolder(Resource resource) {
        // Returns null when the resource is null, its cfid is not positive or the shelf cache is
        // empty; otherwise the first folder entry whose FolderInfo cfid equals the resource's, so
        // cfid 12 matches only a folder whose info has cfid 12.
        if (resource == null || resource.getCfid() <= 0
                || shelfResources == null || shelfResources.isEmpty()) {
            return null;
        }
        for (Resource res : shelfResources) {
            // Null and non-folder entries are skipped, so getFolderInfo is only called on folder
            // entries.
            if (res == null || !StringUtils.isEqual("100000017", res.getCataid())) {
                continue;
            }
            FolderInfo folder = ResourceUtils.getFolderInfo(res);
            if (folder != null && resource.getCfid() == folder.getCfid()) {
                return res;
            }
        }
        return null;
    }

    /**
     * An empty keyword leaves everything as is, including the stored keyword. The stored keyword
     * is trimmed, while the section searches receive the text as typed.
     */
    public void search(String keyword) {
        if (StringUtils.isEmpty(keyword)) return;
        this.keyword = keyword.trim();
        // The keyword is stored even when the view is gone, but no section search runs then.
        if (!isAdded() || isViewDestroyed()) return;
        searchShelfResources(keyword);
        searchCourses(keyword);
        searchGroups(keyword);
        searchContacts(keyword);
        searchNotes(keyword);
    }

    // 查询 书房--书架当中文件夹中的资源
    final void searchShelfResources(final String keyword) {
        // The flag is set before the empty-keyword and empty-cache checks and cleared on both
        // early exits, so only the path that starts the filter thread leaves it set.
        if (groupSearching) return;
        groupSearching = true;
        if (StringUtils.isEmpty(keyword)) {
            groupSearching = false;
            return;
        }
        // 作品列表为空时，先获取书架
        if (shelfResources.isEmpty()) {
            // With no cached shelf the loader is started instead and the flag cleared, so this
            // keyword is not filtered in this call.
            groupSearching = false;
            groupSearcher.load();
            return;
        }
        // SearchFilterTask receives this fragment and the keyword and runs on a new thread.
        new Thread(new SearchFilterTask(this, keyword)).start();
    }

    // 查询 书房--课程
    final void searchCourses(final String keyword) {
        // An empty bookResources cache starts resourceSearcher and clears the flag instead of
        // filtering.
        if (courseSearching) return;
        courseSearching = true;
        if (StringUtils.isEmpty(keyword)) {
            return;
        }

        if (bookResources.isEmpty()) {
            courseSearching = false;
            resourceSearcher.start();
            return;
        }

        new Thread(new ResourceSearchTask(this, keyword)).start();
    }

    // 查询小组
    final void searchGroups(final String keyword) {
        // Same pattern with contactSearching: empty shelfGroups starts contactSearcher, otherwise
        // GroupSearchTask filters on a new thread.
        if (contactSearching) return;
        contactSearching = true;
        if (StringUtils.isEmpty(keyword)) return;

        if (shelfGroups.isEmpty()) {
            contactSearching = false;
            contactSearcher.start();
            return;
        }

        new Thread(new GroupSearchTask(this, keyword)).start();
    }

    // 搜索笔记
    private void searchNotes(final String keyword) {
        // Notes have no cache check: each call with noteSearching clear starts a NoteSearchTask
        // thread.
        if (noteSearching) return;
        noteSearching = true;
        if (StringUtils.isEmpty(keyword)) return;
        new Thread(new NoteSearchTask(this, keyword)).start();
    }

    // 查询 通讯录
    final void searchContacts(final String keyword) {
        // Two phases: normally the keyword goes to courseSearcher, the ContactSearchHelper; when
        // personSearching is set, matchedContacts is turned into visible rows and both flags are
        // cleared.
        if (resourceSearching) return;
        resourceSearching = true;
        if (StringUtils.isEmpty(keyword)) return;
        if (!personSearching) {
            courseSearcher.setKeyword(keyword);
        } else {
            shownContacts.clear();
            contactItems.clear();
            moreContactItems.clear();
            // Keeps at most RESULT_SECTION_LIMIT rows: 2 matches copy both, 5 matches copy the
            // first 3.
            if (matchedContacts != null && matchedContacts.size() < RESULT_SECTION_LIMIT) {
                shownContacts.addAll(matchedContacts);
            } else {
                shownContacts.addAll(matchedContacts.subList(0, RESULT_SECTION_LIMIT));
            }
            // Header only when something is shown; the "more" row only when matches exceed the
            // limit, so exactly 3 matches get no more row.
            if (!shownContacts.isEmpty()) {
                contactItems.add(contactSeparator);
            }
            if (matchedContacts.size() > RESULT_SECTION_LIMIT) {
                moreContactItems.add(moreContactSeparator);
            }

            // Clearing both flags lets the next keyword run the first phase again.
            resourceSearching = false;
            personSearching = false;
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }

    // 判断空文件面板是 是否显示
    final void updateEmptyState() {
        // The tip appears only when folderResources, matchedResources, notes, noteBooks,
        // shownContacts and recentGroups are all empty; an entry in any of them hides it.
        if (folderResources.isEmpty() && matchedResources.isEmpty()
                && notes.isEmpty()
                && noteBooks.isEmpty()
                && shownContacts.isEmpty()
                && recentGroups.isEmpty()) {

            emptyTip.setText("没有找到检索内容，换个关键词试试吧");
            emptyTip.setVisibility(View.VISIBLE);
        } else {
            emptyTip.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Only the left button is handled; it goes back like the system Back key.
        int id = view.getId();
        if (id == R.id.btnLeft) {
            goBack();
        }
    }

    @Override
    public void goBack() {
        activity.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Stops and releases helpers created in onAttach before EventBus unregistration.
        resourceSearcher.stop();
        groupSearcher.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void toNoteBook(NoteBookHolder event) {
        // Acts only on events from this fragment's activity that carry no notebook: opens the note
        // list screen and cancels delivery so further subscribers do not get the event.
        if (activity == event.getContext() && event.getNoteBook() == null) {
            startFragment(new Intent(activity, NoteListFragment.class));
            EventBus.getDefault().cancelEventDelivery(event);
        }
    }

    /**
     * Single-method callback the helpers built in onAttach report their results through, generic
     * in the item type.
     */
    public interface ResultCallback<T> {
        void onResult(List<T> t);
    }
}
