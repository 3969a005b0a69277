/*
 * Opens the notice body screen for notice 12 as user 8002 and checks what its detail fragment
 * shows and does. Each test registers a canned detail answer, opens the activity through a stored
 * controller, finds the NoticeDetailFragment among the support fragments, and waits for its notice
 * field to be set before acting. The tests cover liking the notice, opening the reply editor from
 * the reply box, reloading the reply list, and the reload view after a failed detail request.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** A notice opened from the list: its body, and liking it. */
@RunWith(RobolectricTestRunner.class)
public class NoticeBodyActivityTest {

    private static final String DETAIL = "apis/notice/noticeDetail.jspx";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Before
    public void setUp() {
        // The like test expects this id, 8002, to be the first praise user after the like.
        UserInfo user = new UserInfo();
        user.setId("8002");
        user.setRealName("赵六");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
    }

    /**
     * This is set by open and read by closeTheNotice, so each test has to call open.
     */
    private ActivityController<NoticeBodyActivity> controller;

    /**
     * Builds and sets up the activity with noticeId 12, keeping the controller so that the screen
     * can be taken down after the test.
     */
    private NoticeBodyActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeBodyActivity.class);
        intent.putExtra("noticeId", 12);
        controller = Robolectric.buildActivity(NoticeBodyActivity.class, intent).setup();
        return controller.get();
    }

    /** Stops the screen's loaders, so that the reply list, still loading, answers into no later test. */
    @After
    public void closeTheNotice() {
        controller.pause().stop().destroy();
    }

    /**
     * Returns the first NoticeDetailFragment in the fragment manager and fails the test with an
     * AssertionError when there is none.
     */
    private static NoticeDetailFragment fragmentOf(NoticeBodyActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NoticeDetailFragment) {
                return (NoticeDetailFragment) f;
            }
        }
        throw new AssertionError("no notice detail");
    }

    @Test
    public void showsTheNoticeAndALikeAddsTheUser() throws Exception {
        // The detail reports isPraise 0 and praise_count 2, so one like is expected to change the
        // count to 3; the praise endpoint answers result 1.
        server.respond("api.site.example", DETAIL, "{\"result\":1,\"msg\":{\"id\":12,\"title\":\"放假安排\","
                + "\"content\":\"周五放假\",\"isread\":1,\"isPraise\":0,\"praise_count\":2}}");
        server.respond("api.site.example", "apis/notice/praise.jspx", "{\"result\":1}");
        NoticeBodyActivity activity = open();
        final NoticeDetailFragment fragment = fragmentOf(activity);
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.notice != null;
            }
        });
        // The fragment's noticeView field is read by reflection, by name, so renaming that field
        // breaks this test.
        View body = ReflectionHelpers.getField(fragment, "noticeView");
        TextView title = (TextView) body.findViewById(R.id.tvTitle);
        assertEquals("放假安排", title.getText().toString());

        activity.findViewById(R.id.btnPraise).performClick();
        final TextView count = (TextView) activity.findViewById(R.id.tv_praise_count);
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "3".equals(count.getText().toString());
            }
        });
        assertEquals(1, fragment.notice.getIsPraise());
        // Joining getUid with an empty string turns it into a String for the comparison, whatever
        // type it returns.
        assertEquals("8002", fragment.notice.getPraise_users().get(0).getUid() + "");
    }

    @Test
    public void theReplyBoxOpensTheReplyEditor() throws Exception {
        server.respond("api.site.example", DETAIL, "{\"result\":1,\"msg\":{\"id\":12,\"title\":\"放假安排\"}}");
        NoticeBodyActivity activity = open();
        final NoticeDetailFragment fragment = fragmentOf(activity);
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.notice != null;
            }
        });
        activity.findViewById(R.id.etReplyText).performClick();
        // Clicking the reply box is expected to start the editor at once, which is read here as
        // the next started activity.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeReplyEditorActivity.class.getName(), editor.getComponent().getClassName());
    }

    @Test
    public void loadAllRepliesStartsTheReplyListAgain() throws Exception {
        server.respond("api.site.example", DETAIL, "{\"result\":1,\"msg\":{\"id\":12,\"title\":\"放假安排\"}}");
        NoticeBodyActivity activity = open();
        final NoticeDetailFragment fragment = fragmentOf(activity);
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.notice != null;
            }
        });
        View loadAll = activity.findViewById(R.id.rlLoadAll);
        loadAll.performClick();
        // The load-all row is expected to hide as soon as it is clicked, without waiting for the
        // reply list.
        assertEquals(View.GONE, loadAll.getVisibility());
    }

    @Test
    public void aNoticeThatCannotLoadOffersReload() throws Exception {
        // A result of -20 counts as a failure: the test expects the reload view and the
        // "通知内容加载失败了" toast.
        server.respond("api.site.example", DETAIL, "{\"result\":-20}");
        NoticeBodyActivity activity = open();
        final View reload = activity.findViewById(R.id.viewReload);
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reload.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("通知内容加载失败了", ShadowToast.getTextOfLatestToast());
    }
}
