/*
 * Search screen that swaps two child fragments in one container: SearchResultFragment, which is
 * told to refresh its history after each recorded search, and ResourceListFragment, which searches
 * resources for the typed keyword. Every text change in the keyword box goes through
 * showKeywordFragment, which searches in the list fragment and returns to the result fragment when
 * the box is emptied. Searches from the keyboard, from the result fragment and from the list
 * fragment all end in recordSearch, which counts them in the in-memory history and through
 * SearchHistoryManager. showResultFragment must run before recordSearch, because it creates the
 * history list, the manager and the result fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceListFragment;
import com.elnoren.mobile.shuxiangjinghu.search.SearchHistory;
import com.elnoren.mobile.shuxiangjinghu.search.history.SearchHistoryManager;
import com.elnoren.mobile.shuxiangjinghu.search.result.SearchResultFragment;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener,
        TextView.OnEditorActionListener, ResourceListFragment.ResourceSearchListener,
        SearchResultFragment.SearchResultListener {
    private Button btnBack;
    protected EditText editKeyword;
    private ResourceListFragment resourceListFragment;
    private SearchResultFragment searchResultFragment;
    private List<SearchHistory> shList;
    /**
     * History type: used to load and store history entries and passed to the result fragment as
     * the "searchType" argument.
     */
    private int searchType = 14;
    private SearchHistoryManager shm;

    /**
     * 创建搜索Fragment
     */
    public static SearchFragment newInstance(Bundle bundle) {
        SearchFragment searchFragment = new SearchFragment();
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_search, null);
        initViews(contentView);
        // The result fragment is shown before the keyword is set. Setting the text below searches
        // for it (the text watcher shows the resource list).
        showResultFragment();
        Bundle args = getArguments();
        // 获取参数
        if (args != null) {
            String key = (String) args.get("key");
            editKeyword.setText(key);
            editKeyword.setSelection(editKeyword.length());
        }
        return contentView;
    }

    /**
     * Builds the history list, the manager and the result fragment once; later calls only put the
     * existing result fragment back into the container when it is not attached.
     */
    private void showResultFragment() {
        if (searchResultFragment == null) {
            shList = new ArrayList<SearchHistory>();
            shm = SearchHistoryManager.getInstance(getActivity());
            List<SearchHistory> historyList = shm.getHistoryList(searchType);
            if (historyList != null) {
                shList.addAll(historyList);
            }
            searchResultFragment = new SearchResultFragment();
            // When this fragment has arguments, searchType is written into that same bundle, which
            // is also the bundle showKeywordFragment later hands to ResourceListFragment.
            Bundle args = getArguments();
            if (args == null)
                args = new Bundle();
            args.putInt("searchType", searchType);
            searchResultFragment.setArguments(args);
            searchResultFragment.setOnSearchListener(this);
        }

        // replace removes whichever child currently fills R.id.fragment_search;
        // commitAllowingStateLoss lets this run even after state has been saved.
        if (!searchResultFragment.isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_search, searchResultFragment).commitAllowingStateLoss();
        }
    }

    private void initViews(View contentView) {
        btnBack = (Button) contentView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        editKeyword = (EditText) contentView.findViewById(R.id.edit_keyword);
        editKeyword.setHint(R.string.knowledge_search);
        editKeyword.setOnEditorActionListener(this);
        editKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including the setText calls from onCreateView and onSearch, goes
                // through here.
                showKeywordFragment(s.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                hideKeyboard(editKeyword);
                goBack();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Search, done and next IME actions and an Enter key release all submit; the method always
        // returns true, so the event is consumed either way.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String keyword = editKeyword.getText().toString();
            if (StringUtils.isEmpty(keyword)) {
                ToastUtils.showToast(getActivity(), "请输入搜索内容");
            } else {
                onSearch(keyword);
            }

        }
        return true;
    }

    @Override
    public void onSearch(String keyword) {
        // setText below fires the text watcher, so the list fragment searches for the keyword
        // after it is recorded.
        recordSearch(keyword);
        editKeyword.setText(keyword);
        editKeyword.setSelection(keyword.length());
        hideKeyboard(editKeyword);
    }

    /**
     * 记录搜索
     */
    public void recordSearch(String keyword) {
        // E.g. with history ["a", "b"] and keyword "b": index 1, its count goes up by one and its
        // time is renewed in place. Keyword "c" instead adds a new entry with count 1 at the
        // front, giving ["c", "a", "b"].
        int index = indexOfKeyword(keyword, shList);
        if (index > -1 && index < shList.size()) {
            SearchHistory searchHistory = shList.get(index);
            if (searchHistory != null) {
                searchHistory.setCount(searchHistory.getCount() + 1);
                searchHistory.setTime(System.currentTimeMillis());
                shm.update(searchHistory);
            }
        } else {
            SearchHistory searchHistory = new SearchHistory();
            searchHistory.setCount(1);
            searchHistory.setTime(System.currentTimeMillis());
            searchHistory.setKeyword(keyword);
            searchHistory.setType(searchType);
            shList.add(0, searchHistory);
            shm.insert(searchHistory);
        }
        searchResultFragment.refreshHistory();
    }

    /**
     * Position of the first entry whose keyword equals the given one exactly, case-sensitive, or
     * -1 when none does.
     */
    private static int indexOfKeyword(String keyword, List<SearchHistory> shList) {
        int index = 0;
        for (SearchHistory sh : shList) {
            if (sh.getKeyword().equals(keyword)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Once the list fragment exists it alone decides back handling; before that, the base class
     * does.
     */
    @Override
    public boolean onBackPressed() {
        if (resourceListFragment != null) {
            return resourceListFragment.onBackPressed();
        }
        return super.onBackPressed();
    }

    @Override
    public void goBack() {
        hideKeyboard(editKeyword);
        // Pops inside the list fragment when it exists, instead of leaving this screen.
        if (resourceListFragment != null) {
            resourceListFragment.popFragment();
        } else {
            super.goBack();
        }
    }

    /**
     * Creates the list fragment once from this fragment's arguments with this as its listener,
     * attaches it if needed, then hands it the keyword and searches.
     */
    protected void showKeywordFragment(String keyword) {
        if (resourceListFragment == null) {
            resourceListFragment = (ResourceListFragment) ResourceListFragment.newInstance(getArguments());
            resourceListFragment.setSearchListener((ResourceListFragment.ResourceSearchListener) SearchFragment.this);
        }
        if (!resourceListFragment.isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_search, resourceListFragment)
                    .commitAllowingStateLoss();
        }
        // Both branches set the keyword and search; an empty keyword also switches the container
        // back to the result fragment, replacing the list fragment just shown.
        if (StringUtils.isEmpty(keyword)) {
            resourceListFragment.setKeyword(keyword);
            resourceListFragment.search();
            showResultFragment();
        } else {
            resourceListFragment.setKeyword(keyword);
            resourceListFragment.search();
        }
    }

    @Override
    public void onKeywordChanged(String keyword) {
        recordSearch(keyword);
    }
}
