/*
 * Drives OptionsPopupWindow under Robolectric: show fills a map of numbered options, opens the
 * panel on a bare activity, and records each picked name and any dismissal in the test's own
 * fields. The tests then reach into the window's popup, its pager adapter and that adapter's grids
 * to check paging, the page indicator, item picks and the close button. JUnit makes a fresh
 * instance for each test, so picked and dismissed start empty every time.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.elnoren.mobile.shuxiangjinghu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** The forward panel: the destinations offered page by page, and the one the user picks. */
@RunWith(RobolectricTestRunner.class)
public class OptionsPopupWindowTest {

    /**
     * Option names in the order the select listener receives them.
     */
    private final List<String> picked = new ArrayList<String>();
    /**
     * Set to true only by the dismiss callback.
     */
    private final boolean[] dismissed = {false};

    private OptionsPopupWindow show(int count) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A LinkedHashMap keeps insertion order, so 选项1 to 选项count stay in that order and a grid
        // position maps back to a name by plain counting; count 0 leaves the map empty.
        LinkedHashMap<String, Integer> options = new LinkedHashMap<String, Integer>();
        for (int i = 1; i <= count; i++) {
            options.put("选项" + i, android.R.drawable.ic_menu_share);
        }
        OptionsPopupWindow window = new OptionsPopupWindow();
        window.setOptionListener(new OptionsPopupWindow.OptionSelectListener() {
            @Override
            public void onOptionSelected(String option) {
                picked.add(option);
            }
        });
        window.setDismissListener(new OptionsPopupWindow.DismissCallback() {
            @Override
            public void onDismissed() {
                dismissed[0] = true;
            }
        });
        window.show(activity, activity.getWindow().getDecorView(), options);
        return window;
    }

    @Test
    public void pickingADestinationOnTheSecondPageHandsItsName() {
        // Eleven options make two pages, and with three on the second page the first holds eight.
        OptionsPopupWindow window = show(11);
        assertTrue(window.popupWindow.isShowing());
        View root = window.popupWindow.getContentView();
        GridPagerAdapter pages = (GridPagerAdapter) ((ViewPager) root.findViewById(R.id.vp_operation)).getAdapter();
        assertEquals(2, pages.getCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.indicator).getVisibility());

        GridView second = pages.gridViews.get(1);
        assertEquals(3, second.getAdapter().getCount());
        // Position 1 of the second page is overall index 8 + 1 = 9, the tenth option, so the
        // listener gets 选项10.
        second.performItemClick(null, 1, 1);

        assertEquals("选项10", picked.get(0));
        assertFalse(dismissed[0]);
    }

    @Test
    public void onePageHidesTheIndicatorAndTheCloseButtonDismisses() {
        OptionsPopupWindow window = show(8);
        View root = window.popupWindow.getContentView();
        // Eight options fit on one page, and the indicator becomes INVISIBLE rather than GONE, so
        // it keeps its space.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.indicator).getVisibility());

        root.findViewById(R.id.btn_dismiss).performClick();
        assertFalse(window.popupWindow.isShowing());
        assertTrue(dismissed[0]);
    }

    @Test
    public void noOptionsShowNothing() {
        OptionsPopupWindow window = show(0);
        // With no options the popup is never built, yet dismiss must still return without failing.
        assertNull(window.popupWindow);
        window.dismiss();
    }
}
