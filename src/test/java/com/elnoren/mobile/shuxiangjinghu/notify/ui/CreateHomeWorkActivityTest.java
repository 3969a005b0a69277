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

/** Handing a published homework to the classes' chats. */
@RunWith(RobolectricTestRunner.class)
public class CreateHomeWorkActivityTest {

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
}
