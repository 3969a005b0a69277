package com.elnoren.mobile.shuxiangjinghu.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;

/**
 * The search entry above a list: a tappable bar showing a hint (its click listener opens the
 * search). Day and night modes (0 day, other night) change its colours.
 */
public class SearchBar extends LinearLayout {

    private TextView searchText;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        if (getId() == NO_ID) {
            setId(R.id.searchBar);
        }
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setMode(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The constructor ran before the inflated children existed and added its own label: an
        // inflated child with the tvSearch id takes its place and the day colours that it had.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != searchText && child.getId() == R.id.tvSearch) {
                removeView(searchText);
                searchText = (TextView) child;
                setMode(0);
                break;
            }
        }
    }

    private TextView text() {
        if (searchText == null) {
            searchText = (TextView) findViewById(R.id.tvSearch);
        }
        if (searchText == null) {
            searchText = new TextView(getContext());
            searchText.setId(R.id.tvSearch);
            searchText.setText("搜索");
            addView(searchText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        return searchText;
    }

    public void setSearchText(CharSequence text) {
        text().setText(text);
    }

    public void setSearchText(int resId) {
        text().setText(resId);
    }

    public void setMode(int mode) {
        boolean night = mode != 0;
        setBackgroundColor(night ? 0xFF1E1E1E : 0xFFEFEFF4);
        text().setTextColor(night ? 0xFF777777 : 0xFF999999);
    }

    public void setMode(boolean nightMode) {
        setMode(nightMode ? 1 : 0);
    }

    public void updateMode(boolean nightMode) {
        setMode(nightMode);
    }

    public void updateTheme(int mode) {
        setMode(mode);
    }
}
