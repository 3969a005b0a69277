/*
 * Runs ListDataLoader through an activity's LoaderManager for ContactPersonInfo items and checks
 * the TListData it delivers. The load helper passes the url under the "url" bundle key and starts
 * the loader. It then polls until onLoadFinished has stored the result. The tests cover a
 * successful page, a refused answer carrying the server's error text, and a null url.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** A page of a list, loaded as NoticeReadersFragment loads the readers of a notice. */
@RunWith(RobolectricTestRunner.class)
public class ListDataLoaderTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private TListData<ContactPersonInfo> load(final String url) throws Exception {
        final FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // A one-element array lets the anonymous callback hand the result back, because a local
        // variable it captures must be final.
        final Object[] result = new Object[1];
        Bundle args = new Bundle();
        args.putString("url", url);
        // Each load uses a new activity, so its LoaderManager is fresh. Reusing id 1 there does
        // not return a loader already made by an earlier call.
        activity.getSupportLoaderManager().initLoader(1, args,
                new LoaderManager.LoaderCallbacks<TListData<ContactPersonInfo>>() {
                    @Override
                    public Loader<TListData<ContactPersonInfo>> onCreateLoader(int id, Bundle bundle) {
                        return new ListDataLoader<ContactPersonInfo>(activity, bundle, ContactPersonInfo.class, false);
                    }

                    @Override
                    public void onLoadFinished(Loader<TListData<ContactPersonInfo>> loader,
                                               TListData<ContactPersonInfo> data) {
                        result[0] = data;
                    }

                    @Override
                    public void onLoaderReset(Loader<TListData<ContactPersonInfo>> loader) {
                    }
                });
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        // The array holds Object, so the value is cast back to the loader's result type.
        @SuppressWarnings("unchecked")
        TListData<ContactPersonInfo> data = (TListData<ContactPersonInfo>) result[0];
        return data;
    }

    @Test
    public void loadsAPageOfItems() throws Exception {
        // A page with allCount 2 and two readers; the second reader's name is checked.
        server.respond("api.site.example", "apis/notice/readers.jspx", "{\"result\":1,\"data\":"
                + "{\"allCount\":2,\"page\":1,\"pageCount\":1,\"list\":[{\"uid\":\"11\",\"name\":\"张三\"},{\"uid\":\"12\",\"name\":\"李四\"}]}}");
        TListData<ContactPersonInfo> data = load(ApiUrls.getNoticeReadersUrl(null, 5, 1, "", 1, 20));
        assertTrue(data.getResult());
        assertEquals(2, data.getAllCount());
        assertEquals("李四", data.getList().get(1).getName());
    }

    @Test
    public void failuresComeBackAsMessages() throws Exception {
        // A refused answer: the loader should report result false and carry errorMsg over as its
        // message.
        server.respond("api.site.example", "apis/notice/readers.jspx", "{\"result\":0,\"errorMsg\":\"通知已删除\"}");
        TListData<ContactPersonInfo> refused = load(ApiUrls.getNoticeReadersUrl(null, 6, 1, "", 1, 20));
        assertFalse(refused.getResult());
        assertEquals("通知已删除", refused.getMsg());

        // A null url comes back as a failed result with a fixed message instead of throwing.
        TListData<ContactPersonInfo> noUrl = load(null);
        assertFalse(noUrl.getResult());
        assertEquals("请求地址为空", noUrl.getMsg());
    }
}
