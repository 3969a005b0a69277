/*
 * Runs a notebook search screen where a ViewFlipper switches between a keyword-history list (child
 * 0) and a NoteBookSelectorFragment result list (child 1). onCreate needs intent extras. It loads
 * type-13 search histories, mounts both fragments and then wires the edit box. Every text change
 * calls onSearchTextChanged, which either shows history or passes the text to the result
 * fragment's search. An IME search, done or next action, or an Enter key-up, records the trimmed
 * keyword in history and refreshes the history fragment. Picking a history keyword writes it into
 * the box, which triggers the same text-change search.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.ui.SwipeModeActivity;
import com.elnoren.mobile.shuxiangjinghu.search.SearchHistory;
import com.elnoren.mobile.shuxiangjinghu.search.dao.SearchHistoryManager;
import com.elnoren.mobile.shuxiangjinghu.search.ui.SearchResultFragment;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NoteBookSelectorSearchActivity extends SwipeModeActivity
        implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, SearchResultFragment.SearchResultListener {
    private EditText searchEditText;
    private Button rightButton;
    private ViewFlipper searchFlipper;
    private SearchResultFragment keywordFragment;
    private NoteBookSelectorFragment searchContentFragment;
    private List<SearchHistory> searchHistories;
    private SearchHistoryManager searchHistoryManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_selector_search);
        Bundle args = getIntent().getExtras();
        // Without extras the activity finishes before initViews, so the edit box, button and
        // flipper fields are never bound.
        if (args == null) {
            finish();
        } else {
            searchHistories = new ArrayList<>();
            searchHistoryManager = SearchHistoryManager.getInstance(this);
            // saveSearchKeyword looks up and prepends to this in-memory list. Type 13 matches the
            // searchType given to the history fragment and the type set on new entries.
            searchHistories = searchHistoryManager.getHistories(13);
            keywordFragment = new SearchResultFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("searchType", 13);
            keywordFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.flSearchKeyword, keywordFragment).commitAllowingStateLoss();
            // The flag goes into the extras bundle itself before that bundle becomes the selector
            // fragment's arguments.
            args.putBoolean("from_search", true);
            searchContentFragment = NoteBookSelectorFragment.newInstance(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.flSearchContent, searchContentFragment).commitAllowingStateLoss();
            initViews();
        }
    }

    private void initViews() {
        searchEditText = findViewById(R.id.etSearch);
        searchEditText.setOnEditorActionListener(this);
        searchEditText.addTextChangedListener(this);
        rightButton = findViewById(R.id.btnRight);
        rightButton.setOnClickListener(this);
        searchFlipper = findViewById(R.id.vfSearch);
    }

    @Override
    public void onKeywordSelected(String keyword) {
        hideKeyboard();
        // setText fires onTextChanged, which runs the search and flips to the results child, so a
        // selected keyword needs no explicit search call.
        searchEditText.setText(keyword);
        searchEditText.setSelection(searchEditText.getText().length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onSearchTextChanged();
    }

    public void onSearchTextChanged() {
        final String key = searchEditText.getText().toString();
        // The toast appears only when the text is empty while history is already showing. Clearing
        // the box from the results view (child 1) just flips back to history without a toast.
        if (StringUtils.isEmpty(key) && searchFlipper.getDisplayedChild() == 0) {
            ToastUtils.show(this, "请输入搜索内容");
        }
        if (StringUtils.isEmpty(key)) {
            searchFlipper.setDisplayedChild(0);
        } else {
            // The search runs before the flip, so the results child is shown only once a query has
            // been issued for the current text.
            searchContentFragment.search(key);
            searchFlipper.setDisplayedChild(1);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Matches three IME actions plus a hardware Enter key-up. The key-down of the same press
        // falls through but is still consumed by the return below.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String key = searchEditText.getText().toString();
            // Empty input is not saved, yet onKeywordSelected still runs below. Setting the empty
            // text again re-enters onSearchTextChanged, which can show the empty-input toast.
            if (!StringUtils.isEmpty(key)) {
                hideKeyboard();
                searchEditText.clearFocus();
                // History stores the trimmed keyword, while onKeywordSelected below writes the
                // untrimmed text back into the box.
                saveSearchKeyword(key.trim());
            }
            onKeywordSelected(key);
        }
        // Returning true for every action consumes it, so the default IME handling never runs for
        // this box.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRight:
                hideKeyboard();
                onBackPressed();
                break;
        }
    }

    /**
     * Exact-match lookup in the in-memory history. A hit increments the count, refreshes the time
     * and updates the store, keeping its position. A miss creates a count-1 entry, prepends it at
     * index 0 and inserts it. For example, saving "java" twice first inserts it with count 1, then
     * finds it at index 0 and sets count 2. The history fragment is refreshed in both cases.
     */
    public void saveSearchKeyword(String keyword) {
        int index = indexOfKeyword(keyword, searchHistories);
        if (index > -1 && index < searchHistories.size()) {
            SearchHistory sh = searchHistories.get(index);
            if (sh != null) {
                sh.setCount(sh.getCount() + 1);
                sh.setTime(System.currentTimeMillis());
                searchHistoryManager.update(sh);
            }
        } else {
            SearchHistory history = new SearchHistory();
            history.setCount(1);
            history.setTime(System.currentTimeMillis());
            history.setKeyword(keyword);
            history.setType(13);
            searchHistories.add(0, history);
            searchHistoryManager.insert(history);
        }
        keywordFragment.refresh();
    }

    /**
     * Linear scan returning the position of the first entry whose keyword equals the argument
     * (case-sensitive), or -1 when none matches or the list is empty.
     */
    private static int indexOfKeyword(String keyword, List<SearchHistory> searchHistories) {
        int index = 0;
        for (SearchHistory sh : searchHistories) {
            if (sh.getKeyword().equals(keyword)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding the keyboard needs a focused view's window token; with nothing focused the call
        // is skipped.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }
}
