package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.FlowerDataList;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.standard.PetalStandardValueDao;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import java.util.List;

/**
 * Loads flowers: the petal standard values, the flower counts of users (UserFlower) and the
 * flower counts of resources (SubFlowerData). The callbacks are implemented in several places
 * under different method names; the alternative names are default methods, and each outcome is
 * handed to all of them.
 */
public class FlowerManager {

    /** Outcome of loading the petal standard values. */
    public interface FlowerCallback {
        default void onLoaded(int result) {
            onFlowerSent(result);
            onFlowerStateChanged(result);
        }

        default void onLoadFailed() {
            onRetry();
            onFlowerDismissed();
        }

        default void onFlowerSent(int result) {
        }

        default void onFlowerStateChanged(int state) {
        }

        default void onRetry() {
        }

        default void onFlowerDismissed() {
        }
    }

    /** Outcome of loading the flower counts of users. */
    public interface FlowerListCallback {
        default void onSuccess(List<UserFlower> flowers) {
            onFlowerListLoaded(flowers);
            onFlowersLoaded(flowers);
            onLoadSuccess(flowers);
            onLoaded(flowers);
        }

        default void onError(String message) {
            onFlowerListFailed(message);
            onFailure(message);
            onFlowersFailed(message);
            onFlowerLoadFailed(message);
            onLoadFailed(message);
            onFlowerLoadError(message);
            onLoadError(message);
        }

        default void onFlowerListLoaded(List<UserFlower> flowers) {
        }

        default void onFlowersLoaded(List<UserFlower> flowers) {
        }

        default void onLoadSuccess(List<UserFlower> flowers) {
        }

        default void onLoaded(List<UserFlower> flowers) {
        }

        default void onFlowerListFailed(String message) {
        }

        default void onFailure(String message) {
        }

        default void onFlowersFailed(String message) {
        }

        default void onFlowerLoadFailed(String message) {
        }

        default void onLoadFailed(String message) {
        }

        default void onFlowerLoadError(String message) {
        }

        default void onLoadError(String message) {
        }
    }

    /** Outcome of loading the flower counts of resources. */
    public interface SubFlowerListCallback {
        void onSuccess(List<SubFlowerData> data);

        void onError(String message);
    }

    /** Outcome of a paged query of users' flower counts. */
    public interface FlowerQueryListener {
        void onQueryResult(List datasource, boolean enableLoadMore);

        void onFlowerResult(List<UserFlower> flowers, String jsonString);

        void onNoRequestNecessary();

        void onLoadError();

        void onDataError(String errorInfo);
    }

    private static FlowerManager instance;
    private Context appContext;

    private FlowerManager() {
    }

    private void remember(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /** Drops the cached standard values, so the next ratios are read from the table again. */
    public void refresh() {
        if (appContext != null) {
            PetalRatioCalculator calculator = PetalRatioCalculator.getInstance(appContext);
            calculator.clearUserStandardValues();
            calculator.clearSubStandardValues();
        }
    }

    public static synchronized FlowerManager getInstance() {
        if (instance == null) {
            instance = new FlowerManager();
        }
        return instance;
    }

    /** Whether the petal standard values are stored. */
    public boolean isDataValid(Context context) {
        remember(context);
        return PetalStandardValueDao.getInstance(context.getApplicationContext()).hasRecords();
    }

    public boolean isDataLoaded(Context context) {
        return isDataValid(context);
    }

    public boolean isLoaded(Context context) {
        return isDataValid(context);
    }

    /** With stored standard values only their version needs checking. */
    public boolean shouldCheckVersion(Context context) {
        return isDataValid(context);
    }

    /** Loads the petal standard values. */
    public void loadFlowerStatus(Context context, FlowerCallback callback) {
        remember(context);
        PetalStandardValueTask task = new PetalStandardValueTask(context.getApplicationContext());
        task.setCallback(new StandardValueLoadCallback(this, callback));
        task.execute();
    }

    public void requestItemData(Context context, FlowerCallback callback) {
        loadFlowerStatus(context, callback);
    }

    public void load(Context context, FlowerDataLoader.FlowerCallback callback) {
        new FlowerDataLoader(context).load(callback);
    }

    /** Loads the flower counts of the resources of the type (only topics, 100000001, have them). */
    public void loadSubFlowerData(Context context, String cataid, List<Resource> resources,
            SubFlowerListCallback callback) {
        UserInfo user = LoginManager.getInstance(context).getUserInfo();
        FlowerDataLoadTask task = new FlowerDataLoadTask(context.getApplicationContext());
        task.setResources(resources);
        task.setCallback(new FlowerListLoadCallback(this, callback));
        task.execute(user != null ? user.getId() : "");
    }

    /** Loads the flower counts of the users uids (comma separated), asked by the user uid. */
    public void loadUserFlowers(Context context, LoaderManager loaderManager, String uid, String uids,
            String pageFlag, final FlowerListCallback callback) {
        new UserFlowerListTask(uid, uids, pageFlag, new UserFlowerListTask.Listener() {
            @Override
            public void onDone(FlowerDataList<UserFlower> result, String json) {
                if (callback == null) {
                    return;
                }
                if (result.getResult() == 1) {
                    callback.onSuccess(result.getData());
                } else {
                    callback.onError(result.getErrorMsg());
                }
            }
        }).execute();
    }

    public void queryFlowers(Context context, LoaderManager loaderManager, String uid, String uids, String pageFlag,
            FlowerListCallback callback) {
        loadUserFlowers(context, loaderManager, uid, uids, pageFlag, callback);
    }

    public void loadUserFlowerData(Context context, LoaderManager loaderManager, String uid, String uids,
            String pageFlag, FlowerListCallback callback) {
        loadUserFlowers(context, loaderManager, uid, uids, pageFlag, callback);
    }

    /** Loads the flower counts of one user (hisUid, puid), asked by the user uid. */
    public void loadUserFlower(Context context, LoaderManager loaderManager, String uid, String hisUid, String puid,
            FlowerListCallback callback) {
        loadUserFlowers(context, loaderManager, uid, hisUid, "", callback);
    }

    public void requestFlowers(Context context, LoaderManager loaderManager, String uid, String hisUid, String puid,
            FlowerListCallback callback) {
        loadUserFlower(context, loaderManager, uid, hisUid, puid, callback);
    }

    /** Paged query of users' flower counts. */
    public void loadFlowers(Context context, LoaderManager loaderManager, String uid, String uids, String pageFlag,
            final FlowerQueryListener listener) {
        if (uids == null || uids.length() == 0) {
            if (listener != null) {
                listener.onNoRequestNecessary();
            }
            return;
        }
        new UserFlowerListTask(uid, uids, pageFlag, new UserFlowerListTask.Listener() {
            @Override
            public void onDone(FlowerDataList<UserFlower> result, String json) {
                if (listener == null) {
                    return;
                }
                if (json == null) {
                    listener.onLoadError();
                } else if (result.getResult() == 1) {
                    listener.onFlowerResult(result.getData(), json);
                    listener.onQueryResult(result.getData(), false);
                } else {
                    listener.onDataError(result.getErrorMsg());
                }
            }
        }).execute();
    }
}
