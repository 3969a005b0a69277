/*
 * Builds the recent-resources list for the current user on the loader's background thread, using
 * the local log database. It merges two queries, trims the stored logs to 20, drops unusable
 * entries and attaches each remaining log's parsed Resource. It then stores the list in the result
 * with status 1.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceLogDb;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceLog;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MineFragmentLoadingListener implements DataLoader.OnLoadingListener {

    private final MineFragment fragment;

    MineFragmentLoadingListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingInBackground(DataLoader loader, Result result) {
        // If the fragment's activity is no longer valid, the method leaves the result untouched
        // and reads nothing.
        if (ErrorUtils.isActivityInvalid(fragment
                .getActivity())) {
            return;
        }
        UserInfo user = LoginManager.getInstance(loader.getContext()).getUserInfo();
        ResourceLogDb db = ResourceLogDb.getInstance(fragment
                .getActivity());
        List<ResourceLog> newRecent = new ArrayList<ResourceLog>();
        // Both query results are appended in order: first all logs for the user, then
        // getRecentLogs with a limit argument of 20. No deduplication happens here.
        newRecent.addAll(db.getLogs(user.getId()));
        newRecent.addAll(db.getRecentLogs(user.getId(), 20));
        // The trim runs after both reads, so the in-memory list still holds rows that the trim
        // removes from storage.
        db.trimLogs(user.getId(), 20);
        Gson gson = JsonHelper.getGson();
        Iterator<ResourceLog> iterator = newRecent.iterator();
        while (iterator.hasNext()) {
            ResourceLog log = iterator.next();
            // A log is kept only if its cataid, key and resource JSON are all non-blank. The JSON
            // must then parse to a Resource with non-blank cataid and content; for example, a log
            // whose JSON has an empty content field is removed.
            if (log == null || StringUtils.isBlank(log.getCataid())
                    || StringUtils.isBlank(log.getKey())
                    || StringUtils.isBlank(log.getResourceJson())) {
                iterator.remove();
                continue;
            }
            Resource resource = gson
                    .fromJson(log.getResourceJson(), Resource.class);
            if (resource == null || StringUtils.isBlank(resource.getCataid())
                    || StringUtils.isBlank(resource.getContent())) {
                iterator.remove();
                continue;
            }
            // The parsed Resource is stored on the log so that a row tap can open it directly.
            log.setResource(resource);
        }
        result.setData(newRecent);
        result.setStatus(1);
    }
}
