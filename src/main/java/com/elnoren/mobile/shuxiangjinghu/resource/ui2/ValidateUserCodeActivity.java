/*
 * Checks an invitation code passed in the intent and then closes, showing only a waiting layout in
 * the meantime. onCreate builds the validation URL from the code and the app version and runs it
 * through a DataLoader. When the load finishes, the JSON reply decides what happens: result 6 with
 * business type 1 opens the login info screen with a uid or puid, and any other result shows an
 * error toast. Most paths end by finishing the activity.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.ValidInvitationCodeResult;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.AppVersionInfo;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ValidateUserCodeActivity extends FragmentHost {
    /**
     * Loader id used for both destroy and init, and the only id for which onCreateLoader builds a
     * loader.
     */
    private static final int LOADER_ID = 0xff24;
    /**
     * Kept so the inner callbacks can use this activity for the loader, toasts, the next screen
     * and finish.
     */
    private Activity activity;
    private LoaderManager loaderManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wait_circle_bar_with_text_match_parent_transprent);
        activity = this;
        loaderManager = getSupportLoaderManager();

        // The starting intent must carry an "args" bundle holding the code under "inviteCode"; the
        // bundle is read without a null check.
        String inviteCode = getIntent().getBundleExtra("args").getString("inviteCode");
        requestValidation(inviteCode);
    }

    private void requestValidation(String invitationCode) {
        // The code is sent as "invitecode" and the app's versionName as "version"; ApiUrls turns
        // these into the request URL.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("invitecode", invitationCode));
        params.add(new BasicNameValuePair("version", AppVersionInfo.versionName));
        String url = ApiUrls.getValidateInviteCodeUrl(params);
        // Destroying first makes initLoader create a new loader for this URL rather than reuse one
        // that holds an earlier result.
        loaderManager.destroyLoader(LOADER_ID);
        Bundle args = new Bundle();
        // DataLoader receives the URL under "apiUrl".
        args.putString("apiUrl", url);
        loaderManager.initLoader(LOADER_ID, args, new ValidationLoaderCallbacks());
    }

    private class ValidationLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result>
    {
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            switch (id) {
                case LOADER_ID:
                    return new DataLoader(activity, args);

                default:
                    break;
            }
            // Any other id gets no loader.
            return null;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            onValidationResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }

        public void onValidationResult(Loader<Result> loader, Result data) {
            // The loader is torn down before the reply is handled so the same reply is not
            // delivered again.
            loaderManager.destroyLoader(LOADER_ID);
            // A null result or an empty raw body goes to the generic failure toast below.
            if (data != null && !StringUtils.isEmpty(data.getRawData())) {
                try {
                    JSONObject jResult = new JSONObject(data.getRawData());
                    int result = jResult.optInt("result");
                    // 6 is the success code here; the payload is a JSON string under "data" and is
                    // mapped to ValidInvitationCodeResult with JsonHelper.
                    if (result == 6) {
                        ValidInvitationCodeResult invitationCodeResult = JsonHelper.getInstance()
                                .fromJson(jResult.optString("data"), ValidInvitationCodeResult.class);
                        // A result-6 reply with no mappable data or no params returns here, before
                        // the finish call at the end.
                        if (invitationCodeResult == null || invitationCodeResult.getParams() == null)
                            return;
                        // Only business type 1 opens the login screen; any other type finishes
                        // with no message.
                        if (invitationCodeResult.getBizType() == 1) {
                            openLoginInfo(invitationCodeResult.getParams().getUid(), invitationCodeResult.getParams().getPuid());
                        }
                    } else {
                        // Any other result shows the server's errorMsg, or the built-in failure
                        // message when errorMsg is empty.
                        String errorMsg = jResult.optString("errorMsg");
                        if (StringUtils.isEmpty(errorMsg)) {
                            errorMsg = "邀请码验证失败了";
                        }
                        ToastUtils.showText(activity, errorMsg);
                    }

                } catch (Exception e) {
                    // Malformed JSON or mapping errors are only logged; no toast is shown, and the
                    // activity still finishes.
                    e.printStackTrace();
                }
            } else {
                ToastUtils.showText(activity, "邀请码验证失败了");
            }
            // Reached after every branch except the early return above, so the screen closes once
            // the check is handled.
            activity.finish();
        }

    }

    /**
     * A non-zero uid takes priority; otherwise puid is sent if it is non-zero, and with both zero
     * the login screen opens with neither extra. Values are sent as strings, so uid 42 becomes
     * "42".
     */
    private void openLoginInfo(int uid, int puid) {
        Intent intentLogin = new Intent(activity, LoginInfoActivity.class);

        if (uid != 0) {
            intentLogin.putExtra("uid", "" + uid);
        } else {
            if (puid != 0) {
                intentLogin.putExtra("puid", "" + puid);
            }
        }
        activity.startActivity(intentLogin);
    }
}
