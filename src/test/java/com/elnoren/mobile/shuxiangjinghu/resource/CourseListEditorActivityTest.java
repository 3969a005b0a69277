/*
 * Checks that opening and then destroying the batch editor leaves the ResourceManager with the
 * same provider object the course screen had installed before it. The stub provider returns null
 * from both methods, so the assertion compares only object identity.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The batch editor opened over the course screen. */
@RunWith(RobolectricTestRunner.class)
public class CourseListEditorActivityTest {

    @Test
    public void leavingTheEditorGivesTheCourseScreenItsProviderBack() {
        ResourceManager manager = ResourceManager.getInstance();
        ResourceManager.ResourceProvider courses = new ResourceManager.ResourceProvider() {
            @Override
            public List<Resource> getResources() {
                return null;
            }

            @Override
            public Resource getRootResource() {
                return null;
            }
        };
        manager.setProvider(courses);
        try {
            // setup() runs the activity through create, start and resume, and destroy() then ends
            // its lifecycle, which is the point where the course screen's provider must be back in
            // place.
            Robolectric.buildActivity(CourseListEditorActivity.class).setup().destroy();
            assertSame(courses, manager.getProvider());
        } finally {
            // The finally block clears the provider so a failing assertion cannot leave this stub
            // installed for tests that run later.
            manager.clearProvider();
        }
    }
}
