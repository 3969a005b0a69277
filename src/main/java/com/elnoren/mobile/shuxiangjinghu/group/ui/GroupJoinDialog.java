/*
 * Decides how to join a group from its isCheck flag. A value of 1 opens ApplyDialog with the same
 * loader manager and id; any other value starts a join request through a DepDataLoader on that
 * loader id. The result updates the group's join status and reaches the listener in a fixed order:
 * response, then success or failure, then finished. setJoinListener and setListener set the same
 * field, so the last call wins.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;

/**
 * Joins a group: directly when the group does not check its members, else through the
 * application dialog (ApplyDialog).
 */
public class GroupJoinDialog {

    /** What the joining screen hears; each name hands on to the next. */
    public interface GroupJoinDialogListener {
        /**
         * Each default calls the next name, so an implementation may override either the
         * join-prefixed or the short name. onJoinStarted reaches onStart; onJoinFinished reaches
         * onFinish, then onDismiss; onJoinFailed reaches onFailure, then onMessage; onJoinResponse
         * reaches onResult. onCancel is not called by this class.
         */
        default void onJoinStarted() { onStart(); }
        default void onStart() { }

        default void onJoinFinished() { onFinish(); }
        default void onFinish() { onDismiss(); }
        default void onDismiss() { }

        default void onJoinSucceeded() { onSuccess(); }
        default void onSuccess() { }

        default void onJoinFailed(String message) { onFailure(message); }
        default void onFailure(String message) { onMessage(message); }
        default void onMessage(String message) { }

        default void onJoinResponse(TData<String> data) { onResult(data); }
        default void onResult(TData<String> data) { }

        default void onCancel() { }
    }

    private final Activity activity;
    private final Group group;
    private final LoaderManager loaderManager;
    private final int loaderId;
    private GroupJoinDialogListener joinListener;

    private GroupJoinDialog(Activity activity, Group group, LoaderManager loaderManager, int loaderId) {
        this.activity = activity;
        this.group = group;
        this.loaderManager = loaderManager;
        this.loaderId = loaderId;
    }

    public static GroupJoinDialog newInstance(Activity activity, Group group, LoaderManager loaderManager, int loaderId) {
        return new GroupJoinDialog(activity, group, loaderManager, loaderId);
    }

    public void setJoinListener(GroupJoinDialogListener listener) {
        this.joinListener = listener;
    }

    public void setListener(GroupJoinDialogListener listener) {
        this.joinListener = listener;
    }

    /** Groups with isCheck 1 take an application; the others are joined at once. */
    public void show(View anchor, ApplyDialog.ApplyCallback applyCallback) {
        if (group.getIsCheck() == 1) {
            new ApplyDialog(activity, group, loaderManager, loaderId).show(anchor, applyCallback);
            return;
        }
        joinDirectly();
    }

    private void joinDirectly() {
        if (joinListener != null) {
            joinListener.onJoinStarted();
        }
        Bundle args = new Bundle();
        args.putString("url", ApiUrls.getJoinGroupUrl(ApiUrls.getUid(activity), group.getId()));
        // initLoader reuses a live loader with the same id and delivers its old result, so the
        // previous loader is destroyed first to force a fresh request.
        loaderManager.destroyLoader(loaderId);
        loaderManager.initLoader(loaderId, args, new LoaderManager.LoaderCallbacks<TData<String>>() {
            @Override
            public Loader<TData<String>> onCreateLoader(int id, Bundle bundle) {
                return new DepDataLoader<String>(activity, bundle, String.class, true);
            }

            @Override
            public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
                // Destroying the loader here keeps this result from being delivered again and
                // frees the id for the next join.
                loaderManager.destroyLoader(loaderId);
                // With no listener set, the group is still marked joined on result 1.
                if (joinListener == null) {
                    if (data != null && data.getResult() == 1) {
                        group.setStatus_join(1);
                    }
                    return;
                }
                joinListener.onJoinResponse(data);
                if (data != null && data.getResult() == 1) {
                    // The group is marked joined before onJoinSucceeded, so the listener already
                    // sees status_join 1. A null answer reports 加入失败, and a failed answer reports
                    // its errorMsg.
                    group.setStatus_join(1);
                    joinListener.onJoinSucceeded();
                } else {
                    joinListener.onJoinFailed(data == null ? "加入失败" : data.getErrorMsg());
                }
                joinListener.onJoinFinished();
            }

            @Override
            public void onLoaderReset(Loader<TData<String>> loader) {
            }
        });
    }
}
