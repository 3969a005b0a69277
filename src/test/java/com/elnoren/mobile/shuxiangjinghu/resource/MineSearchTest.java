/*
 * Stores one app resource for a saved user and unit, opens the mine search screen and types part
 * of the app's name. The test then polls the search fragment's private course result list until it
 * is non-empty and checks that its first entry is the stored app. The user and unit are saved
 * before the activity starts, and the resource carries the same owner and unit ids as that saved
 * pair.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.main.ui.MineSearchActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The mine search (书房 → search) finds the user's stored resources by name. */
@RunWith(RobolectricTestRunner.class)
public class MineSearchTest {

    @Test
    public void findsAStoredAppByItsName() throws Exception {
        UserInfo user = new UserInfo();
        user.setId("3001");
        user.setUnitId("u3");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        UnitInfo unit = new UnitInfo();
        unit.setId("u3");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUnitInfo(unit);
        ResourceDao2 dao = ResourceDao2.getInstance(RuntimeEnvironment.getApplication());
        // Removes whatever earlier tests left under this owner and unit, so the search runs over
        // the single app inserted below.
        dao.deleteResources("3001", "u3");
        Resource app = new Resource();
        app.setOwner("3001");
        app.setUnitId("u3");
        app.setCataid("100000001");
        app.setKey("13");
        // The content is JSON holding the app id and its name, and the typed query "图书" is the
        // start of that name, "图书馆".
        app.setContent("{\"appId\":\"13\",\"name\":\"图书馆\"}");
        // The same -1 appears in ResourceListTaskTest as the folder id of an item that came
        // without one.
        app.setCfid(-1L);
        dao.insert(app);

        // The search fragment is found by its container id, while the edit box and the result list
        // are private fields reached through ReflectionHelpers.
        MineSearchActivity activity = Robolectric.setupActivity(MineSearchActivity.class);
        final Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_search);
        ((EditText) ReflectionHelpers.getField(activity, "searchEdit")).setText("图书");
        // The results arrive some time after setText, so the test polls rather than reading the
        // list straight away.
        TestUtil.waitFor(() -> !((List<?>) ReflectionHelpers.getField(fragment, "courseResources")).isEmpty());
        assertEquals("13", ((List<Resource>) ReflectionHelpers.getField(fragment, "courseResources")).get(0).getKey());
    }
}
