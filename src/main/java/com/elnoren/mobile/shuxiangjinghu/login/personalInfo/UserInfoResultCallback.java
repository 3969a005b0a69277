/*
 * Applies the relation result to UserActivesFragment: it records both follow flags as 1 or 0,
 * replays a tap that was waiting for this data, and clears the requested flag.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import com.fanzhou.loader.Result;

import org.json.JSONObject;

class UserInfoResultCallback implements UserInfoRequester.ResultCallback {
    final UserActivesFragment fragment;

    UserInfoResultCallback(UserActivesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Result result) {
        if(result.getStatus() == 1) {
            try {
                JSONObject json = new JSONObject(result.getRawData());
                JSONObject data = json.optJSONObject("data");
                this.fragment.myFollowState = data.optBoolean("isFollower")?1:0;
                this.fragment.hisFollowState = data.optBoolean("isFollowed")?1:0;
                // A waiting item is replayed once and then cleared; on failure it is dropped
                // without a replay.
                if(this.fragment.pendingItem != null) {
                    this.fragment.onItemClick(this.fragment.pendingItem);
                    this.fragment.pendingItem = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(this.fragment.pendingItem != null) {
            this.fragment.pendingItem = null;
        }

        // requested is reset on success, on failure and after a parse error alike.
        this.fragment.requested = false;
    }
}
