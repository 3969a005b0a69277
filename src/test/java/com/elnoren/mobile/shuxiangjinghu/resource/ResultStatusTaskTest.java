/*
 * Runs ResultStatusTask against a stubbed move endpoint and checks both of its outputs: the
 * SparseArray sent to the TaskCallback and the KeyValue sent to ResultCallback.onTaskFinish. A
 * successful move puts the server's msg at key 1, and a refusal puts errorMsg at key 0 as the only
 * entry. A url with no answer gives null to both callbacks. Each send resets the two marker
 * fields, so sends within one test must run one after another.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.util.SparseArray;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.KeyValue;
import com.fanzhou.task.TaskCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Moving a resource into a folder, as the folder screens send it and read its answer. */
@RunWith(RobolectricTestRunner.class)
public class ResultStatusTaskTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Holds the latest callback values, with "none" meaning the callback has not run yet, so a
     * delivered null counts as a real result.
     */
    private final Object[] taskResult = {"none"};
    private final Object[] finished = {"none"};

    /**
     * Builds the move url from the application, 12, the resource key and "100000002", then sends
     * it in array form.
     */
    private void move(String key) throws Exception {
        send(ApiUrls.getMoveResourceUrl(RuntimeEnvironment.getApplication(), 12, key, "100000002"));
    }

    /** Sends the url as the folder screens do (a String[]), or as a single argument like the cloud disk. */
    private void send(String url) throws Exception {
        send(url, false);
    }

    /**
     * Both markers are reset first, because otherwise the second send in a test would see the
     * values left by the previous send and stop waiting at once.
     */
    private void send(String url, boolean single) throws Exception {
        taskResult[0] = "none";
        finished[0] = "none";
        ResultStatusTask task = new ResultStatusTask();
        task.setTaskCallback(new TaskCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(Object r) {
                taskResult[0] = r;
            }

            @Override
            public void onUpdateProgress(Object progress) {
            }
        });
        task.setCallback(new ResultStatusTask.ResultCallback() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public String getCacheKey(Object param) {
                return null;
            }

            @Override
            public void onTaskFinish(KeyValue keyValue) {
                finished[0] = keyValue;
            }
        });
        if (single) {
            task.execute(url);
        } else {
            task.execute(new String[]{url});
        }
        // The wait watches only onTaskFinish, so the test relies on onPostExecute having already
        // stored taskResult by the time onTaskFinish runs.
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"none".equals(finished[0]);
            }
        });
    }

    @Test
    public void movesAResourceIntoAFolder() throws Exception {
        server.respond("api.site.example", "apis/resource/moveResource.jspx", "{\"result\":1,\"msg\":\"移动成功\"}");
        move("k1");
        SparseArray<?> result = (SparseArray<?>) taskResult[0];
        // On success the server's msg "移动成功" is stored at key 1.
        assertEquals("移动成功", result.get(1));
        assertNotNull(finished[0]);
    }

    @Test
    public void aRefusedMoveReportsTheServersMessageAndNoAnswerReportsNull() throws Exception {
        server.respond("api.site.example", "apis/resource/moveResource.jspx",
                "{\"result\":0,\"errorMsg\":\"目标文件夹不存在\"}");
        move("k2");
        SparseArray<?> result = (SparseArray<?>) taskResult[0];
        // On refusal the array holds exactly one entry, the errorMsg at key 0.
        assertEquals(1, result.size());
        assertEquals("目标文件夹不存在", result.get(0));

        // Sends a path that the stub server does not answer, as a single argument; both callbacks
        // receive null, which the "none" markers tell apart from a callback that never ran.
        send("http://api.site.example/apis/resource/missing.jspx", true);
        assertNull(taskResult[0]);
        assertNull(finished[0]);
    }
}
