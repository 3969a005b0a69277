// Stand-in for the maker's core library (com.elnoren.core): page base that a search screen feeds with keywords.
package com.elnoren.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * The search screen pushes keywords with {@link #search(String)} (kept in {@link #keyword}) and
 * confirms the selection with {@link #confirmSelection()}; the page reports the number selected
 * to its {@link Callback}. The "choiceModel" argument turns on {@link #isSelectMode}, the "kw"
 * argument gives the first keyword.
 */
public class SearchFragment extends Fragment {

    public interface Callback {
        /** The number of items selected in the search page changed. */
        void onSearchTypeChanged(int selectedCount);
    }

    /** The host activity, set on attach. */
    public FragmentActivity activity;
    public FragmentActivity hostActivity;
    public FragmentActivity context;

    protected Callback callback;
    protected boolean isSearchMode;
    protected boolean isSelectMode;
    /** The current search keyword. */
    public String keyword;
    private boolean finished;

    @Override
    public void onAttach(Context ctx) {
        if (ctx instanceof FragmentActivity) {
            activity = (FragmentActivity) ctx;
            hostActivity = activity;
            context = activity;
        }
        Bundle args = getArguments();
        if (args != null) {
            isSelectMode = args.getBoolean("choiceModel", isSelectMode);
            if (keyword == null) {
                keyword = args.getString("kw");
            }
        }
        super.onAttach(ctx);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSearchMode(boolean searchMode) {
        this.isSearchMode = searchMode;
    }

    /** Whether the page is done (its selection confirmed, or it is going away). */
    public boolean isFinished() {
        Activity a = getActivity();
        return finished || isRemoving() || (a != null && a.isFinishing());
    }

    public void search(String text) {
        onSearch(text);
    }

    public void confirmSelection() {
        finished = true;
        onConfirm();
    }

    /** A new keyword; subclasses search with it after calling super. */
    public void onSearch(String text) {
        keyword = text;
    }

    /** The selection is confirmed. */
    public void onConfirm() {
    }

    public void onSelectedCountChanged(int count) {
        if (callback != null) {
            callback.onSearchTypeChanged(count);
        }
    }

    /** Back pressed while this page shows: true when the page took it. */
    public boolean onBackPressed() {
        return false;
    }

    /** Opens a fragment page (an intent naming a Fragment class) or an activity. */
    public void startFragment(Intent intent) {
        Activity a = getActivity();
        if (a instanceof FragmentHost) {
            ((FragmentHost) a).startFragment(intent);
        } else if (a != null) {
            a.startActivity(FragmentHost.toContainerIntent(a, intent));
        }
    }
}
