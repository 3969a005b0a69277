/*
 * Opens the class picker with a list of classes chosen earlier, waits until its course list load
 * ends, then taps rows and confirms or backs out. The server's course list is stubbed per test, or
 * left unanswered to make the load fail. The result intent carries the chosen classes under the
 * same extra the picker was started with. The tests cover earlier choices being kept and a tapped
 * class being added, the empty note with cancel on back, and earlier choices surviving a failed
 * load.
 */
package com.elnoren.mobile.shuxiangjinghu.fanya.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Picking the course classes that a notice goes to. */
@RunWith(RobolectricTestRunner.class)
public class SelClazzReceiverActivityTest {

    /**
     * Path of the course list request, answered on the mooc-api.example host.
     */
    private static final String PATH = "phone/course/myCourses";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * chosen may be null, as in the empty-list test. The wait spinner going GONE marks the end of
     * the load, whether it succeeded or failed, so the helper returns only after the list or the
     * empty note is in place.
     */
    private SelClazzReceiverActivity open(ArrayList<Clazz> chosen) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelClazzReceiverActivity.class);
        intent.putExtra("selectedClazzItems", chosen);
        SelClazzReceiverActivity activity =
                Robolectric.buildActivity(SelClazzReceiverActivity.class, intent).setup().get();
        final View wait = activity.findViewById(R.id.pbWait);
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wait.getVisibility() == View.GONE;
            }
        });
        return activity;
    }

    @Test
    public void keepsTheClassesChosenBeforeAndAddsTheOneTapped() throws Exception {
        // One course, c1, holding three classes.
        server.respond("mooc-api.example", PATH, "{\"channelList\":[{\"content\":{\"id\":\"c1\",\"name\":\"高等数学\","
                + "\"clazzList\":[{\"id\":\"k1\",\"name\":\"一班\"},{\"id\":\"k2\",\"name\":\"二班\"},{\"id\":\"k3\",\"name\":\"三班\"}]}}]}");
        // The earlier choice carries only an id; the first row still shows as checked, so earlier
        // choices are matched to rows by id.
        Clazz before = new Clazz();
        before.id = "k1";
        ArrayList<Clazz> chosen = new ArrayList<Clazz>();
        chosen.add(before);
        SelClazzReceiverActivity activity = open(chosen);

        ListView list = (ListView) activity.findViewById(R.id.lvClazz);
        // Three rows for one course with three classes: only classes are rows.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertTrue(((CheckBox) first.findViewById(R.id.cbClazz)).isChecked());

        // Position 2 is the third class, k3; no row view is passed.
        list.performItemClick(null, 2, 2);
        activity.findViewById(R.id.btnOk).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<Clazz> result = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("selectedClazzItems");
        assertEquals(2, result.size());
        // The earlier choice comes first and the tapped class second, and the tapped one carries
        // its course id and course taken from the loaded list.
        assertEquals("k1", result.get(0).id);
        assertEquals("k3", result.get(1).id);
        assertEquals("c1", result.get(1).courseid);
        assertEquals("高等数学", result.get(1).course.name);
    }

    @Test
    public void noCoursesShowTheEmptyNoteAndBackCancels() throws Exception {
        // An empty channel list leaves no rows, so the empty note shows.
        server.respond("mooc-api.example", PATH, "{\"channelList\":[]}");
        SelClazzReceiverActivity activity = open(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmpty).getVisibility());
        activity.findViewById(R.id.btnBack).performClick();
        // Backing out gives RESULT_CANCELED, not an empty OK result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void aFailedLoadKeepsTheClassesChosenBefore() throws Exception {
        // no answer for the course list
        Clazz before = new Clazz();
        before.id = "k1";
        // A name is set so the result shows that the earlier choice is kept as passed in, even
        // though no list was loaded to rebuild it from.
        before.name = "一班";
        ArrayList<Clazz> chosen = new ArrayList<Clazz>();
        chosen.add(before);
        SelClazzReceiverActivity activity = open(chosen);
        activity.findViewById(R.id.btnOk).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<Clazz> result = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("selectedClazzItems");
        // Confirming after a failed load returns exactly the earlier list.
        assertEquals(1, result.size());
        assertEquals("k1", result.get(0).id);
        assertEquals("一班", result.get(0).name);
    }
}
