/*
 * Searches for a group by keyword and joins it from the result row. searchCircle returns one group
 * "读书会" with mem_count 5, joinCircle succeeds with the message "加入成功", and myCircles returns an
 * empty list. After the join the test waits for a toast carrying the server's message and for the
 * member label to read "6人", one more than the count the search reported.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchGroupActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Depth-first search, parent before children, for the first shown view of type whose text
     * equals text when text is non-null; null when none matches.
     */
    static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))
                && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void joinsAGroupFoundBySearch() throws Exception {
        UserInfo user = new UserInfo();
        user.setId("2001");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        server.respond("group.example", "apis/circle/searchCircle", "{\"result\":1,\"data\":{\"list\":["
                + "{\"id\":\"77\",\"bbsid\":\"b77\",\"name\":\"读书会\",\"mem_count\":5}],\"pageCount\":1}}");
        server.respond("group.example", "apis/circle/joinCircle", "{\"result\":1,\"msg\":\"加入成功\"}");
        server.respond("group.example", "apis/circle/myCircles", "{\"result\":1,\"data\":[]}");
        // setupActivity builds the activity with no intent extras and takes it through to resumed.
        final SearchGroupActivity activity = Robolectric.setupActivity(SearchGroupActivity.class);
        EditText box = (EditText) find(activity.getWindow().getDecorView(), EditText.class, null);
        box.setText("读书");
        // Submits through the keyboard's search action, not a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestUtil.waitFor(() -> find(activity.getWindow().getDecorView(), TextView.class, "读书会") != null);

        // The only result row holds the only shown "加入" label.
        find(activity.getWindow().getDecorView(), TextView.class, "加入").performClick();
        // The toast text must equal the msg from the joinCircle stub.
        TestUtil.waitFor(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        // mem_count 5 from the search plus the joining user gives "6人".
        TestUtil.waitFor(() -> find(activity.getWindow().getDecorView(), TextView.class, "6人") != null);
    }
}
