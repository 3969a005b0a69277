/*
 * Robolectric test of the newspaper market. It gives a canned list of one newspaper, opens
 * NpSubscribeMarketActivity, waits for its NewspaperListFragment to appear and fill, then taps the
 * row. The test then checks that the started intent targets RssChannelContentActivity and that the
 * intent carries the newspaper's uuid and resource type.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.newspaper.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.main.subscribemarket.ui.NpSubscribeMarketActivity;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.ui.RssChannelContentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The newspaper market lists the newspapers and opens a tapped one. */
@RunWith(RobolectricTestRunner.class)
public class NewspaperListFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void aTappedNewspaperOpensItsChannel() throws Exception {
        // There is one newspaper, with uuid np1 and resource type 2. These are the two values
        // checked on the opened channel.
        server.respond("market.example", "market/newspapers", "{\"data\":{\"list\":["
                + "{\"uuid\":\"np1\",\"channel\":\"人民日报\",\"resourceType\":2}]}}");
        NpSubscribeMarketActivity market = Robolectric.setupActivity(NpSubscribeMarketActivity.class);
        final NPExpandableListFragmentActivity.NewspaperListFragment list = find(market);
        // The list fills asynchronously, so the tap waits until the adapter holds the single
        // newspaper.
        TestUtil.waitFor(() -> list.getListAdapter().getCount() == 1);
        // The view is passed as null. Only position 0 selects the newspaper, so the click handler
        // must not need the row view.
        list.getListView().performItemClick(null, 0, 0);
        Intent opened = shadowOf(market).getNextStartedActivity();
        assertEquals(RssChannelContentActivity.class.getName(), opened.getComponent().getClassName());
        // The channel travels as a parcelable extra named channelInfo, built from the tapped
        // item's fields.
        RssChannelInfo channel = opened.getParcelableExtra("channelInfo");
        assertEquals("np1", channel.getUuid());
        assertEquals(2, channel.getResourceType());
    }

    /**
     * The fragment is added after setup, so this polls the activity's fragment list until it holds
     * a NewspaperListFragment. If several are present, the last one in the list wins. A
     * one-element array holds the result because the lambda cannot assign a local variable.
     */
    private static NPExpandableListFragmentActivity.NewspaperListFragment find(NpSubscribeMarketActivity market)
            throws Exception {
        final NPExpandableListFragmentActivity.NewspaperListFragment[] found = {null};
        TestUtil.waitFor(() -> {
            for (Fragment f : market.getSupportFragmentManager().getFragments()) {
                if (f instanceof NPExpandableListFragmentActivity.NewspaperListFragment) {
                    found[0] = (NPExpandableListFragmentActivity.NewspaperListFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
