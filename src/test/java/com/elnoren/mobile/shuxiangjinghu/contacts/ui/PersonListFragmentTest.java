/*
 * Robolectric tests for the person list reached from the contacts screen. They load the shared
 * contact test data and canned department and person replies, tap an entry row by its text, and
 * inspect the hosted PersonListFragment. The tests check that person rows are drawn, that the
 * ranking filter retitles the list, and that the 我的联系人 entry keeps its own title. The static find
 * helper is also used by PersonGroupFragmentTest.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsTestData;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.DeptItemView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The 1000dp-tall screen leaves room for the rows, which find only matches once they are shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PersonListFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals text
     * exactly and that is currently shown. A matching view that is hidden is skipped, and the
     * search goes on past it. Returns null when nothing matches, including when text occurs only
     * in views that are not TextViews.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theUnitDirectoryDrawsItsPersonRows() throws Exception {
        final PersonListFragment list = openFromContacts(server, "单位通讯录");
        // a person row is drawn (the list may also hold persons that earlier syncs stored)
        TestUtil.waitFor(() -> list.getActivity().getWindow().getDecorView().findViewById(R.id.btnPhoneCall) != null);
    }

    /**
     * Returns the PersonListFragment opened by tapping the contacts row labelled entry. It loads
     * ContactsTestData, adds canned replies for departments and for the persons of a category,
     * opens ContactsActivity, waits for the row, and builds the activity that the tap started. The
     * cast at the end assumes the started screen hosts a PersonListFragment under the tag content.
     */
    private static PersonListFragment openFromContacts(ApiServerRule server, String entry) throws Exception {
        ContactsTestData.load(server);
        server.respond("api.site.example", "apis/contacts/department.jspx",
                "{\"result\":1,\"msg\":[{\"id\":\"d1\",\"name\":\"教务处\"}]}");
        server.respond("api.site.example", "apis/contacts/cataPersons.jspx", "{\"result\":1,\"mcode\":\"m1\",\"msg\":{"
                + "\"innerUsers\":[{\"uid\":\"3001\",\"name\":\"王五\",\"fullpinyin\":\"wangwu\"}]}}");
        final ContactsActivity contacts = Robolectric.setupActivity(ContactsActivity.class);
        // The entry rows appear only after loading, so the test waits for the text before it looks
        // the view up.
        TestUtil.waitFor(() -> find(contacts.getWindow().getDecorView(), entry) != null);
        View item = find(contacts.getWindow().getDecorView(), entry);
        // The row's click handler sits on the enclosing DeptItemView, not on its text. If the text
        // lies in no DeptItemView, the climb reaches the root and the cast fails.
        while (!(item instanceof DeptItemView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent next = shadowOf(contacts).getNextStartedActivity();
        // Robolectric only records the intent, so the container is built from it by hand.
        FragmentContainerActivity list = Robolectric.buildActivity(FragmentContainerActivity.class, next).setup().get();
        return (PersonListFragment) list.getSupportFragmentManager().findFragmentByTag("content");
    }

    @Test
    public void aRankedTabTitlesTheListWithItsRanking() throws Exception {
        PersonListFragment fragment = openFromContacts(server, "单位通讯录");
        // Selects filter index 2 through the listener, as a tab tap would, so the title should
        // switch to 使用量排行.
        new ContactFilterListener(fragment).onFilterSelected(2);
        assertEquals("使用量排行", fragment.titleView.getText().toString());
    }

    @Test
    public void myContactsOpensAsMyContactsNotAsTheUnitDirectory() throws Exception {
        // Opening this entry must set the title to the entry's own name, not to the unit
        // directory's name.
        PersonListFragment fragment = openFromContacts(server, "我的联系人");
        assertEquals("我的联系人", fragment.titleView.getText().toString());
    }
}
