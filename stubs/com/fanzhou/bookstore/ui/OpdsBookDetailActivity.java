// Stand-in for the maker's bookstore module (com.fanzhou.bookstore): the book detail screen of another product; opens and shows the book it was handed.
package com.fanzhou.bookstore.ui;

import com.fanzhou.ui.ExtrasViewerActivity;

public class OpdsBookDetailActivity extends ExtrasViewerActivity {
    public static final String EXTRA_BOOK_ID = "bookId";
    public static final String EXTRA_BOOK_UID = "bookUid";

    @Override
    protected String getScreenTitle() {
        return "图书详情";
    }
}
