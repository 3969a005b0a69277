/*
 * Checks that a refusal from the server (result 0) surfaces as the "发布失败" toast and leaves the
 * screen open, first when reading back a notice and then when loading a topic discussion page.
 * Each test registers a canned refusal for one host and path, starts the activity, calls its load
 * method with id 60, and waits for a toast before checking its text.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reading back a published homework or topic. */
@RunWith(RobolectricTestRunner.class)
public class CreateHomeWorkActivityTest {

    /**
     * JUnit builds a new test instance for each test method, so each rule, and the answers
     * registered on it, belong to a single test.
     */
    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void aRefusedNoticeReadIsShownAsAFailure() throws Exception {
        server.respond("portal.example", "webapp/notice", "{\"result\":0,\"errorMsg\":\"通知不存在\"}");
        CreateHomeWorkActivity activity = Robolectric.setupActivity(CreateHomeWorkActivity.class);
        activity.postNoticeInfo(60);
        TestUtil.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("发布失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusedTopicPublishIsShownAsAFailure() throws Exception {
        server.respond("group.example", "apis/topic/discussion", "{\"result\":0,\"errorMsg\":\"话题不存在\"}");
        TopicDiscussionActivity activity = Robolectric.setupActivity(TopicDiscussionActivity.class);
        activity.loadPage(60);
        TestUtil.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("发布失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
