/*
 * Opens ResourceSelectorActivity in LOCAL_SELECT mode over two app rows of user 3001 and checks
 * what comes back on confirm. open writes the two rows to ResourceDao2 and waits until the
 * fragment displays both. tapRowAndConfirm taps the first data row, presses btnRight and unpacks
 * the single Resource from the activity's result. The second test taps the list's first adapter
 * entry to start ResourceSelectSearcherActivity. It types a name there and confirms from the
 * searcher's own selector fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** Choosing resources from the user's own, as an editor's attach button opens the selector. */
@RunWith(RobolectricTestRunner.class)
public class ResourceSelectorFragmentTest {

    /** Opens the selector over user 3001's resources: the apps 图书馆 (key 13) and 课程 (key 14). */
    private static ResourceSelectorFragment open() throws Exception {
        UserInfo user = new UserInfo();
        user.setId("3001");
        user.setUnitId("u3");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        UnitInfo unit = new UnitInfo();
        unit.setId("u3");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUnitInfo(unit);
        ResourceDao2 dao = ResourceDao2.getInstance(RuntimeEnvironment.getApplication());
        // Clears earlier rows of user 3001 so exactly these two are displayed.
        dao.deleteResources("3001", "u3");
        for (String[] app : new String[][]{{"13", "图书馆"}, {"14", "课程"}}) {
            Resource r = new Resource();
            r.setOwner("3001");
            r.setUnitId("u3");
            r.setCataid("100000001");
            r.setKey(app[0]);
            // Key and appId carry the same id, so 图书馆 is key 13 and 课程 is key 14.
            r.setContent("{\"appId\":\"" + app[0] + "\",\"name\":\"" + app[1] + "\"}");
            r.setCfid(-1L);
            dao.insert(r);
        }
        Intent intent = ResourceSelectorFragment.createIntent(RuntimeEnvironment.getApplication(),
                ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal());
        ResourceSelectorActivity activity = Robolectric.buildActivity(ResourceSelectorActivity.class, intent).setup().get();
        final ResourceSelectorFragment fragment = (ResourceSelectorFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.flContainer);
        // Rows load asynchronously; the wait ends when both apps are displayed.
        TestUtil.waitFor(() -> fragment.displayedResources.size() == 2);
        return fragment;
    }

    private static Resource tapRowAndConfirm(ResourceSelectorFragment fragment) {
        // Item positions count the list's headers, so getHeaderViewsCount() is the first data row,
        // here key 13.
        fragment.listView.performItemClick(fragment.adapter.getView(0, null, fragment.listView),
                fragment.listView.getHeaderViewsCount(), 0);
        // A tap within the double-tap window of an earlier test's tap would be dropped.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        fragment.getActivity().findViewById(R.id.btnRight).performClick();
        // The result carries a bundle under data holding a parcelable list under selectedResource,
        // which must contain exactly one Resource.
        Intent result = shadowOf(fragment.getActivity()).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(fragment.getActivity()).getResultCode());
        Bundle data = result.getBundleExtra("data");
        // The bundle's class loader is set to the one that loads Resource so the list's entries
        // can be read back from it.
        data.setClassLoader(Resource.class.getClassLoader());
        ArrayList<Resource> chosen = data.getParcelableArrayList("selectedResource");
        assertEquals(1, chosen.size());
        return chosen.get(0);
    }

    @Test
    public void aTappedRowIsReturnedOnConfirm() throws Exception {
        assertEquals("13", tapRowAndConfirm(open()).getKey());
    }

    @Test
    public void theSearcherFindsTheTypedNameAndReturnsTheChoice() throws Exception {
        ResourceSelectorFragment selector = open();
        // The first entry of the list's adapter is tapped to start the searcher; the intent it
        // started is used to build ResourceSelectSearcherActivity.
        selector.listView.getAdapter().getView(0, null, selector.listView).performClick();
        Intent intent = shadowOf(selector.getActivity()).getNextStartedActivity();
        ResourceSelectSearcherActivity searcher = Robolectric.buildActivity(ResourceSelectSearcherActivity.class,
                intent).setup().get();
        ((EditText) searcher.findViewById(R.id.etSearch)).setText("课");
        final ResourceSelectorFragment fragment = searcher.selectorFragment;
        TestUtil.waitFor(() -> fragment.displayedResources.size() == 1);
        assertEquals("14", tapRowAndConfirm(fragment).getKey());
    }
}
