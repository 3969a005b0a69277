/*
 * Hosts SubjectListFragment inside ContainerFragmentActivity after giving the API rule a page of
 * subjects to return. The intent names the fragment class to create and carries the arguments
 * bundle it reads: the user ids, the total subject count and the title name. Each test waits for
 * the list's adapter to fill, then works on the last header row, which sits just above the first
 * subject and is where the count tip lives.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ContainerFragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another user's subjects, as their profile opens them, with the count of those not public. */
@RunWith(RobolectricTestRunner.class)
public class SubjectListFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void showsTheSubjectsAndHowManyAreNotPublic() throws Exception {
        // The reply reports allCount 2, and the tip text checked below is worked out against that
        // figure.
        server.respond("api.site.example", "apis/subject/subjects.jspx", "{\"result\":1,\"data\":{\"list\":["
                + "{\"name\":\"唐诗\"},{\"name\":\"宋词\"}],\"allCount\":2,\"page\":1,\"pageCount\":1}}");
        Bundle data = new Bundle();
        data.putString("userPuid", "p5");
        data.putString("hisUid", "5001");
        // subjectCount is the user's total; against the 2 in the reply, the expected tip reads 3,
        // that is 5 minus 2.
        data.putInt("subjectCount", 5);
        data.putString("titleNamed", "他");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerFragmentActivity.class)
                .putExtra("class", SubjectListFragment.class.getName()).putExtra("data", data);
        ContainerFragmentActivity activity = Robolectric.buildActivity(ContainerFragmentActivity.class, intent)
                .setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lvSubject);
        // The adapter's count includes header and footer rows as well as the two subjects, so the
        // wait asks for more than four before any row is read.
        TestUtil.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4);
        // Position getHeaderViewsCount() - 1 is the last header, the one just above the first
        // subject.
        TextView tip = (TextView) list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("还有3个专题未公开", tip.getText().toString());
    }

    @Test
    public void tappingTheCountTipOpensNothing() throws Exception {
        server.respond("api.site.example", "apis/subject/subjects.jspx", "{\"result\":1,\"data\":{\"list\":["
                + "{\"name\":\"唐诗\"}],\"allCount\":1,\"page\":1,\"pageCount\":1}}");
        Bundle data = new Bundle();
        data.putString("userPuid", "p5");
        data.putString("hisUid", "5001");
        // Three in all against one listed subject, so some subjects are held back and the tip row
        // is there to tap.
        data.putInt("subjectCount", 3);
        data.putString("titleNamed", "他");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerFragmentActivity.class)
                .putExtra("class", SubjectListFragment.class.getName()).putExtra("data", data);
        ContainerFragmentActivity activity = Robolectric.buildActivity(ContainerFragmentActivity.class, intent)
                .setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lvSubject);
        // With one subject, more than three adapter rows means the header and footer rows are in
        // place.
        TestUtil.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        int tip = list.getHeaderViewsCount() - 1;
        // Position and id are both the tip's row index, and the click goes through the list's item
        // listener as a tap would.
        list.performItemClick(list.getAdapter().getView(tip, null, list), tip, tip);
        // Nothing was started, so the item handler ignores a tap on the tip.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
