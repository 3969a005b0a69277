/*
 * Drives the request that quits invitation-code login for InvitationFragment. onCreateLoader
 * builds a DepDataLoader for a JSONObject from the bundle that holds the URL. handleResult removes
 * the loader and hides progress. On result 1 it stores the returned JSON as the user's code info
 * and finishes the host activity with isQuiteInviteCode true. Any other result shows the error
 * message as a toast.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.user.data.UserInfoStore;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.util.ToastUtils;

import org.json.JSONObject;

class InviteCodeLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final InvitationFragment fragment;

    InviteCodeLoaderCallbacks(InvitationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleResult((Loader<TData<JSONObject>>) loader, (TData<JSONObject>) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public Loader<TData<JSONObject>> onCreateLoader(int id, Bundle args) {
        return new DepDataLoader<JSONObject>(fragment.getActivity(), args, JSONObject.class, true);
    }

    public void handleResult(final Loader<TData<JSONObject>> loader,
                             final TData<JSONObject> data) {
        // The literal 1 must match InvitationFragment.REQUEST_LOADER. Destroying the loader lets a
        // later click start a fresh request.
        fragment.getLoaderManager().destroyLoader(1);
        fragment.progressView.setVisibility(View.GONE);
        if (data.getResult() == 1) {
            UserInfo userInfo = fragment.getCurrentUser();
            userInfo.setCodeInfo(data.getData().toString());
            // The host activity finishes only when the save succeeds. A failed save leaves the
            // screen open with no message.
            if (UserInfoStore.getInstance(fragment.getActivity()).saveUser(userInfo)) {
                Intent intent = new Intent();
                intent.putExtra("isQuiteInviteCode", true);
                fragment.finishWithResult(Activity.RESULT_OK, intent);
            }
        } else {
            ToastUtils.showText(fragment.getActivity(), data.getErrorMsg());
        }
    }

}
