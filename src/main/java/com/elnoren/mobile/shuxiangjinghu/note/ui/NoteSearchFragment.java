/*
 * Shows a list of note folders and notes in one of three modes: at the root, inside one folder, or
 * as search results for a keyword. It can also run in a choice mode where the user picks folders
 * and notes. onAttach reads the arguments that decide the mode, onCreateView builds the views, and
 * each onResume reloads the list through a background task on a shared two-thread executor. Inside
 * a folder, a loader fetches shared-note data from the server and merges its counts into the
 * locally loaded notes. The picked items live in two lists that are also stored in the arguments
 * bundle, so they travel back to the caller on back press and are taken over from child folders in
 * onActivityResult. EventBus is registered only between onResume and onPause, and its sync and
 * data-change events reload the list.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.core.FragmentHost;
import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.core.widget.SwipeBackLayout;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.group.GroupCache;
import com.elnoren.mobile.shuxiangjinghu.group.NotifyFrom;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseTask;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicListFooter;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.CompleteUserNameActivity;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItems;
import com.elnoren.mobile.shuxiangjinghu.note.FolderItem;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBookListener;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBookSelectorController;
import com.elnoren.mobile.shuxiangjinghu.note.NoteEventPublisher;
import com.elnoren.mobile.shuxiangjinghu.note.NoteGroup;
import com.elnoren.mobile.shuxiangjinghu.note.NoteImage;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.NoteManager;
import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager;
import com.elnoren.mobile.shuxiangjinghu.note.ShareNoteListLoader;
import com.elnoren.mobile.shuxiangjinghu.note.bean.TShareNoteDataList;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao;
import com.elnoren.mobile.shuxiangjinghu.note.search.NoteSearcher;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteListTitleBar;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteMenuPopup;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteBookHolder;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteMarker;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteStamp;
import com.elnoren.mobile.shuxiangjinghu.resourcelog.GroupCacheManager;
import com.elnoren.mobile.shuxiangjinghu.search.base.SearchBaseActivity;
import com.elnoren.mobile.shuxiangjinghu.search.widget.SearchBar;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.image.loader.PauseOnScrollListener;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.SwipeListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoteSearchFragment extends BaseFragment
        implements View.OnClickListener, SwipeBackLayout.SwipeListener, NoteBookListener,
        NoteListAdapter.NoteActionListener {
    /**
     * Deepest folder level that may still get subfolders. showMoreMenu and openNewFolder compare
     * the current book's level against it, so a book at level 4 allows a new folder and one at
     * level 5 does not.
     */
    private static final int MAX_FOLDER_LEVEL = 5;

    /**
     * The arguments carry the mode keys that onAttach reads: "noteBook", "openedState", "kw", the
     * entry type, "choiceModel" and the two selection lists.
     */
    public static NoteSearchFragment newInstance(Bundle args) {
        NoteSearchFragment fragment = new NoteSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks the id up among the current user's note books and opens the result. An empty id, or an
     * id with no matching book, does nothing.
     */
    public static void openNoteBookById(Activity activity, String noteBookId) {
        if (!TextUtils.isEmpty(noteBookId)) {
            NoteBook noteBook = NoteBookDao.getInstance(activity).getByLocalIdForUser(noteBookId);
            if (noteBook != null) {
                openNoteBook(activity, noteBook);
            }
        }
    }

    /**
     * A host that implements FragmentHost shows this fragment itself. Any other activity gets the
     * intent retargeted at FragmentContainerActivity, with the fragment class name passed in the
     * "fragment" extra so the container can create it.
     */
    public static void openNoteBook(Activity activity, NoteBook noteBook) {
        // Open note book fragment.
        Intent intent = new Intent(activity, NoteSearchFragment.class);
        intent.putExtra("noteBook", noteBook);
        if (activity instanceof FragmentHost) {
            ((FragmentHost) activity).startFragment(intent);
        } else {
            ComponentName component = intent.getComponent();
            if (component == null) {
                throw new IllegalArgumentException("intent must has a ComponentName with class is instance of Fragment");
            }
            intent.setClassName(component.getPackageName(), FragmentContainerActivity.class.getName());
            intent.putExtra("fragment", component.getClassName());
            activity.startActivity(intent);
        }
    }

    /**
     * Loader id for the shared-note request. Each load destroys it and then initialises it again,
     * so every request runs with fresh arguments.
     */
    public static final int REQUEST_LOAD_NOTES = 0xFF02;

    private static final int REQUEST_EDIT_NOTE = 0xFF01;
    private static final int REQUEST_MOVE_FOLDER = 0x296;
    private static final int REQUEST_OPEN_FOLDER = 0xFF03;
    public static final int REQUEST_NEW_FOLDER = 0xFF04;
    public static final int REQUEST_BOOK_PICKER = 0xFF05;

    Activity activity;
    private LoaderManager loaderManager;

    // manager
    NoteDao noteManager;
    NoteBookDao bookManager;
    private NoteBookSelectorController orderManager;

    private NoteSearcher queryManager;
    private NoteSyncManager syncManager;

    // data
    String keyword;
    boolean choiceMode;
    /**
     * Opened state taken from the arguments, or -1 when absent. At the root it selects the title
     * ("共享给好友" when above 0) and the popup menu (the shared menu when 1), and openNewFolder passes
     * it on.
     */
    int openedState = -1;

    Bundle arguments;
    /**
     * Local notes set aside for the remote merge in handleLoadResult. They are cleared after a
     * successful merge.
     */
    List<Note> loadedNotes;
    /**
     * Backing list of the adapter. It holds NoteBook and Note items, and the merge may add
     * NoteInfo items as well. Selection, ordering and empty-view logic all read this list.
     */
    ArrayList<Parcelable> listItems;
    NoteBook currentBook;
    /**
     * Kept as the same list object that the arguments bundle holds, so setting or clearing a
     * selection changes what onBackPressed sends back without any extra put.
     */
    ArrayList<Note> selectedNotes = new ArrayList<Note>();
    ArrayList<NoteBook> selectedBooks = new ArrayList<NoteBook>();

    /**
     * Guards loadNotes against starting a second load task while one is running.
     */
    boolean isLoading = false;

    /**
     * Entry channel read from ExtraKeys.EXTRA_FROM. It sets the adapter's display mode and picks
     * the branch in toNoteBook.
     */
    private int entryType;

// widgets
    View loadingView;
    NoteListAdapter adapter;
    SwipeListView listView;
    private View noTopicTipView;
    private View noDataArrowView;
    private TextView noDataTipView;
    TopicListFooter footerView;
    NoteListTitleBar titleBar;
    private View searchBarView;
    private SearchBar searchBar;

    //关注者组件
    private View friendBarView;
    private View friendBar;
    private TextView friendNameView;
    private TextView friendMessageView;
    private TextView friendTimeView;
    private Button leftButton;
    private TextView titleText;

    private Button rightButton2;
    private Button rightButton;

    /**
     * Static pool of two threads shared by every instance of this fragment. Loads from stacked
     * folder screens therefore queue behind each other.
     */
    private static Executor sExecutor = Executors.newFixedThreadPool(2);
    private Handler handler = new RefreshHandler(this);

    /**
     * Pixel width passed to the shared-note URL. It is computed in onAttach as a third of the
     * screen width left after 36dp.
     */
    private int itemWidth;
    
    private View titleBarView;

    /**
     * Exposed through getPendingNotes and getTempNotes. This class only creates the lists and
     * hands them out.
     */
    private ArrayList<Note> pendingNotes = new ArrayList<Note>();
    private ArrayList<Note> tempNotes = new ArrayList<Note>();

    /**
     * Creates the data helpers, reads the mode from the arguments and settles the selection lists.
     * It must run before onCreateView, which depends on all of these fields.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        loaderManager = getLoaderManager();

        // Managers.
        noteManager = NoteDao.getInstance(this.activity);
        bookManager = NoteBookDao.getInstance(this.activity);
        queryManager = new NoteSearcher(activity);
        orderManager = new NoteBookSelectorController(this.activity);

        // Read arguments.
        arguments = getArguments();
        currentBook = arguments.getParcelable("noteBook");
        openedState = arguments.getInt("openedState", -1);
        keyword = arguments.getString("kw");
        /*
         * 用于判断进入该Fragment的渠道类型
         */
        entryType = arguments.getInt(ExtraKeys.EXTRA_FROM);
        choiceMode = arguments.getBoolean("choiceModel", false);
        ArrayList<Note> listSelectedNote = arguments.getParcelableArrayList("listSelectedNote");
        ArrayList<NoteBook> listSelectedNoteBook = arguments.getParcelableArrayList("listSelectedNoteBook");//记录当前列表已经选中的folder
        // When the caller passed no selection, the fresh empty list is put into the arguments so
        // that both sides keep referring to the same list from now on.
        if (listSelectedNote != null) {
            selectedNotes = listSelectedNote;
        } else {
            arguments.putParcelableArrayList("listSelectedNote", selectedNotes);
        }
        if (listSelectedNoteBook != null) {
            selectedBooks = listSelectedNoteBook;
        } else {
            arguments.putParcelableArrayList("listSelectedNoteBook", selectedBooks);
        }
        // Validate note book.
        if (currentBook != null) {
            // Swaps in the stored copy of the book so the name, level and opened state are
            // current. The swap is skipped when the stored copy has edit status 2, and the
            // passed-in book is kept.
            NoteBook n = bookManager.getByLocalIdForUser(currentBook.getCid());
            if (n != null) {
                if (n.getEditStatus() != 2) {
                    currentBook = n;
                    arguments.putParcelable("noteBook", currentBook);
                }
            }
            if (!choiceMode) {
                // 获取分组群
                GroupCacheManager.getInstance().addNoteBook(this.activity, currentBook);
            }
        }

        // For example, a 1080px-wide screen at density 3 gives (1080 - 108) / 3 = 324.
        itemWidth = (DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 36)) / 3;

        syncManager = NoteSyncManager.getInstance(getActivity());
        // 从根目录打开时，尝试同步数据
        if (currentBook == null && keyword == null) {
            syncManager.requestSync();
        }
    }

    /**
     * Builds nothing and returns null when there is no container. Otherwise it inflates the list,
     * the search-bar header and the friend bar, and then starts the first load.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View rootView = null;
        if (container != null) {
            rootView = inflater.inflate(R.layout.fragment_notebook_result_list, container, false);
            // 关注者信息栏
            searchBarView = inflater.inflate(R.layout.search_bar_normal,null);
            friendBarView = inflater.inflate(R.layout.friend_notebook_item_bar, null);
            searchBar = (SearchBar) searchBarView.findViewById(R.id.searchBar);
            // 初始化关注者分组
            initFriendBar();
            friendBar.setOnClickListener(this);
            //初始化其它控件
            initViews(rootView);

            /*刷新标题栏*/
            refreshTitleBar();
            loadNotes();
        }
        return rootView;
    }

    /**
     * 初始化关注者笔记组
     */
    public void initFriendBar() {
        friendBar = friendBarView.findViewById(R.id.v_friend_bar);
        friendNameView = (TextView) friendBarView.findViewById(R.id.tvName);
        friendMessageView = (TextView) friendBarView.findViewById(R.id.tvMessage);
        friendTimeView = (TextView) friendBarView.findViewById(R.id.tvTime);
        friendNameView.setText("好友笔记");

    }
    
    /**
     * Registers for events here, and onPause unregisters them, so events are delivered only while
     * the fragment is visible. The current book is re-read from storage and the list is reloaded.
     */
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // 有更新
        if (currentBook != null) {
            NoteBook n = bookManager.getByLocalIdForUser(currentBook.getCid());
            if (n != null) {
                currentBook = n;
            }
        }
        loadNotes();
    }

    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Configures the title, buttons, list, header and adapter according to the mode. A non-empty
     * keyword turns this into a search list, so currentBook is cleared and the title bar is
     * hidden.
     */
    private void initViews(View rootView) {

        if (!TextUtils.isEmpty(keyword)) {
            currentBook = null;
        }
        searchBar.setOnClickListener(new SearchClickListener2(this));
        titleBarView = rootView.findViewById(R.id.viewTitleBar);
        if (TextUtils.isEmpty(keyword)) {
            titleBarView.setVisibility(View.VISIBLE);
        } else {
            titleBarView.setVisibility(View.GONE);
        }
        loadingView = rootView.findViewById(R.id.viewLoading);
        noTopicTipView = rootView.findViewById(R.id.vg_no_list_tip);
        noDataArrowView = rootView.findViewById(R.id.tv_no_data_arrow);
        leftButton = (Button) rootView.findViewById(R.id.btnLeft);
         leftButton.setOnClickListener(this);
        rightButton = (Button) rootView.findViewById(R.id.btnRight2);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_menu_left, 0, 0, 0);
        // titleBar must be set before initRightButtons, which uses its segment view.
        titleBar = (NoteListTitleBar) titleBarView;
        titleText = (TextView) rootView.findViewById(R.id.tvTitle);
        // Buttons.
        initRightButtons(rootView);

        // Inside a folder the right button becomes the new-topic icon and rightButton2 opens the
        // folder menu. In choice mode the button loses its icon, because it shows the selection
        // count instead.
        if (currentBook != null) {
            rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_topic, 0, 0, 0);
            titleText.setText(currentBook.getName());
            if (!choiceMode) {
                rightButton2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_menu_left, 0, 0, 0);
                rightButton2.setVisibility(View.VISIBLE);
                rightButton2.setOnClickListener(this);
            } else {
                rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (currentBook.getOpenedState() == 2) {
            }

        } else {
            titleText.setText(openedState <= 0 ? "笔记本" : "共享给好友");
        }
        listView = (SwipeListView) rootView.findViewById(R.id.lvTopic);
        // Swipe actions on rows are turned on only outside choice mode, so picking items cannot
        // open a row's action panel.
        if (!choiceMode) {
            listView.setSwipeMode(SwipeListView.SWIPE_MODE);
        }
        listView.enablePullRefresh();
        bindListeners();
        footerView = new TopicListFooter(activity);
        listView.addFooterView(footerView);
        footerView.setTopicListFooterListener(new EmptyGroupCallback(this));

        // The search bar is added as a header only when this is not already a search result list.
        if (TextUtils.isEmpty(keyword)) {
            if (currentBook != null) {
                listView.addHeaderView(searchBarView);
            } else {
                listView.addHeaderView(searchBarView);
            }
        }
        listItems = new ArrayList<Parcelable>();
        loadedNotes = new ArrayList<Note>();
        adapter = new NoteListAdapter(activity);
        adapter.setActionListener(this);
        adapter.setItems(listItems);
        adapter.setCurrentBook(currentBook);
        adapter.setChoiceMode(choiceMode);
        adapter.setCheckedNotes(selectedNotes);
        adapter.setCheckedBooks(selectedBooks);
        adapter.setDisplayMode(entryType);
        listView.setAdapter(adapter);
        noDataTipView = (TextView) rootView.findViewById(R.id.tvNoDataTip);
        // The empty-list tip is chosen in order: search with no results, then an empty folder,
        // then an empty root.
        if (keyword != null) {
            adapter.setSummaryVisible(true);
            noDataTipView.setText(getString(R.string.note_nosearchresult));
        } else if (currentBook != null) {
            noDataTipView.setText(getString(R.string.note_nonoteandwrite));
        } else {
            noDataTipView.setText("没有笔记文件夹,新建一个吧");
        }

        listView.setOpenLongClickMod(true);

        if (choiceMode) {
            updateSelectionCount();
        }

    }

    /**
     * Picks the handlers for the right-hand buttons by mode. In search mode the button belongs to
     * the host SearchBaseActivity when there is one. At the root, outside choice mode, it opens
     * the main menu. Otherwise rightButton2 is bound, and the right button either handles the
     * folder action or, in choice mode, runs SyncClickListener.
     */
    private void initRightButtons(View rootView) {
        if (!TextUtils.isEmpty(keyword)) {
            if (activity instanceof SearchBaseActivity) {
                rightButton = ((SearchBaseActivity) activity).getRightButton();
                rightButton.setOnClickListener(new ReloadClickListener2(this));
            }
        } else {
            titleBar.segmentView.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            if (currentBook == null &&  !choiceMode) {
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(new MenuClickListener(this));
            } else {
                rightButton2 = (Button) rootView.findViewById(R.id.btnRight);

                if (!choiceMode) {
                    rightButton.setOnClickListener(new NoteBookClickListener(this));
                } else {
                    rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    rightButton.setOnClickListener(new SyncClickListener(this));
                }
                leftButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the current selection back through the host activity's own intent with RESULT_OK and
     * closes the activity.
     */
    final void returnSelection() {
        Intent data = activity.getIntent();
        data.putParcelableArrayListExtra("listSelectedNote", selectedNotes);
        data.putParcelableArrayListExtra("listSelectedNoteBook", selectedBooks);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    private void bindListeners() {
        listView.setOnItemLongClickListener(new NoteLongClickListener(this));
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader2.getInstance(), false, true));
        listView.setOnRefreshListener(new PullRefreshListener(this));
        listView.setOnScrollListener(new LoadMoreScrollListener(this));
        listView.setOnItemClickListener(new NoteListItemClickListener(this));
        titleBar.setOnSelectAllListener(new NoteSyncCallback(this));
    }

    /**
     * Rebuilds both selection lists from listItems. Passing true selects every book and note
     * shown; passing false leaves both lists empty. The count on the right button is then
     * refreshed.
     */
    void setAllSelected(boolean selected) {
        selectedNotes.clear();
        selectedBooks.clear();
        if (selected) {
            for (Parcelable parcelable : listItems) {
                if (parcelable instanceof NoteBook) {
                    NoteBook b = (NoteBook) parcelable;
                    selectedBooks.add(b);
                } else if (parcelable instanceof Note) {
                    Note n = (Note) parcelable;
                    selectedNotes.add(n);
                }
            }
        }
        updateSelectionCount();
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches notes by cid rather than by identity, because copies returned from a child screen
     * are different objects. The first match is removed; if there is none, the note is added.
     */
    void toggleNoteSelection(Note note) {
        int size = selectedNotes.size();
        boolean found = false;
        for (int i = 0; i < size; i++) {
            if (selectedNotes.get(i).getCid().equals(note.getCid())) {
                selectedNotes.remove(i);
                found = true;
                break;
            }
        }
        if (!found) {
            selectedNotes.add(note);
        }
        adapter.notifyDataSetChanged();
        updateSelectionCount();
    }

    /**
     * Works the same way for folders: a book is removed if a book with the same cid is selected,
     * and added otherwise.
     */
    void toggleBookSelection(NoteBook book) {
        int size = selectedBooks.size();
        boolean found = false;
        for (int i = 0; i < size; i++) {
            if (selectedBooks.get(i).getCid().equals(book.getCid())) {
                selectedBooks.remove(i);
                found = true;
                break;
            }
        }
        if (!found) {
            selectedBooks.add(book);
        }
        adapter.notifyDataSetChanged();
        updateSelectionCount();
    }

    /**
     * At the root the menu depends on openedState: the shared menu for 1, otherwise the normal
     * one. Inside a folder the first flag allows subfolders below MAX_FOLDER_LEVEL, and the second
     * flag is true when the book's opened state is 2.
     */
    public void showMoreMenu(View anchor) {
        NoteMenuPopup modView = new NoteMenuPopup();
        modView.setOnMenuClickListener(new NoteBookMenuListener(this));
        PopupWindow popupWindow;
        if (currentBook == null) {
            if (openedState == 1) {
                popupWindow = modView.createSharedMenu(activity);
            } else {
                popupWindow = modView.createMenu(activity);
            }
        } else { // 根据是否是共享的和是否是可写的来选择显示类型
            if (currentBook.getOpenedState() == 2) {
                popupWindow = modView.createNoteBookMenu(activity, currentBook.getLevel() < MAX_FOLDER_LEVEL, true);
            } else {
                popupWindow = modView.createNoteBookMenu(activity, currentBook.getLevel() < MAX_FOLDER_LEVEL, false);
            }
        }
        // The popup is anchored to the top-right corner, 8dp from the right edge and 64dp from the
        // top. PopupManager tracks it.
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, DensityUtil.dp2px(getActivity(), 8), DensityUtil.dp2px(getActivity(), 64));
        PopupManager.getInstance().addPopup(popupWindow);
    }

    /**
     * Opens NoteBatchEditFragment with the current folder as the parent book. Its result comes
     * back under REQUEST_BOOK_PICKER.
     */
    final void openNoteBookPicker() {
        Intent intent = new Intent(activity, NoteBatchEditFragment.class);
        intent.putExtra("pNoteBook", currentBook);
        startForResult(intent, REQUEST_BOOK_PICKER);
    }

    final void reopenBookPicker() {
        openNoteBookPicker();
    }

    @Override
    public void onShow() {
        super.onShow();
        refreshTitleBar();
    }

    /**
     * Clears the title bar back to type 0 and applies the friend group passed as "selNoteGroup",
     * if there is one.
     */
    private void refreshTitleBar() {
        if (titleBar != null) {
            titleBar.reset();
            titleBar.setType(0);
            if (this.getArguments() != null) {
                // 与好友之间的组
                NoteGroup noteGroup = (NoteGroup) this.getArguments().getParcelable("selNoteGroup");
                titleBar.setSelFriendGroup(noteGroup);
            }
        }

    }

    /**
     * Called when a sync finishes. It ends any pull-to-refresh spinner and reloads the list from
     * storage.
     */
    @Subscribe
    public void onSyncFinish(NoteStamp stamp) {
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
        loadNotes();
    }

    /**
     * A sticky subscription, so the last posted marker is also delivered on every register in
     * onResume. This gives one more reload, on top of the one onResume already starts.
     */
    @Subscribe(sticky = true)
    public void onNotifyDataSetChanged(NoteMarker marker) {
        loadNotes();
    }

    @SuppressWarnings("unchecked")
    private void loadNotes() {
        // The task is created on every call, but it only runs when no load is in progress.
        AsyncTask<Void, Integer, List<Parcelable>> task = new NoteLoadTask2(NoteSearchFragment.this);
        if (!isLoading) {
            task.executeOnExecutor(sExecutor);
        }
    }

    /**
     * Replaces the folders in listItems with the folders from bookItems and leaves the other items
     * in place. The index is stepped back after each removal so the next item is not skipped. The
     * new folders are appended at the end. A null argument changes nothing.
     */
    void replaceNoteBooks(List<Parcelable> bookItems) {
        if (bookItems != null) {
            for (int i = 0; i < listItems.size(); i++) {
                Parcelable item = listItems.get(i);
                if (item instanceof NoteBook) {
                    listItems.remove(i);
                    i--;
                }
            }
            for (int i = 0; i < bookItems.size(); i++) {
                Parcelable item = bookItems.get(i);
                if (item instanceof NoteBook) {
                    listItems.add(item);
                }
            }
        }
    }

    /**
     * Fetches shared-note data for the current folder only; at the root it just clears the old
     * loader. The loading view is shown only when the folder has nothing to display yet.
     */
    final void loadRemoteNotes() {
        if (currentBook != null && listItems.isEmpty()) {
            // Maybe load fail precious!
            loadingView.setVisibility(View.VISIBLE);
        }
        String uid = ApiUrls.getUid(getActivity());
        // The old loader is destroyed first because initLoader would otherwise reuse the existing
        // loader for this id and ignore the new URL.
        loaderManager.destroyLoader(REQUEST_LOAD_NOTES);
        if (currentBook != null) {
            int pageSize = 1;
            // The last argument grows with the local notes, so 5 loaded notes pass 15.
            String url = ApiUrls.getShareNoteListUrl(getActivity(), uid, currentBook.getCid(), "", null, pageSize, itemWidth, 1, loadedNotes.size() + 10);
            Bundle args = new Bundle();
            args.putString("url", url);
            loaderManager.initLoader(REQUEST_LOAD_NOTES, args, new NoteListLoaderCallbacks());
        }
    }

    private final class NoteListLoaderCallbacks
            implements android.support.v4.app.LoaderManager.LoaderCallbacks {

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            if (id == REQUEST_LOAD_NOTES) {
                return new ShareNoteListLoader(activity, args);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleLoadResult(loader, (TShareNoteDataList) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        /**
         * Destroys the loader so a finished result is not delivered again, then applies the
         * response. When result is 1 inside a folder, it merges the server data into the local
         * notes. When result is 1 at the root, it fills the friend bar. Any other result falls
         * back to the local notes alone.
         */
        public void handleLoadResult(Loader<TShareNoteDataList> loader, TShareNoteDataList response) {
            loaderManager.destroyLoader(REQUEST_LOAD_NOTES);
            loadingView.setVisibility(View.GONE);

            if (response.getResult() == 1) {

                List<NoteInfo> noteInfos = response.getData().getList();
                if (currentBook != null) {
                    // With no local notes waiting, nothing is merged and the list stays as it was.
                    if (!loadedNotes.isEmpty()) {
                        // 合并数据时保持顺序不乱
                        List<NoteInfo> resultInfos = new ArrayList<NoteInfo>();
                        // Walks the local notes so the list keeps its local order. Each note takes
                        // praise, reply, read and author fields from the server entry with the
                        // same cid. The matched entry is then removed, so later scans are shorter.
                        // Notes with no server match keep the current user as author, and server
                        // entries with no local match are dropped.
                        for (Note note : loadedNotes) {
                            NoteInfo noteInfo = toNoteInfo(note);
                            if (noteInfos != null) {
                                for (int i = 0; i < noteInfos.size(); i++) {
                                    NoteInfo remInfo = noteInfos.get(i);
                                    if (noteInfo.getCid().equals(remInfo.getCid())) {
                                        noteInfo.setIsPraise(remInfo.getIsPraise());
                                        noteInfo.setPraise_count(remInfo.getPraise_count());
                                        noteInfo.setReply_count(remInfo.getReply_count());
                                        noteInfo.setReadCount(remInfo.getReadCount());
                                        noteInfo.setReadPersonCount(remInfo.getReadPersonCount());
                                        noteInfo.setCreaterId(remInfo.getCreaterId());
                                        noteInfo.setCreaterName(remInfo.getCreaterName());
                                        noteInfo.setShareUrl(remInfo.getShareUrl());
                                        noteInfos.remove(i);
                                        break;
                                    }
                                }
                            }
                            resultInfos.add(noteInfo);
                        }
                        removeNoteItems();
                        listItems.addAll(resultInfos);
                        // The order is saved only if it changed after the notes were swapped in.
                        commitPendingChanges();
                        loadedNotes.clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // 第一条显示在好友笔记栏中
                    if (noteInfos != null && !noteInfos.isEmpty()) {
                        NoteInfo noteInfo = noteInfos.get(0);
                        String contentMsg = noteInfo.getTitle();
                        // If there is no title, the text is taken from the note content. If that
                        // text is blank too, a note with images shows "[图片]" instead.
                        if (TextUtils.isEmpty(contentMsg)) {
                            ContentItems contentItems = new ContentItems(getActivity());
                            contentItems.setContentText(noteInfo.getContent());
                            contentMsg = contentItems.getTxtContentText();
                        }

                        if (TextUtils.isEmpty(contentMsg.trim())) {
                            List<NoteImage> noteImageList = noteInfo.getImgs();
                            if (noteImageList != null && !noteImageList.isEmpty()) {
                                contentMsg = "[图片]";
                            }
                        }
                        friendMessageView.setText(noteInfo.getCreaterName() + ":" + contentMsg);
                        // A positive timestamp is formatted by formatTime; otherwise the server's
                        // own time string is shown.
                        if (noteInfo.getUpdateTime() > 0) {
                            friendTimeView.setText(formatTime(noteInfo.getUpdateTime()));
                        } else {
                            friendTimeView.setText(noteInfo.getUpdateTimeStr());
                        }
                    }
                }
            } else {
                // Failed response: the local notes are shown, converted to NoteInfo with the
                // current user as author.
                removeNoteItems();
                listItems.addAll(toNoteInfos(loadedNotes));
                commitPendingChanges();
                adapter.notifyDataSetChanged();
            }
            // In choice mode the select-all control appears once there is something to select.
            if (choiceMode && !listItems.isEmpty()) {
                titleBar.selectAllView.setVisibility(View.VISIBLE);
            }
            updateEmptyView();
        }

    }

    /**
     * The arrow that points to the create action is shown only when this is not a search result
     * list.
     */
    final void updateEmptyView() {
        if (listItems.size() > 0 ) {
            noTopicTipView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(keyword)) {
                noDataArrowView.setVisibility(View.VISIBLE);
            } else {
                noDataArrowView.setVisibility(View.GONE);
            }
            noTopicTipView.setVisibility(View.VISIBLE);
        }
    }

    List<NoteBook> queryNoteBooks(String key) {
        return queryManager.searchNoteBooks(key);
    }

    List<Note> queryNotes(String key) {
        return queryManager.searchNotes(key);
    }

    /**
     * Blocks a new folder under a book at level MAX_FOLDER_LEVEL or deeper. Otherwise it opens the
     * folder editor with the opened state and, when inside a folder, the parent book.
     */
    public void openNewFolder() {
        if (currentBook != null && currentBook.getLevel() >= MAX_FOLDER_LEVEL) {
            ToastUtils.showText(activity, "最多只能创建" + MAX_FOLDER_LEVEL + "级文件夹哦");
            return;
        }
        Intent intent = new Intent(getActivity(), NoteBookEditActivity.class);
        intent.putExtra("openedState", openedState);
        if (currentBook != null) {
            intent.putExtra("pNoteBook", currentBook);
        }
        startActivityForResult(intent, REQUEST_NEW_FOLDER);
    }

    /**
     * A user with login state 1 and a blank real name is sent to the name-completion screen first.
     * Otherwise the editor is started from the host activity, so the result arrives there under
     * NoteListFragment.CREATE_NOTE and not in this fragment.
     */
    public void createNote() {
        UserInfo userInfo = LoginManager.getInstance(activity).getCurrentUser();
        if (userInfo.getLoginState() == 1 && StringUtils.isBlank(userInfo.getRealName())) {
            Intent intent = new Intent(activity, CompleteUserNameActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), CreateNoteActivity.class);
            intent.removeExtra("animType");
            intent.putExtra("noteBook", currentBook);
            getActivity().startActivityForResult(intent, NoteListFragment.CREATE_NOTE);
        }
    }

    /**
     * Opens the chosen folder as a new instance of this fragment. The arguments are copied, so
     * setting the book and removing "kw" do not change this fragment's own arguments. Removing
     * "kw" makes the child a folder list, not a search list.
     */
    @Override
    public void onNoteBookChosen(NoteBook noteBook) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        } else {
            Bundle copyOfArgs = new Bundle(args);
            args = copyOfArgs;
        }
        args.putParcelable("noteBook", noteBook);
        args.remove("kw");
        NoteSearchFragment fragment = NoteSearchFragment.newInstance(args);
        // With a fragment host the child is pushed directly; without one it is started for
        // REQUEST_OPEN_FOLDER, so its result comes back to onActivityResult.
        if (fragmentHost != null) {
            fragmentHost.pushFragment(fragment);
        } else {
            Intent intent = new Intent(getActivity(), NoteSearchFragment.class);
            intent.putExtras(args);
            startFragmentForResult(intent, REQUEST_OPEN_FOLDER);
        }
    }

    /**
     * In choice mode, result code 12 is set with the arguments, which hold the selection lists. A
     * parent list reads them back in the last branch of onActivityResult. The method returns true
     * only while the back stack has entries.
     */
    @Override
    public boolean onBackPressed() {
        if (choiceMode) {
            Intent data = new Intent();
            data.putExtras(getArguments());
            activity.setResult(12, data);
        }
        return getFragmentManager().getBackStackEntryCount() > 0;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Swiping back pops this fragment off the stack when possible and finishes the screen
     * otherwise.
     */
    @Override
    public void onSwipeBack() {
        if (!popFragment()) {
            finish();
        }

    }

    /**
     * REQUEST_OPEN_FOLDER results come from child folder screens. RESULT_OK is passed up and
     * closes this screen too. Code 3 is passed up only from a search list or a folder list, so the
     * root list stays open. Any other code with data replaces the selection with the child's.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MOVE_FOLDER && resultCode == Activity.RESULT_OK) {
            listView.closeOpenedItem();
        } else if (requestCode == REQUEST_OPEN_FOLDER) {
            if (resultCode == Activity.RESULT_OK) {
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } else if (resultCode == 3) {
                if (!TextUtils.isEmpty(keyword) || currentBook != null) {
                    activity.setResult(resultCode);
                    activity.finish();
                }
            } else if (data != null) {
                ArrayList<Note> listSelectedNote = data.getParcelableArrayListExtra("listSelectedNote");
                ArrayList<NoteBook> listNoteBook = data.getParcelableArrayListExtra("listSelectedNoteBook");
                if (listSelectedNote != null) {
                    selectedNotes.clear();
                    selectedNotes.addAll(listSelectedNote);
                }
                if (listNoteBook != null) {
                    selectedBooks.clear();
                    selectedBooks.addAll(listNoteBook);
                }
                adapter.notifyDataSetChanged();
                updateSelectionCount();
            }
        }
    }

    public ArrayList<Note> getPendingNotes() {
        return pendingNotes;
    }

    public ArrayList<Note> getTempNotes() {
        return tempNotes;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Flips the top flag between 0 and 1. If the list order changed, saving the order (which also
     * schedules a sync) replaces the single-book save; otherwise only this book is saved and
     * synced.
     */
    @Override
    public void onBookOpen(NoteBook note) {
        listView.closeOpenedItem();

        note.setTop(1 - note.getTop());
        if (!commitPendingChanges()) {
            bookManager.upsertNoteBook(note);
            NoteSyncManager.getInstance(getActivity())
                    .requestSyncFor("type_commit_notebook", note.getCid());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same top toggle for a note. When the order is unchanged, only this note is updated and
     * synced.
     */
    @Override
    public void onNoteOpen(Note note) {
        listView.closeOpenedItem();
        note.setTop(note.getTop() == 1 ? 0 : 1);
        if (!commitPendingChanges()) {
            noteManager.updateNote(note, false);
            NoteSyncManager.getInstance(getActivity())
                    .requestSyncFor("type_commit_note", note.getCid());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the folder editor for the book, with the current folder as its parent when there is
     * one, and closes the swiped row.
     */
    @Override
    public void onBookMenu(NoteBook book) {
        Intent intent = new Intent(getActivity(), NoteBookEditActivity.class);
        intent.putExtra("noteBook", book);
        if (currentBook != null) {
            intent.putExtra("pNoteBook", currentBook);
        }
        startActivity(intent);
        listView.closeOpenedItem();
    }

    private double getFirstItemValue() {
        Object object = adapter.getItem(0);
        return NoteBookSelectorController.getOrder(object);
    }

    /**
     * Asks before deleting. An empty folder gets a plain question; otherwise the formatted message
     * includes the note count. DeleteNoteBookListener performs the deletion.
     */
    @Override
    public void onBookDelete(final NoteBook book) {
        String format = getString(R.string.note_notedeleteinfo);
        String msg = book.getNumCount() == 0 ? "真的要删除笔记文件夹吗？" : String.format(format,
                book.getNumCount());
        new ConfirmDialog(getActivity()).setMessage(msg)
                .setNegativeButton(getString(R.string.something_xuexitong_cancle), null)
                .setPositiveButton(getString(R.string.something_xuexitong_delete),
                        new DeleteNoteBookListener(this, book)).show();
    }

    private FolderItem toFolderItem(NoteBook book) {
        FolderItem result = new FolderItem();
        result.setCid(book.getCid());
        result.setFolderName(book.getName());
        result.setOpenedState(book.getOpenedState());
        return result;
    }

    /**
     * Starts the move screen from the host activity, so RESULT_OK arrives under
     * REQUEST_MOVE_FOLDER and closes the swiped row.
     */
    @Override
    public void onBookEdit(NoteBook noteBook) {
        Intent intent = new Intent(activity, MoveFolderActivity.class);
        intent.putExtra("selNoteBook", noteBook);
        getActivity().startActivityForResult(intent, REQUEST_MOVE_FOLDER);
    }

    @Override
    public void onNoteEdit(Note note) {
        Intent intent = new Intent(activity, MoveFolderActivity.class);
        intent.putExtra("selNote", note);
        getActivity().startActivityForResult(intent, REQUEST_MOVE_FOLDER);
    }

    /**
     * Marks the book deleted, then reloads the list and schedules a sync so the deletion reaches
     * the server.
     */
    void deleteNoteBook(NoteBook book) {
        bookManager.markDeleted(book);
        listView.closeOpenedItem();
        loadNotes();
        NoteSyncManager.getInstance(getActivity()).scheduleSync(true);
    }

    /**
     * Shows the note-deletion confirmation; DeleteNoteListener runs the deletion.
     */
    @Override
    public void onNoteShare(final Note note) {
        new ConfirmDialog(getActivity()).setMessage("删除笔记后将无法恢复！\n确认删除？").setNegativeButton("取消", null)
                .setPositiveButton("删除", new DeleteNoteListener(this, note)).show();
    }

    /**
     * Shows the confirmation for moving the note to the shared folder; NoteOptionListener handles
     * it.
     */
    @Override
    public void onNoteDelete(final Note note) {
        new ConfirmDialog(getActivity()).setMessage("共享后该笔记将移动到“共享”文件夹下，确定此操作？").setNegativeButton("取消", null)
                .setPositiveButton("确定", new NoteOptionListener(this, note)).show();
    }

    /**
     * Shows the confirmation for moving the note to the root; UnshareNoteListener handles it.
     */
    @Override
    public void onNoteMove(final Note note) {
        new ConfirmDialog(getActivity()).setMessage("取消共享后，该笔记将移动到根目录下，确定此操作？").setNegativeButton("取消", null)
                .setPositiveButton("确定", new UnshareNoteListener(this, note)).show();
    }

    @Override
    public void onNoteInfoOpen(NoteInfo info) {
        togglePraise(info);
    }

    @Override
    public void onDataRefresh() {
        listView.refresh();
    }

    @Override
    public void onBookSelect(NoteBook noteBook) {
        toggleBookSelection(noteBook);
    }

    /**
     * Moves the note into the shared note book from NoteManager, then reloads the list.
     */
    void moveNoteToDefault(Note note) {
        moveNoteTo(note, new NoteManager(activity).getSharedNoteBook().getCid());
        listView.closeOpenedItem();
        loadNotes();
    }

    /**
     * Moves the note by giving it an empty note book id, then reloads the list.
     */
    void moveNoteToRoot(Note note) {
        moveNoteTo(note, "");
        listView.closeOpenedItem();
        loadNotes();
    }

    /**
     * Saves the new note book id locally and schedules a sync to push the move.
     */
    private void moveNoteTo(Note note, String noteBookId) {
        note.setNotebookCid(noteBookId);
        noteManager.updateNote(note, false);
        NoteSyncManager.getInstance(activity).scheduleSync(true);
    }

    /**
     * Marks the note deleted, reloads the list and syncs only this note.
     */
    void deleteNote(Note note) {
        noteManager.markAsDeleted(note);
        listView.closeOpenedItem();
        loadNotes();
        NoteSyncManager.getInstance(getActivity()).requestSyncFor("type_commit_note", note.getCid());
    }

    /**
     * Ignores taps while a praise request for this note is still running. A note without a praise
     * gets the praise URL; one that has a praise gets the cancel URL.
     */
    private void togglePraise(NoteInfo noteInfo) {
        if (noteInfo.isPraiseing()) {
            return;
        }
        String url = null;
        if (noteInfo.getIsPraise() == 0) {
            url = ApiUrls.getPraiseUrl(getActivity(), noteInfo.getCid());
        } else {
            url = ApiUrls.getCancelPraiseUrl(getActivity(), noteInfo.getCid());
        }
        PraiseTask task = new PraiseTask(getActivity());
        task.setListener(new PraiseTaskCallback(noteInfo));
        task.requestPraise(url);
    }

    /**
     * Tracks one praise request. It keeps the note's praising flag set while the request runs and
     * announces the flag through NoteEventPublisher so other views can follow.
     */
    private class PraiseTaskCallback implements TaskCallback {
        private NoteInfo info;

        public PraiseTaskCallback(NoteInfo info) {
            super();
            this.info = info;
        }

        @Override
        public void onPreExecute() {
            info.setPraiseing(true);
            NoteEventPublisher.getInstance().postPraising(info.isPraiseing(), NotifyFrom.TOPICBODY, info);
        }

        @Override
        public void onUpdateProgress(Object progress) {
        }

        /**
         * On success the praise flag flips and the count moves with it; for example, 3 becomes 4
         * on a praise and 2 on a cancel. The group cache is then invalidated. On failure the
         * server message is shown, or a default message for the attempted action. Either way the
         * praising flag is cleared afterwards.
         */
        @Override
        public void onPostExecute(Object result) {
            TData tData = (TData) result;
            if (tData.getResult() == 1) {
                GroupCache.getInstance().invalidate();
                if (info.getIsPraise() == 0) {
                    info.setIsPraise(1);
                    info.setPraise_count(info.getPraise_count() + 1);
                } else {
                    info.setIsPraise(0);
                    info.setPraise_count(info.getPraise_count() - 1);
                }
                NoteEventPublisher.getInstance().postPraiseChanged(info, NotifyFrom.TOPICBODY);
                adapter.notifyDataSetChanged();
            } else {
                String errorMsg = tData.getErrorMsg();
                if (StringUtils.isEmpty(errorMsg)) {
                    if (info.getIsPraise() == 0) {
                        errorMsg = "点赞失败了";
                    } else {
                        errorMsg = "取消点赞失败了";
                    }
                }
                ToastUtils.showText(getActivity(), errorMsg);
            }
            info.setPraiseing(false);
            NoteEventPublisher.getInstance().postPraising(info.isPraiseing(), NotifyFrom.TOPICBODY, info);

        }

    }

    /**
     * The left button, the friend bar and the title bar's back view all close the screen.
     * rightButton2 opens the folder menu, but only inside a folder.
     */
    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            finish();
        } else if (v == friendBar || (titleBar !=null && v ==titleBar.backView)) {
            finish();
        } else if (v == rightButton2 && currentBook != null) {
            showMoreMenu(rightButton2);
        }
    }

    private ArrayList<NoteBook> getNoteBookItems() {
        ArrayList<NoteBook> result = new ArrayList<NoteBook>();
        for (Parcelable parcelable : listItems) {
            if (parcelable instanceof NoteBook) {
                result.add((NoteBook) parcelable);
            }
        }
        return result;
    }

    private ArrayList<Note> getNoteItems() {
        ArrayList<Note> result = new ArrayList<Note>();
        for (Parcelable parcelable : listItems) {
            if (parcelable instanceof Note) {
                result.add((Note) parcelable);
            }
        }
        return result;
    }

    /**
     * Walks backwards so removing a note does not shift items that have not been checked yet.
     */
    private void removeNoteItems() {
        for (int i = listItems.size() - 1; i >= 0; i--) {
            Parcelable parcelable = listItems.get(i);
            if (parcelable instanceof Note) {
                listItems.remove(i);
            }
        }
    }

    /**
     * Local notes are labelled with the signed-in user's id, name and avatar, because they have no
     * remote author data.
     */
    private NoteInfo toNoteInfo(Note note) {
        UserInfo userInfo = LoginManager.getInstance(activity).getCurrentUser();
        NoteInfo info = NoteInfo.convertFromNote(note);
        info.setCreaterId(userInfo.getId());
        info.setCreaterName(userInfo.getRealName());
        info.setCreaterPic(userInfo.getAvatarUrl());
        return info;
    }

    /**
     * Returns null for null input; otherwise it converts each note in order.
     */
    private List<NoteInfo> toNoteInfos(List<Note> notes) {
        List<NoteInfo> result = null;
        if (notes != null) {
            result = new ArrayList<NoteInfo>();
            for (int i = 0; i < notes.size(); i++) {
                Note note = notes.get(i);
                result.add(toNoteInfo(note));
            }
        }
        return result;
    }

    /**
     * Returns true only when the order of the shown items differs from the saved order. In that
     * case the order is saved and a sync is scheduled. Callers use the return value to skip their
     * own single-item save.
     */
    final boolean commitPendingChanges() {
        List<Parcelable> items = listItems;
        if (orderManager.isOrderChanged(items)) {
            orderManager.saveOrder(items);
            syncManager.scheduleSync(true);
            return true;
        }
        return false;
    }

    /**
     * Returns an empty string for zero or negative times. Times in the current year use "MM-dd
     * HH:mm"; other years add the year in front.
     */
    public String formatTime(long dateMillis) {
        if (dateMillis <= 0) {
            return "";
        }
        String curYear = new SimpleDateFormat("yyyy").format(new Date()).toString(); // 当前年
        String topicYear = new SimpleDateFormat("yyyy").format(new Date(dateMillis)).toString(); // 回复或发布的年

        String timeStr;
        if (curYear.equals(topicYear)) {
            timeStr = new SimpleDateFormat("MM-dd HH:mm").format(new Date(dateMillis)).toString();
        } else {
            timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(dateMillis)).toString();
        }
        return timeStr;
    }

    /**
     * Shows the combined count of selected items on the right button, for example "确定（3）" for two
     * notes and one folder. Outside choice mode it does nothing.
     */
    public void updateSelectionCount() {
        if (choiceMode) {
            rightButton.setText("确定（" + (selectedNotes.size() + selectedBooks.size()) + "）");
        }
    }

    /**
     * Only reacts to holders posted for this activity that carry no note book. Both branches
     * finish the activity with result 3, which parent lists pass up through onActivityResult. For
     * entry type 34, a root list is started first and the event is stopped from reaching other
     * subscribers.
     */
    @Subscribe
    public void toNoteBook(NoteBookHolder holder) {
        if (activity == holder.getContext() && holder.getNoteBook() == null) {
            if (entryType == ExtraKeys.SOURCE_TYPE_34) {
                Intent intent = new Intent(activity, NoteSearchFragment.class);
                startFragment(intent);
                activity.setResult(3);
                activity.finish();
                EventBus.getDefault().cancelEventDelivery(holder);
            } else {
                activity.setResult(3);
                activity.finish();
            }
        }
    }
}
