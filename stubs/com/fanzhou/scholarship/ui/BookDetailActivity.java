// Stand-in for the maker's scholarship module (com.fanzhou.scholarship): the book detail screen of another product; opens and shows what it was handed.
package com.fanzhou.scholarship.ui;

import com.fanzhou.ui.ExtrasViewerActivity;

public class BookDetailActivity extends ExtrasViewerActivity {
    @Override
    protected String getScreenTitle() {
        return "图书详情";
    }
}
