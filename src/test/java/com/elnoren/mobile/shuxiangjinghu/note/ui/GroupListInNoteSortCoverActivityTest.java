/*
 * Robolectric tests for the group sort screen. open() builds two groups, g1 and g2, and starts the
 * activity with them as the "mGroups" extra. It then drags the first grid cell onto the second and
 * checks that g2 now leads. Each test stubs the reply for the sort path, taps the 完成 button in the
 * bar and waits for a toast. A result of 1 must show 排序成功 and close the screen, and a result of 0
 * must show 排序失败 and keep it open.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.group.Group;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Sorting the groups of the note tab by dragging them, and saving the order. */
@RunWith(RobolectricTestRunner.class)
public class GroupListInNoteSortCoverActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Two groups give the drag a target, and the order g2, g1 afterwards can only come from a
     * move, not from the starting order.
     */
    private GroupListInNoteSortCoverActivity open() {
        ArrayList<Group> groups = new ArrayList<Group>();
        for (int i = 1; i <= 2; i++) {
            Group g = new Group();
            g.setId("g" + i);
            g.setName("小组" + i);
            groups.add(g);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupListInNoteSortCoverActivity.class);
        intent.putExtra("mGroups", groups);
        GroupListInNoteSortCoverActivity activity =
                Robolectric.buildActivity(GroupListInNoteSortCoverActivity.class, intent).setup().get();
        // The drag runs before any test reaches the done button, so every save sends a changed
        // order.
        dragFirstOntoSecond(activity);
        assertEquals("g2", activity.sortAdapter.getSortItems().get(0).getGroup().getId());
        return activity;
    }

    /** A long press on the first cell, a move onto the second, and the finger lifted. */
    private void dragFirstOntoSecond(GroupListInNoteSortCoverActivity activity) {
        // The layout root is the content view's first child, and its child 1 is taken to be the
        // grid, so reordering the layout's children breaks this cast.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        // Idling lets pending layout work run, so the grid's cells exist before they are read.
        ShadowLooper.idleMainLooper();
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        // The long-click listener is called directly with position 0 and id 0 instead of
        // simulating a held press.
        grid.getOnItemLongClickListener().onItemLongClick(grid, first, 0, 0);
        // Centre of the second cell, for example left 100 and width 80 give x = 140, so the move
        // and the lift both land inside that cell.
        float x = second.getLeft() + second.getWidth() / 2f;
        float y = second.getTop() + second.getHeight() / 2f;
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        // Event time 10 follows the move's time 0, so the lift comes after the move.
        grid.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Scans only the bar, the layout root's first child, and clicks the first Button whose text is
     * 完成, failing with an AssertionError if there is none.
     */
    private void clickDone(GroupListInNoteSortCoverActivity activity) {
        ViewGroup bar = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        bar = (ViewGroup) bar.getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View v = bar.getChildAt(i);
            if (v instanceof Button && "完成".equals(((Button) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no 完成 button");
    }

    /**
     * The save reply arrives asynchronously, so this polls until any toast has been shown.
     */
    private void waitForToast() throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
    }

    @Test
    public void savesTheNewOrderAndCloses() throws Exception {
        server.respond("api.site.example", "apis/resource/sort.jspx", "{\"result\":1}");
        final GroupListInNoteSortCoverActivity activity = open();
        clickDone(activity);
        waitForToast();
        assertEquals("排序成功", ShadowToast.getTextOfLatestToast());
        // Closing may follow the toast, so it is polled rather than asserted at once.
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void aRefusedSaveStaysOpen() throws Exception {
        server.respond("api.site.example", "apis/resource/sort.jspx", "{\"result\":0}");
        GroupListInNoteSortCoverActivity activity = open();
        clickDone(activity);
        waitForToast();
        assertEquals("排序失败", ShadowToast.getTextOfLatestToast());
        // Checked right after the failure toast, without polling.
        assertFalse(activity.isFinishing());
    }
}
