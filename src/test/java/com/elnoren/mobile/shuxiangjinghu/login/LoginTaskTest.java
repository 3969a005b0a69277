/*
 * Runs LoginTask against the API server rule with a username and password and checks the TData it
 * hands to its callback. The helper returns only after onPostExecute has stored the result. The
 * second case relies on that order to change the server's answer and the network state between
 * three calls.
 */
package com.elnoren.mobile.shuxiangjinghu.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private static final String LOGIN_PATH = "v5/login";

    @SuppressWarnings("unchecked")
    private static TData<LoginResult> login(String name, String password) throws Exception {
        // One-slot holder filled by the callback; the wait ends when it is no longer null.
        final Object[] answer = new Object[1];
        LoginTask task = new LoginTask(RuntimeEnvironment.getApplication());
        task.setCallback(new TaskCallback2() {
            @Override
            public void onPostExecute(Object result) {
                answer[0] = result;
            }
        });
        LoginParams params = new LoginParams();
        params.setUsername(name);
        params.setPassword(password);
        task.execute(params);
        TestUtil.waitFor(() -> answer[0] != null);
        return (TData<LoginResult>) answer[0];
    }

    @Test
    public void logsInWithNameAndPassword() throws Exception {
        server.respond("passport2-api.example", LOGIN_PATH,
                "{\"result\":1,\"data\":{\"uid\":\"1001\",\"name\":\"zhangsan\"}}");

        TData<LoginResult> data = login("zhangsan", "secret");

        // Result 1 marks success; uid and name come from the body's data object.
        assertEquals(1, data.getResult());
        assertEquals("1001", data.getData().getUid());
        assertEquals("zhangsan", data.getData().getName());
    }

    @Test
    public void reportsServerFailureBadAnswerAndOffline() throws Exception {
        // no answer from the server
        TData<LoginResult> data = login("zhangsan", "secret");
        // With no body registered, the task reports result 0 and its fixed network-failure
        // message.
        assertEquals(0, data.getResult());
        assertEquals("网络出错了，请稍后重试吧", data.getErrorMsg());

        // an answer that is not JSON
        server.respond("passport2-api.example", LOGIN_PATH, "<html>busy</html>");
        // A body that is not JSON also gives result 0, but with a separate data-error message, so
        // the two server failures can be told apart.
        data = login("zhangsan", "secret");
        assertEquals(0, data.getResult());
        assertEquals("数据出错", data.getErrorMsg());

        // no network at all
        server.respond("passport2-api.example", LOGIN_PATH, "");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network must give -2 with the validate_error_tip string, not the 0
        // of the server failures, even though an empty body is registered.
        shadowOf(cm).setActiveNetworkInfo(null);
        data = login("zhangsan", "secret");
        assertEquals(-2, data.getResult());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.validate_error_tip),
                data.getErrorMsg());
    }
}
