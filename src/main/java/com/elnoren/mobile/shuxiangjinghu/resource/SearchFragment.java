/*
 * Search screen that swaps two child fragments in one container: a search history list while the
 * keyword is empty, and ResourceSearchFragment results as the user types. Every text change goes
 * through showResultFragment. A submitted search is recorded in the in-memory history and in the
 * DAO before the history fragment refreshes. The history list is loaded once, when the history
 * fragment is first created, and doSearch keeps it in step with the DAO from then on.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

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
import com.elnoren.mobile.shuxiangjinghu.search.SearchHistory;
import com.elnoren.mobile.shuxiangjinghu.search.dao.SearchHistoryDao;
import com.elnoren.mobile.shuxiangjinghu.search.ui.SearchHistoryFragment;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener, ResourceSearchFragment.SearchListener, SearchHistoryFragment.SearchResultListener {

    protected EditText keywordEdit;

    private SearchHistoryDao historyManager;

    private SearchHistoryFragment searchFragment;
    private ResourceSearchFragment resultFragment;

    private List<SearchHistory> history;

    /**
     * Fixed history type given both to the DAO query and to the history fragment's arguments, so
     * both read the same list.
     */
    private int searchType = 14;

    private Button backButton;

    public static SearchFragment newInstance(Bundle bundle) {
        SearchFragment searchFragment = new SearchFragment();
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_search, null);
        bindViews(contentView);
        ensureSearchFragment();
        Bundle bundle = getArguments();
        // A "key" argument fills in the box at start. setText fires the text watcher, so a
        // non-empty key shows results at once, and setSelection moves the cursor to the end.
        if (bundle != null) {
            String key = (String)bundle.get("key");
            keywordEdit.setText(key);
            keywordEdit.setSelection(keywordEdit.length());
        }
        return contentView;
    }

    private void ensureSearchFragment() {
        // The history fragment is built once; later calls only put it back in the container if it
        // is not already added.
        if (searchFragment == null) {
            history = new ArrayList<SearchHistory>();
            historyManager = SearchHistoryDao.getInstance(getActivity());
            List<SearchHistory> historyTmp = historyManager.getHistoryList(searchType);
            // If the DAO returns null, the history list stays empty.
            if (historyTmp != null) {
                history.addAll(historyTmp);
            }
            searchFragment = new SearchHistoryFragment();
            // This fragment's own arguments Bundle is reused, so searchType is written into that
            // Bundle as well.
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("searchType", searchType);
            searchFragment.setArguments(bundle);
            searchFragment.setSearchResultListener(this);
        }

        if (!searchFragment.isAdded()) {
            // commitAllowingStateLoss lets the swap go ahead even after the activity has saved its
            // state; the cost is that the change can be lost when the activity is restored.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_search, searchFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void bindViews(View contentView) {
        backButton = (Button)contentView.findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        keywordEdit = (EditText) contentView.findViewById(R.id.edit_keyword);
        keywordEdit.setHint(R.string.knowledge_search);
        keywordEdit.setOnEditorActionListener(this);
        // Every edit, including a setText from code, ends up in showResultFragment.
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showResultFragment(s.toString());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            hideKeyboard(keywordEdit);
            goBack();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Search, Done, Next and an Enter key release all submit. True is returned for every
        // action, so the editor's own handling never runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String keyword = keywordEdit.getText().toString();
            // An empty keyword only shows a toast; no search runs.
            if (StringUtils.isEmpty(keyword)) {
                ToastUtils.showText(getActivity(), "请输入搜索内容");
            } else {
                onSearch(keyword);
            }
        }
        return true;
    }

    @Override
    public void onSearch(String keyword) {
        doSearch(keyword);
        // Writing the keyword back fires the text watcher, which refreshes the results for that
        // keyword.
        keywordEdit.setText(keyword);
        keywordEdit.setSelection(keyword.length());
        hideKeyboard(keywordEdit);
    }

    public void doSearch(String keyword) {
        // A repeated keyword updates the count and time of its existing entry without moving it;
        // for example, a keyword at index 2 goes from count 3 to 4. A new keyword goes to the
        // front of the list and into the DAO.
        int exist = indexOfHistory(keyword, history);
        if (exist > -1 && exist < history.size()) {
            SearchHistory histo = history.get(exist);
            if (histo != null) {
                histo.setCount(histo.getCount() + 1);
                histo.setTime(System.currentTimeMillis());
                historyManager.update(histo);
            }
        } else {
            SearchHistory histo = new SearchHistory();
            histo.setCount(1);
            histo.setTime(System.currentTimeMillis());
            histo.setKeyword(keyword);
            histo.setType(searchType);

            history.add(0, histo);

            historyManager.insert(histo);
        }

        searchFragment.refreshHistory();
    }

    /**
     * Linear search for an exact keyword match; returns the position of the first match, or -1 if
     * there is none.
     */
    private static int indexOfHistory(String keyword, List<SearchHistory> history) {
        int index = 0;
        for (SearchHistory h : history) {
            if (h.getKeyword().equals(keyword)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public boolean onBackPressed() {
        // While a results fragment exists, it alone decides how back is handled.
        if (resultFragment != null) {
            return resultFragment.onBackPressed();
        }
        return super.onBackPressed();
    }

    @Override
    public void goBack() {
        hideKeyboard(keywordEdit);
        super.goBack();
    }

    protected void showResultFragment(String keyword) {
        if (resultFragment == null) {
            resultFragment = ResourceSearchFragment.newInstance(getArguments());
            resultFragment.setListener(this);
        }

        if (!resultFragment.isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_search, resultFragment)
                    .commitAllowingStateLoss();
        }

        // Both branches pass the keyword to the results and refresh them; an empty keyword then
        // swaps the history fragment back in.
        if (StringUtils.isEmpty(keyword)) {
            resultFragment.setKeyword(keyword);
            resultFragment.refreshSearch();
            ensureSearchFragment();
        } else {
            resultFragment.setKeyword(keyword);
            resultFragment.refreshSearch();
        }
    }

    @Override
    public void onKeywordSelected(String keyword) {
        // Unlike onSearch, this only records the keyword; the edit box and the keyboard are left
        // as they are.
        doSearch(keyword);
    }

}
