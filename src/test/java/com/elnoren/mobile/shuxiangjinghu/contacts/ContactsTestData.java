/*
 * Shared setup for the contacts UI tests. load saves user 1001 as logged in, scripts the
 * friend-groups and friends answers, starts both ContactManager2 loads and blocks until both
 * callbacks have fired. friend() then finds the kept friend among ContactManager2's persons.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.TaskCallback2;

import org.robolectric.RuntimeEnvironment;

/** Logs in the user 1001 and loads the friend groups 1 同学 and 2 同事, with the friend 2001 in group 1. */
public final class ContactsTestData {

    /**
     * The private constructor leaves the class as a holder of static helpers only.
     */
    private ContactsTestData() {
    }

    public static void load(ApiServerRule server) throws Exception {
        UserInfo me = new UserInfo();
        me.setId("1001");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(me);
        server.respond("api.site.example", "apis/friend/groups.jspx",
                "{\"result\":1,\"data\":{\"list\":[{\"id\":1,\"name\":\"同学\"},{\"id\":2,\"name\":\"同事\"}]}}");
        server.respond("api.site.example", "apis/friend/friends.jspx",
                "{\"result\":1,\"data\":{\"list\":[{\"uid\":\"2001\",\"puid\":\"p2001\",\"name\":\"李四\",\"gid\":1}]}}");
        // There is one flag per load. Both loads are started before the wait, so they may run
        // together, and the wait needs both flags set.
        final boolean[] done = new boolean[2];
        ContactManager2 contacts = new ContactManager2(RuntimeEnvironment.getApplication());
        contacts.loadGroups(new TaskCallback2() {
            @Override
            public void onPostExecute(Object result) {
                done[0] = true;
            }
        });
        contacts.loadFriends(new TaskCallback2() {
            @Override
            public void onPostExecute(Object result) {
                done[1] = true;
            }
        });
        TestUtil.waitFor(() -> done[0] && done[1]);
    }

    /** The kept friend 2001. */
    public static ContactPersonInfo friend() {
        // Reads ContactManager2's person list on each call, so later changes such as a move to
        // another group are seen. It throws AssertionError when load has not run first.
        for (ContactPersonInfo p : ContactManager2.getAllPersons()) {
            if ("2001".equals(p.getUid())) {
                return p;
            }
        }
        throw new AssertionError("friend 2001 not loaded");
    }
}
