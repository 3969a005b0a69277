/*
 * Robolectric tests of the chapter download list shown in DownloadCenterActivity for one parent
 * id. storedTask saves a paused chapter task to DownloadManager, and open builds the activity and
 * returns its fragment with exactly one row. network sets the active connection. The tests cover
 * four cases: download all, pause and resume behind a mobile-data question, failure on an unserved
 * file followed by a toast-only retry offline, and the chapter picker of a special. Downloaded
 * bytes are read back from the task's file and compared with BODY.
 */
package com.elnoren.mobile.shuxiangjinghu.downloadspecial.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadManager;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadState;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.ui.DownloadCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ChapterDownloadFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * The body mixes ASCII with Chinese, so reading it back as UTF-8 checks that multi-byte text
     * arrives intact.
     */
    private static final String BODY = "chapter pack 章节包";

    /** A paused chapter of the list parentId, stored in the download manager. */
    private static DownloadTask storedTask(String id, String parentId) throws Exception {
        File dir = Files.createTempDirectory("chapters").toFile();
        DownloadTask task = new DownloadTask(id, "http://static.example/chapters/" + id + ".zip",
                dir.getAbsolutePath(), id + ".zip", "第一章", null, null, 0);
        task.setParentId(parentId);
        task.setDownloadState(DownloadState.PAUSE);
        DownloadManager.getInstance(RuntimeEnvironment.getApplication()).updateTask(task);
        return task;
    }

    private static ChapterDownloadFragment open(String parentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadCenterActivity.class)
                .putExtra("parentId", parentId);
        // The parentId extra limits the list to the tasks saved under that parent.
        DownloadCenterActivity activity = Robolectric.buildActivity(DownloadCenterActivity.class, intent)
                .setup().get();
        // one frame, so that the list lays out its rows (each row follows its task)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Assumes the activity's first fragment is the chapter list.
        ChapterDownloadFragment fragment =
                (ChapterDownloadFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Exactly one row must be laid out, which is the one task stored for this parent.
        assertEquals(1, ((ListView) fragment.getView().findViewById(R.id.listview)).getChildCount());
        return fragment;
    }

    /**
     * Sets the active network to the given type. connected decides both the detailed state and the
     * state, CONNECTED or DISCONNECTED, and the network is always marked available.
     */
    private static void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Polls until the task object reaches state. Enum constants can be compared with ==.
     */
    private static void waitForState(final DownloadTask task, final DownloadState state) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return task.getDownloadState() == state;
            }
        });
    }

    @Test
    public void downloadAllFetchesThePausedChaptersFromTheServer() throws Exception {
        // Serves the body for c1, so the download can finish.
        server.respond("static.example", "chapters/c1.zip", BODY);
        storedTask("c1", "list1");
        ChapterDownloadFragment fragment = open("list1");
        assertEquals(1, fragment.tasks.size());
        View top = fragment.getView().findViewById(R.id.llTop);
        // The download-all bar is visible while a paused chapter remains.
        assertEquals(View.VISIBLE, top.getVisibility());

        // Tapping the bar starts every paused chapter of the list.
        top.performClick();
        final View bar = top;
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the bar hides once every chapter is done
                return bar.getVisibility() == View.GONE;
            }
        });
        DownloadTask task = fragment.tasks.get(0);
        assertEquals(DownloadState.FINISHED, task.getDownloadState());
        // The finished file must hold exactly the served bytes, and the manager's stored copy of
        // c1 must also be FINISHED.
        assertEquals(BODY, new String(Files.readAllBytes(task.getFile().toPath()), "UTF-8"));
        assertEquals(DownloadState.FINISHED,
                DownloadManager.getInstance(RuntimeEnvironment.getApplication()).getTask("c1").getDownloadState());
    }

    @Test
    public void pausingThenResumingOnMobileDataAsksFirst() throws Exception {
        server.respond("static.example", "chapters/c2.zip", BODY);
        DownloadTask stored = storedTask("c2", "list2");
        stored.setDownloadState(DownloadState.INITIALIZE);
        ChapterDownloadFragment fragment = open("list2");
        DownloadTask task = fragment.tasks.get(0);

        TextView button = new TextView(fragment.getActivity());
        // From INITIALIZE the action pauses the task and relabels the button 继续. The TextView
        // stands in for the row's button.
        fragment.handleDownloadAction(button, DownloadState.INITIALIZE, task);
        assertEquals("继续", button.getText().toString());
        assertEquals(DownloadState.PAUSE, task.getDownloadState());

        // On a connected mobile network, resuming from PAUSE leaves the task paused and first asks
        // through a dialog.
        network(ConnectivityManager.TYPE_MOBILE, true);
        fragment.handleDownloadAction(button, DownloadState.PAUSE, task);
        assertEquals(DownloadState.PAUSE, task.getDownloadState());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the dialog posts its handler. The idle runs it, which allows downloads off
        // Wi-Fi and lets c2 finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isAllowDownOnNoWifi());
        waitForState(task, DownloadState.FINISHED);
        assertEquals(BODY, new String(Files.readAllBytes(task.getFile().toPath()), "UTF-8"));
    }

    @Test
    public void aMissingFileFailsAndNoNetworkOnlyTells() throws Exception {
        // No file is served for c3, so the download cannot complete.
        storedTask("c3", "list3");
        ChapterDownloadFragment fragment = open("list3");
        DownloadTask task = fragment.tasks.get(0);
        network(ConnectivityManager.TYPE_WIFI, true);
        // A null button is passed, because only the task state matters here.
        fragment.handleDownloadAction(null, DownloadState.PAUSE, task);
        waitForState(task, DownloadState.FAILED);
        // Idling lets any toast posted on failure show before the count is taken, so only later
        // toasts count as new.
        shadowOf(Looper.getMainLooper()).idle();
        int toasts = ShadowToast.shownToastCount();

        // With Wi-Fi disconnected, retrying the failed task must not start a download.
        network(ConnectivityManager.TYPE_WIFI, false);
        fragment.handleDownloadAction(null, DownloadState.FAILED, task);
        // The retry shows exactly one new toast, with the network error text, and the task stays
        // FAILED.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("网络异常，下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(DownloadState.FAILED, task.getDownloadState());
    }

    @Test
    public void theChapterPickerListsTheSpecialsChapters() throws Exception {
        // Two chapters are served for special s1, and the picker must list both.
        server.respond("api.site.example", "apis/special/chapterList.jspx",
                "{\"result\":1,\"data\":{\"list\":[{\"id\":\"k1\",\"name\":\"第一章\"},{\"id\":\"k2\",\"name\":\"第二章\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterDownloadActivity.class)
                .putExtra("specialId", "s1");
        ChapterDownloadActivity activity = Robolectric.buildActivity(ChapterDownloadActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The chapters load asynchronously, so the test waits until both rows are in the adapter.
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 2);
    }
}
