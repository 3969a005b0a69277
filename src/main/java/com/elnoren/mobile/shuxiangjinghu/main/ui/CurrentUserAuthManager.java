/*
 * Keeps one process-wide copy of the current user's operation role. loadUserAuth builds the
 * operation-auth URL from the logged-in user's id and starts a DataLoader through the given
 * LoaderManager. UserAuthParseListener parses the response in the loader's background completion
 * callback, and UserAuthLoaderCallbacks stores the parsed object when the status is 1.
 * getCurrentUserAuth returns null, or the last value stored, until a load succeeds.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.main.Model.CurrentUserAuth;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;

/**
 * <p>
 *     加载当前用户的操作角色，并保存
 * </p>
 */
public class CurrentUserAuthManager {
    /**
     * One fixed loader id, so each load replaces the previous one instead of running beside it.
     */
    private static final int LOADER_ID = 0xFF00;

    private CurrentUserAuth currentUserAuth;

    /**
     * Serves as the context for the LoginManager lookup and for the DataLoader; getInstance
     * overwrites it on every call.
     */
    private FragmentActivity activity;
    private static CurrentUserAuthManager instance;

    private CurrentUserAuthManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * One instance per process. The activity from the latest call replaces the one kept before.
     */
    public static CurrentUserAuthManager getInstance(FragmentActivity activity) {
        if (instance == null) {
            instance = new CurrentUserAuthManager(activity);
        } else {
            instance.activity = activity;
        }
        return instance;
    }

    public void loadUserAuth(final LoaderManager loaderManager) {
        // Destroying the loader first makes initLoader create a fresh one with the new arguments;
        // initLoader alone would reuse an existing loader with this id and its old result.
        loaderManager.destroyLoader(LOADER_ID);

        UserInfo userInfo = LoginManager.getInstance(activity).getCurrentUser();
        // The user's id is passed for both parameters of the URL builder.
        String apiUrl = ApiUrls.getOperationAuthUrl(userInfo.getId(), userInfo.getId());
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.initLoader(LOADER_ID, args, new UserAuthLoaderCallbacks(loaderManager));
    }

    public CurrentUserAuth getCurrentUserAuth() {
        return currentUserAuth;
    }

    public void setCurrentUserAuth(CurrentUserAuth currentUserAuth) {
        this.currentUserAuth = currentUserAuth;
    }

    class UserAuthLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        private LoaderManager loaderManager;

        public UserAuthLoaderCallbacks(LoaderManager loaderManager) {
            this.loaderManager = loaderManager;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(CurrentUserAuthManager.this.activity, args);
            loader.setOnCompleteListener(new UserAuthParseListener(this));
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleLoadResult(loader, result);
        }

        public void handleLoadResult(Loader<Result> loader, Result result) {
            // The loader is torn down as soon as its result arrives, and a status other than 1
            // leaves currentUserAuth as it was.
            loaderManager.destroyLoader(LOADER_ID);
            if (result.getStatus() == 1) {
                currentUserAuth = (CurrentUserAuth) result.getData();
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }
    }
}
