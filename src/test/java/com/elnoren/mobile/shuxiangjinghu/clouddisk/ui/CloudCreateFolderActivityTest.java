/*
 * Creates folders through CloudCreateFolderActivity against scripted answers of the folder-create
 * API. save() types a name into editGroupName and presses btnRight. On success the test waits for
 * the activity to finish with RESULT_OK and the toast "创建成功". On a refusal it waits for the toast
 * carrying the server's errorMsg. A blank name is refused at once, without waiting.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Creating a folder on the cloud disk. */
@RunWith(RobolectricTestRunner.class)
public class CloudCreateFolderActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * setupActivity brings the activity up to resume before the name is typed, so the click acts
     * on a fully shown screen.
     */
    private CloudCreateFolderActivity save(String name) {
        CloudCreateFolderActivity activity = Robolectric.setupActivity(CloudCreateFolderActivity.class);
        ((EditText) activity.findViewById(R.id.editGroupName)).setText(name);
        activity.findViewById(R.id.btnRight).performClick();
        return activity;
    }

    /**
     * The answer arrives asynchronously; polling until any toast exists is enough because each
     * test begins with no toast shown.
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
    public void createsTheFolderAndCloses() throws Exception {
        // A "result" of 1 counts as success, and the screen's own "创建成功" text is shown rather than
        // the server's empty msg.
        server.respond("pan.sample.example", "api/folder/create", "{\"result\":1,\"msg\":\"\"}");
        final CloudCreateFolderActivity activity = save("课件");
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusalShowsTheServerMessageAndStays() throws Exception {
        // A "result" of 0 shows errorMsg verbatim and keeps the screen open for another try.
        server.respond("pan.sample.example", "api/folder/create", "{\"result\":0,\"errorMsg\":\"文件夹已存在\"}");
        CloudCreateFolderActivity activity = save("课件");
        waitForToast();
        assertEquals("文件夹已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void blankNameAsksForOneWithoutRequest() {
        // A name of only spaces counts as blank; the toast appears synchronously on the click,
        // which is why no wait is needed here.
        CloudCreateFolderActivity activity = save("   ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
