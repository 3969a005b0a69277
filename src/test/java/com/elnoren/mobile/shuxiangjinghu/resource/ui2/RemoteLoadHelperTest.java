/*
 * Exercises RemoteLoadHelper against canned resourceInfo replies. The load helper builds a
 * RemoteLoadHelper on the activity's loader manager for a resource key. It records each start and
 * each finish result in the test's fields, calls load, and polls until one more finish has
 * arrived. One test loads twice on the same activity and expects two starts and two successes. The
 * other gets a refusal and expects a failed finish and the server's errorMsg as a toast.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Fetching a resource's details before it opens, as FolderShelfFragment does for a remote resource. */
@RunWith(RobolectricTestRunner.class)
public class RemoteLoadHelperTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Success flags from onLoadFinish, in order; its size is what load polls on.
     */
    private final List<Boolean> finished = new ArrayList<Boolean>();
    /**
     * Counts onLoadStart calls across every load in a test.
     */
    private int starts;

    private void load(FragmentActivity activity, String key) throws Exception {
        RemoteLoadHelper helper = new RemoteLoadHelper(activity, activity.getSupportLoaderManager(),
                ApiUrls.getResourceInfoUrl(key, "100000002"));
        helper.setListener(new RemoteLoadHelper.LoadListener() {
            @Override
            public void onLoadStart() {
                starts++;
            }

            @Override
            public void onLoadFinish(boolean succ) {
                finished.add(succ);
            }
        });
        // The finish count before this load, so the wait ends on this load's own finish and not on
        // one left over from an earlier call.
        final int before = finished.size();
        helper.load();
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finished.size() > before;
            }
        });
    }

    @Test
    public void loadsTheResourceAndLoadsAgainOnTheNextCall() throws Exception {
        server.respond("api.site.example", "apis/resource/resourceInfo.jspx", "{\"result\":1,\"data\":{\"key\":\"r1\"}}");
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        load(activity, "r1");
        // A second load on the same activity and loader manager must start and finish again,
        // giving two starts in all.
        load(activity, "r1");
        assertEquals(2, starts);
        assertTrue(finished.get(0));
        assertTrue(finished.get(1));
    }

    @Test
    public void aRefusalShowsTheServersMessage() throws Exception {
        server.respond("api.site.example", "apis/resource/resourceInfo.jspx", "{\"result\":0,\"errorMsg\":\"资源已删除\"}");
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        load(activity, "r2");
        // The reply's result of 0 yields a failed finish, and its errorMsg 资源已删除 is what the toast
        // shows.
        assertFalse(finished.get(0));
        assertEquals("资源已删除", ShadowToast.getTextOfLatestToast());
    }
}
