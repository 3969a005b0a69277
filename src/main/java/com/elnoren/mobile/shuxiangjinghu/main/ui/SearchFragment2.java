/*
 * A search screen with an edit box, a search button and a clear button above a
 * SearchResultFragment, which shows search history and reports back through SearchResultListener.
 * Typing puts the fragment into search mode, where the button submits. With empty text the button
 * becomes cancel and closes the fragment. Submitting saves the keyword to the history for
 * searchType and opens a web search page for the encoded keyword in a WebAppViewerFragment through
 * the fragment host. History is loaded once in onCreateView and kept in searchRecords, which
 * saveSearchRecord updates together with the database.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.search.SearchHistory;
import com.elnoren.mobile.shuxiangjinghu.search.db.SearchHistoryManager;
import com.elnoren.mobile.shuxiangjinghu.search.ui.SearchResultFragment;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppFragmentFactory;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment2 extends BaseFragment implements
        TextView.OnEditorActionListener, View.OnClickListener, SearchResultFragment.SearchResultListener {
    private SearchResultFragment searchResultFragment;
    private SearchHistoryManager searchRecordManager;
    private ImageView clearButton;


    protected EditText keywordEdit;
    protected Button searchButton;
    protected List<SearchHistory> searchRecords;
    protected int searchType;

    /**
     * True while the edit box holds text and no search has been submitted since; it decides
     * whether the search button submits or closes.
     */
    private boolean searchMode = false;      // 搜索模式
    /**
     * When false, no history is loaded or saved, and clicking the edit box does not reset the
     * results view.
     */
    protected boolean enableSearch = true;    // 是否允许搜索
    protected boolean showHint = true;

    private boolean hasSearched = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout parameters are applied to the root
        // view.
        View view = inflater.inflate(R.layout.fragment_search, null);
        findViews(view);
        setListeners();

        // searchType must be set before history is loaded and before showSearchFragment passes it
        // to the result fragment.
        searchType = 1;

        if (enableSearch) {
            searchRecords = new ArrayList<SearchHistory>();
            searchRecordManager = SearchHistoryManager.getInstance(getActivity());
            searchRecords = searchRecordManager.getHistories(searchType);
        }

        showSearchFragment();

        keywordEdit.setHint(R.string.knowledge_search);
        return view;
    }

    private void setListeners() {
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        keywordEdit.setOnEditorActionListener(this);
        keywordEdit.addTextChangedListener(new KeywordTextWatcher(this));
        keywordEdit.setOnClickListener(this);
    }

    private void findViews(View view) {
        keywordEdit = (EditText) view.findViewById(R.id.edit_keyword);
        searchButton = (Button) view.findViewById(R.id.btn_search);
        clearButton = (ImageView) view.findViewById(R.id.iv_clear);
    }

    private void showSearchFragment() {
        searchResultFragment = new SearchResultFragment();
        // The fragment's own argument Bundle is reused with searchType added.
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, but then the change is not restored.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putInt("searchType", searchType);
        searchResultFragment.setArguments(args);
        searchResultFragment.setSearchResultListener(this);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_search,
                searchResultFragment).commitAllowingStateLoss();
    }

    /**
     * 更新搜索按钮的状态
     */
    final void updateSearchButton(String text) {
        // For example, typing "a" shows the search label and the clear icon and enters search
        // mode; deleting back to empty text sets the button to cancel and hides the icon.
        if (!TextUtils.isEmpty(text)) {
            searchButton.setText(getString(R.string.comment_serarch));
            clearButton.setVisibility(View.VISIBLE);
            if (!searchMode) {
                searchMode = true;
            }
        } else {
            searchButton.setText("取消");
            searchMode = false;
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.btn_search) {
            // In search mode a trimmed, non-empty keyword is searched, and whitespace alone shows
            // a prompt. Outside search mode the button acts as cancel: it hides the keyboard and
            // closes the fragment.
            if (searchMode) {
                String keyword = keywordEdit.getText().toString().trim();
                if (!keyword.equals("")) {// 关键字不为空
                    onSearch(keyword);
                } else {
                    ToastUtils.showText(getActivity(),
                            R.string.message_topic_search);
                }
            } else {
                hideKeyboard(keywordEdit);
                close();
            }
        } else if (vid == R.id.iv_clear) {
            keywordEdit.setText("");
            // clearSearch refreshes the button from the now empty text and pops one entry off the
            // activity's back stack.
            clearSearch();
        } else if (vid == R.id.edit_keyword) {
            if (enableSearch) {
                clearSearch();
            }
        }
    }

    private void clearSearch() {
        updateSearchButton(keywordEdit.getText().toString());
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Only one entry is popped per call, and an empty back stack is left alone.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId,
                                  KeyEvent event) {

        // The search, done and next IME actions and an Enter key release all submit the untrimmed
        // text; true is returned for every action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null && event
                .getAction() == KeyEvent.ACTION_UP && event
                .getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String key = keywordEdit.getText().toString();
            if (key != null && !key.equals("")) {// 关键字不为空
                onSearch(key);
            } else {
                ToastUtils.showText(getActivity(), "请输入搜索内容");
            }

            return true;
        }
        return true;
    }

    @Override
    public void onSearch(String keyword) {
        // With search enabled, the keyword is recorded in history, the box shows it with the
        // cursor at its end and the keyboard is hidden.
        if (enableSearch) {// 提交搜索后、更新列表
            saveSearchRecord(keyword);

            keywordEdit.setText(keyword);
            keywordEdit.setSelection(keyword.length());
            hideKeyboard(keywordEdit);

            searchButton.setText("取消");
        }
        // Search mode ends even when search is disabled, so the button does not submit again until
        // the text changes.
        searchMode = false;
        openSearchWebPage(keyword);
    }

    /**
     * 保存搜索历史
     */
    public void saveSearchRecord(String keyword) {
        // Keywords match exactly and case-sensitively. A match, for example at index 2, keeps its
        // position and gets its count raised by one and its time refreshed. A new keyword goes to
        // the front of the list with count 1 and is inserted into the database.
        int index = indexOfRecord(keyword, searchRecords);
        if (index > -1 && index < searchRecords.size()) {
            SearchHistory item = searchRecords.get(index);
            if (item != null) {
                item.setCount(item.getCount() + 1);
                item.setTime(System.currentTimeMillis());
                searchRecordManager.update(item);
            }
        } else {// 不存在关键字
            SearchHistory item = new SearchHistory();
            item.setCount(1);
            item.setTime(System.currentTimeMillis());
            item.setKeyword(keyword);
            item.setType(searchType);
            searchRecords.add(0, item);
            searchRecordManager.insert(item);// 更新搜索记录
        }

        // 通知searchResultFragment进行View刷新
        searchResultFragment.refreshHistory();
    }

    /**
     * 获取关键字在集合中的下标
     */
    private static int indexOfRecord(String keyword, List<SearchHistory> keywords) {
        // Returns the position of the first item whose keyword equals the argument, counting from
        // 0, or -1 when there is no match.
        int result = 0;
        for (SearchHistory item : keywords) {
            if (item.getKeyword().equals(keyword)) {
                return result;
            } else {
                result++;
            }
        }
        return -1;
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void close() {
        // The keyboard is hidden before the base close runs.
        hideKeyboard(keywordEdit);
        super.close();
    }

    /**
     * 打开网页搜索
     */
    protected void openSearchWebPage(String keyword) {
        // This fragment closes itself before the page opens, and when fragmentHost is null the
        // page is not shown.
        close();
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        // The keyword is URL-encoded before it is placed in the query, so spaces and non-ASCII
        // characters reach the server intact.
        params.setUrl(String.format(
                "http://search.example/msearch.jsp?sw=%s",
                HttpUtils.urlEncode(keyword)));
        params.setTitle(getString(R.string.knowledge_search));

        if (fragmentHost != null) {
            WebAppViewerFragment wf = WebAppFragmentFactory.newInstance(params);
            fragmentHost.showFragment(wf);
        }
    }

}
