/*
 * Handles a resource-creation task started from a FolderMoveDialog. It shows the dialog's progress
 * view before the task runs, then hides it and toggles the keyboard. The result is a SparseArray
 * whose first key is a status code and whose value is a string. Code 1 means the string is
 * resource JSON: the resource gets the logged-in user's owner and unit ids and the next order, and
 * is stored unless already present. It is then shown in the dialog's list. Any other code shows
 * the string as a toast.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.util.SparseArray;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceParser;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

class ResourceCreateCallback extends TaskCallback2 {

    final FolderMoveDialog host;

    ResourceCreateCallback(FolderMoveDialog host) {
        this.host = host;
    }

    @Override
    public void onPreExecute() {
        host.waitProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object results) {
        host.waitProgress.setVisibility(View.GONE);
        host.toggleKeyboard(true);
        if (results != null) {
            SparseArray<String> result = (SparseArray<String>) results;
            // Only the first entry is read; for example {1 -> json} takes the success branch and
            // {0 -> message} only shows the message.
            int code = result.keyAt(0);
            String json = result.get(code);
            if (code == 1) {
                ResourceDao2 dao = ResourceDao2.getInstance(host.context);
                Resource res = ResourceParser.parseResourceSafe(json);
                if (res != null) {
                    LoginManager lm = LoginManager.getInstance(host.context);
                    final UserInfo userInfo = lm.getUserInfo();
                    res.setOwner(userInfo.getId());
                    res.setUnitId(userInfo.getUnitId());
                    res.setOrder(dao.getNextOrder());
                    // 保存资源信息
                    if (!dao.isExist(res.getOwner(), res.getUnitId(), res.getKey(),
                            res.getCataid())) {
                        // The sync time moves only when the insert succeeds; an existing or failed
                        // insert leaves it alone, yet the resource is still added to the list
                        // below.
                        if (dao.insert(res)) {
                            // 更新同步时间
                            RssPrefs.setLastSyncTime(host.context, System.currentTimeMillis());
                        }
                    }

                    // 切换页面
                    host.switchPage(false);

                    // Index 1 puts the new resource right after the first displayed entry, so the
                    // list must already hold at least one item or add throws
                    // IndexOutOfBoundsException.
                    host.displayResources.add(1, res);
                    host.adapter.notifyDataSetChanged();

                    if (host.finishListener != null) {
                        host.finishListener.onFinish();
                    }
                }
            } else {
                ToastUtils.show(host.context, json);
            }
        }
    }
}
