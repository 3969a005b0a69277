/*
 * Rebuilds by hand what inflating a SearchBar from a layout does and checks the result. When the
 * layout already supplies a label with id tvSearch, the bar keeps that view and setSearchText
 * writes into it.
 */
package com.elnoren.mobile.shuxiangjinghu.search.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchBarTest {

    @Test
    public void anInflatedLabelIsTheOnlyOneAndTakesTheText() {
        // What an inflater does: the constructor first, then the layout's children, then onFinishInflate.
        SearchBar bar = new SearchBar(RuntimeEnvironment.getApplication(), null);
        TextView label = new TextView(RuntimeEnvironment.getApplication());
        label.setId(R.id.tvSearch);
        bar.addView(label);
        bar.onFinishInflate();

        bar.setSearchText("搜索好友");
        // One child, the label itself, so the bar has added no view of its own.
        assertEquals(1, bar.getChildCount());
        assertSame(label, bar.getChildAt(0));
        assertEquals("搜索好友", label.getText().toString());
    }
}
