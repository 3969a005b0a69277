/*
 * Configures the shared search screen for notes before the base onCreate runs, by writing flags
 * into the launching intent and setting searchType, showNoteTab and keyword. In choice mode the
 * history view is hidden and a confirm button shows the selection count passed by the caller. A
 * non-empty "key" extra is trimmed, put into the edit box and searched immediately.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.search.ui.SearchBaseActivity;
import com.fanzhou.util.StringUtils;

public class NoteSearchActivity extends SearchBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("isShowSearchHistory", true);
        getIntent().putExtra("isShowSearchButton", false);
        searchType = 5;
        boolean choiceModel = getIntent().getBooleanExtra("choiceModel", false);
        // Outside choice mode the note tab is shown and selected through the tabTag extra.
        if (!choiceModel) {
            showNoteTab = true;
            getIntent().putExtra("tabTag", "tabNote");
        }
        keyword = getIntent().getStringExtra("key");
        if (StringUtils.isEmpty(keyword)) {
            // 展示搜索页面：软键盘显示
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            // 展示搜索结果页面：软键盘隐藏
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        super.onCreate(savedInstanceState);
        if (choiceModel) {
            historyView.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            showSelectedCount();
        }
        // 执行搜索操作
        if (!StringUtils.isEmpty(keyword)) {
            keyword = keyword.trim();
            searchEditText.setText(keyword);
            searchEditText.setSelection(keyword.length());
            performSearch(keyword);
        }
    }

    private void showSelectedCount() {
        Intent intent = getIntent();
        int selCount = intent.getIntExtra("selCount", 0);
        // A missing selCount shows "确定(0)".
        confirmButton.setText("确定(" + selCount + ")");
    }

    @Override
    protected void performSearch(String key) {
        if (!StringUtils.isEmpty(key)) {
            Bundle args = getIntent().getExtras();
            args.putString("kw", key);
            // Each search adds a new result fragment on the back stack, so Back returns to the
            // previous results rather than replacing them.
            NoteSearchFragment resultFragment = NoteSearchFragment.newInstance(args);
            // 展示搜索结果列表
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_search, resultFragment)
                    .addToBackStack(NoteSearchActivity.this.getClass().getName())
                    .commit();
        }
    }
}
