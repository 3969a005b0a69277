/*
 * Robolectric tests of the video content centre, which lists categories and then slides in a page
 * of one category's channels. The open helper gives a canned categories reply, launches the
 * activity with a top-level category, and waits for the two categories. openFirstCategory taps the
 * first category and returns the newest page from viewStack. The tests check the titles, the
 * selected category, a successful channel load, and a channel load with no reply. A final test
 * opens the audio centre through ResourceNavigator. The assignment there shows that
 * ContentCenterAudioActivity is a ContentCenterVideoActivity.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.audio.ui.ContentCenterAudioActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.market.ResourceNavigator;
import com.elnoren.mobile.shuxiangjinghu.rss.RssCataInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ContentCenterVideoActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /** Opens the video centre as the resource market does and waits for its two categories. */
    private ContentCenterVideoActivity open() throws Exception {
        // Two categories, 31 and 32, both of resource type 3. The first one is the category the
        // tests open.
        server.respond("api.site.example", "apis/resource/catas.jspx",
                "{\"list\":[{\"cataId\":\"31\",\"cataName\":\"纪录片\",\"resourceType\":3},"
                        + "{\"cataId\":\"32\",\"cataName\":\"公开课\",\"resourceType\":3}],\"totalCount\":2}");
        // The top-level category passed in the intent sets the screen title, which is checked as
        // 视频.
        RssCataInfo cata = new RssCataInfo();
        cata.setCataName("视频");
        cata.setResourceType(3);
        cata.setCataId("-3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentCenterVideoActivity.class)
                .putExtra("cata", cata);
        final ContentCenterVideoActivity activity =
                Robolectric.buildActivity(ContentCenterVideoActivity.class, intent).setup().get();
        // The categories load asynchronously, and both must be in the adapter before any test taps
        // the list.
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.cataAdapter.getCount() == 2;
            }
        });
        return activity;
    }

    /** Opens the first category; its channels load once the page has slid in. */
    private static ContentCenterVideoActivity.CataPage openFirstCategory(ContentCenterVideoActivity activity) {
        ((ListView) activity.findViewById(R.id.lvContent)).performItemClick(null, 0, 0);
        // Advances the main looper's clock by two seconds, so that delayed posts due in that time
        // run, including the one that loads the channels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The newest page is the last entry of viewStack, and its tag holds the CataPage that the
        // tests inspect.
        return (ContentCenterVideoActivity.CataPage) activity.viewStack.get(activity.viewStack.size() - 1).getTag();
    }

    @Test
    public void showsTheVideoCategoriesAndTheChannelsOfOne() throws Exception {
        // One channel is served for the opened category.
        server.respond("api.site.example", "apis/resource/cataChannels.jspx",
                "{\"list\":[{\"seriesId\":\"v1\",\"seriesName\":\"河西走廊\"}],\"totalCount\":1}");
        final ContentCenterVideoActivity activity = open();
        assertEquals("视频", ((TextView) activity.findViewById(R.id.llContentCenter)
                .findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("纪录片", activity.cataAdapter.getItem(0).getCataName());
        // The progress indicator is hidden once the categories are in.
        assertEquals(View.GONE, activity.findViewById(R.id.pbContentWait).getVisibility());

        ContentCenterVideoActivity.CataPage page = openFirstCategory(activity);
        // Tapping position 0 selects the first category from the reply, so its id is 31.
        assertEquals("31", activity.selectedCata.getCataId());
        assertEquals("纪录片", page.titleText.getText().toString());
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.channelAdapter.getCount() == 1;
            }
        });
        assertEquals("河西走廊", activity.channelAdapter.getItem(0).getChannel());
    }

    @Test
    public void aCategoryWhoseChannelsFailOnlyStopsWaiting() throws Exception {
        // This test sets no channels reply, so the channel load does not return the list.
        ContentCenterVideoActivity activity = open();
        final ContentCenterVideoActivity.CataPage page = openFirstCategory(activity);
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test waits until the page's loading indicator is gone, which is the only
                // reaction expected to the failed load.
                return page.loadingWait.getVisibility() == View.GONE;
            }
        });
        assertEquals(0, activity.channelAdapter.getCount());
        // After the failure the page shows its list, left empty, without any other change.
        assertEquals(View.VISIBLE, page.listView.getVisibility());
    }

    @Test
    public void theAudioMarketEntryShowsTheAudioCategories() throws Exception {
        server.respond("api.site.example", "apis/resource/catas.jspx",
                "{\"list\":[{\"cataId\":\"41\",\"cataName\":\"评书\",\"resourceType\":4}],\"totalCount\":1}");
        Activity market = Robolectric.setupActivity(Activity.class);
        AppInfo audio = new AppInfo();
        // The app id comes from the site_id_my_audio resource and is marked available, so openApp
        // starts the audio centre.
        audio.setAppId(market.getString(R.string.site_id_my_audio));
        audio.setAvailable(1);
        new ResourceNavigator(market, null).openApp(audio);
        // The navigator only records the intent it started, and the test builds the audio activity
        // from it.
        final ContentCenterVideoActivity activity = Robolectric.buildActivity(ContentCenterAudioActivity.class,
                shadowOf(market).getNextStartedActivity()).setup().get();
        TestUtil.waitFor(() -> activity.cataAdapter.getCount() == 1);
        assertEquals("评书", activity.cataAdapter.getItem(0).getCataName());
    }
}
