/*
 * Robolectric test of the library market screen. It opens ContentCenterResourceActivity with the
 * intent built by ResourceNavigator, so the launch matches the navigator's. It then checks that
 * the catalogue reply's app and channel are both listed in order.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.market.ResourceNavigator;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The library market lists every resource of its catalogue, apps and channels alike. */
@RunWith(RobolectricTestRunner.class)
public class ContentCenterResourceActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void listsTheAppsAndChannelsOfTheCatalogue() throws Exception {
        // The catalogue holds one app (marked by aid) and one channel (marked by uuid), so both
        // item types must be listed.
        server.respond("market.example", "market/cata", "{\"list\":["
                + "{\"aid\":\"a1\",\"name\":\"馆藏查询\",\"available\":12},"
                + "{\"uuid\":\"c1\",\"channel\":\"新书通报\"}],\"totalCount\":2}");
        Activity market = Robolectric.setupActivity(Activity.class);
        // A bare Activity is enough to build the navigator's library intent. The second
        // constructor argument is null.
        ContentCenterResourceActivity library = Robolectric.buildActivity(ContentCenterResourceActivity.class,
                new ResourceNavigator(market, null).buildLibraryIntent()).setup().get();
        final ListView list = (ListView) library.findViewById(R.id.lvContent);
        // The adapter count awaited is 3 for a reply of 2 entries. Only items 0 and 1 are checked:
        // the app first, then the channel, in reply order.
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("馆藏查询", ((AppInfo) list.getAdapter().getItem(0)).getName());
        assertEquals("新书通报", ((RssChannelInfo) list.getAdapter().getItem(1)).getChannel());
    }
}
