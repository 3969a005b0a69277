/*
 * Checks that a contacts sync stores the unit's departments and persons from canned server
 * answers, and that a failed sync leaves the earlier data in place. setUp saves user 1001 as the
 * logged-in user before each test. Each test scripts the answers on the ApiServerRule and calls
 * refresh(), which blocks until the sync's callback delivers a TMsg. It then reads the department
 * cache from ContactCacheManager and the person table from ContactManager.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.contacts.dao.ContactCacheManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.dao.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsg;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
public class ContactsSyncTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UserInfo me = new UserInfo();
        me.setId("1001");
        LoginManager.getInstance(app).saveUserInfo(me);
    }

    /**
     * The one-element array lets the anonymous callback hand its result out. The wait ends only
     * once a non-null result has arrived.
     */
    private TMsg<?> refresh() throws Exception {
        final Object[] answer = new Object[1];
        new ContactsSync(app).refresh(new TaskCallback2() {
            @Override
            public void onPostExecute(Object result) {
                answer[0] = result;
            }
        });
        TestUtil.waitFor(() -> answer[0] != null);
        return (TMsg<?>) answer[0];
    }

    /**
     * Joins the department names with single spaces and trims the trailing one, so 教务处 and 图书馆
     * give "教务处 图书馆" and an empty list gives "".
     */
    private static String names(java.util.List<ContactsDepartmentInfo> departments) {
        StringBuilder sb = new StringBuilder();
        for (ContactsDepartmentInfo d : departments) {
            sb.append(d.getName()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void storesTheDepartmentsAndPersonsOfTheUnit() throws Exception {
        server.respond("api.site.example", "apis/contacts/department.jspx",
                "{\"result\":1,\"msg\":[{\"id\":\"d1\",\"name\":\"教务处\"}]}");
        server.respond("api.site.example", "apis/contacts/departmentList.jspx",
                "{\"result\":1,\"msg\":[{\"id\":\"d2\",\"name\":\"图书馆\"}]}");
        server.respond("api.site.example", "apis/contacts/cataPersons.jspx",
                "{\"result\":1,\"mcode\":\"md5-1\",\"msg\":{"
                        + "\"innerUsers\":[{\"uid\":\"6001\",\"name\":\"钱一\",\"fullpinyin\":\"qianyi\"}],"
                        + "\"otherUsers\":[{\"uid\":\"6002\",\"name\":\"孙二\",\"fullpinyin\":\"suner\"}]}}");

        TMsg<?> result = refresh();

        assertEquals(1, result.getResult());
        // Departments from both department.jspx and departmentList.jspx are expected in the cache,
        // in that order.
        assertEquals("教务处 图书馆", names(ContactCacheManager.getInstance(app).getAll()));
        ContactManager table = ContactManager.getInstance(app);
        assertEquals(2, table.getAll().size());
        // The test expects cata 1 for a person from innerUsers and cata 4 for one from otherUsers.
        assertEquals(1, table.getContact("6001").getCata());
        assertEquals(4, table.getContact("6002").getCata());
    }

    @Test
    public void aFailedSyncKeepsWhatWasStored() throws Exception {
        server.respond("api.site.example", "apis/contacts/department.jspx",
                "{\"result\":1,\"msg\":[{\"id\":\"d3\",\"name\":\"后勤处\"}]}");
        server.respond("api.site.example", "apis/contacts/cataPersons.jspx",
                "{\"result\":1,\"mcode\":\"md5-2\",\"msg\":{"
                        + "\"innerUsers\":[{\"uid\":\"6003\",\"name\":\"李三\",\"fullpinyin\":\"lisan\"}]}}");
        // This first sync stores 后勤处 and 李三; departmentList.jspx is not scripted in this test.
        refresh();

        // the servers fail: departments and persons stay as they were
        server.respond("api.site.example", "apis/contacts/department.jspx", "{\"result\":0}");
        // A non-JSON body for the persons call together with a result of 0 for departments makes
        // the whole refresh report result 0.
        server.respond("api.site.example", "apis/contacts/cataPersons.jspx", "<html>busy</html>");
        TMsg<?> result = refresh();

        assertEquals(0, result.getResult());
        assertEquals("后勤处", names(ContactCacheManager.getInstance(app).getAll()));
        assertEquals("李三", ContactManager.getInstance(app).getContact("6003").getName());
        // Uid 6001 was stored only by the other test and is absent here, so the table holds just
        // what this test's first sync wrote.
        assertNull(ContactManager.getInstance(app).getContact("6001"));
    }
}
