/*
 * Runs AttachmentLoader against queued JSON and records its callbacks in Recorder, polling on
 * done. On success, one progress value carries the response's more flag before the page arrives as
 * a list in response order. On refusal, both the paged load and the per-reply load hand on a null
 * result, and the paged load reports no progress.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.fanzhou.task.TaskCallback2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttachmentLoaderTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /** Records what a load hands its callback: the progress values, then the result. */
    static class Recorder extends TaskCallback2 {
        final List<Object> progress = new ArrayList<Object>();
        /**
         * The wait keys on done rather than on result, so a load that ends with null still ends
         * the wait.
         */
        boolean done;
        Object result;

        @Override
        public void onUpdateProgress(Object value) {
            progress.add(value);
        }

        @Override
        public void onPostExecute(Object value) {
            result = value;
            done = true;
        }
    }

    @Test
    public void loadsAPageOfChatAttachmentsAndWhetherMoreFollow() throws Exception {
        // more is true, so the single progress value should be Boolean.TRUE.
        server.respond("api.site.example", "apis/im/attachments.jspx",
                "{\"result\":1,\"more\":true,\"data\":[{\"id\":\"a1\",\"attachmentType\":2},{\"id\":\"a2\",\"attachmentType\":2}]}");
        final Recorder recorder = new Recorder();

        new AttachmentLoader(RuntimeEnvironment.getApplication()).loadAttachmentsPage("报告", 1, recorder);
        TestUtil.waitFor(() -> recorder.done);

        assertEquals(1, recorder.progress.size());
        assertEquals(Boolean.TRUE, recorder.progress.get(0));
        @SuppressWarnings("unchecked")
        List<Attachment> page = (List<Attachment>) recorder.result;
        assertEquals(2, page.size());
        assertEquals("a2", page.get(1).getId());
    }

    @Test
    public void aRefusedLoadHandsOnNothing() throws Exception {
        server.respond("api.site.example", "apis/im/attachments.jspx", "{\"result\":0,\"errorMsg\":\"无权访问\"}");
        // loadAttachments calls another host and path, so both get a refusal.
        server.respond("group.example", "apis/reply/attachments", "{\"result\":0,\"errorMsg\":\"无权访问\"}");
        AttachmentLoader loader = new AttachmentLoader(RuntimeEnvironment.getApplication());
        final Recorder page = new Recorder();
        final Recorder list = new Recorder();

        loader.loadAttachmentsPage("报告", 1, page);
        loader.loadAttachments("r1", list);
        // Both loads are in flight at once, and the wait ends only when both callbacks have run.
        TestUtil.waitFor(() -> page.done && list.done);

        assertNull(page.result);
        assertNull(list.result);
        assertEquals(0, page.progress.size());
    }
}
