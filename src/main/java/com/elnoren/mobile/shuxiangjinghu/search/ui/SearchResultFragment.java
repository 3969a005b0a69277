/*
 * Shows the stored search keywords of one search type as a list built in code, loads them off the
 * main thread, and lets the user pick one or clear them all. onCreate reads the type, and
 * onCreateView builds the list and calls refresh. Each background task refills the shared keywords
 * list on the main thread and then calls showList. The adapter is built on that same list, so the
 * list is changed in place and the adapter is only told afterwards. A tap on a row goes to the
 * listener, and a tap on the footer deletes the type's history.
 */
package com.elnoren.mobile.shuxiangjinghu.search.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.search.SearchHistory;
import com.elnoren.mobile.shuxiangjinghu.search.dao.SearchHistoryManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords searched before on one search screen (argument "searchType"), the latest first.
 * A tapped keyword goes to the listener; the footer clears the list.
 */
public class SearchResultFragment extends Fragment {

    /**
     * Told of a picked keyword. Hosts implement the form they use: onHistoryPicked hands on to
     * onKeywordSelected, which hands on to onSearch.
     */
    public interface SearchResultListener {
        /**
         * A picked keyword runs onHistoryPicked, then onKeywordSelected, then onSearch. The chain
         * stops at the first method the host overrides, unless that override calls on.
         */
        default void onHistoryPicked(String keyword) {
            onKeywordSelected(keyword);
        }

        default void onKeywordSelected(String keyword) {
            onSearch(keyword);
        }

        default void onSearch(String keyword) {
        }

        default void onKeywordChanged(String keyword) {
        }
    }

    /**
     * Only one listener is kept, and each of the three setters below replaces it. While it is
     * null, taps on keywords do nothing; a tap on the footer still clears.
     */
    private SearchResultListener listener;
    private int searchType;
    private final List<String> keywords = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private TextView footer;

    public void setSearchResultListener(SearchResultListener listener) {
        this.listener = listener;
    }

    public void setOnSearchListener(SearchResultListener listener) {
        this.listener = listener;
    }

    public void setListener(SearchResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, or without this key, the type stays 0.
            searchType = args.getInt("searchType", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setBackgroundColor(0xFFFFFFFF);
        footer = new TextView(getActivity());
        footer.setText("清空搜索记录");
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(0xFF999999);
        // 14 dp turned into pixels: at density 2.0 that is 28 px on each side.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        // The footer comes after the last keyword row, so its position equals keywords.size().
        // With 3 keywords, positions 0 to 2 are keywords and position 3 is the footer.
        listView.addFooterView(footer);
        // The adapter is built on the keywords list, so the tasks below change that list directly
        // and then only notify the adapter.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, keywords);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any position at or past the keyword count is the footer, which clears this
                // type's history.
                if (position >= keywords.size()) {
                    clearHistory();
                } else if (listener != null) {
                    listener.onHistoryPicked(keywords.get(position));
                }
            }
        });
        // Loading starts only once the adapter exists, so the result has somewhere to show.
        refresh();
        return listView;
    }

    public void refreshHistory() {
        refresh();
    }

    /** Reads the history of this search type again. */
    public void refresh() {
        // Before the fragment is attached there is no context for the manager, so nothing is
        // loaded.
        if (getActivity() == null) {
            return;
        }
        final SearchHistoryManager manager = SearchHistoryManager.getInstance(getActivity());
        new AsyncTask<Void, Void, List<SearchHistory>>() {
            @Override
            protected List<SearchHistory> doInBackground(Void... params) {
                // Runs off the main thread; keywords are shown in the order this returns them.
                return manager.queryByType(searchType);
            }

            @Override
            protected void onPostExecute(List<SearchHistory> histories) {
                // Back on the main thread, the old keywords are replaced. A null result leaves the
                // list empty, which hides the footer.
                keywords.clear();
                if (histories != null) {
                    for (SearchHistory history : histories) {
                        keywords.add(history.getKeyword());
                    }
                }
                showList();
            }
        }.execute();
    }

    private void clearHistory() {
        final SearchHistoryManager manager = SearchHistoryManager.getInstance(getActivity());
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Deletes the stored keywords of this search type only; other types keep theirs.
                manager.deleteByType(searchType);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The list is emptied without reading the store again.
                keywords.clear();
                showList();
            }
        }.execute();
    }

    private void showList() {
        // adapter and footer are both set in onCreateView, so checking adapter covers footer too.
        // A task that finishes before the view exists only updates the data, and the next
        // onCreateView shows it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            footer.setVisibility(keywords.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
