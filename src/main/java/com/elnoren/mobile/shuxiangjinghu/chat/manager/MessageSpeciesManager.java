/*
 * Keeps one process-wide list of message species in a static cache guarded by that list's monitor,
 * plus a loaded flag. refresh fetches the list over HTTP on the thread pool and parses it with
 * Gson. Back on the main thread it swaps the cache contents and posts NoticeStub. reset calls
 * refresh only until one load has succeeded, and resetCache clears list and flag so the next reset
 * loads again. The lookup and counter methods find a species by id, change its counts in place and
 * post NoticeStub so listeners redraw.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.chat.MessageSpecies;
import com.elnoren.mobile.shuxiangjinghu.chat.b.NoticeStub;
import com.fanzhou.util.HttpUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of system messages of the user (notices, @me, approvals...) with their unread
 * counts, loaded from the server and shared by the screens; a change posts NoticeStub so the
 * conversation list redraws.
 */
public class MessageSpeciesManager {

    /** Address of the species list, beside message/messageList.jspx. */
    static final String SPECIES_URL = "http://api.site.example/apis/message/messageSpecies.jspx";

    /**
     * Static, so every instance shares it; all reads and writes synchronize on this list.
     */
    private static final List<MessageSpecies> cache = new ArrayList<MessageSpecies>();
    /**
     * Set only after a successful load, under the cache lock.
     */
    private static boolean loaded;

    private final Context context;

    public MessageSpeciesManager(Context context) {
        // Keeps the application context, since the background task may outlive the caller's
        // screen.
        this.context = context.getApplicationContext();
    }

    /** Forgets the loaded species (e.g. on logout). */
    public static void resetCache() {
        synchronized (cache) {
            cache.clear();
            loaded = false;
        }
    }

    public static List<MessageSpecies> getSpecies() {
        synchronized (cache) {
            // Returns a copy of the list so callers iterate without the lock; the MessageSpecies
            // objects inside are the same ones the counter methods change.
            return new ArrayList<MessageSpecies>(cache);
        }
    }

    /** Loads the species when they were not loaded yet. */
    public void reset() {
        boolean need;
        synchronized (cache) {
            need = !loaded;
        }
        // A failed load leaves loaded false, so the next reset tries again.
        if (need) {
            refresh();
        }
    }

    /** Loads the species and their counts from the server in the background. */
    public void refresh() {
        final String url = SPECIES_URL + "?uid=" + ApiUrls.getUid(context) + "&clientType=android";
        new AsyncTask<Void, Void, List<MessageSpecies>>() {
            @Override
            protected List<MessageSpecies> doInBackground(Void... params) {
                String json = HttpUtils.get(url);
                // Returning null means failure: onPostExecute then keeps the old cache and flag.
                if (TextUtils.isEmpty(json)) return null;
                try {
                    JSONObject root = new JSONObject(json);
                    if (root.optInt("result") != 1) return null;
                    // The species may come as the data array itself or inside data.list; for
                    // example {"result":1,"data":{"list":[...]}} reaches the second branch.
                    JSONArray array = root.optJSONArray("data");
                    if (array == null) {
                        JSONObject data = root.optJSONObject("data");
                        array = data != null ? data.optJSONArray("list") : null;
                    }
                    List<MessageSpecies> list = new ArrayList<MessageSpecies>();
                    // A missing array gives an empty list, which still counts as a successful load
                    // and empties the cache.
                    if (array != null) {
                        Gson gson = new Gson();
                        for (int i = 0; i < array.length(); i++) {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(), MessageSpecies.class));
                        }
                    }
                    return list;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<MessageSpecies> list) {
                // Runs on the main thread; a failed load changes nothing and posts no event.
                if (list == null) return;
                synchronized (cache) {
                    cache.clear();
                    cache.addAll(list);
                    loaded = true;
                }
                EventBus.getDefault().post(new NoticeStub());
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The species with that id (or unique id), or null. */
    public MessageSpecies findByUniqueId(String id) {
        if (id == null) return null;
        synchronized (cache) {
            for (MessageSpecies species : cache) {
                // Returns the first species in cache order whose unique id or id matches; callers
                // change it after the lock is released.
                if (id.equals(species.getUniqueId()) || id.equals(species.getId())) {
                    return species;
                }
            }
        }
        return null;
    }

    public void decrementUnreadById(String id) {
        MessageSpecies species = findByUniqueId(id);
        // The unread count is never lowered below zero, and the event is posted only when it
        // changed.
        if (species != null && species.getNoRead() > 0) {
            species.setNoRead(species.getNoRead() - 1);
            EventBus.getDefault().post(new NoticeStub());
        }
    }

    /**
     * Unlike the id version, lowers every species of this type by one and posts a single
     * NoticeStub when at least one changed.
     */
    public void decrementUnreadByType(int type) {
        boolean changed = false;
        synchronized (cache) {
            for (MessageSpecies species : cache) {
                if (species.getType() == type && species.getNoRead() > 0) {
                    species.setNoRead(species.getNoRead() - 1);
                    changed = true;
                }
            }
        }
        if (changed) {
            EventBus.getDefault().post(new NoticeStub());
        }
    }

    /** A message of the species was deleted; an unread one lowers the unread count too. */
    public void onMessageRead(String id, boolean wasRead) {
        MessageSpecies species = findByUniqueId(id);
        if (species == null) return;
        // Total and unread are each kept at zero or above; the event is posted whenever the
        // species exists, even if no count moved.
        if (species.getAllCount() > 0) {
            species.setAllCount(species.getAllCount() - 1);
        }
        if (!wasRead && species.getNoRead() > 0) {
            species.setNoRead(species.getNoRead() - 1);
        }
        EventBus.getDefault().post(new NoticeStub());
    }

    public void clearUnreadById(String id) {
        MessageSpecies species = findByUniqueId(id);
        if (species != null && species.getNoRead() > 0) {
            species.setNoRead(0);
            EventBus.getDefault().post(new NoticeStub());
        }
    }

    /** The @me species was opened: its mentions count as seen. */
    public void clearAtMe(String id) {
        MessageSpecies species = findByUniqueId(id);
        if (species != null) {
            // Posts even when both counts were already zero, unlike clearUnreadById.
            species.setAtMe(0);
            species.setNoRead(0);
            EventBus.getDefault().post(new NoticeStub());
        }
    }
}
