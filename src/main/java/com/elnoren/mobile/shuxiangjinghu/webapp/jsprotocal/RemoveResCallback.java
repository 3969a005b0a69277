/*
 * Receives the outcome of the removal request started by RemoveResProtocol.removeResource. It
 * shows the loading message while the request runs and reports success or failure back to the
 * page.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;
import com.fanzhou.task.TaskCallback2;

class RemoveResCallback extends TaskCallback2
{

    final RemoveResProtocol outer;
    final String loadingMsg;
    final String cataid;
    final String key;

    RemoveResCallback(RemoveResProtocol outer, String loadingMsg, String cataid, String key) {
        this.outer = outer;
        this.loadingMsg = loadingMsg;
        this.cataid = cataid;
        this.key = key;
    }

    @Override
    public void onPreExecute()
    {
        outer.webClient.showLoading(loadingMsg);
    }

    @Override
    public void onPostExecute(Object result)
    {
        outer.webClient.hideLoading();
        // Only a result equal to 1 counts as success. On success the local store entry is removed,
        // the page gets status 1, WebAppRefresher is notified with 1 and local files are deleted.
        // Any other value reports status 0 and keeps local data. Example: key k and cataid c yield
        // {"key":"k", "cataid":"c", "status":1}.
        if (((Integer) result).intValue() == 1) {
            outer.removeFromStore(cataid, key);
            outer.callJs(String.format("{\"key\":\"%s\", \"cataid\":\"%s\", \"status\":%d}", new Object[] {
                    key, cataid, Integer.valueOf(1)
            }));
            WebAppRefresher.getInstance().notifyRefresh(1);
            outer.deleteLocalFiles(cataid, key);
        } else {
            outer.callJs(String.format("{\"key\":\"%s\", \"cataid\":\"%s\", \"status\":%d}", new Object[] {
                    key, cataid, Integer.valueOf(0)
            }));
        }
    }
}
