/*
 * Requests petal data for a set of course members from the flower manager, caches each returned
 * entry under both its puid and its uid, and draws an entry into a petal view as note and topic
 * counts, plus visits for a teacher. load makes the request for loadMemberData, loadMoocMembers
 * and addMembers, which differ only in which listener methods report the outcome. store fills the
 * cache and tells the data listener. bind draws from the cache without a request, while
 * refreshPetal requests one id and draws the answer.
 */
package com.elnoren.mobile.shuxiangjinghu.fanya.flower;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.view.View;

import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.fanya.flower.ViewMoocPetal;
import com.elnoren.mobile.shuxiangjinghu.fanya.flower.model.MoocMemberItem;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the petal data of course members (through the flower manager) and shows it in their
 * petal views. Data is kept per puid; the data listener hears of every change.
 */
public class FlowerPetalBinder {

    /** Hears that member data changed. */
    public interface MoocDataListener {
        void onDataChanged();
    }

    /** The outcome of one load or add request; each caller overrides the names it uses. */
    public interface MoocActionListener {
        /**
         * Forwards to onDataChanged, so a caller that overrides only that name still hears that a
         * load completed.
         */
        default void onComplete() {
            onDataChanged();
        }

        /**
         * Forwards to onLoadError in the same way, so such a caller hears of a failed load.
         */
        default void onError(String message) {
            onLoadError(message);
        }

        default void onJoinSuccess() {
        }

        default void onJoinFailure(String message) {
        }

        default void onDataChanged() {
        }

        default void onLoadError(String message) {
        }
    }

    private final Context context;
    private final LoaderManager loaderManager;
    /**
     * Cache of member petal data; an entry with both ids is stored twice, under puid and under
     * uid, so bind finds it by either.
     */
    private final Map<String, UserFlowerData> petals = new HashMap<String, UserFlowerData>();
    private MoocDataListener dataListener;

    public FlowerPetalBinder(Context context, LoaderManager loaderManager) {
        this.context = context;
        this.loaderManager = loaderManager;
    }

    public void setDataListener(MoocDataListener dataListener) {
        this.dataListener = dataListener;
    }

    /** Loads the petal data of the members; the listener hears when it is there. */
    public void loadMemberData(List<MoocMemberItem> members, final MoocActionListener listener) {
        // A null or empty member list completes at once, with no request.
        load(members, new Done() {
            @Override
            public void done(String error) {
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onComplete();
                } else {
                    // The error is never null here, as load turns a null message into an empty
                    // one.
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * Same request and same callbacks as loadMemberData.
     */
    public void loadMoocMembers(List<MoocMemberItem> members, MoocActionListener listener) {
        loadMemberData(members, listener);
    }

    /** Adds the members to the petal statistics of their course, loading their data. */
    public void addMembers(List<MoocMemberItem> members, final MoocActionListener listener) {
        // Same request as loadMemberData; success comes back as onJoinSuccess and a failure as
        // onJoinFailure.
        load(members, new Done() {
            @Override
            public void done(String error) {
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onJoinSuccess();
                } else {
                    listener.onJoinFailure(error);
                }
            }
        });
    }

    /** Loads the petals of the user again and shows them in the view. */
    public void refreshPetal(final ViewMoocPetal view, final String uid, final boolean isTeacher) {
        String me = FanyaUserHelper.getUserId(context);
        // The user's own id is sent as the requester and uid as the single member to fetch.
        FlowerManager.getInstance().loadUserFlowers(context, loaderManager, me, uid, "",
                new FlowerManager.FlowerListCallback() {
                    @Override
                    public void onSuccess(List<UserFlower> flowers) {
                        // Stored first, so the cache and the data listener are current before the
                        // view is drawn.
                        store(flowers);
                        for (UserFlower flower : flowers) {
                            // An entry matches when uid equals either of its ids; each matching
                            // entry is drawn in turn, so the last match is what stays shown.
                            if (uid != null && (uid.equals(flower.getUid())
                                    || uid.equals(flower.getPuid()))) {
                                show(view, flower.getCount(), isTeacher);
                            }
                        }
                    }
                });
    }

    /** Shows the member's petals in the view, hides it while there is no data. */
    public void bind(ViewMoocPetal view, String puid, boolean isTeacher) {
        // Reads only the cache, so the view stays hidden until a load has stored this puid.
        show(view, puid == null ? null : petals.get(puid), isTeacher);
    }

    private void show(ViewMoocPetal view, UserFlowerData data, boolean isTeacher) {
        if (view == null) {
            return;
        }
        if (data == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // For 3 notes, 5 topics and 12 visits a teacher sees "笔记 3  话题 5  访问 12" and a student
        // sees "笔记 3  话题 5".
        String text = "笔记 " + data.getNoteCount() + "  话题 " + data.getTopicCount();
        if (isTeacher) {
            text += "  访问 " + data.getPv();
        }
        view.setText(text);
    }

    /**
     * The result of one load: null for success, otherwise the error text.
     */
    private interface Done {
        void done(String error);
    }

    /**
     * A null list changes nothing and tells no listener; any other list, even an empty one,
     * reaches the data listener.
     */
    private void store(List<UserFlower> flowers) {
        if (flowers == null) {
            return;
        }
        for (UserFlower flower : flowers) {
            if (flower.getPuid() != null) {
                petals.put(flower.getPuid(), flower.getCount());
            }
            if (flower.getUid() != null) {
                petals.put(flower.getUid(), flower.getCount());
            }
        }
        if (dataListener != null) {
            dataListener.onDataChanged();
        }
    }

    private void load(List<MoocMemberItem> members, final Done done) {
        if (members == null || members.isEmpty()) {
            // Called synchronously, before this method returns.
            done.done(null);
            return;
        }
        StringBuilder uids = new StringBuilder();
        for (MoocMemberItem member : members) {
            // A member is requested by puid, or by fid when it has none; members with neither are
            // left out.
            String id = member.getPuid() != null ? member.getPuid() : member.getFid();
            if (id == null) {
                continue;
            }
            // Builds a comma-separated list, e.g. "p1,f2" for one member with puid p1 and one with
            // only fid f2.
            if (uids.length() > 0) {
                uids.append(',');
            }
            uids.append(id);
        }
        String me = FanyaUserHelper.getUserId(context);
        FlowerManager.getInstance().loadUserFlowers(context, loaderManager, me, uids.toString(),
                "", new FlowerManager.FlowerListCallback() {
                    @Override
                    public void onSuccess(List<UserFlower> flowers) {
                        store(flowers);
                        done.done(null);
                    }

                    @Override
                    public void onError(String message) {
                        // A failure without text becomes an empty string, so done still gets a
                        // non-null error and reports a failure.
                        done.done(message == null ? "" : message);
                    }
                });
    }
}
