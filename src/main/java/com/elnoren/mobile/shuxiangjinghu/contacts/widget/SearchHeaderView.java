package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elnoren.mobile.shuxiangjinghu.R;

/**
 * The header of the person picker that lists the persons picked through the search
 * (resultListView), shown while there are some.
 */
public class SearchHeaderView extends LinearLayout {

    public ListView resultListView;

    public SearchHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_search_header, this, true);
        resultListView = (ListView) findViewById(R.id.lv_search_result);
    }
}
