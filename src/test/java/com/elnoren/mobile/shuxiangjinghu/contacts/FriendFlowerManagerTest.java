/*
 * Checks how FriendFlowerManager gathers contact uids, fetches flower counts, merges them into the
 * contacts and filters them. setUp logs in user 1001 and scripts one flowerCount answer giving uid
 * 2001 a pv of 12 and puid p2001. Each test calls collectUids, then fetchFlowers, waits on a
 * callback counter, and works on the results. The second test checks that 1001 contacts are split
 * into three requests that all succeed.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TDataList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendFlowerManagerTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Before
    public void setUp() throws Exception {
        UserInfo me = new UserInfo();
        me.setId("1001");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(me);
        server.respond("api.site.example", "apis/flower/flowerCount.jspx",
                "{\"result\":1,\"data\":{\"list\":[{\"uid\":\"2001\",\"puid\":\"p2001\",\"count\":{\"uid\":\"2001\",\"pv\":12}}]}}");
    }

    /**
     * Builds a contact with only the uid set; all other fields stay at their defaults.
     */
    private static ContactPersonInfo person(String uid) {
        ContactPersonInfo p = new ContactPersonInfo();
        p.setUid(uid);
        return p;
    }

    @Test
    public void fetchesTheFlowersOfTheContacts() throws Exception {
        List<ContactPersonInfo> persons = new ArrayList<ContactPersonInfo>();
        persons.add(person("2001"));
        persons.add(person("2002"));
        // An empty uid is included alongside a known and an unknown uid.
        persons.add(person(""));
        final List<FriendFlowerData> flowers = new ArrayList<FriendFlowerData>();
        // Counts callbacks; the test waits for exactly one, so these three persons are answered by
        // a single request.
        final int[] answers = new int[1];
        FriendFlowerManager manager = new FriendFlowerManager(RuntimeEnvironment.getApplication());
        manager.collectUids(persons);
        manager.fetchFlowers(new TaskCallback2() {
            @Override
            @SuppressWarnings("unchecked")
            public void onPostExecute(Object result) {
                answers[0]++;
                flowers.addAll(((TDataList<FriendFlowerData>) result).getData().getList());
            }
        });
        TestUtil.waitFor(() -> answers[0] == 1);

        // Flower data is matched to persons by uid: 2001 gets pv 12 and its puid p2001 from the
        // answer, while 2002 has no match and keeps a null flower object.
        manager.mergeFlowerData(persons, flowers);
        assertEquals(12, persons.get(0).getUserFlowerData().getPv());
        assertEquals("p2001", persons.get(0).getPuid());
        assertNull(persons.get(1).getUserFlowerData());
        // Two of the three persons are expected back, the two that received no flower data (2002
        // and the empty uid).
        assertEquals(2, manager.filterWithoutFlower(persons).size());
    }

    @Test
    public void asksForAtMost500ContactsARequest() throws Exception {
        List<ContactPersonInfo> persons = new ArrayList<ContactPersonInfo>();
        for (int i = 0; i < 1001; i++) {
            persons.add(person("u" + i));
        }
        // The first slot counts callbacks and the second counts those whose result is 1.
        final int[] answers = new int[2];
        FriendFlowerManager manager = new FriendFlowerManager(RuntimeEnvironment.getApplication());
        manager.collectUids(persons);
        manager.fetchFlowers(new TaskCallback2() {
            @Override
            public void onPostExecute(Object result) {
                answers[0]++;
                // Only the flowerCount answer from setUp is scripted, so every batch gets that
                // same reply with result 1.
                if (((TDataList<?>) result).getResult() == 1) {
                    answers[1]++;
                }
            }
        });
        // three batches (500, 500, 1), running at once, each answered
        TestUtil.waitFor(() -> answers[0] == 3);
        assertEquals(3, answers[1]);
    }
}
