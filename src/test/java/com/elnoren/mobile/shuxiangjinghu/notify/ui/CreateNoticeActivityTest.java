/*
 * Drives the notice editor against canned server answers. Before each test, a user is saved as
 * logged in. The editor is then started with or without preset receivers, its title and content
 * are filled in, and the send button is clicked. Outcomes are read from the latest toast, from
 * whether the activity finishes, and from its result code and intent. Further tests pick a
 * receiver from stored history through the receiver picker, publish an edited notice that carries
 * a remind attachment, and reload an edited notice from the detail endpoint.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.bean.AttRemind;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.mobile.shuxiangjinghu.notify.NotifyHistory;
import com.elnoren.mobile.shuxiangjinghu.notify.dao.NotifyHistoryManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.reminder.bean.RemindBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Writing a notice to a colleague and publishing it. */
@RunWith(RobolectricTestRunner.class)
public class CreateNoticeActivityTest {

    /**
     * This is the endpoint that the send button posts to; every publish test answers it on the
     * same host.
     */
    private static final String PATH = "apis/notice/createNotice.jspx";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Stores user 5001 as logged in; the history row saved in the history test uses this same user
     * id.
     */
    @Before
    public void setUp() {
        UserInfo user = new UserInfo();
        user.setId("5001");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
    }

    /**
     * Builds the editor, fills in the title and content, and clicks send at once, so the caller
     * sees the outcome of the first send. With withReceiver set, one contact (uid 5002) is wrapped
     * in a SelPersonInfo and passed under the "selPersonInfo" extra before setup.
     */
    private CreateNoticeActivity write(boolean withReceiver) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateNoticeActivity.class);
        if (withReceiver) {
            ContactPersonInfo person = new ContactPersonInfo();
            person.setUid("5002");
            person.setName("李老师");
            SelPersonInfo receivers = new SelPersonInfo();
            receivers.setStaticPersonData(java.util.Collections.singletonList(person));
            intent.putExtra("selPersonInfo", receivers);
        }
        CreateNoticeActivity activity = Robolectric.buildActivity(CreateNoticeActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.etTitle)).setText("明天开会");
        ((EditText) activity.findViewById(R.id.etContent)).setText("下午三点，会议室");
        // The click happens before returning, so the no-receiver test can read its toast straight
        // away without waiting.
        activity.findViewById(R.id.btnRight).performClick();
        return activity;
    }

    /**
     * Waits until any toast has appeared; it does not check the text, so the caller asserts that
     * afterwards.
     */
    private static void waitForToast() throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
    }

    @Test
    public void publishesTheNoticeAndHandsBackItsId() throws Exception {
        // The answer has result 1 and id 55; the test expects that id to come back as the noticeId
        // extra of the result intent.
        server.respond("api.site.example", PATH, "{\"result\":1,\"data\":{\"id\":55}}");
        final CreateNoticeActivity activity = write(true);
        // Finishing is the sign that the publish answer has been handled, so the toast and the
        // result are asserted only after it.
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("发布通知成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(55, shadowOf(activity).getResultIntent().getIntExtra("noticeId", 0));
    }

    @Test
    public void aRefusalShowsTheServersMessageAndLetsTheUserSendAgain() throws Exception {
        // The refusal carries an errorMsg, and the test expects that exact text in the toast
        // rather than a fixed message.
        server.respond("api.site.example", PATH, "{\"result\":0,\"errorMsg\":\"标题含有敏感词\"}");
        CreateNoticeActivity activity = write(true);
        waitForToast();
        assertEquals("标题含有敏感词", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After a refusal, the loading overlay must be hidden and the send button enabled again;
        // otherwise the user could not send a second time.
        assertEquals(View.GONE, activity.findViewById(R.id.viewLoading).getVisibility());
        assertEquals(true, activity.findViewById(R.id.btnRight).isEnabled());
    }

    /**
     * No answer is registered for this test, so the missing-receiver check is expected to stop the
     * send before any request is made.
     */
    @Test
    public void withoutReceiversNothingIsSent() {
        CreateNoticeActivity activity = write(false);
        assertEquals("请选择接收人", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aReceiverPickedFromTheHistoryCountsForPublishing() throws Exception {
        server.respond("api.site.example", PATH, "{\"result\":1,\"data\":{\"id\":56}}");
        // A history row for user 5001 with target type 3, keyword 5002 and the JSON of contact
        // 5002; it is saved so that the receiver picker can list it.
        NotifyHistory history = new NotifyHistory();
        history.setUserId("5001");
        history.setTargetType(3);
        history.setKeyword("5002");
        history.setJson("{\"uid\":\"5002\",\"name\":\"李老师\"}");
        new NotifyHistoryManager(RuntimeEnvironment.getApplication()).saveHistory(history);
        final CreateNoticeActivity activity = write(false);
        activity.findViewById(R.id.btnAddReceiver).performClick();
        // The editor started the picker for a result; taking that intent lets the test build and
        // run the picker as an activity of its own.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        SelReceiverActivity receivers = Robolectric.buildActivity(SelReceiverActivity.class, pick).setup().get();
        ListView rows = (ListView) receivers.findViewById(R.id.lvHistory);
        // Clicks position 2 with id 2 and no row view; the picker is expected to finish on this
        // click alone.
        rows.performItemClick(null, 2, 2);
        assertEquals(true, receivers.isFinishing());
        // Only the picker's result code is handed back, with null data, so the test passes only if
        // the editor gets the chosen receiver from somewhere other than the result extras.
        shadowOf(activity).receiveResult(pick, shadowOf(receivers).getResultCode(), null);

        activity.findViewById(R.id.btnRight).performClick();
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("发布通知成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewRemindOfAnEditedNoticeIsStoredOnPublishing() throws Exception {
        // The detail endpoint is answered as well as the create endpoint, to cover any detail
        // request that the edited notice triggers.
        server.respond("api.site.example", PATH, "{\"result\":1,\"data\":{\"id\":57}}");
        server.respond("api.site.example", "apis/notice/noticeDetail.jspx",
                "{\"result\":1,\"msg\":{\"id\":57,\"title\":\"明天开会\"}}");
        AttRemind remind = new AttRemind();
        remind.setRemindContent("开会");
        remind.setRemindBean(new RemindBean());
        Attachment attachment = new Attachment();
        // Type 27 is the attachment type that these tests pair with an AttRemind; the reload test
        // uses the same value.
        attachment.setAttachmentType(27);
        attachment.setAtt_remind(remind);
        NoticeInfo notice = new NoticeInfo();
        notice.setId(57);
        notice.setList_attachment(java.util.Collections.singletonList(attachment));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateNoticeActivity.class)
                .putExtra("notice", notice);
        final CreateNoticeActivity activity = Robolectric.buildActivity(CreateNoticeActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.etTitle)).setText("明天开会");
        activity.findViewById(R.id.btnRight).performClick();
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("发布通知成功", ShadowToast.getTextOfLatestToast());
        // The test expects the remind that was passed in to have a positive remind id once
        // publishing has finished.
        assertTrue(remind.getRemindId() > 0);
    }

    @Test
    public void reloadingAnEditedNoticeShowsItsAttachmentsOnce() throws Exception {
        // The detail answer for notice 58 carries one remind attachment with the same content as
        // the one the intent already holds.
        server.respond("api.site.example", "apis/notice/noticeDetail.jspx", "{\"result\":1,\"msg\":{\"id\":58,"
                + "\"title\":\"改期\",\"list_attachment\":[{\"attachmentType\":27,\"att_remind\":{\"remindContent\":\"开会\"}}]}}");
        AttRemind remind = new AttRemind();
        remind.setRemindContent("开会");
        Attachment attachment = new Attachment();
        attachment.setAttachmentType(27);
        attachment.setAtt_remind(remind);
        NoticeInfo notice = new NoticeInfo();
        notice.setId(58);
        notice.setList_attachment(java.util.Collections.singletonList(attachment));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateNoticeActivity.class)
                .putExtra("notice", notice);
        final CreateNoticeActivity activity = Robolectric.buildActivity(CreateNoticeActivity.class, intent).setup().get();
        // The reload fetches the detail while the editor already shows the remind from the intent;
        // the final check expects one remind attachment, not two.
        activity.reload();
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title changing to the fetched one is the sign that the reload has been
                // applied.
                return "改期".equals(((EditText) activity.findViewById(R.id.etTitle)).getText().toString());
            }
        });
        assertEquals(1, activity.getRemindAttachments().size());
    }
}
