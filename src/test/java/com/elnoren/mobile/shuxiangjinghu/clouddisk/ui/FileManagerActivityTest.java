/*
 * Exercises FileManagerActivity on files written under Environment.getExternalStorageDirectory().
 * The screen lists the storage root, and tapping a folder enters it and shows its absolute path in
 * tvPath. Tapping a file toggles it in the selection counted in tvCount. btnUpload returns the
 * ticked absolute paths under "paths" with RESULT_OK. Back moves up one folder until the storage
 * root, where it finishes the activity.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** Picking files on the phone to upload to the cloud disk. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {

    /**
     * Each file gets 2048 zero bytes; mkdirs first creates missing parent folders such as "资料".
     */
    private static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[2048]);
        out.close();
    }

    /**
     * Rows are found by name because the adapter's items are File objects; an AssertionError
     * naming the row fails the test when no row matches.
     */
    private static void tap(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((File) list.getAdapter().getItem(i)).getName())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void opensAFolderTicksAFileAndHandsItsPath() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File pdf = new File(root, "资料/讲义.pdf");
        write(pdf);
        write(new File(root, "a.txt"));
        write(new File(root, ".hidden"));

        Activity activity = Robolectric.setupActivity(FileManagerActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.lvFiles);
        // Three entries are written at the root ("资料", "a.txt", ".hidden") yet 2 rows show: the
        // dot file is left out, and the folder comes first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("资料", ((File) list.getAdapter().getItem(0)).getName());

        tap(list, "资料");
        TextView path = (TextView) activity.findViewById(R.id.tvPath);
        assertEquals(new File(root, "资料").getAbsolutePath(), path.getText().toString());
        tap(list, "讲义.pdf");
        // One tick counts one selected file in tvCount's text.
        assertEquals("已选1个文件", ((TextView) activity.findViewById(R.id.tvCount)).getText().toString());

        activity.findViewById(R.id.btnUpload).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> paths = shadowOf(activity).getResultIntent().getStringArrayListExtra("paths");
        // The result holds exactly one absolute path, the ticked PDF's, and nothing from the root.
        assertEquals(Collections.singletonList(pdf.getAbsolutePath()), paths);
    }

    @Test
    public void tickingTwiceUnticksAndBackGoesUpToTheStorageRoot() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        write(new File(root, "资料/讲义.pdf"));
        Activity activity = Robolectric.setupActivity(FileManagerActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.lvFiles);
        tap(list, "资料");
        tap(list, "讲义.pdf");
        // A second tap on the same file unticks it, so the count drops back to 0.
        tap(list, "讲义.pdf");
        assertEquals("已选0个文件", ((TextView) activity.findViewById(R.id.tvCount)).getText().toString());

        // The first back goes from "资料" up to the storage root without finishing; a second back at
        // the root finishes.
        activity.onBackPressed();
        assertEquals(root.getAbsolutePath(), ((TextView) activity.findViewById(R.id.tvPath)).getText().toString());
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
