// Stand-in for the maker's bookstore module (com.fanzhou.bookstore): list adapter of bookstore entries (one text row each).
package com.fanzhou.bookstore.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class BookstoreAdapter extends ArrayAdapter<Object> {
    public BookstoreAdapter(Context context, List<Object> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
