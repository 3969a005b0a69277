/*
 * Parses the operation-auth JSON response into the loader Result before the Result is delivered.
 * The result field becomes the status. With status 1, the role under msg.operationAuth is wrapped
 * in a CurrentUserAuth and set as the data; otherwise errorMsg becomes the message.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.main.Model.CurrentUserAuth;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;

import org.json.JSONObject;

class UserAuthParseListener implements DataLoader.OnCompleteListener {

    final CurrentUserAuthManager.UserAuthLoaderCallbacks callbacks;

    UserAuthParseListener(CurrentUserAuthManager.UserAuthLoaderCallbacks userAuthLoaderCallbacks) {
        callbacks = userAuthLoaderCallbacks;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        try {
            String response = result.getRawData();
            JSONObject json = new JSONObject(response);
            int status = json.optInt("result");
            result.setStatus(status);
            if (status == 1) {
                JSONObject authJson = json.optJSONObject("msg").optJSONObject("operationAuth");
                CurrentUserAuth currentUserAuth = new CurrentUserAuth();
                currentUserAuth.setRole(authJson.optInt("role"));
                result.setData(currentUserAuth);
            } else {
                result.setMessage(json.optString("errorMsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
