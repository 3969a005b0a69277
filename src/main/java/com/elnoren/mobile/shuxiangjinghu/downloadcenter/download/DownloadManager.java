/*
 * A single process-wide instance keeps every task by id in insertion order. It loads them from
 * shared preferences when first created and writes the whole list back as JSON after changes.
 * startTask hands a task to a two-thread pool, where download resumes from the existing file
 * length with an HTTP Range request and reports progress about every half second. Pause, cancel
 * and delete cancel the task's future, which interrupts the worker. Events go, on the main looper,
 * to the listeners registered under the task id, and each event calls every alias method for it.
 */
package com.elnoren.mobile.shuxiangjinghu.downloadcenter.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.fanzhou.common.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Downloads the tasks (two at a time), going on from where a paused task stopped, and keeps the
 * tasks with their state in the "download_tasks" preferences so they outlive the app. Listeners
 * of a task are told on the main thread.
 */
public class DownloadManager {

    private static final String PREFS = "download_tasks";
    private static final String KEY_TASKS = "tasks";
    private static DownloadManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * At most two downloads run at once; further tasks wait in the pool in submission order.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Keyed by task id, in the order tasks were first added, which getTasks and the saved JSON
     * follow. Its monitor also guards running and the state changes that race the worker.
     */
    private final LinkedHashMap<String, DownloadTask> tasks = new LinkedHashMap<>();
    private final Map<String, List<DownloadListener>> listeners = new HashMap<>();
    /**
     * The future of each task's submitted download; a done or missing entry means the task can be
     * started again.
     */
    private final Map<String, Future<?>> running = new HashMap<>();

    private DownloadManager(Context context) {
        this.context = context;
        load();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept where available, so the singleton doesn't hold on to
            // an activity.
            instance = new DownloadManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    // ---- the stored tasks ----

    private void load() {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TASKS, null);
        if (json == null) {
            return;
        }
        // A stored list that fails to parse is logged and ignored, which leaves the manager with
        // no tasks.
        try {
            List<DownloadTask> list = JsonHelper.getInstance().fromJson(json,
                    new TypeToken<List<DownloadTask>>() {
                    }.getType());
            if (list != null) {
                for (DownloadTask task : list) {
                    // When two stored tasks share an id, the later one wins.
                    tasks.put(task.getId(), task);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void save() {
        List<DownloadTask> list;
        // Copied under the lock so that serialisation runs without holding it; apply writes to
        // disk asynchronously.
        synchronized (tasks) {
            list = new ArrayList<>(tasks.values());
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_TASKS, JsonHelper.getInstance().toJson(list)).apply();
    }

    public List<DownloadTask> getTasks() {
        synchronized (tasks) {
            return new ArrayList<>(tasks.values());
        }
    }

    public List<DownloadTask> getAllTasks() {
        return getTasks();
    }

    /** The tasks of one list (all tasks for a null parent id). */
    public List<DownloadTask> getTasks(String parentId) {
        List<DownloadTask> result = new ArrayList<>();
        for (DownloadTask task : getTasks()) {
            // A null parent id returns every task; otherwise only exact matches are kept, so tasks
            // without a parent id are left out.
            if (parentId == null || parentId.equals(task.getParentId())) {
                result.add(task);
            }
        }
        return result;
    }

    public DownloadTask getTask(String id) {
        synchronized (tasks) {
            return id == null ? null : tasks.get(id);
        }
    }

    public DownloadTask findTask(String id) {
        return getTask(id);
    }

    /** The finished download with this id, or null when there is none. */
    public Object getDownloadInfo(String id) {
        DownloadTask task = getTask(id);
        return task != null && task.getDownloadState() == DownloadState.FINISHED ? task : null;
    }

    /** Stores the task as it is now. */
    public void updateTask(DownloadTask task) {
        synchronized (tasks) {
            tasks.put(task.getId(), task);
        }
        save();
    }

    // ---- listeners ----

    public void addListener(DownloadTask task, DownloadListener listener) {
        synchronized (listeners) {
            List<DownloadListener> list = listeners.get(task.getId());
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(task.getId(), list);
            }
            // A listener that is equal to one already registered for the task is not added twice.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void addTaskListener(DownloadTask task, DownloadListener listener) {
        addListener(task, listener);
    }

    public void clearTaskListeners(DownloadTask task) {
        synchronized (listeners) {
            listeners.remove(task.getId());
        }
    }

    private interface Event {
        void tell(DownloadListener listener);
    }

    /**
     * The listener list is copied when the runnable runs on the main thread, not when it is
     * posted. Listeners cleared or added in between are therefore honoured, and a callback may
     * change the registrations without disturbing the loop.
     */
    private void post(final String id, final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener> list;
                synchronized (listeners) {
                    List<DownloadListener> current = listeners.get(id);
                    list = current == null ? new ArrayList<DownloadListener>() : new ArrayList<>(current);
                }
                for (DownloadListener listener : list) {
                    event.tell(listener);
                }
            }
        });
    }

    // ---- start, pause, remove ----

    /** Adds the task if new and downloads it (going on from what is on disk). */
    public void startTask(final DownloadTask task) {
        synchronized (tasks) {
            Future<?> future = running.get(task.getId());
            // A task whose download is still running is ignored, so repeated starts never put two
            // workers on one file.
            if (future != null && !future.isDone()) {
                return;
            }
            DownloadTask known = tasks.get(task.getId());
            // A new object for a known id takes over the stored finished size; the real resume
            // point is still the file length on disk.
            if (known != null && known != task) {
                task.setFinishedSize(known.getFinishedSize());
            }
            tasks.put(task.getId(), task);
            task.setDownloadState(DownloadState.INITIALIZE);
            // Told before the download starts, so that a quick failure's event comes after it.
            final String id = task.getId();
            post(id, new Event() {
                @Override
                public void tell(DownloadListener l) {
                    l.onWaiting(id);
                    l.onDownloadRestarted(id);
                    l.onDownloadPrepared(id);
                }
            });
            // Submitted under the lock, so a pause can always find and cancel this future.
            running.put(task.getId(), executor.submit(new Runnable() {
                @Override
                public void run() {
                    download(task);
                }
            }));
        }
        save();
    }

    public void resumeTask(DownloadTask task) {
        startTask(task);
    }

    public void pauseTask(DownloadTask task) {
        final String id = task.getId();
        synchronized (tasks) {
            // cancel(true) interrupts the worker, which checks the flag before going to
            // DOWNLOADING and between reads. A task that isn't running still gets the pause event.
            Future<?> future = running.remove(id);
            if (future != null) {
                future.cancel(true);
            }
            // A finished task keeps FINISHED, so a late pause doesn't make it look incomplete.
            if (task.getDownloadState() != DownloadState.FINISHED) {
                task.setDownloadState(DownloadState.PAUSE);
            }
        }
        save();
        post(id, new Event() {
            @Override
            public void tell(DownloadListener l) {
                l.onPaused(id);
                l.onDownloadPaused(id);
            }
        });
    }

    public void pause(DownloadTask task) {
        pauseTask(task);
    }

    public void stopTask(DownloadTask task) {
        pauseTask(task);
    }

    /** Stops the download (the task and its file stay). */
    public void cancelTask(DownloadTask task) {
        // Does the same as pauseTask but sends no event.
        synchronized (tasks) {
            Future<?> future = running.remove(task.getId());
            if (future != null) {
                future.cancel(true);
            }
            if (task.getDownloadState() != DownloadState.FINISHED) {
                task.setDownloadState(DownloadState.PAUSE);
            }
        }
        save();
    }

    /** Stops the download and removes the task and its file. */
    public void deleteTask(DownloadTask task) {
        cancelTask(task);
        final String id = task.getId();
        synchronized (tasks) {
            tasks.remove(id);
        }
        // The file is deleted only when both the folder path and the file name are set.
        if (task.getFilePath() != null && task.getFileName() != null) {
            task.getFile().delete();
        }
        save();
        post(id, new Event() {
            @Override
            public void tell(DownloadListener l) {
                l.onStopped(id);
                l.onDownloadDeleted(id);
            }
        });
    }

    public void removeTask(DownloadTask task) {
        deleteTask(task);
    }

    // ---- the download ----

    private void download(final DownloadTask task) {
        final String id = task.getId();
        HttpURLConnection connection = null;
        RandomAccessFile out = null;
        InputStream in = null;
        try {
            File dir = new File(task.getFilePath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = task.getFile();
            // The bytes already on disk are the resume point; for example, a partial file of
            // 3145728 bytes sends "Range: bytes=3145728-".
            long done = file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // A 200 means the server ignored the Range and is sending the whole file, so writing
            // restarts at byte zero; a 206 continues after the existing bytes.
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            long length = connection.getContentLength();
            // The content length is what remains to be sent; for example, 3 MB done plus a 7 MB
            // body gives 10 MB. When the length is unknown, the stored total is kept.
            final long total = length > 0 ? done + length : task.getTotalSize();
            task.setTotalSize(total);
            synchronized (tasks) {
                // Checked under the lock so that a pause made while connecting wins: the state
                // stays PAUSE and no started event is sent.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                task.setDownloadState(DownloadState.DOWNLOADING);
                post(id, new Event() {
                    @Override
                    public void tell(DownloadListener l) {
                        l.onDownloadStarted(id);
                    }
                });
            }
            out = new RandomAccessFile(file, "rw");
            // Cuts off anything past the resume point (the whole file after a 200) before writing
            // from there.
            out.setLength(done);
            out.seek(done);
            in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            long lastReport = System.currentTimeMillis();
            long bytesSinceReport = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                // An interrupt from pause, cancel or delete ends the loop without events; the file
                // keeps what was written, and the state set by the canceller stands.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                out.write(buffer, 0, read);
                done += read;
                bytesSinceReport += read;
                long now = System.currentTimeMillis();
                // Reports at most every 500 ms. Speed is the bytes since the last report, scaled
                // to KB/s; for example, 512000 bytes over 500 ms gives 512000*1000/1024/500 =
                // 1000. Percent is 0 while the total is unknown.
                if (now - lastReport >= 500) {
                    final int speed = (int) (bytesSinceReport * 1000 / 1024 / Math.max(1, now - lastReport));
                    final long progress = done;
                    task.setFinishedSize(progress);
                    task.setSpeed(speed);
                    task.setPercent(total > 0 ? (int) (progress * 100 / total) : 0);
                    lastReport = now;
                    bytesSinceReport = 0;
                    post(id, new Event() {
                        @Override
                        public void tell(DownloadListener l) {
                            l.onProgress(progress, total, speed, id);
                            l.onDownloading(progress, total, speed, id);
                            l.onDownloadProgress(progress, total, speed, id);
                        }
                    });
                }
            }
            task.setFinishedSize(done);
            // At a clean end of stream, the received size becomes the total, which replaces an
            // unknown or differing length.
            task.setTotalSize(done);
            task.setPercent(100);
            task.setDownloadState(DownloadState.FINISHED);
            save();
            final String path = file.getAbsolutePath();
            post(id, new Event() {
                @Override
                public void tell(DownloadListener l) {
                    l.onDownloadComplete(path, id);
                    l.onDownloadFinished(path, id);
                }
            });
        } catch (Exception e) {
            // Errors after a pause or cancel end quietly, without FAILED or an event, whether the
            // interrupt flag is still set or only the state shows PAUSE.
            if (Thread.currentThread().isInterrupted() || task.getDownloadState() == DownloadState.PAUSE) {
                return;
            }
            e.printStackTrace();
            task.setDownloadState(DownloadState.FAILED);
            save();
            post(id, new Event() {
                @Override
                public void tell(DownloadListener l) {
                    l.onFailed(id);
                    l.onDownloadFailed(id);
                    l.onDownloadError(id);
                }
            });
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
            synchronized (tasks) {
                // An interrupted worker leaves running alone: its canceller already removed the
                // entry, and a new start may have put a fresh future under the same id.
                if (!Thread.currentThread().isInterrupted()) {
                    running.remove(id);
                }
            }
        }
    }
}
