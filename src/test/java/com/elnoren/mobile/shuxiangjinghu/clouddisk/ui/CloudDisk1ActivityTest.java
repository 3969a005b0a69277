/*
 * Browses the cloud disk in CloudDisk1Activity, with the answers of the file-list API changed
 * between steps. ROOT lists folder d1 "课件" and file f0, and FOLDER lists file f1 of size 2048.
 * setUp saves the logged-in user 6001, whose id ends up in each picked file. open() starts the
 * activity with an "args" bundle holding editMode and waits for the root listing. Tapping a row
 * enters a folder, ticks a file in edit mode, or opens the file's details outside it. Each respond
 * call comes before the tap or back press whose listing it should answer.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudFile;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardCloudFile;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

/** Browsing the cloud disk folder by folder, and picking a file from it to attach. */
@RunWith(RobolectricTestRunner.class)
public class CloudDisk1ActivityTest {

    private static final String PATH = "api/file/list";
    /**
     * ROOT is a bare JSON array while FOLDER is an object with "result" and "list", so the screen
     * is fed both shapes.
     */
    private static final String ROOT = "[{\"id\":\"d1\",\"name\":\"课件\",\"isfile\":false},"
            + "{\"id\":\"f0\",\"name\":\"说明.txt\",\"suffix\":\"txt\",\"isfile\":true}]";
    /**
     * "size" is a string here; the picked file reports it as the number 2048.
     */
    private static final String FOLDER = "{\"result\":1,\"list\":[{\"id\":\"f1\",\"name\":\"第一章.pdf\","
            + "\"suffix\":\"pdf\",\"size\":\"2048\",\"isfile\":true}]}";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Before
    public void setUp() {
        UserInfo user = new UserInfo();
        user.setId("6001");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
    }

    /**
     * The default is edit mode, the picking mode that returns the selected files to the caller.
     */
    private CloudDisk1Activity open() throws Exception {
        return open(true);
    }

    private CloudDisk1Activity open(boolean editMode) throws Exception {
        Bundle args = new Bundle();
        args.putBoolean("editMode", editMode);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudDisk1Activity.class);
        intent.putExtra("args", args);
        CloudDisk1Activity activity = Robolectric.buildActivity(CloudDisk1Activity.class, intent).setup().get();
        // ROOT yields the title "我的云盘" with 2 rows, so every open() waits for exactly that.
        waitForTitle(activity, "我的云盘", 2);
        return activity;
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.lvFiles);
    }

    private static void waitForTitle(final Activity activity, final String title, final int rows) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ready means three things at once: the loading view is gone, the title matches,
                // and the adapter holds exactly rows items, so a list read mid-load doesn't pass.
                return activity.findViewById(R.id.viewLoading).getVisibility() == View.GONE
                        && title.equals(((TextView) activity.findViewById(R.id.tvTitle)).getText().toString())
                        && list(activity).getAdapter().getCount() == rows;
            }
        });
    }

    private static void tap(Activity activity, int position) {
        // performItemClick with a null view goes to the list's item click handling, and the
        // position doubles as the id.
        list(activity).performItemClick(null, position, position);
    }

    @Test
    public void opensAFolderAndHandsThePickedFile() throws Exception {
        server.respond("pan.sample.example", PATH, ROOT);
        CloudDisk1Activity activity = open();
        server.respond("pan.sample.example", PATH, FOLDER);
        // Row 0 of ROOT is the folder "课件", so this tap loads FOLDER and changes the title to the
        // folder's name.
        tap(activity, 0);
        waitForTitle(activity, "课件", 1);

        // In edit mode tapping f1 ticks it; btnRight then finishes with RESULT_OK and the ticked
        // files under "data".
        tap(activity, 0);
        activity.findViewById(R.id.btnRight).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bundle data = shadowOf(activity).getResultIntent().getBundleExtra("data");
        // The bundle's class loader is set so the ForwardCloudFile parcelables in it can be read
        // back.
        data.setClassLoader(ForwardCloudFile.class.getClassLoader());
        ArrayList<ForwardCloudFile> picked = data.getParcelableArrayList("selectedCloudList");
        assertEquals(1, picked.size());
        assertEquals("f1", picked.get(0).getCloudFile().getObjectId());
        assertEquals(2048, picked.get(0).getCloudFile().getSize());
        // uid is the id saved in setUp.
        assertEquals("6001", picked.get(0).getUid());
    }

    @Test
    public void aFailedListingKeepsTheFolderAndBackGoesUp() throws Exception {
        server.respond("pan.sample.example", PATH, ROOT);
        CloudDisk1Activity activity = open();
        server.respond("pan.sample.example", PATH, FOLDER);
        tap(activity, 0);
        waitForTitle(activity, "课件", 1);

        // ROOT is set up before back so that going up reloads the parent listing.
        server.respond("pan.sample.example", PATH, ROOT);
        activity.onBackPressed();
        waitForTitle(activity, "我的云盘", 2);
        assertFalse(activity.isFinishing());

        // A "result" of 0 is a failed listing: the toast is "加载失败", and the root's title and its 2
        // rows stay instead of moving into the folder.
        server.respond("pan.sample.example", PATH, "{\"result\":0}");
        tap(activity, 0);
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "加载失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("我的云盘", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(2, list(activity).getAdapter().getCount());

        // With nothing ticked, btnRight refuses with "请选择文件"; back at the root then finishes the
        // activity.
        activity.findViewById(R.id.btnRight).performClick();
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void outsidePickingAFileOpensItsDetailsAndAPhoneFileIsUploadedIntoTheFolder() throws Exception {
        server.respond("pan.sample.example", PATH, ROOT);
        final CloudDisk1Activity activity = open(false);
        server.respond("pan.sample.example", PATH, FOLDER);
        tap(activity, 0);
        // The files loader is fetched by its id constant and its "url" field is read by
        // reflection, to check that the request carries the tapped folder's path in encoded form.
        Object loader = activity.getSupportLoaderManager().getLoader(CloudDisk1Activity.LOADER_FILES);
        assertTrue(ReflectionHelpers.<String>getField(loader, "url").endsWith("&path=%2F%E8%AF%BE%E4%BB%B6"));
        waitForTitle(activity, "课件", 1);

        tap(activity, 0);
        // Outside edit mode, tapping a file opens CloudFileDetailActivity with that CloudFile
        // under "cloudFile" in its "args" bundle.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudFileDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("f1", ((CloudFile) detail.getBundleExtra("args").getParcelable("cloudFile")).getObjectId());

        // An empty local file is enough to upload: the resource upload answers an objectId and the
        // import API answers success.
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "作业.doc");
        new FileOutputStream(local).close();
        server.respond("api.site.example", "apis/resource/upload.jspx", "{\"result\":1,\"data\":{\"objectId\":\"o9\"}}");
        server.respond("pan.sample.example", "api/file/import", "{\"result\":1}");
        activity.findViewById(R.id.btnUpload).performClick();
        // btnUpload starts FileManagerActivity for a result; receiveResult hands back a "paths"
        // list the way that screen does, which starts upload then import and ends in "导入成功".
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FileManagerActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths",
                new ArrayList<String>(Collections.singletonList(local.getPath()))));
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "导入成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void anImportAnswerThatIsNotJsonIsReportedAsFailed() throws Exception {
        server.respond("pan.sample.example", PATH, ROOT);
        CloudDisk1Activity activity = open(false);
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "作业.doc");
        new FileOutputStream(local).close();
        server.respond("api.site.example", "apis/resource/upload.jspx", "{\"result\":1,\"data\":{\"objectId\":\"o9\"}}");
        // The import answer here is HTML, not JSON, and the test expects it to end in the "导入失败"
        // toast.
        server.respond("pan.sample.example", "api/file/import", "<html>502 Bad Gateway</html>");
        activity.findViewById(R.id.btnUpload).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths",
                new ArrayList<String>(Collections.singletonList(local.getPath()))));
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "导入失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
