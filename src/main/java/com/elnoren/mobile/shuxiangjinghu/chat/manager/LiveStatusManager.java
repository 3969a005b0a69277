/*
 * Tracks the live-broadcast cards shown in chat and keeps their status current by polling.
 * bindCard records each card in an entry keyed by stream name and video id. A Timer runs
 * StatusPollTask every 3 seconds, and its refreshStaleEntries call batches stale entries into a
 * StatusRefreshTask. On the shared single-thread executor, fetchStatuses posts the ids, stores the
 * returned statuses and resets each entry's refresh stamp. updateCards then pushes the statuses to
 * the cards on the main thread.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.LiveCourseAttachmentView;
import com.elnoren.mobile.shuxiangjinghu.live.LiveId;
import com.elnoren.mobile.shuxiangjinghu.live.LiveParams;
import com.elnoren.mobile.shuxiangjinghu.live.LiveStatus;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.HttpUtils;
import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播状态管理类
 */
public class LiveStatusManager {

    private static LiveStatusManager instance;

    private Context context;

    private Timer timer;

    private List<LiveEntry> entries = new ArrayList<>();
    /**
     * An entry is refreshed only once its last fetch began more than 10 seconds ago.
     */
    private static final int STALE_MS = 10 * 1000;

    /**
     * One background thread is shared by status refreshes, live-list fetches and active-info
     * fetches, so they run one at a time in the order they were submitted.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();

    private LiveStatusManager(Context context) {
        this.context = context;
    }

    public static LiveStatusManager getInstance(Context context) {
        if (instance == null) {
            instance = new LiveStatusManager(context.getApplicationContext());
        }
        return instance;
    }

    public void stopPolling() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void startPolling() {
        schedulePolling(true);
    }

    public synchronized void clearEntries() {
        entries.clear();
    }

    public void schedulePolling(boolean shortDelay) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        StatusPollTask timerTask = new StatusPollTask(this);
        // The first tick comes after 1 ms or 2 s, then one every 3 s; ticks run on the timer's
        // thread, not the main thread.
        long delay = shortDelay ? 1L : 2000L;
        timer.schedule(timerTask, delay, 3 * 1000L);
    }

    public synchronized void refreshStaleEntries() {
        List<LiveId> liveIds = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (LiveEntry entry : entries) {
            LiveStatus liveStatus = entry.getStatus();
            // An entry whose status code is 4 is no longer polled.
            boolean finished = liveStatus != null && liveStatus.getLivestatus() == 4;
            // A new entry has lastUpdate 0, so it qualifies at the first tick. At now 50000, an
            // entry stamped 35000 is 15000 ms old and refreshes, while one stamped 45000 waits.
            if (entry.getRefreshState() == 0
                    && !finished
                    && (now - entry.getLastUpdate()) > STALE_MS
                    && entry.getCard() != null
                    && entry.getCard().initView()) {
                // Setting state 1 before the request keeps later ticks from resending the same ids
                // while that request is in flight.
                entry.setRefreshState(1);
                liveIds.add(entry.getLiveId());
            }
        }
        if (!liveIds.isEmpty()) {
            new StatusRefreshTask(this, liveIds).executeOnExecutor(executor);
        }
    }

    void fetchStatuses(List<LiveId> liveIds) {
        String url = ApiUrls.getLiveStatusUrl();
        MultipartEntity entity = new MultipartEntity();
        // Stamping with the start time measures staleness from when the request began. A fetch
        // started at 100000 makes its entries eligible again after 110000, however long the fetch
        // took.
        long begin = System.currentTimeMillis();
        try {
            entity.addPart("data", new StringBody(JsonHelper.getGson().toJson(liveIds), Charset.forName("UTF-8")));
            String result = HttpUtils.post(url, entity);
            JSONObject json = new JSONObject(result);
            String message = json.optString("message");
            // Statuses are stored only when the response message is "success"; otherwise the
            // entries keep their previous status.
            if ("success".equals(message)) {
                JSONArray dataArray = json.optJSONArray("data");
                Gson gson = JsonHelper.getGson();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject item = dataArray.optJSONObject(i);
                    String itemStr = item.toString();
                    LiveStatus liveStatus = gson.fromJson(itemStr, LiveStatus.class);
                    if (liveStatus != null) {
                        // Each returned status is matched back to its entry by stream name and
                        // video id; a status with no matching entry is dropped.
                        LiveId liveId = new LiveId();
                        liveId.setStreamName(liveStatus.getStreamName());
                        liveId.setVdoid(liveStatus.getVdoid());
                        LiveEntry liveEntry = findEntry(liveId);
                        if (liveEntry != null) {
                            liveEntry.setStatus(liveStatus);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after success, failure or exception alike. Every requested entry leaves the
        // refreshing state, and a failed fetch is retried once it is 10 seconds stale.
        for (LiveId liveId : liveIds) {
            LiveEntry liveEntry = findEntry(liveId);
            if (liveEntry != null) {
                liveEntry.setLastUpdate(begin);
                liveEntry.setRefreshState(0);
            }
        }
    }

    public synchronized void updateCards() {
        if (!ErrorUtils.isBackground(context)) {
            for (LiveEntry entry : entries) {
                LiveCourseAttachmentView card = entry.getCard();
                // Cards whose initView returns false are skipped, and a null status is passed on
                // as it is.
                if (card != null && card.initView()) {
                    card.setCardStatus(entry.getStatus());
                }
            }
        }
    }

    public synchronized void bindCard(String streamName, String vdoId, LiveCourseAttachmentView card) {
        // A card with neither id gets no entry, so polling never updates it.
        if (TextUtils.isEmpty(streamName) && TextUtils.isEmpty(vdoId)) {
            return;
        }
        LiveId liveId = new LiveId();
        liveId.setStreamName(streamName);
        liveId.setVdoid(vdoId);
        LiveEntry liveEntry = findEntry(liveId);
        if (liveEntry == null) {
            // A card view belongs to at most one entry. It is detached from any earlier entry
            // before being bound here, so the old live no longer updates it.
            detachCard(card);
            liveEntry = new LiveEntry();
            liveEntry.setLiveId(liveId);
            liveEntry.setCard(card);
            entries.add(liveEntry);
        } else {
            if (liveEntry.getCard() != card) {
                detachCard(card);
            }
            liveEntry.setCard(card);
            LiveStatus status = liveEntry.getStatus();
            // A known status is shown at once instead of waiting for the next refresh; a null
            // status or code -1 is not applied.
            if (status != null && status.getLivestatus() != -1) {
                card.setCardStatus(status);
            }
        }
    }

    public synchronized LiveEntry findEntry(LiveId liveId) {
        if (liveId == null) {
            return null;
        }
        for (LiveEntry entry : entries) {
            LiveId other = entry.getLiveId();
            // Both ids must agree, and null counts as equal to empty. Example: stream name "abc"
            // with a null video id matches an entry stored with stream "abc" and video id "".
            boolean right = sameLive(liveId.getVdoid(), other.getVdoid())
                    && sameLive(liveId.getStreamName(), other.getStreamName());
            if (right) {
                return entry;
            }
        }
        return null;
    }

    private boolean sameLive(String o1, String o2) {
        if (TextUtils.isEmpty(o1) && TextUtils.isEmpty(o2)) {
            return true;
        }
        return TextUtils.equals(o1, o2);
    }

    private void detachCard(LiveCourseAttachmentView card) {
        if (card != null) {
            for (int i = 0; i < entries.size(); i++) {
                LiveEntry entry = entries.get(i);
                // Cards are compared by identity, and only the first entry holding this card is
                // cleared.
                if (card == entry.getCard()) {
                    entry.setCard(null);
                    break;
                }
            }
        }
    }

    public static LiveParams parseLiveParams(String json) {
        return JsonHelper.getGson().fromJson(json, LiveParams.class);
    }

    public void fetchChatLiveList(String chatId, TaskCallback callback) {
        new LiveListTask(this, chatId, callback).executeOnExecutor(executor);
    }

    public void fetchActiveInfo(Context context, String chatId, TaskCallback callback) {
        new ActiveInfoTask(this, context, chatId, callback).executeOnExecutor(executor);
    }

    public static class LiveEntry{
        /**
         * fetchStatuses writes these fields on the executor thread while the timer and main
         * threads read them, hence volatile.
         */
        private volatile LiveStatus status;
        private LiveId liveId;
        /**
         * 最近直播状态拉取时间
         */
        private volatile long lastUpdate;
        private volatile LiveCourseAttachmentView card;
        /** 0 未刷新 1 正在刷新 */
        private volatile int refreshState = 0;

        public LiveStatus getStatus() {
            return this.status;
        }

        public void setStatus(LiveStatus status) {
            this.status = status;
        }

        public LiveId getLiveId() {
            return this.liveId;
        }

        public void setLiveId(LiveId liveId) {
            this.liveId = liveId;
        }

        public long getLastUpdate() {
            return this.lastUpdate;
        }

        public void setLastUpdate(long lastUpdate) {
            this.lastUpdate = lastUpdate;
        }

        public LiveCourseAttachmentView getCard() {
            return this.card;
        }

        public void setCard(LiveCourseAttachmentView card) {
            this.card = card;
        }

        public int getRefreshState() {
            return this.refreshState;
        }

        public void setRefreshState(int refreshState) {
            this.refreshState = refreshState;
        }
    }
}
