/*
 * Opens ResourceActivity for user 3001 of unit u3 over three rows written straight into
 * ResourceDao2: a folder with key 9, a pinned item with key 12 and another item with key 13. open
 * stubs the two services and a cancelCollection reply. It then waits until the fragment has sorted
 * the rows into its folders, topList and normalList fields. The tests unsubscribe the folder,
 * delete the pinned row through its swipe option, search by name, back out of the search page, and
 * open items of four cataids, checking which screen each one starts.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.ui.CloudFileDetailActivity;
import com.elnoren.mobile.shuxiangjinghu.group.branch.TopicListActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteListFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.ui.RssChannelContentActivity;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.widget.ViewSwipeListItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ResourceHomeFragmentTest {

    /**
     * Answers cancelCollection with a success reply, registered in open.
     */
    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Creates a real instance of the given service and registers its binder with the shadow
     * application, so a bind within the test to an intent for that class is answered with that
     * binder.
     */
    private static void serve(Class<? extends Service> type) {
        Service service = Robolectric.buildService(type).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RuntimeEnvironment.getApplication(), type),
                new ComponentName(RuntimeEnvironment.getApplication(), type), service.onBind(new Intent()));
    }

    /**
     * Builds a top-level row for user 3001 whose name is 资料 followed by the key, so the three rows
     * are named 资料9, 资料12 and 资料13; a topsign of 1 marks the pinned row.
     */
    private static Resource resource(String cataid, String key, int topsign) {
        Resource r = new Resource();
        r.setOwner("3001");
        r.setUnitId("u3");
        r.setCataid(cataid);
        r.setKey(key);
        r.setContent("{\"name\":\"资料" + key + "\"}");
        r.setCfid(-1L);
        r.setTopsign(topsign);
        return r;
    }

    /** Opens the resource home of user 3001 holding a folder, a pinned item and another item. */
    private ResourceHomeFragment open() throws Exception {
        server.respond("api.site.example", "apis/resource/cancelCollection.jspx", "{\"result\":1,\"msg\":\"已取消\"}");
        UserInfo user = new UserInfo();
        user.setId("3001");
        user.setUnitId("u3");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        UnitInfo unit = new UnitInfo();
        unit.setId("u3");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUnitInfo(unit);
        ResourceDao2 dao = ResourceDao2.getInstance(RuntimeEnvironment.getApplication());
        // Clears user 3001's earlier rows first so the lists hold only the three rows written
        // here.
        dao.deleteResources("3001", "u3");
        dao.insert(resource(ResourceDao2.CATA_FOLDER, "9", 0));
        dao.insert(resource("100000002", "12", 1));
        dao.insert(resource("100000001", "13", 0));

        // Both services are registered before the activity is set up, so any bind made to them
        // during setup already finds a binder.
        serve(AccountService.class);
        serve(ResourceCloudService.class);
        ResourceActivity activity = Robolectric.setupActivity(ResourceActivity.class);
        final ResourceHomeFragment fragment = (ResourceHomeFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.flContainer);
        // The rows load asynchronously; the wait ends once each of the three lists holds its one
        // row.
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.folders.size() == 1 && fragment.topList.size() == 1 && fragment.normalList.size() == 1;
            }
        });
        return fragment;
    }

    @Test
    public void showsFoldersPinnedAndOtherItemsAndUnsubscribesAFolder() throws Exception {
        final ResourceHomeFragment fragment = open();
        ResourceDao2 dao = ResourceDao2.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("9", fragment.folders.get(0).getKey());
        assertEquals("12", fragment.topList.get(0).getKey());
        assertEquals("13", fragment.normalList.get(0).getKey());
        // One folder, one pinned and one other item make three adapter entries.
        assertEquals(3, fragment.resourceAdapter.getCount());

        // Unsubscribes through the canned cancelCollection reply. Once the folder leaves folders,
        // the adapter has two entries, the folder's row is gone from the DAO and key 13 is still
        // stored.
        fragment.cancelCollection(fragment.folders.get(0));
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.folders.isEmpty();
            }
        });
        assertEquals(2, fragment.resourceAdapter.getCount());
        assertFalse(dao.exists("3001", "u3", "9", ResourceDao2.CATA_FOLDER));
        assertTrue(dao.exists("3001", "u3", "13", "100000001"));
    }

    @Test
    public void aPinnedItemSlidesOpenAndItsDeleteDropsTheRow() throws Exception {
        final ResourceHomeFragment fragment = open();
        // Position 1 is the pinned item, following the folder at position 0.
        ViewSwipeListItem row = (ViewSwipeListItem) fragment.resourceAdapter.getView(1, null, fragment.listView);
        // The row is measured at an exact width of 360 before isSlideable is asked, since a row
        // built with no parent has not been measured.
        row.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(row.isSlideable());
        // tvOptionD opens a confirm dialog whose 确定 button is found by its text and tapped. The
        // row is gone once topList empties, leaving two adapter entries.
        row.findViewById(R.id.tvOptionD).performClick();
        ArrayList<View> buttons = new ArrayList<View>();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewsWithText(buttons, "确定",
                View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.topList.isEmpty();
            }
        });
        assertEquals(2, fragment.resourceAdapter.getCount());
    }

    @Test
    public void theSearchBarFindsAResourceByName() throws Exception {
        ResourceHomeFragment home = open();
        // The list's adapter includes its headers, so position getHeaderViewsCount() - 1 is the
        // last header, which is tapped to open the search page.
        home.listView.getAdapter().getView(home.listView.getHeaderViewsCount() - 1, null, home.listView).performClick();
        TestUtil.waitFor(() -> home.getActivity().findViewById(R.id.edit_keyword) != null);
        EditText keyword = (EditText) home.getActivity().findViewById(R.id.edit_keyword);
        // All three names contain 资料, so all three rows are results; 资料13 then matches only key
        // 13.
        keyword.setText("资料");
        // The results fragment is waited for in fragment_search after typing, before its results
        // are read.
        TestUtil.waitFor(() -> home.getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_search) instanceof ResourceListFragment);
        final ResourceListFragment list = (ResourceListFragment) home.getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_search);
        TestUtil.waitFor(() -> list.results.size() == 3);
        keyword.setText("资料13");
        TestUtil.waitFor(() -> list.results.size() == 1);
        assertEquals("13", list.results.get(0).getKey());
    }

    @Test
    public void theSearchPageCoversTheHomeUntilBack() throws Exception {
        ResourceHomeFragment home = open();
        home.listView.getAdapter().getView(home.listView.getHeaderViewsCount() - 1, null, home.listView).performClick();
        TestUtil.waitFor(() -> home.getActivity().findViewById(R.id.edit_keyword) != null);
        // While the search page is up, the home list is not shown.
        assertFalse(home.listView.isShown());
        ((EditText) home.getActivity().findViewById(R.id.edit_keyword)).setText("资料");
        TestUtil.waitFor(() -> home.getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_search) instanceof ResourceListFragment);
        View results = home.getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_search).getView();
        // The results page's own back button is hidden; the activity's back press is what closes
        // the search page and shows the home list again.
        assertFalse(results.findViewById(R.id.btnBack).isShown());
        home.getActivity().onBackPressed();
        TestUtil.waitFor(() -> home.listView.isShown());
    }

    @Test
    public void aChannelAGroupANotebookAndACloudFileOpenTheirOwnScreens() throws Exception {
        ResourceHomeFragment home = open();
        // Each case holds a cataid, the content JSON for that type and the class name of the
        // screen it must start.
        String[][] cases = {
                {"100000005", "{\"uuid\":\"c21\",\"channel\":\"日报\"}", RssChannelContentActivity.class.getName()},
                {"100000013", "{\"id\":\"22\",\"name\":\"读书会\"}", TopicListActivity.class.getName()},
                {"100000023", "{\"cid\":\"n23\",\"name\":\"摘抄\"}", NoteListFragment.class.getName()},
                {"100000019", "{\"id\":\"f24\",\"name\":\"讲义.pdf\",\"size\":\"1024\"}",
                        CloudFileDetailActivity.class.getName()}};
        for (String[] c : cases) {
            Resource item = resource(c[0], "2", 0);
            item.setContent(c[1]);
            // Every item reuses key 2 and differs only in cataid and content.
            home.resourcePresenter.open(item);
            TestUtil.waitFor(() -> shadowOf(home.getActivity()).peekNextStartedActivity() != null);
            // getNextStartedActivity takes the intent off the queue, so the next case waits for a
            // new start.
            Intent started = shadowOf(home.getActivity()).getNextStartedActivity();
            // A fragment shown through FragmentHost is named by its EXTRA_FRAGMENT extra; any
            // other screen is named by the started component's class.
            String shown = started.hasExtra(FragmentHost.EXTRA_FRAGMENT)
                    ? started.getStringExtra(FragmentHost.EXTRA_FRAGMENT) : started.getComponent().getClassName();
            assertEquals(c[2], shown);
        }
    }
}
