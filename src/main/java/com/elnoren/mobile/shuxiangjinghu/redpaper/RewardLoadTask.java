/*
 * Fetches, off the main thread, the first page of three rewards for the view's source plus the
 * total count. It then posts the result to the view's handler so that the view is updated on the
 * handler's thread. The view's requesting flag is cleared inside that posted block, after the
 * result arrives.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.HttpUtils;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the first three who rewarded and how many did (data.allCount), then shows them on the
 * view on its handler; the view may request again afterwards.
 */
final class RewardLoadTask implements Runnable {

    final ViewReward view;
    final UserInfo userInfo;
    final Context context;

    RewardLoadTask(ViewReward view, UserInfo userInfo, Context context) {
        this.view = view;
        this.userInfo = userInfo;
        this.context = context;
    }

    @Override
    public void run() {
        List<RedPaper> papers = null;
        int count = 0;
        try {
            // A missing user sends an empty id; page 1 with size 3 asks for just the first three
            // givers.
            String url = ApiUrls.getRewardListUrl(userInfo == null ? "" : userInfo.getId(),
                    RewardTarget.category(view.param), RewardTarget.sid(view.param), 1, 3);
            String response = HttpUtils.getString(url);
            if (response != null) {
                JSONObject json = new JSONObject(response);
                JSONObject data = json.optJSONObject("data");
                // The data is used only when result is 1 and data is present; any other reply, or
                // a body that fails to parse and is caught below, leaves an empty list and a count
                // of zero.
                if (json.optInt("result") == 1 && data != null) {
                    count = data.optInt("allCount");
                    papers = JsonHelper.getInstance().fromJson(String.valueOf(data.optJSONArray("list")),
                            new TypeToken<List<RedPaper>>() {
                            }.getType());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final List<RedPaper> result = papers != null ? papers : new ArrayList<RedPaper>();
        // The total is never below the list length; for example, allCount 0 with two items shows
        // 2.
        final int total = Math.max(count, result.size());
        view.handler.post(new Runnable() {
            @Override
            public void run() {
                view.requesting = false;
                view.updateContent(result, total);
            }
        });
    }
}
