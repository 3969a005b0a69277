/*
 * Follows the statuses of the lives a page shows: loadLiveStatus sets the list of LiveIds, and
 * each fetch sends a snapshot of that list to the server on one shared background thread. The
 * answer is merged into a map keyed by LiveId.key(), and then the callback is told on the main
 * thread; getLiveStatus reads that map. resume starts a repeating poll on the main-thread handler
 * and pause stops it. After release, no new fetch or poll starts and no callback is made.
 */
package com.elnoren.mobile.shuxiangjinghu.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.HttpUtils;
import com.google.gson.Gson;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Keeps the statuses of the lives a list shows. The ids handed in are asked for at once and then
 * every 10 s while the page is resumed; the callback is told on the main thread after each answer.
 */
public class LiveManager {

    /**
     * Told that statuses changed. Pages implement the form they use; each hands on to the next
     * (onLiveStatusChanged, onLiveUpdated, onLiveStateChanged, onStatusChanged).
     */
    public interface LiveCallback {
        /**
         * The manager only ever calls this method, so a page that overrides any later method in
         * the chain is still reached through these defaults.
         */
        default void onLiveStatusChanged() {
            onLiveUpdated();
        }

        default void onLiveUpdated() {
            onLiveStateChanged();
        }

        default void onLiveStateChanged() {
            onStatusChanged();
        }

        default void onStatusChanged() {
        }
    }

    private static final long POLL_MS = 10 * 1000L;
    /**
     * Static, so the requests of every LiveManager run one after another on the same thread.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    protected final Context context;
    private final LiveCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by its own lock because the background thread writes it while the main thread reads
     * it; entries are only added or replaced, never removed.
     */
    private final Map<String, LiveStatus> statuses = new HashMap<>();
    private final List<LiveId> liveIds = new ArrayList<>();
    private boolean running;
    private boolean released;

    /**
     * Fetches first, then posts itself again after POLL_MS only while running is still set, so
     * clearing running ends the loop after the current round.
     */
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            fetch();
            if (running) {
                handler.postDelayed(this, POLL_MS);
            }
        }
    };

    public LiveManager(Context context, LiveCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** The lives to follow (replacing the earlier ones); their statuses are asked for at once. */
    public void loadLiveStatus(List<LiveId> ids) {
        synchronized (liveIds) {
            liveIds.clear();
            if (ids != null) {
                liveIds.addAll(ids);
            }
        }
        // Fetches right away instead of waiting for the next poll; statuses of lives no longer
        // listed stay in the map.
        fetch();
    }

    public void requestLiveStatus(List<LiveId> ids) {
        loadLiveStatus(ids);
    }

    public void setLiveIds(List<LiveId> ids) {
        loadLiveStatus(ids);
    }

    public void load(List<LiveId> ids) {
        loadLiveStatus(ids);
    }

    public void updateLiveStatus(List<LiveId> ids) {
        loadLiveStatus(ids);
    }

    /** The last status known for the live, or null before one has come. */
    public LiveStatus getLiveStatus(LiveId liveId) {
        if (liveId == null) {
            return null;
        }
        synchronized (statuses) {
            return statuses.get(liveId.key());
        }
    }

    /**
     * The running check keeps a second resume from posting a second pollTask, which would double
     * the poll rate; the first poll comes after POLL_MS, not at once.
     */
    public void resume() {
        if (released || running) {
            return;
        }
        running = true;
        handler.postDelayed(pollTask, POLL_MS);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(pollTask);
    }

    public void release() {
        pause();
        released = true;
        synchronized (liveIds) {
            liveIds.clear();
        }
    }

    public void start() {
        resume();
    }

    public void stop() {
        pause();
    }

    public void destroy() {
        release();
    }

    public void onResume() {
        resume();
    }

    public void onPause() {
        pause();
    }

    public void onDestroy() {
        release();
    }

    private void fetch() {
        final List<LiveId> ids;
        synchronized (liveIds) {
            // Copied under the lock so the background thread works on a snapshot while
            // loadLiveStatus may replace the list.
            ids = new ArrayList<>(liveIds);
        }
        if (ids.isEmpty() || released) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (fetchStatuses(ids) && !released) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // released is checked again here because release may run between the
                            // answer arriving and this post running.
                            if (callback != null && !released) {
                                callback.onLiveStatusChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    /** Asks the server for the statuses; true when an answer came. */
    boolean fetchStatuses(List<LiveId> ids) {
        try {
            MultipartEntity entity = new MultipartEntity();
            // The ids go as one multipart field named data that holds their JSON array, e.g.
            // [{"streamName":"a","vdoid":""}].
            entity.addPart("data", new StringBody(JsonHelper.getGson().toJson(ids), Charset.forName("UTF-8")));
            String result = HttpUtils.post(ApiUrls.getLiveStatusUrl(), entity);
            if (result == null) {
                return false;
            }
            JSONObject json = new JSONObject(result);
            // Only an answer whose message is success counts; anything else, including a missing
            // answer or any exception, yields false, so no callback is made.
            if (!"success".equals(json.optString("message"))) {
                return false;
            }
            JSONArray data = json.optJSONArray("data");
            if (data == null) {
                return false;
            }
            Gson gson = JsonHelper.getGson();
            synchronized (statuses) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    LiveStatus status = gson.fromJson(item.toString(), LiveStatus.class);
                    LiveId id = new LiveId();
                    id.setStreamName(status.getStreamName());
                    id.setVdoid(status.getVdoid());
                    // Keyed by the server's own streamName and vdoid, so a status is found only
                    // when the LiveId asked with matches both; null and empty map alike, e.g.
                    // streamName abc with no vdoid gives abc|.
                    statuses.put(id.key(), status);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
