/*
 * Robolectric test showing that DatabaseManager.getWritableDatabase, run on a background thread,
 * stops with an SQLiteException when the file can never be opened. The test places the database
 * path inside an ordinary file and runs the open on a single-thread executor. It then waits at
 * most ten seconds, so an open that keeps retrying ends in a timeout and not a hang.
 */
package com.elnoren.mobile.shuxiangjinghu.database;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/** A file that cannot be opened: a background open gives up instead of retrying forever. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Test
    public void aBackgroundOpenThatKeepsFailingEnds() throws Exception {
        // The file's folder is a plain file, so every open fails.
        final File notADir = File.createTempFile("dbfolder", ".tmp");
        notADir.deleteOnExit();
        // An anonymous subclass sets context and dbName in its initializer. The path is a file
        // under a temp file, and the temp file is not a folder.
        final DatabaseManager manager = new DatabaseManager() {
            {
                context = RuntimeEnvironment.getApplication();
                dbName = new File(notADir, "x.db").getPath();
            }
        };
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // The open runs on its own thread because the behaviour under test is the background
            // open.
            Future<SQLiteDatabase> open = executor.submit(new Callable<SQLiteDatabase>() {
                @Override
                public SQLiteDatabase call() {
                    return manager.getWritableDatabase();
                }
            });
            // The ten-second limit turns an endless retry into a TimeoutException, which
            // propagates and fails the test.
            open.get(10, TimeUnit.SECONDS);
            // Reaching this line means the open returned a database, which the test rules out.
            fail("the open cannot succeed");
        } catch (ExecutionException e) {
            // The background failure arrives wrapped in ExecutionException, and its cause must be
            // the SQLite error.
            assertTrue(e.getCause() instanceof SQLiteException);
        } finally {
            // shutdownNow interrupts the worker if the open is still running after a timeout.
            executor.shutdownNow();
        }
    }
}
