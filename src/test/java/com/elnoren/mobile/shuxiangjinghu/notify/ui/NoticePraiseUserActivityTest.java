/*
 * Checks the screen that lists the users who liked notice 42, opened with a praise count of 2. The
 * title comes from the count passed in the intent, while the list fills after the praiseUsers
 * request. The loading view turning GONE marks that the request has finished, whether it succeeded
 * or failed. The retry test first answers with a refusal, then with one user, and clicks the
 * public reloadView.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The users who liked a notice. */
@RunWith(RobolectricTestRunner.class)
public class NoticePraiseUserActivityTest {

    private static final String PATH = "apis/notice/praiseUsers.jspx";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * The praiseCount extra feeds the title, whatever number of users the server returns.
     */
    private NoticePraiseUserActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticePraiseUserActivity.class);
        intent.putExtra("noticeId", 42);
        intent.putExtra("praiseCount", 2);
        return Robolectric.buildActivity(NoticePraiseUserActivity.class, intent).setup().get();
    }

    /**
     * This is used on the loading view, which is hidden after both a successful and a failed load.
     */
    private static void waitForGone(final View view) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void listsTheUsersWhoLikedTheNotice() throws Exception {
        server.respond("api.site.example", PATH, "{\"result\":1,\"data\":{\"list\":["
                + "{\"uname\":\"张三\",\"schoolName\":\"一中\"},{\"uname\":\"李四\",\"schoolName\":\"二中\"}]}}");
        NoticePraiseUserActivity activity = open();
        // This is asserted before any wait, so the title must come from the extra and not from the
        // server answer.
        assertEquals("2人觉得很赞", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        waitForGone(activity.findViewById(R.id.viewLoading));

        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("李四", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("二中", ((TextView) row.findViewById(R.id.tvSchool)).getText().toString());
        // A successful load leaves the retry view hidden.
        assertEquals(View.GONE, activity.reloadView.getVisibility());
    }

    @Test
    public void failedLoadOffersRetryWhichLoadsAgain() throws Exception {
        server.respond("api.site.example", PATH, "{\"result\":0,\"errorMsg\":\"busy\"}");
        NoticePraiseUserActivity activity = open();
        waitForGone(activity.findViewById(R.id.viewLoading));
        assertEquals(View.VISIBLE, activity.reloadView.getVisibility());

        server.respond("api.site.example", PATH, "{\"result\":1,\"data\":{\"list\":[{\"uname\":\"王五\"}]}}");
        activity.reloadView.performClick();
        // The retry view is expected to hide as soon as it is clicked, before the new answer
        // arrives.
        assertEquals(View.GONE, activity.reloadView.getVisibility());
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
    }
}
