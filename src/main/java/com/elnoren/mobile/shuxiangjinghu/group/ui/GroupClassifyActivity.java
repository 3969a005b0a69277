/*
 * Lists the categories passed in the parcelable extra "categories" in a ListView built in code,
 * with each row holding an icon and a name. A row's icon URL comes from the string extra "logo_"
 * plus the category id. When that extra is present, the URL is stored as the icon's tag and a load
 * is requested through ImageLoader2 with a ClassifyImageListener for this activity. Without the
 * "categories" extra the list is empty.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.group.GroupCategory;
import com.fanzhou.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Group categories ("categories" in the extras), with a picture where the extras carry one
 * ("logo_" + id).
 */
public class GroupClassifyActivity extends SwipeModeActivity {
    ArrayAdapter<GroupCategory> adapter;
    private final List<GroupCategory> categories = new ArrayList<GroupCategory>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<GroupCategory> extra = getIntent().getParcelableArrayListExtra("categories");
        if (extra != null) {
            categories.addAll(extra);
        }
        ListView listView = new ListView(this);
        // Resource id 0 is never inflated because getView is overridden; every call builds a fresh
        // row and ignores convertView.
        adapter = new ArrayAdapter<GroupCategory>(this, 0, categories) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(getContext());
                ImageView icon = new ImageView(getContext());
                row.addView(icon, new LinearLayout.LayoutParams(96, 96));
                TextView name = new TextView(getContext());
                name.setText(getItem(position).getName());
                row.addView(name);
                String logo = getIntent().getStringExtra("logo_" + getItem(position).getId());
                // Categories with no logo extra keep an empty icon.
                if (logo != null) {
                    icon.setTag(logo);
                    ImageLoader2.getInstance().loadImage(logo, new ClassifyImageListener(GroupClassifyActivity.this));
                }
                return row;
            }
        };
        listView.setAdapter(adapter);
        setContentView(listView);
    }
}
