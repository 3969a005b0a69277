/*
 * Covers the course search screen in two ways. Typing a keyword should leave
 * ResourceSearchFragment holding only the matching stored course. Recreating the activity should
 * still leave exactly one SearchFragment. The courses are saved through ResourceDao for user
 * "3001", whose login info is saved first under the same id.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Searching the user's courses by name. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseSearchActivityTest {

    /**
     * Builds a course owned by user "3001" whose JSON content holds the key as its id together
     * with the given name. Both strings are spliced into the JSON unescaped, so they must not
     * contain quotes or backslashes.
     */
    private static Resource course(String key, String name) {
        Resource r = new Resource();
        r.setOwner("3001");
        r.setCataid("100000002");
        r.setKey(key);
        r.setContent("{\"id\":\"" + key + "\",\"name\":\"" + name + "\"}");
        return r;
    }

    @Test
    public void typingANameListsTheMatchingCourse() throws Exception {
        UserInfo user = new UserInfo();
        user.setId("3001");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        List<Resource> courses = new ArrayList<Resource>();
        // Only "高等数学" contains "数学", so the keyword typed below should match exactly one of the
        // two courses.
        courses.add(course("c1", "高等数学"));
        courses.add(course("c2", "大学英语"));
        ResourceDao.getInstance(RuntimeEnvironment.getApplication()).saveResources("3001", courses);

        final MyCourseSearchActivity activity = Robolectric.setupActivity(MyCourseSearchActivity.class);
        ((EditText) activity.findViewById(R.id.edit_keyword)).setText("数学");
        // The wait checks the fragment's type before casting, because the container can hold
        // another fragment until results are shown, and it stops only once exactly one result is
        // listed.
        TestUtil.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_search)
                instanceof ResourceSearchFragment
                && ((ResourceSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_search))
                .resources.size() == 1);
        ResourceSearchFragment results = (ResourceSearchFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_search);
        assertEquals("c1", results.resources.get(0).getKey());
    }

    @Test
    public void aRecreatedScreenKeepsOneSearch() {
        // setup() brings the activity to resumed, and recreate() then replaces it with a new
        // instance that restores its saved fragments.
        ActivityController<MyCourseSearchActivity> controller =
                Robolectric.buildActivity(MyCourseSearchActivity.class).setup();
        controller.recreate();
        int searches = 0;
        // Counts every SearchFragment, subclasses included, so a restored fragment plus a newly
        // added one would give 2 and fail the assertion.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment) {
                searches++;
            }
        }
        assertEquals(1, searches);
    }
}
