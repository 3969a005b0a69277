// Stand-in for the maker's core library (com.elnoren.core): page base that a search screen feeds with keywords.
package com.elnoren.core;

/**
 * The search screen pushes keywords with {@link #search(String)} and confirms the selection with
 * {@link #confirmSelection()}; the page reports the number selected to its {@link Callback}.
 */
public class SearchFragment extends BaseFragment {

    public interface Callback {
        /** The number of items selected in the search page changed. */
        void onSearchTypeChanged(int selectedCount);
    }

    protected Callback callback;
    protected boolean isSearchMode;
    protected String searchText;
    private boolean finished;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSearchMode(boolean searchMode) {
        this.isSearchMode = searchMode;
    }

    public boolean isSearchMode() {
        return isSearchMode;
    }

    /** Whether the page is done (its selection confirmed, or it is gone). */
    public boolean isFinished() {
        return finished || isRemoving() || isActivityFinishing();
    }

    public void search(String text) {
        onSearch(text);
    }

    public void confirmSelection() {
        finished = true;
        onConfirm();
    }

    public void onSearch(String text) {
        searchText = text;
    }

    public void onConfirm() {
    }

    public void onSelectedCountChanged(int count) {
        if (callback != null) {
            callback.onSearchTypeChanged(count);
        }
    }
}
