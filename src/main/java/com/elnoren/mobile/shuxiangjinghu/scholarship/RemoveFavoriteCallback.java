/*
 * Once removing a favorite finishes, a true result stores the current time as the favorites update
 * time; false leaves it unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.scholarship;

import com.elnoren.mobile.shuxiangjinghu.rss.data.RssPrefs;
import com.fanzhou.task.TaskCallback2;

class RemoveFavoriteCallback extends TaskCallback2 {
    final ScholarshipDataProvider provider;

    RemoveFavoriteCallback(ScholarshipDataProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onPostExecute(Object result) {
        if ((Boolean) result) {
            RssPrefs.saveFavoriteUpdateTime(provider.context, System.currentTimeMillis());
        }
    }
}
