package com.elnoren.mobile.shuxiangjinghu.resource;

import static org.junit.Assert.assertEquals;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TMsgList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The resources of a folder, as ResourceFolderManager loads them for the user. */
@RunWith(RobolectricTestRunner.class)
public class ResourceLoadTaskTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private TMsgList<Resource> load(Object cfid) throws Exception {
        UserInfo user = new UserInfo();
        user.setId("2001");
        user.setCopyRight(2);
        // Here null means the callback has not been called yet, so a task that delivered null
        // would keep the wait polling.
        final Object[] result = new Object[1];
        ResourceLoadTask task = new ResourceLoadTask(user);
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
        // The url is passed as a single argument, not wrapped in an array.
        task.execute(ApiUrls.getResourceListUrl(cfid, "100000001"));
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        @SuppressWarnings("unchecked")
        TMsgList<Resource> list = (TMsgList<Resource>) result[0];
        return list;
    }

    @Test
    public void loadsTheResourcesAndLeavesOutAppsAboveTheUsersLevel() throws Exception {
        // Three entries: an app at level 1, an app at level 5 and a book. The level-5 app is
        // expected to be left out, which gives two results in their original order.
        server.respond("api.site.example", "apis/resource/resourceList.jspx", "{\"result\":1,\"channelList\":["
                + "{\"cataid\":\"100000001\",\"key\":\"open\",\"content\":{\"appId\":\"open\",\"level\":1}},"
                + "{\"cataid\":\"100000001\",\"key\":\"vip\",\"content\":{\"appId\":\"vip\",\"level\":5}},"
                + "{\"cataid\":\"100000002\",\"key\":\"book\",\"content\":{\"name\":\"书\"}}]}");
        TMsgList<Resource> list = load(3);
        assertEquals(1, list.getResult());
        assertEquals(2, list.getMsg().size());
        assertEquals("open", list.getMsg().get(0).getKey());
        // getContents of an app entry returns an AppInfo parsed from the content JSON, so its
        // appId equals the key.
        assertEquals("open", ((AppInfo) list.getMsg().get(0).getContents()).getAppId());
        assertEquals("book", list.getMsg().get(1).getKey());
    }

    @Test
    public void aResourceWithoutContentStillLoads() throws Exception {
        // The first entry has no content field at all, yet it must still appear, and in first
        // place.
        server.respond("api.site.example", "apis/resource/resourceList.jspx", "{\"result\":1,\"channelList\":["
                + "{\"cataid\":\"100000002\",\"key\":\"bare\"},"
                + "{\"cataid\":\"100000002\",\"key\":\"book\",\"content\":{\"name\":\"书\"}}]}");
        TMsgList<Resource> list = load(5);
        assertEquals(1, list.getResult());
        assertEquals(2, list.getMsg().size());
        assertEquals("bare", list.getMsg().get(0).getKey());
    }

    @Test
    public void aRefusalCarriesTheServersMessage() throws Exception {
        // A result of 0 with errorMsg reaches the callback as a TMsgList holding that message.
        server.respond("api.site.example", "apis/resource/resourceList.jspx", "{\"result\":0,\"errorMsg\":\"请先登录\"}");
        TMsgList<Resource> list = load(4);
        assertEquals(0, list.getResult());
        assertEquals("请先登录", list.getErrorMsg());
    }
}
