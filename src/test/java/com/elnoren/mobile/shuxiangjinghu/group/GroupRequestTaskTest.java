/*
 * Runs GroupRequestTask against the stubbed API and checks what it hands to its TaskCallback. run
 * builds the single name parameter and starts the task with one URL. It then waits until
 * onPostExecute has delivered a non-null result and casts that result to Response<Group>. A
 * success yields the parsed group, and an unanswered request yields a failed response whose
 * message is a string resource.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.fanzhou.task.TaskCallback;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GroupRequestTaskTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private Response<Group> run(Activity activity, String url) throws Exception {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("name", "读书会"));
        GroupRequestTask task = new GroupRequestTask(activity, params);
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals but still has to store the result.
        final Object[] result = new Object[1];
        task.setListener(new TaskCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(Object r) {
                result[0] = r;
            }

            @Override
            public void onUpdateProgress(Object progress) {
            }
        });
        task.execute(new String[]{url});
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for a non-null result, so the task must pass an object to onPostExecute
                // even when the request fails.
                return result[0] != null;
            }
        });
        @SuppressWarnings("unchecked")
        Response<Group> response = (Response<Group>) result[0];
        return response;
    }

    @Test
    public void sendsTheRequestAndHandsBackTheGroup() throws Exception {
        server.respond("group.example", "apis/circle/joinCircle",
                "{\"result\":1,\"msg\":\"ok\",\"data\":{\"id\":\"77\",\"name\":\"读书会\"}}");
        Activity activity = Robolectric.setupActivity(Activity.class);
        Response<Group> response = run(activity, ApiUrls.getJoinGroupUrl("2001", "77"));
        assertTrue(response.isResult());
        assertEquals("读书会", response.getData().getName());
    }

    @Test
    public void anUnansweredRequestReportsTheFailureToTheUser() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Nothing is stubbed in this test, so the join request for group 78 goes unanswered; the
        // task then reports failure with the message_add_user_error text instead of a server
        // message.
        Response<Group> response = run(activity, ApiUrls.getJoinGroupUrl("2001", "78"));
        assertFalse(response.isResult());
        assertEquals(activity.getString(R.string.message_add_user_error), response.getMsg());
    }
}
