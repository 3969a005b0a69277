/*
 * Runs UpdateChecker against stubbed update-check answers. The check helper creates an activity
 * and a checker, and records the listener's update flag and version name in fields. It then polls
 * until the flag is set. showUpdateResult is called afterwards to show either a dialog or a toast
 * for that result. Because a null flag means no answer yet, a second check in one test needs the
 * flag reset first.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Boxed so that null (no callback yet) can be told apart from a false result.
     */
    private Boolean hasUpdate;
    private String versionName;

    private UpdateChecker check() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UpdateChecker checker = new UpdateChecker(activity);
        checker.setListener(new UpdateChecker.UpdateCheckListener() {
            @Override
            public void onCheckResult(boolean update, String name) {
                hasUpdate = update;
                versionName = name;
            }
        });
        checker.check();
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hasUpdate != null;
            }
        });
        return checker;
    }

    @Test
    public void offersANewerVersionFromTheServer() throws Exception {
        // A successful answer with versionCode 99, which the test expects the checker to treat as
        // newer. Its updateInfo should become the dialog message.
        server.respond("api.site.example", "apis/other/updateCheck.jspx",
                "{\"result\":1,\"data\":{\"versionCode\":99,\"versionName\":\"2.0\",\"updateInfo\":\"新功能\","
                        + "\"downloadUrl\":\"http://static.example/app.apk\",\"forceUpdate\":0}}");
        UpdateChecker checker = check();
        assertTrue(hasUpdate);
        assertEquals("2.0", versionName);

        // Called only after the callback, so the checker already holds the answer it shows.
        checker.showUpdateResult();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("新功能", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void noUpdateForTheSameVersionOrAFailedAnswer() throws Exception {
        // versionCode 1 is expected to count as no update, and showing the result gives the
        // up-to-date toast.
        server.respond("api.site.example", "apis/other/updateCheck.jspx",
                "{\"result\":1,\"data\":{\"versionCode\":1,\"versionName\":\"1.0\","
                        + "\"downloadUrl\":\"http://static.example/app.apk\"}}");
        UpdateChecker checker = check();
        assertFalse(hasUpdate);
        checker.showUpdateResult();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // Without this reset the wait in check would end at once on the earlier false and never
        // see the second answer.
        hasUpdate = null;
        // A failed answer (result 0) is reported as no update, even though it carries a high
        // versionCode.
        server.respond("api.site.example", "apis/other/updateCheck.jspx",
                "{\"result\":0,\"data\":{\"versionCode\":99,\"downloadUrl\":\"http://static.example/app.apk\"}}");
        check();
        assertFalse(hasUpdate);
    }
}
