/*
 * Drives GroupUploadDialog through a whole upload: a helper writes a three-byte logo into a
 * temporary folder, starts the upload with a URL and the file path, waits for the callback's
 * result and checks that the dialog has closed. In one case the API server answers with a group.
 * In the other no answer is registered, and the app's network-error string is expected. Both rule
 * fields are instance fields, so each test method gets new rule objects.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Response;
import com.fanzhou.task.TaskCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Uploading a group's logo, as GroupInfoFragment.uploadGroupPhoto starts it: the URL and the file. */
@RunWith(RobolectricTestRunner.class)
public class GroupUploadDialogTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The file is named after the group id; newFile fails if that name already exists in the
     * folder.
     */
    private Response<Group> upload(Activity activity, String groupId) throws Exception {
        File logo = folder.newFile("logo" + groupId + ".jpg");
        FileOutputStream out = new FileOutputStream(logo);
        out.write(new byte[]{1, 2, 3});
        out.close();
        // A one-slot array lets the anonymous callback, which can only capture final locals, hand
        // its result back; null means the upload has not finished.
        final Object[] result = new Object[1];
        GroupUploadDialog dialog = new GroupUploadDialog(activity);
        dialog.setUploadListener(new TaskCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(Object r) {
                result[0] = r;
            }

            @Override
            public void onUpdateProgress(Object progress) {
            }
        });
        // The two parameters are positional: first the upload URL built from "2001" and the group
        // id, then the local file path.
        String[] params = {ApiUrls.getUploadGroupPhotoUrl("2001", groupId), logo.getPath()};
        dialog.startUpload(params);
        // Returns once onPostExecute has stored a result; the pre-execute and progress callbacks
        // do nothing.
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        // By the time the result is delivered the dialog must be closed, in success and failure
        // alike.
        assertFalse(dialog.isShowing());
        @SuppressWarnings("unchecked")
        Response<Group> response = (Response<Group>) result[0];
        return response;
    }

    @Test
    public void uploadsTheLogoAndHandsBackTheGroup() throws Exception {
        // The body carries result 1 and a group with id 41, which the upload for group 41 must
        // return as parsed data.
        server.respond("group.example", "apis/circle/uploadLogo",
                "{\"result\":1,\"msg\":\"上传成功\",\"data\":{\"id\":\"41\",\"name\":\"摄影\"}}");
        Activity activity = Robolectric.setupActivity(Activity.class);
        Response<Group> response = upload(activity, "41");
        assertTrue(response.isResult());
        assertEquals("41", response.getData().getId());
    }

    @Test
    public void anUnansweredUploadTellsOfTheNetworkError() throws Exception {
        // No body is registered for the upload path, so the response must carry a false result and
        // the network-error string as its message.
        Activity activity = Robolectric.setupActivity(Activity.class);
        Response<Group> response = upload(activity, "42");
        assertFalse(response.isResult());
        assertEquals(activity.getString(R.string.exception_network_error), response.getMsg());
    }
}
