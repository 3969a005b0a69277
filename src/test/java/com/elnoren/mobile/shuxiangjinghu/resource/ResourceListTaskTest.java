/*
 * Runs ResourceListTask on one folder page served by a stubbed API server and checks what its
 * callback receives. A normal page becomes a ResDataList whose list puts custom folders before
 * channel items and keeps the page count and last request time. A refusal keeps result 0 and the
 * server's message with no data, and an empty body yields null. The load helper joins the
 * asynchronous task to the test thread through a one-element array and a polling wait.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.ResDataList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

/** One page of a resource folder, as ResourceFolderFragment.loadNextPage asks for it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceListTaskTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Builds the folder url from folderId and the fixed arguments 0, 1 and 20, runs the task with
     * it, and blocks until onPostExecute has stored something.
     */
    private Object load(long folderId) throws Exception {
        // The marker is "none" rather than null, because null is itself a result the callback can
        // deliver, as the second test expects.
        final Object[] result = {"none"};
        ResourceListTask task = new ResourceListTask();
        task.setCallback(new TaskCallback() {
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
        task.execute(new String[]{ApiUrls.getFolderResourcesUrl(folderId, 0, 1, 20)});
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"none".equals(result[0]);
            }
        });
        return result[0];
    }

    @Test
    public void loadsAPageOfAFolderWithItsSubfoldersFirst() throws Exception {
        // The body lists a channel item and then a custom folder, so folder "f1" coming first in
        // the list shows that the task reorders them.
        server.respond("api.site.example", "apis/resource/folderResources.jspx",
                "{\"result\":1,\"cpage\":1,\"totalPage\":3,\"cpid\":5,\"lastRequestTime\":99,"
                        + "\"channelList\":[{\"cataid\":\"100000002\",\"key\":\"b1\",\"content\":{\"name\":\"书\"}}],"
                        + "\"customFolderList\":[{\"cataid\":\"100000019\",\"key\":\"f1\",\"content\":{},\"cfid\":5}]}");
        @SuppressWarnings("unchecked")
        ResDataList<Resource> data = (ResDataList<Resource>) load(5);
        assertEquals(1, data.getResult());
        List<Resource> list = data.getData().getList();
        assertEquals(2, list.size());
        assertEquals("f1", list.get(0).getKey());
        // f1 keeps the cfid 5 given in its JSON, while the channel item, which has no cfid, comes
        // out as -1.
        assertEquals(5, list.get(0).getCfid());
        assertEquals(-1, list.get(1).getCfid());
        // totalPage 3 becomes the page count and lastRequestTime 99 is carried over unchanged.
        assertEquals(3, data.getData().getPageCount());
        assertEquals(99, data.getData().getLastRequestTime());
    }

    @Test
    public void aRefusalCarriesTheServersMessageAndNoAnswerGivesNull() throws Exception {
        // A result of 0 still produces a ResDataList, carrying errorMsg and null data.
        server.respond("api.site.example", "apis/resource/folderResources.jspx",
                "{\"result\":0,\"errorMsg\":\"文件夹不存在\"}");
        ResDataList<?> data = (ResDataList<?>) load(6);
        assertEquals(0, data.getResult());
        assertEquals("文件夹不存在", data.getErrorMsg());
        assertNull(data.getData());

        // An empty body makes the callback receive null, which load returns as is because its wait
        // only looks for a change from "none".
        server.respond("api.site.example", "apis/resource/folderResources.jspx", "");
        assertNull(load(7));
    }
}
