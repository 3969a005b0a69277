/*
 * Robolectric tests drive the title bar's group picker. Each test builds a bar inside a blank
 * activity and gives it a listener that records every group it receives. The test then opens the
 * popup, lays out its list and clicks rows. The first test checks the label, the listener and the
 * remembered group. The second checks the checkmark on the picked row, and that tab clicks post a
 * GroupSelectEvent on the default EventBus only when the tab actually changes; the test's own
 * subscriber collects those events.
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.note.NoteGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Picking the note group of the note tab's title bar (the group dynamics and note lists). */
@RunWith(RobolectricTestRunner.class)
public class GroupTitleBarTest {

    /**
     * JUnit makes a new instance for each test, so this list and the event list start empty every
     * time.
     */
    private final List<NoteGroup> picked = new ArrayList<NoteGroup>();
    private final List<GroupSelectEvent> events = new ArrayList<GroupSelectEvent>();

    /**
     * This only receives events between the register and unregister calls in the second test.
     */
    @Subscribe
    public void onEvent(GroupSelectEvent event) {
        events.add(event);
    }

    private GroupTitleBar bar() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        GroupTitleBar bar = new GroupTitleBar(activity);
        activity.setContentView(bar);
        bar.setNoteGroupListener(new GroupTitleBar.TitleBarGroupListener() {
            @Override
            public void onNoteGroupSelected(NoteGroup info) {
                picked.add(info);
            }
        });
        return bar;
    }

    private ListView showPopup(GroupTitleBar bar) {
        bar.showGroupPopup();
        // The application's shadow tracks the latest popup window shown, which is how the test
        // reaches the popup that showGroupPopup opened.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        ListView list = (ListView) window.getContentView().findViewById(R.id.listView);
        // Measuring and laying out the list gives it 300 by 300 bounds before its rows are built
        // or clicked.
        list.measure(0, 0);
        list.layout(0, 0, 300, 300);
        return list;
    }

    @Test
    public void pickingTheSpecialGroupShowsItsLabelAndTellsTheListener() {
        GroupTitleBar bar = bar();
        ListView list = showPopup(bar);
        // The popup offers exactly two rows, and row 1 is the special group whose text is 特别关注.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("特别关注", ((TextView) row.findViewById(R.id.tv_item)).getText().toString());

        // Clicking position 1 must pass the group with id 8 to the listener, put its label on
        // friendButton, store it as the selected group and dismiss the popup.
        list.performItemClick(row, 1, 0);
        assertEquals(1, picked.size());
        assertEquals(8, picked.get(0).getId());
        assertEquals("特别关注", bar.friendButton.getText().toString());
        assertEquals(8, bar.getSelNoteGroup().getId());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void thePickedGroupIsCheckedAndTabsPostOnlyWhenTheyChange() {
        GroupTitleBar bar = bar();
        ListView list = showPopup(bar);
        // Row 0 is picked, and then the popup is opened again, so the checkmarks reflect that
        // pick: visible on row 0 and gone on row 1.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        list = showPopup(bar);
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.ivSelected).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.ivSelected).getVisibility());

        EventBus.getDefault().register(this);
        try {
            // The friend tab is made current first, so clicking friendButton is no change and
            // posts nothing, while clicking groupButton switches tabs and posts exactly one event.
            bar.selectFriendTab();
            bar.friendButton.performClick();
            assertTrue(events.isEmpty());
            bar.groupButton.performClick();
            // The event only arrives after the main looper runs its queued work, so the count is
            // checked after idling it.
            ShadowLooper.idleMainLooper();
            assertEquals(1, events.size());
        } finally {
            // The default bus outlives the test, so this instance is unregistered even when an
            // assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
