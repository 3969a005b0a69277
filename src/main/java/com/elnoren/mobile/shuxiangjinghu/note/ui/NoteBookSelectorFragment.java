/*
 * Shows one level of the notebook tree as a list of targets to pick from, and returns the pick to
 * the host activity as a result. Notebooks come from NoteBookDao and are filtered by opened state
 * and version. They are written into a single list shared with NoteBookSelectorAdapter, which is
 * refreshed after each change. Tapping a row finishes with that notebook, and a row's next button
 * opens another selector for its sub-notebooks. In search mode the toolbar is hidden and the list
 * is filled only through search(). An OK result from the search screen or a child selector is
 * passed straight up.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ForwardTask;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBookSelectorController;
import com.elnoren.mobile.shuxiangjinghu.note.NoteForwarder;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ErrorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class NoteBookSelectorFragment extends BaseFragment2
	implements NoteBookSelectorAdapter.NoteBookClickListener{

    /**
     * Package-visible so SearchClickListener can start the search screen with this code, which
     * onActivityResult then recognises.
     */
    static final int REQUEST_SEARCH = 0xFF18;
    private static final int REQUEST_CREATE = 0xFF22;
    private static final int REQUEST_SELECT = 0xFF20;

    FragmentActivity activity;
    private Handler handler;
    private NoteBookDao noteBookManager;
    private NoteBookSelectorAdapter adapter;
    private NoteForwarder forwarder;
    private List<NoteBook> noteBooks;
    private View searchBar;
    private ListView listView;
    private Button backButton;
    private Button rightButton;
    private TextView titleView;
    private View loadingView;
    private View loadingView2;
    private View reloadView;
    private NoteBookSelectorController selectorController;
    
    private int from;
	private String title;
	private int mode;
    private String currentCid;
    private int openedStateFilter = -1;
    private NoteBook parentNoteBook;
    private boolean fromSearch;
    Bundle arguments;
    /**
     * Maps each listed notebook's cid, including the synthetic entries, to a random UUID, and is
     * handed to the search screen. Each load overwrites entries for cids already present but never
     * removes old ones.
     */
    Map<String, String> uuidMap = new HashMap<>();

    public static NoteBookSelectorFragment newInstance(Bundle args) {
        NoteBookSelectorFragment fragment = new NoteBookSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Created here, before onCreateView, so the adapter built there and every later load share
        // this same list object.
        activity = getActivity();
        handler = new Handler();
        noteBooks = new ArrayList<>();
        noteBookManager = NoteBookDao.getInstance(activity);
        selectorController = new NoteBookSelectorController(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notebook_selector, null);

        arguments = getArguments();
        if (arguments == null) arguments = new Bundle();
        from = arguments.getInt("from");
        fromSearch = arguments.getBoolean("from_search");
        parentNoteBook = arguments.getParcelable("pNoteBook");
        // An openedState of -1 means no filter. The current cid defaults to "-2" when the argument
        // is absent.
        openedStateFilter = arguments.getInt("openedState", -1);
        currentCid = arguments.getString("curNoteBookCid", "-2");
        title = arguments.getString("title");
        mode = arguments.getInt(ExtraKeys.EXTRA_FROM);
        forwarder = new NoteForwarder(activity, arguments);
        forwarder.setCallback(new LoadingListener());

        adapter = new NoteBookSelectorAdapter(activity, noteBooks);
        adapter.setSelectionListener(this);
        adapter.setCurrentCid(currentCid);

        // initViews sets the title to "转发", so a non-empty title argument set just below replaces
        // it.
        initViews(view);
        if(!TextUtils.isEmpty(title)){
        	titleView.setText(title);
        }        
        listView.setAdapter(adapter);
        // In search mode nothing is loaded here; the list stays empty until search() fills it.
        if (fromSearch) {
            listView.setOnTouchListener(new HideKeyboardTouchListener(this));
        } else {
            loadNoteBooks();
        }
        return view;
    }

    private void initViews(View v) {
        if (fromSearch) {
            v.findViewById(R.id.viewToolbar).setVisibility(View.GONE);
        }

        backButton = (Button) v.findViewById(R.id.btnLeft);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new BackClickListener(this));
        titleView = (TextView) v.findViewById(R.id.tvTitle);
        titleView.setText("转发");
        rightButton = (Button) v.findViewById(R.id.btnRight);
        rightButton.setBackgroundResource(R.drawable.create_folder);
        rightButton.setOnClickListener(new CreateFolderClickListener(this));

        listView = (ListView) v.findViewById(R.id.lvNoteBook);
        if (!fromSearch) {
            rightButton.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(activity);
            searchBar = inflater.inflate(R.layout.search_bar_normal, null);
            searchBar.setOnClickListener(new SearchClickListener(this));
            // The search bar header is left out for SOURCE_TYPE_23.
            if (mode != ExtraKeys.SOURCE_TYPE_23) {
            	listView.addHeaderView(searchBar);
			}
        }
        listView.setOnItemClickListener(new ItemClickListener());

        loadingView = v.findViewById(R.id.viewLoading);
        loadingView2 = v.findViewById(R.id.viewLoading2);
        reloadView = v.findViewById(R.id.viewReload);
        reloadView.setOnClickListener(new ReloadClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so a notebook created in the edit screen shows up when this
        // screen comes back.
        if (!fromSearch) {
            loadNoteBooks();
        }
    }

    final void openCreateActivity() {
        Intent intent = new Intent(activity, NoteBookEditActivity.class);
        intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_6);
        if (parentNoteBook != null) {
            intent.putExtra("pNoteBook", parentNoteBook);
        }
        intent.putExtra("openedState", openedStateFilter);
        getActivity().startActivityForResult(intent, REQUEST_CREATE);
    }

    final void loadNoteBooks() {
        noteBooks.clear();
        String parentCid = parentNoteBook != null ? parentNoteBook.getCid() : null;
        List<NoteBook> result = noteBookManager.getSubNoteBooks(parentCid);
        // Walks backwards so that removing an element does not shift the ones still to be checked.
        if (openedStateFilter != -1 && result != null) {
            for (int i = result.size() - 1; i >= 0; i--) {
                if (!matchesOpenedState(result.get(i))) {
                    result.remove(i);
                }
            }
        }
        if (result != null) {
            for (NoteBook noteBook : result) {
                // Only notebooks with a version above 0 are listed.
                if (noteBook.getVersion() > 0) {
                    noteBooks.add(noteBook);
                    this.uuidMap.put(noteBook.getCid(), UUID.randomUUID().toString());
                }
            }
        }
        // Runs before the synthetic entries below are inserted, so the controller never gets those
        // entries.
        selectorController.prepareNoteBooks(noteBooks);
        // At the top level with no filter (-1) or the private filter (0), a root entry with cid
        // "-1" and opened state -1 is placed first. The adapter shows that entry with no icon or
        // introduction.
        if (openedStateFilter <= 0 && parentNoteBook == null) {
            NoteBook sharedNoteBook = new NoteBook();
            sharedNoteBook.setCid("-1");
            sharedNoteBook.setName("根目录");
            sharedNoteBook.setOpenedState(-1);
            sharedNoteBook.setShowIcon(false);
            this.uuidMap.put(sharedNoteBook.getCid(), UUID.randomUUID().toString());
            noteBooks.add(0, sharedNoteBook);
        }
        // Inside a notebook, a copy of the parent goes first so the parent itself can be chosen.
        // For example, opening A with children B and C lists A, B, C.
        if (parentNoteBook != null) {
            NoteBook sharedNoteBook = new NoteBook();
            sharedNoteBook.setCid(parentNoteBook.getCid());
            sharedNoteBook.setName(parentNoteBook.getName());
            sharedNoteBook.setShowIcon(false);
            this.uuidMap.put(sharedNoteBook.getCid(), UUID.randomUUID().toString());
            noteBooks.add(0, sharedNoteBook);
        }
        adapter.notifyDataSetChanged();
    }

    private boolean matchesOpenedState(NoteBook noteBook) {
        // every shared state counts as 1 when filtering
        int openedState = noteBook.getOpenedState();
        // States 2 and 3 collapse to 1. So filter 1 matches states 1, 2 and 3, filter 0 matches
        // only 0, and negative states match neither.
        if (openedState > 0) openedState = 1;
        return openedState == openedStateFilter;
    }

    @Override
    public void onNoteBookSelected(NoteBook noteBook) {
        Intent intent = new Intent(activity, NoteBookSelectorFragment.class);
        Bundle args = new Bundle();
        Bundle extras = getArguments();
        if(extras!=null){
        	// from_search is dropped so the child selector shows its toolbar and loads its own
        	// list. pNoteBook is then set to the chosen notebook.
        	args.putAll(extras);
        	args.remove("from_search");
        }
        args.putParcelable("pNoteBook",noteBook);
        intent.putExtras(args);
     	startFragmentForResult(intent, REQUEST_SELECT);
    }

    private void finishWithSelection(NoteBook noteBook) {
        List<NoteBook> noteBooks = new ArrayList<>();
        noteBooks.add(noteBook);
        Bundle bundle = new Bundle();
        // The single choice is returned as a one-element list under "selectedNotebooks".
        bundle.putParcelableArrayList("selectedNotebooks", (ArrayList) noteBooks);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public void search(String keyword) {
        // An empty keyword leaves the list as it is. Otherwise the trimmed keyword is searched
        // using the same version and opened-state rules as loadNoteBooks, but no root or parent
        // entry is added.
        if (!StringUtils.isEmpty(keyword)) {
            final String searchKey = keyword.trim();
            List<NoteBook> result = noteBookManager.searchNoteBooks(searchKey);
            List<NoteBook> filtered = new ArrayList<>();
            if (result != null) {
                for (NoteBook noteBook : result) {
                    if (noteBook.getVersion() > 0
                            && (openedStateFilter == -1 || matchesOpenedState(noteBook))) {
                        filtered.add(noteBook);
                    }
                }
            }
            showNoteBooks(filtered);
        }
    }

    private void showNoteBooks(List<NoteBook> result) {
        // The results are prepared first, then they replace the shared list's contents so the
        // adapter shows them.
        selectorController.prepareNoteBooks(result);
        noteBooks.clear();
        noteBooks.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the search screen or a child selector is set unchanged as this
        // activity's result, and the activity finishes.
        if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }else if (requestCode == REQUEST_SELECT && resultCode == Activity.RESULT_OK) {
        	 activity.setResult(Activity.RESULT_OK, data);
             activity.finish();
		}
    }

    private final class LoadingListener implements ForwardTask.ForwardCallback {
        /**
         * Called by NoteForwarder. While it works, the right button is disabled and the second
         * loading view is shown. When it finishes, the activity ends with OK and no data.
         */
        @Override
        public void showLoading() {
            rightButton.setEnabled(false);
            loadingView2.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideLoading() {
            rightButton.setEnabled(true);
            loadingView2.setVisibility(View.GONE);
        }

        @Override
        public void onFinished() {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    private final class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NoteBook noteBook = (NoteBook) parent.getItemAtPosition(position);
            // A tap on the current notebook is ignored. The check is an exact string match against
            // currentCid.
            if (!noteBook.getCid().equals(currentCid)) {
                finishWithSelection(noteBook);
            }
        }
    }

    /**
     * Hides the keyboard for whichever view has focus; HideKeyboardTouchListener calls this in
     * search mode.
     */
    public final void hideSoftInput() {
        ErrorUtils.hideKeyboard(activity, activity.getCurrentFocus());
    }
}
