/*
 * Search screen for the user's replies: each query adds a ReplyMeFragment in search mode on top of
 * the search container and onto the back stack. A result coming back for its own request code is
 * passed on unchanged to the caller, and the screen closes.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.search.ui.BaseSearchActivity;

/**
 * 我的回复 搜索
 */
public class MyReplySearcherActivity extends BaseSearchActivity {
    private static final int REQUEST_CODE_SEARCH = 65317;
    private ReplyMeFragment replyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        searchType = 22;
        super.onCreate(savedInstanceState);
    }

    /**
     * Every search adds a new fragment instead of replacing one, so Back pops back through earlier
     * results; commitAllowingStateLoss lets the commit go through even after state was saved.
     */
    @Override
    protected void onSearch(String query) {
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        bundle.putString("searchContent", query);
        replyFragment = ReplyMeFragment.newInstance(bundle);
        getSupportFragmentManager()
        .beginTransaction()
        .add(R.id.fragment_search, replyFragment)
        .addToBackStack(getClass().getName())
        .commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this code is forwarded, and the caller gets RESULT_OK with the returned data
        // whatever result the child reported.
        if (requestCode == REQUEST_CODE_SEARCH) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
