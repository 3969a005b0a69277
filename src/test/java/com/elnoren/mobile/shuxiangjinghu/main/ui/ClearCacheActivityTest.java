/*
 * Checks the cache-clearing screen against a ClearCacheService whose binder is handed to the
 * activity's bind call. Each test writes cache files of known size, builds the activity, sets
 * which boxes are checked and answers the confirmation dialog. The files left on disk show what
 * the service deleted.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.settings.ClearCacheService;
import com.elnoren.util.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ClearCacheActivityTest {

    /**
     * Creates the folder if needed and fills the file with size zero bytes, so each cache has a
     * known, non-zero size.
     */
    private static File write(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    @Test
    public void clearsOnlyTheCheckedCacheAfterConfirming() throws Exception {
        File voice = write(new File(StoragePaths.rootPath, "voice"), "a.amr", 2048);
        File cover = write(new File(StoragePaths.COVERS_DIR), "c.jpg", 1024);
        // The service is created here and its binder registered, so the activity's bindService
        // receives this instance.
        ClearCacheService service = Robolectric.buildService(ClearCacheService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ClearCacheService.class),
                service.onBind(new Intent()));

        final ClearCacheActivity activity = Robolectric.setupActivity(ClearCacheActivity.class);
        // The sizes are filled in after the activity is set up, so the test polls until the voice
        // size text is no longer empty.
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.voiceSizeText.getText().length() > 0;
            }
        });
        // With the sizes shown and no box yet changed by the test, the clear button is expected to
        // be disabled.
        assertFalse(activity.findViewById(com.elnoren.mobile.shuxiangjinghu.R.id.btnClear).isEnabled());

        // Only the voice box ends up checked, so only the 2048-byte voice file may go and the
        // cover file must stay.
        activity.imageCheck.setChecked(false);
        activity.voiceCheck.setChecked(true);
        activity.tempCheck.setChecked(false);
        activity.findViewById(com.elnoren.mobile.shuxiangjinghu.R.id.btnClear).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The voice box turning unchecked is the first sign that the clearing has run.
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !activity.voiceCheck.isChecked();
            }
        });
        // The service tells that it has finished 800 ms after the clearing, timed from when its thread gets there.
        TestUtil.waitFor(() -> {
            // Each poll moves the paused main looper's clock on by 100 ms, so the delayed finish
            // message is delivered within a few polls.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return ShadowToast.getTextOfLatestToast() != null;
        });
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(voice.exists());
        assertTrue(cover.exists());
    }

    @Test
    public void cancellingTheConfirmationClearsNothing() throws Exception {
        File voice = write(new File(StoragePaths.rootPath, "voice"), "b.amr", 10);
        ClearCacheService service = Robolectric.buildService(ClearCacheService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ClearCacheService.class),
                service.onBind(new Intent()));
        ClearCacheActivity activity = Robolectric.setupActivity(ClearCacheActivity.class);
        activity.voiceCheck.setChecked(true);
        activity.findViewById(com.elnoren.mobile.shuxiangjinghu.R.id.btnClear).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the dismissal posted by the negative button before the dialog and the file
        // are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(voice.exists());
    }
}
