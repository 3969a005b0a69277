/*
 * Shows a paged list of shared notes in one of several modes chosen from its arguments: a single
 * notebook, one user's notes, a keyword search, or the default friends' feed. loadNotes fetches
 * each page through a loader whose URL it rebuilds from loadedPages. The result handler
 * accumulates the notes, rebuilds the display list with the response's notebooks ahead of them,
 * and then fetches flower data for the note creators. EventBus events received between onStart and
 * onStop keep list items in step with deletions and counter changes made elsewhere. Item actions,
 * pull-to-refresh and load-more arrive through small listener classes that call back into this
 * fragment's package-visible members.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.FriendFlowerManager;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.forward.SourceData;
import com.elnoren.mobile.shuxiangjinghu.group.GroupCache;
import com.elnoren.mobile.shuxiangjinghu.group.NotifyFrom;
import com.elnoren.mobile.shuxiangjinghu.group.RequestTask;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteEventPublisher;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.NoteManager;
import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager;
import com.elnoren.mobile.shuxiangjinghu.note.ShareNoteListLoader;
import com.elnoren.mobile.shuxiangjinghu.note.bean.TShareNoteDataList;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteImageDao;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteListTitleBar;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteInfoCell;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteInfoHolder;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteStamp;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoteListFragment extends BaseFragment implements android.view.View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Arguments are attached only when cid is non-empty, so newInstance(null, ...) yields a
     * fragment with no bundle, which onAttach treats as the default feed mode with every argument
     * field left null.
     */
    public static NoteListFragment newInstance(String cid, String name, String kw) {
        NoteListFragment fragment = new NoteListFragment();
        if (!StringUtils.isEmpty(cid)) {
            Bundle bundle = new Bundle();
            bundle.putString("noteBookCid", cid);
            bundle.putString("noteBookName", name);
            bundle.putString("kw", kw);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity attachedActivity) {
        super.onAttach(attachedActivity);
        activity = attachedActivity;
        loaderManager = getLoaderManager();
        noteStore = NoteImageDao.getInstance(attachedActivity);
        noteBookStore = NoteBookDao.getInstance(activity);
        noteOperator = NoteDao.getInstance(activity);
        // newInstance puts only noteBookCid, noteBookName and kw; the other keys read as null, or
        // 0 for noteAllCount, unless the supplied bundle holds them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            noteBookCid = bundle.getString("noteBookCid");
            noteBookName = bundle.getString("noteBookName");
            fuid = bundle.getString("fuid");
            title = bundle.getString("title");
            keyword = bundle.getString("kw");
            fromFlowers = bundle.getString("fromFlowers");
            userInfo = (UserInfo) bundle.getSerializable("userInfo");
            currentUser = (UserInfo) bundle.getSerializable("curUser");
            noteAllCount = bundle.getInt("noteAllCount");
        }
        // The lists and adapter are created here so they exist before any view or loader callback
        // touches them; onActivityCreated replaces the lists again before the first load.
        notes = new ArrayList<NoteInfo>();
        displayItems = new ArrayList<Parcelable>();
        adapter = new ShareNoteListAdapter(activity);
        adapter.setInNoteBook(!StringUtils.isEmpty(noteBookCid));
        // Fits three items across the screen after 36dp of margins. For example, if 36dp is 108px
        // on a 1080px-wide screen, itemWidth is (1080 - 108) / 3 = 324px, and that value goes into
        // every list URL.
        itemWidth = (DensityUtil.getScreenWidth(attachedActivity) - DensityUtil.dp2px(attachedActivity, 36F)) / 3;
        noteSettings = NoteSyncManager.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The search bar header is inflated here, but initViews adds it to the list only in
        // default feed mode.
        searchHeader = inflater.inflate(R.layout.search_bar_normal, null);
        View view = inflater.inflate(R.layout.fragment_share_note_list, null);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Notebook or user mode: the custom title bar's centre view is hidden in favour of a plain
        // title and a back button.
        if (!StringUtils.isEmpty(noteBookCid) || (!TextUtils.isEmpty(fuid))) {
            noteTitleBar.centerView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            // User mode without a notebook: the title falls back to a fixed label and the right
            // button is hidden, so onClick's right-button branch cannot be reached.
            if (StringUtils.isEmpty(noteBookCid)) {
                if (!StringUtils.isEmpty(fuid)) {
                    if (!StringUtils.isEmpty(title))
                        titleView.setText(title);
                    else
                        titleView.setText("笔记");
                    rightButton.setVisibility(View.GONE);
                }
            } else {
                // Notebook mode: the right button becomes a share button, which onClick routes to
                // forwardNoteBook.
                titleView.setText(noteBookName);
                rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_shared, 0, 0, 0);
                rightButton.setVisibility(View.VISIBLE);
            }
        } else if (!TextUtils.isEmpty(keyword)) {
            // Keyword search mode hides the whole title bar.
            titleBarContainer.setVisibility(View.GONE);
        } else {
            // Default feed mode: the right button creates a note.
            rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_topic, 0, 0, 0);
            rightButton.setVisibility(View.VISIBLE);
            titleView.setText("好友笔记");
            titleView.setVisibility(View.GONE);
        }
        adapter.setItemListener(new ShareNoteItemListener(this));
        listView.setAdapter(adapter);
        // Resetting the page counter and both lists here means the first loadNotes always requests
        // page 1 with empty lists.
        loadedPages = 0;
        notes = new ArrayList<NoteInfo>();
        displayItems = new ArrayList<Parcelable>();
        loadNotes();
    }

    @Subscribe
    public void onSyncFinish(NoteStamp stamp) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so the @Subscribe handlers below run only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onNoteDel(NoteInfoHolder holder) {
        // Removes the first note with the deleted note's cid from both lists. The loop breaks
        // right after notes.remove so the iterator is never advanced after the list changed, which
        // would throw ConcurrentModificationException.
        NoteInfo deletedNote = holder.getNoteInfo();
        NoteInfo item;
        for (Iterator<NoteInfo> iterator = notes.iterator(); iterator.hasNext(); )
            if (deletedNote.getCid().equals((item = iterator.next()).getCid())) {
                notes.remove(item);
                displayItems.remove(item);
                break;
            }
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onNoteOpend(NoteInfoCell cell) {
        // Copies the read, praise and reply counters from the opened note onto the list item with
        // the same cid. The item is updated, not replaced, so its other fields, such as bound
        // flower data, stay.
        NoteInfo openedNote = cell.getNoteInfo();
        Iterator<NoteInfo> iterator = notes.iterator();
        while (iterator.hasNext()) {
            NoteInfo item = iterator.next();
            if (!item.getCid().equals(openedNote.getCid()))
                continue;
            item.setReadPersonCount(openedNote.getReadPersonCount());
            item.setReadCount(openedNote.getReadCount());
            item.setPraise_count(openedNote.getPraise_count());
            item.setPraise_users(openedNote.getPraise_users());
            item.setIsPraise(openedNote.getIsPraise());
            item.setReply_count(openedNote.getReply_count());
            if (adapter != null)
                adapter.notifyDataSetChanged();
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the default feed mode shows the custom title bar, so only that mode refreshes it on
        // resume.
        if (StringUtils.isEmpty(noteBookCid) && StringUtils.isEmpty(fuid) && StringUtils.isEmpty(keyword))
            noteTitleBar.update();
    }

    private void initViews(View view) {
        // showPrivateTip starts true, so the hidden-private-notes tip can appear at most once per
        // view creation.
        showPrivateTip = true;
        privateNoteTip = (RelativeLayout) view.findViewById(R.id.rlPersonnalNote);
        privateNoteText = (TextView) view.findViewById(R.id.tvPersonnalNote);
        titleBarContainer = findView(view, R.id.viewTitleBar);
        noteTitleBar = (NoteListTitleBar) titleBarContainer;
        listView = (SwipeListView) findView(view, R.id.listView);
        listView.setOnItemClickListener(this);
        loadingView = view.findViewById(R.id.viewLoading);
        reloadView = view.findViewById(R.id.viewReload);
        emptyTip = ((TextView) view.findViewById(R.id.tvNoDataTip));
        emptyTip.setText("亲，小伙伴还没有共享笔记哦");
        reloadView.setOnClickListener(this);
        listView.enableLoadNextPage();
        // Refresh and load-more both end in loadNotes; handleNoteListResult completes both
        // indicators whichever one started the request.
        listView.setOnRefreshListener(new ShareNoteRefreshListener(this));
        listView.setLoadNextPageListener(new ShareNoteLoadMoreListener(this));
        // The search header goes only into the default feed; onClick opens search when it is
        // tapped.
        if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(noteBookCid) && TextUtils.isEmpty(fuid))
            listView.addHeaderView(searchHeader);
        searchHeader.setOnClickListener(this);
        leftButton = (Button) view.findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this);
        rightButton = (Button) view.findViewById(R.id.btnRight);
        rightButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
    }

    final void loadNotes() {
        // Destroying first makes initLoader build a new loader with the new URL; otherwise an
        // existing loader with the same id would be reused and would ignore the new bundle.
        loaderManager.destroyLoader(LOADER_ID);
        // The full-screen loading view shows only for the first page; later pages rely on the
        // list's own load-more indicator.
        if (adapter.getCount() == 0)
            loadingView.setVisibility(View.VISIBLE);
        // The reload view is hidden and its listener removed so it cannot start a second request
        // while this one runs; the failure branch of handleNoteListResult attaches a listener
        // again.
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(null);
        // Page index from the pages already loaded, with 20 per page: 0 pages gives page 1, 2
        // gives page 3.
        int page = loadedPages + 1;
        // fuid, noteBookCid and keyword are passed as they stand, so one URL builder serves every
        // mode; page and PAGE_SIZE fix which slice is requested.
        String url = ApiUrls.getShareNoteListUrl(activity, fuid, noteBookCid, null, keyword, 128, itemWidth, page, PAGE_SIZE);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The URL travels in the bundle, which NoteListLoaderCallbacks.onCreateLoader hands to
        // ShareNoteListLoader.
        loaderManager.initLoader(LOADER_ID, bundle, new NoteListLoaderCallbacks());
    }

    /**
     * Goes back to page one with fresh lists. When logged out, it binds the adapter to the empty
     * list and shows nothing instead of making a request.
     */
    @Override
    public void refresh() {
        noteTitleBar.update();
        listView.setSelection(0);
        loadedPages = 0;
        notes = new ArrayList<NoteInfo>();
        displayItems = new ArrayList<Parcelable>();
        if (!LoginManager.getInstance(activity).isLoggedIn()) {
            adapter.setData(displayItems);
            adapter.notifyDataSetChanged();
        } else {
            loadNotes();
        }
    }

    public void showPrivateNoteTip() {
        // The tip applies only when fromFlowers equals "fromFlowers", the viewed user is not the
        // current user, and the argument noteAllCount exceeds the server's visible totalCount. The
        // gap is shown as the private-note count, e.g. 30 - 25 = 5.
        if ("fromFlowers".equals(fromFlowers)) {
            if (showPrivateTip && noteAllCount > 0 && (noteAllCount - totalCount) > 0 && !currentUser.getId()
                    .equals(userInfo.getId())) {
                privateNoteTip.setVisibility(View.VISIBLE);
                sex = userInfo.getSex();
                // The red span ends at 4 plus the number of digits, so it covers the number and
                // the one character after it; for a gap of 12 the span is [3, 6).
                SpannableString ss = new SpannableString("其中有" + (noteAllCount - totalCount) + "条为" + (sex == 1 ? "他" : "她") + "的私有笔记，您不能看到哦");
                // The red span starts at index 3, right after the three-character prefix.
                ss.setSpan(new ForegroundColorSpan(0xffff0000), 3, 4 + String.valueOf(noteAllCount - totalCount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                privateNoteText.append(ss);
                // The tip hides itself five seconds later through HidePrivateTipRunnable.
                handler.postDelayed(new HidePrivateTipRunnable(this), 5000L);
            }
        }
        // The flag is cleared on every call, so whichever load result calls this first decides
        // whether the tip ever shows.
        showPrivateTip = false;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; it is used only for the
     * delayed tip hiding.
     */
    private Handler handler = new Handler();

    /**
     * Marks the note deleted in the local store, queues a commit sync for its cid, then drops it
     * from the in-memory lists the same way onNoteDel does.
     */
    void deleteNote(Note note) {
        noteOperator.markAsDeleted(note);
        // sync
        NoteSyncManager.getInstance(getActivity()).requestSyncFor("type_commit_note", note.getCid());
        // local
        NoteInfo item;
        for (Iterator<NoteInfo> iterator = notes.iterator(); iterator.hasNext(); )
            if (note.getCid().equals((item = iterator.next()).getCid())) {
                notes.remove(item);
                displayItems.remove(item);
                break;
            }
        adapter.notifyDataSetChanged();
    }

    /**
     * PraiseTask sets the isPraiseing flag in onPreExecute and clears it in onPostExecute, so taps
     * while a request is in flight do nothing. The URL praises when getIsPraise is 0 and cancels
     * otherwise.
     */
    void togglePraise(NoteInfo noteInfo) {
        if (!noteInfo.isPraiseing()) {
            String url = noteInfo.getIsPraise() != 0 ? ApiUrls.getCancelPraiseNoteUrl(activity, noteInfo.getCid()) : ApiUrls.getPraiseNoteUrl(activity, noteInfo.getCid());
            RequestTask requestTask = new RequestTask(activity);
            requestTask.setCallback(new PraiseTask(noteInfo));
            requestTask.request(new String[]{url});
        }
    }

    /**
     * With a fragment host, the notebook opens as a new instance of this fragment; without one,
     * ShareNoteListActivity starts with the same two extras that newInstance would put in the
     * arguments.
     */
    void openNoteBook(String cid, String name) {
        if (fragmentHost != null) {
            fragmentHost.showFragment(NoteListFragment.newInstance(cid, name, null));
        } else {
            Intent intent = new Intent(activity, ShareNoteListActivity.class);
            intent.putExtra("noteBookCid", cid);
            intent.putExtra("noteBookName", name);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the list's own adapter, so positions account for the
        // header. The search header is neither a NoteInfo nor a NoteBook and is ignored.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof NoteInfo) {
            NoteInfo noteInfo = (NoteInfo) item;
            Intent intent = new Intent(activity, ShowNoteActivity.class);
            intent.putExtra("noteId", noteInfo.getCid());
            startActivity(intent);
        } else if (item instanceof NoteBook) {
            NoteBook notebook = (NoteBook) item;
            Intent intent = new Intent(activity, ShareNoteListActivity.class);
            intent.putExtra("noteBookCid", notebook.getCid());
            intent.putExtra("noteBookName", notebook.getName());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by view identity; the right button forwards the notebook in notebook
        // mode and creates a note otherwise.
        if (view == leftButton)
            goBack();
        else if (view == searchHeader)
            startActivity(new Intent(activity, ShareNoteSearchActivity.class));
        else if (view == rightButton)
            if (!StringUtils.isEmpty(noteBookCid)) {
                forwardNoteBook(noteBookCid, noteBookName);
            } else {
                createNote();
            }
    }

    /**
     * Builds a notebook carrying only cid and name and hands it to the forwarding flow.
     */
    private void forwardNoteBook(String cid, String name) {
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(10);
        NoteBook notebook = new NoteBook();
        notebook.setCid(cid);
        notebook.setName(name);
        sourceData.setNoteBook(notebook);
        ForwardHelper.forward(activity, sourceData);
    }

    /**
     * Number of notes requested per page.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * The only loader id used; loadNotes and handleNoteListResult both destroy it so each request
     * gets a new loader.
     */
    private static final int LOADER_ID = 66;
    private Activity activity;
    private String fuid;
    private String noteBookCid;
    private String noteBookName;
    private String title;
    private String keyword;
    private String fromFlowers;
    private UserInfo userInfo;
    private UserInfo currentUser;
    /**
     * Total notes of the viewed user as passed in the arguments; showPrivateNoteTip compares it
     * with totalCount.
     */
    private int noteAllCount;
    /**
     * Note count reported in the last successful response; load-more stops once notes reaches it.
     */
    private int totalCount;
    /**
     * Number of successful responses since the last reset; the next request asks for page
     * loadedPages + 1.
     */
    private int loadedPages;
    private int sex;
    private LoaderManager loaderManager;
    private int itemWidth;

    private TextView titleView;
    private Button leftButton;
    private View titleBarContainer;
    private View searchHeader;
    private View loadingView;
    private View reloadView;
    private SwipeListView listView;

    /**
     * What the adapter shows: the latest response's notebooks followed by every accumulated note.
     */
    List<Parcelable> displayItems;
    private ShareNoteListAdapter adapter;
    /**
     * All notes loaded across pages since the last reset, without notebooks.
     */
    List<NoteInfo> notes;
    /**
     * Flower data built up by mergeFlowers, one entry per uid after each merge; created on first
     * use.
     */
    private List<FriendFlowerData> flowers;
    private NoteSyncManager noteSettings;
    NoteImageDao noteStore;
    private NoteBookDao noteBookStore;
    private NoteDao noteOperator;
    private TextView emptyTip;
    RelativeLayout privateNoteTip;
    private TextView privateNoteText;
    private boolean showPrivateTip;

    private Button rightButton;
    private NoteListTitleBar noteTitleBar;

    /**
     * Callback for one praise or cancel request on a single note. It publishes the in-flight state
     * before and after the request so other views can reflect it.
     */
    private class PraiseTask implements TaskCallback {
        @Override
        public void onPreExecute() {
            noteInfo.setPraiseing(true);
            NoteEventPublisher.getInstance().notifyPraising(noteInfo.isPraiseing(), NotifyFrom.TOPICBODY, noteInfo);
        }

        @Override
        public void onUpdateProgress(Object progress) {
        }

        @Override
        public void onPostExecute(Object result) {
            TData tdata = (TData) result;
            // On success the local flag flips and the count moves by one, e.g. an unpraised note
            // with 4 praises becomes praised with 5. The shared group cache is invalidated as
            // well.
            if (tdata.getResult() == 1) {
                GroupCache.getInstance().invalidate();
                if (noteInfo.getIsPraise() == 0) {
                    noteInfo.setIsPraise(1);
                    noteInfo.setPraise_count(1 + noteInfo.getPraise_count());
                } else {
                    noteInfo.setIsPraise(0);
                    noteInfo.setPraise_count(noteInfo.getPraise_count() - 1);
                }
                NoteEventPublisher.getInstance().notifyNoteChanged(noteInfo, NotifyFrom.TOPICBODY);
                adapter.notifyDataSetChanged();
            } else {
                // On failure the local state is unchanged, so the fallback message is chosen from
                // the state the request tried to leave.
                String errorMsg = tdata.getErrorMsg();
                if (StringUtils.isBlank(errorMsg))
                    errorMsg = noteInfo.getIsPraise() != 0 ? "取消点赞失败了" : "点赞失败了";
                ToastUtils.showText(activity, errorMsg);
            }
            // The in-flight flag is cleared on both branches, allowing the next tap.
            noteInfo.setPraiseing(false);
            NoteEventPublisher.getInstance().notifyPraising(noteInfo.isPraiseing(), NotifyFrom.TOPICBODY, noteInfo);
        }

        private NoteInfo noteInfo;

        public PraiseTask(NoteInfo noteInfo) {
            this.noteInfo = noteInfo;
        }
    }


    /**
     * Bridges the loader and the fragment: onCreateLoader builds ShareNoteListLoader from the URL
     * bundle, and onLoadFinished casts the data and hands it to handleNoteListResult.
     */
    final class NoteListLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        // Lets the reload listener reach the enclosing fragment
        final NoteListFragment fragment = NoteListFragment.this;

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleNoteListResult(loader, (TShareNoteDataList) data);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // Builds a loader only for LOADER_ID; any other id gets null.
            return id == LOADER_ID ? new ShareNoteListLoader(activity, args) : null;
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void handleNoteListResult(Loader<TShareNoteDataList> loader, TShareNoteDataList data) {
            // Destroying the loader here, as well as in loadNotes, means a finished loader is not
            // kept to deliver the same result again.
            loaderManager.destroyLoader(LOADER_ID);
            loadingView.setVisibility(View.GONE);
            // Both list indicators are ended because either refresh or load-more may have started
            // the request.
            listView.onRefreshComplete();
            listView.onLoadNextPageComplete();
            emptyTip.setVisibility(View.GONE);
            if (data.getResult() == 1) {
                // totalCount comes from each response, and loadedPages advances only on success,
                // so a failed page is requested again next time.
                totalCount = data.getData().getAllCount();
                loadedPages++;
                // displayItems is rebuilt from scratch every time. setData rebinds the adapter to
                // this list object, which matters after the refresh listener has swapped in a new
                // instance, and this response's notebooks go first.
                displayItems.clear();
                if (displayItems.isEmpty()) {
                    adapter.setData(displayItems);
                    List<NoteBook> list = data.getData().getNblist();
                    if (list != null)
                        displayItems.addAll(list);
                }
                // This page's notes are appended to the running list, then the whole running list
                // is copied in after the notebooks.
                notes.addAll(data.getData().getList());
                displayItems.addAll(notes);
                adapter.notifyDataSetChanged();

                // Load-more stops once the accumulated notes reach the server total. With
                // totalCount 45, two pages hold 40 so more remain; a third page of 5 makes 45 and
                // stops it.
                if (notes.size() >= totalCount) {
                    listView.setHasMoreData(false);
                } else {
                    listView.setHasMoreData(true);
                }
                // An empty result shows the server's message, or the default tip when there is
                // none; a non-empty result goes on to fetch the creators' flower data.
                if (displayItems.isEmpty()) {
                    emptyTip.setVisibility(View.VISIBLE);
                    if (StringUtils.isEmpty(data.getMsg())) {
                        emptyTip.setText("亲，小伙伴还没有共享笔记哦");
                    } else {
                        emptyTip.setText(data.getMsg());
                    }
                } else {
                    loadFlowerUsers();
                }
            } else {
                // On failure the reload view is offered only when nothing is on screen; otherwise
                // the existing items stay and only the toast appears.
                if (displayItems.isEmpty()) {
                    reloadView.setVisibility(View.VISIBLE);
                    reloadView.setOnClickListener(new ReloadClickListener4(this));
                }
                String errorMsg = data.getErrorMsg();
                if (StringUtils.isBlank(errorMsg))
                    errorMsg = "加载失败";
                ToastUtils.showText(activity, errorMsg);
            }
            // Runs after every result, but showPrivateNoteTip acts only on its first call.
            showPrivateNoteTip();
        }

        private NoteListLoaderCallbacks() {
        }
    }

    /**
     * Binds the cached flower data first, then requests flowers only for creators of notes that
     * still lack it. The async result arrives in FlowerListTaskCallback, which calls mergeFlowers.
     */
    public void loadFlowerUsers() {
        if (notes != null && !notes.isEmpty()) {
            bindFlowers();
            List<String> uids = new ArrayList<String>();
            NoteInfo noteInfo;
            for (Iterator<NoteInfo> iterator = notes.iterator(); iterator.hasNext(); ) {
                noteInfo = iterator.next();
                if (noteInfo.getFlowerData() == null)
                    uids.add(noteInfo.getCreaterId());
            }

            if (!uids.isEmpty()) {
                FriendFlowerManager flowerManager = new FriendFlowerManager(activity);
                flowerManager.setUids(uids);
                flowerManager.fetchFlowers(new FlowerListTaskCallback(this));
            }
        }
    }

    /**
     * Removes cached entries that share a uid with an incoming one, then appends the incoming
     * list. The loop runs backwards so removing index i never shifts entries not yet visited; e.g.
     * cache [A1, B1] merged with [B2, C2] gives [A1, B2, C2].
     */
    void mergeFlowers(List<FriendFlowerData> newFlowers) {
        if (flowers == null)
            flowers = new ArrayList<FriendFlowerData>();
        for (int i = flowers.size() - 1; i >= 0; i--) {
            FriendFlowerData oldFlower = flowers.get(i);
            FriendFlowerData newFlower;
            for (Iterator<FriendFlowerData> iterator = newFlowers.iterator(); iterator.hasNext(); ) {
                newFlower = iterator.next();
                if (oldFlower.getUid().equals(newFlower.getUid())) {
                    flowers.remove(i);
                    break;
                }
            }

        }

        flowers.addAll(newFlowers);
        bindFlowers();
    }

    /**
     * Gives each note without flower data the first cached entry whose uid equals the note's
     * creator id. Notes that are already bound keep their data, even after a newer entry for that
     * uid is merged.
     */
    private void bindFlowers() {
        if (notes == null || flowers == null)
            return;
        FriendFlowerData flowerData;
        NoteInfo noteInfo;
        for (Iterator<NoteInfo> iterator = notes.iterator(); iterator.hasNext(); ) {
            noteInfo = iterator.next();
            if (noteInfo.getFlowerData() != null)
                continue;
            for (int i = 0; i < flowers.size(); i++) {
                flowerData = flowers.get(i);
                if (noteInfo.getCreaterId().equals(flowerData.getUid())) {
                    noteInfo.setFlowerData(flowerData);
                    break;
                }
            }

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens note creation with the shared notebook as its target. The request starts on the host
     * activity, so the CREATE_NOTE result reaches the activity's onActivityResult, not this
     * fragment's.
     */
    public void createNote() {
        Intent intent = new Intent(getActivity(), CreateNoteActivity.class);
        NoteManager noteManager = new NoteManager(activity);
        intent.putExtra("noteBook", noteManager.getSharedNoteBook());
        getActivity().startActivityForResult(intent, CREATE_NOTE);
    }

    /**
     * Request code for the note-creation result.
     */
    public static final int CREATE_NOTE = 62226;


}
