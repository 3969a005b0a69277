package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Searches the note dynamics of friends: the search page of ShareNoteSearchActivity showing the
 * dynamic list of the keyword (the share filter of the extras kept).
 */
public class ShareDynamicSearchActivity extends ShareNoteSearchActivity {

    @Override
    protected String getSearchHint() {
        return "搜索动态";
    }

    @Override
    protected Fragment createResultFragment(Bundle args) {
        DynamicListFragment fragment = new DynamicListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
