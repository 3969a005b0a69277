/*
 * Keeps the logged-in user's at-me message in a process-wide singleton and refreshes it through a
 * support LoaderManager. refresh builds the request URL from the current user's id and starts a
 * new loader. When the load finishes, the inner callbacks destroy that loader, store the data if
 * the request succeeded, and notify the single registered Callback. The unread count is read and
 * adjusted on the stored message, and clearAtMeMessage or reset drop it.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;

public class AtMeManager {
    /**
     * The one loader id this class uses: refresh and deliverResult destroy by it, and
     * onCreateLoader only builds a loader when asked for it.
     */
    private static final int LOADER_ID = 65424;

    private static AtMeManager instance;

    public interface Callback {
        void onChanged();
    }

    private Callback listener;
    
    private AtMeManager() {
    }

    public static AtMeManager getInstance() {
        if (instance == null) {
            synchronized (AtMeManager.class) {
                if (instance == null) {
                    instance = new AtMeManager();
                }
            }
        }
        return instance;
    }

    public void refresh(Context context, LoaderManager loaderManager) {
        String uid = null;
        UserInfo user = LoginManager.getInstance(context).getCurrentUser();
        if (user != null) {
            uid = user.getId();
        }
        // With no logged-in user or an empty id nothing is requested, and any previously stored
        // message is kept.
        if (!StringUtils.isEmpty(uid)) {
            // initLoader reuses a live loader with the same id and ignores the new bundle, so the
            // old one is destroyed first to force a new request with the current URL.
            loaderManager.destroyLoader(LOADER_ID);
            String url = ApiUrls.getAtMeMessageUrl(uid);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            loaderManager.initLoader(LOADER_ID, bundle, new AtMeLoaderCallbacks(context, loaderManager));
        }
    }

    private AtMeMessage atMeMessage;
    public AtMeMessage getAtMeMessage(Context context) {
        return atMeMessage;
    }

    /**
     * Returns 0 until a load has succeeded, or after clearAtMeMessage or reset.
     */
    public int getUnreadCount(Context context) {
        return atMeMessage == null ? 0 : atMeMessage.getCount();
    }

    public void setUnreadCount(int count) {
        // Before any successful load there is no message, so the count is silently dropped.
        if (atMeMessage != null) {
            atMeMessage.setCount(count);
        }
    }

    public void clearAtMeMessage() {
        atMeMessage = null;
    }

    /** On logout: drops the loaded message and the listener. */
    public void reset() {
        atMeMessage = null;
        listener = null;
    }

    private final class AtMeLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<AtMeMessage>> {

        Context context;

        LoaderManager loaderManager;

        AtMeLoaderCallbacks(Context context, LoaderManager loaderManager) {
            this.context = context;
            this.loaderManager = loaderManager;
        }

        @Override
        public Loader<TData<AtMeMessage>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_ID) {
                return new DepDataLoader<AtMeMessage>(context, args, AtMeMessage.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<AtMeMessage>> loader, TData<AtMeMessage> result) {
            deliverResult(loader, result);
        }

        public void deliverResult(Loader<TData<AtMeMessage>> loader, TData<AtMeMessage> result) {
            // Destroying the loader here makes each load one-shot, so the next refresh always
            // starts a new request.
            loaderManager.destroyLoader(LOADER_ID);
            // Only result code 1 replaces the stored message; on any other code the old message
            // stays, but the listener is still notified.
            if (result.getResult() == 1) {
                atMeMessage = result.getData();
            }
            if (listener != null) {
                listener.onChanged();
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<AtMeMessage>> loader) {
        }
    }

    public Callback getListener() {
        return listener;
    }

    public void setListener(Callback callback) {
        listener = callback;
    }
}
