package com.elnoren.mobile.shuxiangjinghu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

/** Waits for work that the app hands to background threads and back to the main thread. */
public final class TestUtil {

    /** The last exception that ended a thread, such as a task's background work, for a timeout's message. */
    private static volatile Throwable lastUncaught;

    static {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            lastUncaught = e;
            e.printStackTrace();
        });
    }

    private TestUtil() {
    }

    /**
     * Runs the main looper until the condition holds, for at most 40 seconds, as work that an earlier
     * test left running (a request waits up to 30 seconds) may hold the task's executor first.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        Throwable uncaught = lastUncaught;
        while (uncaught != null && uncaught.getCause() != null) {
            uncaught = uncaught.getCause();
        }
        throw new AssertionError("timed out; busy: " + busyThreads() + "last uncaught: " + (uncaught == null ? null
                : uncaught + " " + top(uncaught.getStackTrace())));
    }

    /** The tasks and the threads at work in the app, its database or its requests, on one line, for a timeout. */
    private static String busyThreads() {
        StringBuilder busy = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            String stack = Arrays.toString(entry.getValue());
            if (entry.getKey() != Thread.currentThread() && !stack.contains("ThreadPoolExecutor.getTask")
                    && (entry.getKey().getName().contains("AsyncTask")
                    || stack.matches("(?s).*(com\\.elnoren|com\\.fanzhou|com\\.easemob|sqlite|apache\\.http).*"))) {
                busy.append(entry.getKey().getName()).append(' ').append(entry.getKey().getState()).append(' ')
                        .append(top(entry.getValue())).append("; ");
            }
        }
        return busy.toString();
    }

    /** The first eight frames of a stack. */
    private static String top(StackTraceElement[] frames) {
        return Arrays.toString(Arrays.copyOf(frames, Math.min(8, frames.length)));
    }
}
