/*
 * Runs MarketLoadTask on a url and checks the TData it delivers. A stubbed page becomes result 1,
 * with totalPage as the page count and each channel entry as a Resource that keeps its cataName. A
 * url the server does not answer becomes result 0 with a fixed network error message. The market
 * body has no result field, so the 1 checked below does not come from the response.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.market;

import static org.junit.Assert.assertEquals;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.to.TList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** One page of the resource market, as MarketFragment loads it from its "url" argument. */
@RunWith(RobolectricTestRunner.class)
public class MarketLoadTaskTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Runs the task with the application as its Context and waits for a non-null result, so a task
     * that delivered null would keep the wait polling.
     */
    private TData<TList<Resource>> load(String url) throws Exception {
        final Object[] result = new Object[1];
        MarketLoadTask task = new MarketLoadTask(RuntimeEnvironment.getApplication());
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
        task.execute(url);
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        @SuppressWarnings("unchecked")
        TData<TList<Resource>> data = (TData<TList<Resource>>) result[0];
        return data;
    }

    @Test
    public void loadsAMarketPage() throws Exception {
        // Two channel entries with empty content, and only the first carries a top-level cataName.
        server.respond("api.site.example", "apis/market/list.jspx", "{\"totalPage\":4,\"channelList\":["
                + "{\"cataid\":\"100000002\",\"key\":\"m1\",\"cataName\":\"图书\",\"content\":{}},"
                + "{\"cataid\":\"100000002\",\"key\":\"m2\",\"content\":{}}]}");
        TData<TList<Resource>> data = load("http://api.site.example/apis/market/list.jspx?page=1");
        assertEquals(1, data.getResult());
        assertEquals(4, data.getData().getPageCount());
        assertEquals(2, data.getData().getList().size());
        // cataName is read from the entry itself, since the content is empty.
        assertEquals("图书", data.getData().getList().get(0).getCataName());
    }

    @Test
    public void noAnswerIsANetworkError() throws Exception {
        // No response is stubbed for this path, yet the callback still gets a TData with result 0
        // and a message saying the network failed and to try again later.
        TData<TList<Resource>> data = load("http://api.site.example/apis/market/missing.jspx");
        assertEquals(0, data.getResult());
        assertEquals("网络出错了，请稍后重试吧", data.getErrorMsg());
    }
}
