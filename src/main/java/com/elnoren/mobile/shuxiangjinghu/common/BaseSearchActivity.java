/*
 * Base activity for module search screens. onCreate disables the keyword field and adds a
 * subclass-supplied search fragment and a SearchResultFragment to the same container. It also
 * starts a loader that reads the saved search history, and the field is enabled once that history
 * arrives. Submitting a keyword saves it to the history, and text changes switch the visible
 * fragment: empty text shows the result fragment, other text shows the search fragment and is
 * pushed to it. In choice mode a confirm button shows the selection count and forwards to the
 * search fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.common;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.search.SearchHistory;
import com.elnoren.mobile.shuxiangjinghu.search.dao.SearchHistoryManager;
import com.elnoren.mobile.shuxiangjinghu.search.ui.SearchResultFragment;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块搜索页面基类
 */
public class BaseSearchActivity extends com.elnoren.core.FragmentHost implements TextWatcher,
        TextView.OnEditorActionListener, com.elnoren.core.SearchFragment.Callback,
        SearchResultFragment.SearchResultListener {

    private static final int SEARCH_LOADER_ID = 63897;
    /**
     * Must hold its value before setupFragments runs in onCreate, since it is copied into the
     * result fragment's arguments; it also selects which saved history is loaded and tags new
     * history entries.
     */
    protected int searchType;
    protected Button btnLeft;
    public EditText etKeyword;
    protected Button btnRight;
    protected ImageView ivClear;
    protected SearchResultFragment resultFragment;
    protected com.elnoren.core.SearchFragment searchFragment;
    SearchHistoryManager historyManager;
    /**
     * In-memory copy of the loaded history, with new entries inserted at index 0; saveHistory
     * looks keywords up here before writing to the database.
     */
    private List<SearchHistory> histories = new ArrayList<>();
    /**
     * When true, every text change updates the fragments; when false, only submitting or clearing
     * the field does.
     */
    private boolean liveSearch = true;

    private boolean choiceMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_searcher);
        initViews();
        historyManager = SearchHistoryManager.getInstance(this);
        setupFragments();
        restartSearchLoader();
        choiceMode = getIntent().getBooleanExtra("choiceModel", false);
        if (choiceMode) {
            btnRight.setVisibility(View.VISIBLE);
            // setOnClickListener makes the button clickable, so initSelection runs after it and a
            // zero count can leave the button unclickable.
            btnRight.setOnClickListener(new ConfirmClickListener(this));
            initSelection();
        }
    }

    private void initViews() {
        btnLeft = (Button) findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(new BackClickListener(this));
        etKeyword = (EditText) findViewById(R.id.et_keyword);
        etKeyword.setOnEditorActionListener(this);
        etKeyword.addTextChangedListener(this);
        // Stays disabled until the history loader delivers, so saveHistory can find earlier
        // entries instead of inserting duplicates.
        etKeyword.setEnabled(false);
        btnRight = (Button) findViewById(R.id.btn_right);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(new ClearClickListener(this));
    }

    private void initSelection() {
        // Selection count passed by the caller; 0 when absent, which leaves the button grey and
        // unclickable.
        final int count = getIntent().getIntExtra("selCount", 0);
        updateConfirmButton(count);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null && event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            performSearch();
        }
        // Returning true for every action consumes it, including actions that do not start a
        // search.
        return true;
    }

    protected void performSearch() {
        // Trimmed, so input of only spaces counts as empty and only shows a toast.
        String keyword = etKeyword.getText().toString().trim();
        if (StringUtils.isEmpty(keyword)) {
            ToastUtils.showText(this, "请输入搜索内容");
        } else {
            ErrorUtils.hideKeyboard(this, etKeyword);
            saveHistory(keyword);
            updateFragments(keyword);
        }
    }

    protected void onConfirm() {
        if (searchFragment != null && !searchFragment.isFinished()) {
            searchFragment.confirmSelection();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        // Live search passes the untrimmed text on each change; otherwise only clearing the field
        // is acted on, which brings the result fragment back.
        if (liveSearch) {
            updateFragments(s.toString());
        } else if (StringUtils.isEmpty(keyword)) {
            updateFragments(keyword);
        }
    }

    private void restartSearchLoader() {
        // Destroying first makes initLoader create a new loader with these callbacks instead of
        // reusing an existing one.
        getSupportLoaderManager().destroyLoader(SEARCH_LOADER_ID);
        getSupportLoaderManager().initLoader(SEARCH_LOADER_ID, null, new SearchLoaderCallbacks());
    }

    private void setupFragments() {
        // Needs a non-null fragment here, but the default createSearchFragment returns null.
        searchFragment = createSearchFragment();
        searchFragment.setCallback(this);
        searchFragment.setSearchMode(true);
        Bundle arg = getIntent().getExtras();
        searchFragment.setArguments(arg);
        getSupportFragmentManager().beginTransaction().add(
                R.id.container, searchFragment).commit();
        // Both fragments live in R.id.container; updateFragments decides which one is visible.
        resultFragment = new SearchResultFragment();
        Bundle extra = getIntent().getExtras();
        if (extra == null) {
            extra = new Bundle();
        }
        extra.putInt("searchType", searchType);
        resultFragment.setArguments(extra);
        resultFragment.setSearchResultListener(this);
        getSupportFragmentManager().beginTransaction().add(
                R.id.container, resultFragment).commit();
    }

    @Override
    public void onSearchTypeChanged(int newType) {
        // The value is passed on as the confirm count, so 0 greys out the button and makes it
        // unclickable.
        updateConfirmButton(newType);
    }

    final class SearchLoaderCallbacks implements
            LoaderManager.LoaderCallbacks<Result> {

        /**
         * Exposed so SearchLoadingListener can reach historyManager and searchType.
         */
        final BaseSearchActivity activity = BaseSearchActivity.this;

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleResult(loader, result);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(
                    BaseSearchActivity.this, args);

            if (id == SEARCH_LOADER_ID) {
                // Only the history loader gets the listener that fills its result from the
                // database.
                loader.setOnLoadingListener(new SearchLoadingListener(this));
            }

            return loader;
        }

        public void handleResult(Loader<Result> loader, Result result) {
            int loaderId = loader.getId();
            getSupportLoaderManager().destroyLoader(loaderId);
            if (loaderId == SEARCH_LOADER_ID) {
                histories.addAll((ArrayList<SearchHistory>) result.getData());
                etKeyword.setEnabled(true);
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }
    }

    private void saveHistory(String text) {
        // Matches by exact keyword. A hit raises its count, stamps the time and updates its row; a
        // miss creates a count-1 entry at the head of the list and inserts it. Either way the
        // result fragment is then refreshed.
        int index = indexOfHistory(text, histories);
        if (index >= 0 && index < histories.size()) {
            SearchHistory history = histories.get(index);
            if (history != null) {
                history.setCount(history.getCount() + 1);
                history.setUpdateTime(System.currentTimeMillis());
                historyManager.update(history);
            }
        } else {
            SearchHistory history = new SearchHistory();
            history.setCount(1);
            history.setUpdateTime(System.currentTimeMillis());
            history.setKeyword(text);
            history.setSearchType(searchType);
            histories.add(0, history);
            historyManager.insert(history);
        }
        resultFragment.refresh();
    }

    private static int indexOfHistory(String text, List<SearchHistory> histories) {
        // Returns the position of the first entry whose keyword equals text exactly,
        // case-sensitive, or -1 when none does.
        int index = 0;
        for (SearchHistory history : histories) {
            if (history.getKeyword().equals(text)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public void updateFragments(String text) {
        if (this.searchFragment != null) {
            Fragment seaFragment = this.searchFragment;
            // Puts the search fragment back in the container if it is not attached.
            if (!seaFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().
                        add(R.id.container, seaFragment).commit();
            }
            // Example: "" shows the result fragment and hides the search fragment; "abc" does the
            // reverse.
            Fragment showFragment = StringUtils.isEmpty(text) ?
                    resultFragment : seaFragment;
            Fragment hideFragment = !StringUtils.isEmpty(text) ?
                    resultFragment : seaFragment;

            getSupportFragmentManager().beginTransaction().
                    hide(hideFragment).commit();
            getSupportFragmentManager().beginTransaction().
                    show(showFragment).commit();

            // Pushed even when the text is empty, unless the search fragment reports it is
            // finished.
            pushKeyword(text);
        }
    }

    @Override
    public void onHistoryPicked(String keyword) {
        // With live search, the history is saved before the text is set, and setting the text
        // alone starts the search through afterTextChanged. Otherwise performSearch saves it.
        if (liveSearch) {
            saveHistory(keyword);
        }
        etKeyword.setText(keyword);
        // Moves the cursor to the end of the inserted keyword.
        etKeyword.setSelection(etKeyword.length());
        ErrorUtils.hideKeyboard(this, etKeyword);
        if (!liveSearch) {
            performSearch();
        }
    }

    protected void pushKeyword(String text) {
        if (searchFragment != null && !searchFragment.isFinished()) {
            searchFragment.search(text);
        }
    }

    /**
     * Subclasses override this; setupFragments calls methods on the returned fragment straight
     * away.
     */
    protected com.elnoren.core.SearchFragment createSearchFragment() {
        return null;
    }

    public void updateConfirmButton(int count) {
        // Example: 0 gives a grey, unclickable "确定", and 3 gives a blue, clickable "确定(3)"; any
        // nonzero value, negative too, takes the second branch.
        if (count == 0) {
            btnRight.setTextColor(Color.parseColor("#999999"));
            btnRight.setText("确定");
            btnRight.setClickable(false);
        } else {
            btnRight.setTextColor(Color.parseColor("#0099ff"));
            btnRight.setText("确定(" + count + ")");
            btnRight.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Read on each text change and history pick, so it can be switched at any time.
     */
    public void setLiveSearch(boolean liveSearch) {
        this.liveSearch = liveSearch;
    }
}
