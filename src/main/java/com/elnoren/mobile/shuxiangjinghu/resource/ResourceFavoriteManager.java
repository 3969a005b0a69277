/*
 * Adds resources to the user's favorites and removes them. Adding shows a resource selector. When
 * the user picks a folder, onFolderSelected checks login, reports the start and runs an upload
 * task on a new thread. Removing first asks in a dialog, and its positive button gets the resource
 * and a delete flag. runDeleteTask reports the start and runs a delete task on a new thread.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;
import android.os.Handler;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.Result;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ResourceFavoriteManager {
    /**
     * Posts to the looper of the thread that constructs the manager.
     */
    Handler handler = new Handler();
    private static final int MODE_ADD = 0;
    private static final int MODE_ADD_ALL = 1;

    public interface ResultCallback {
        void onStart();

        void onResult(int result, String msg);
    }

    public void addResources(Context context, List<Resource> resources, final ResultCallback callback) {
        runAddTask(context, resources, MODE_ADD_ALL, callback);
    }

    /**
     * Wraps the single resource in a new list so both entry points share one flow.
     */
    public void addResource(Context context, final Resource resource, final ResultCallback callback) {
        List<Resource> resources = new ArrayList<Resource>();
        resources.add(resource);
        runAddTask(context, resources, MODE_ADD, callback);
    }

    private void runAddTask(final Context context, final List<Resource> resources, final int mode, final ResultCallback callback) {
        ResourceSelector selector = new ResourceSelector(context);
        selector.setFolderSelectListener(new FolderSelectedListener(this, context, resources, mode, callback));
        selector.show();
    }

    final void onFolderSelected(Context context, final long selectedFolderId, final List<Resource> resources,
                          final int mode, final ResultCallback callback) {
        final Context appContext = context.getApplicationContext();
        // Without login only a toast appears, and the callback is not called, not even onStart.
        if (!LoginManager.getInstance(appContext).isLogin()) {
            ToastUtils.show(appContext, "你还没有登陆");
            return;
        }

        // MODE_ADD gets the single-item success text and any other mode gets the all-resources
        // text; the failure text is fixed.
        final String successToast = mode == MODE_ADD ? "收藏成功" : "您已收藏了全部资源";
        final UserInfo userInfo = LoginManager.getInstance(appContext).getUserInfo();
        final Result result = new Result();
        // onStart runs on the calling thread before the worker thread starts.
        if (callback != null)
            callback.onStart();
        new Thread(new ResourceUploadTask(this, resources, appContext, userInfo, mode, selectedFolderId, result, context, callback, successToast, "收藏失败")).start();
    }


    public void confirmRemove(Context context, final Resource resource, final ResultCallback callback) {
        if (!LoginManager.getInstance(context).isLogin()) {
            ToastUtils.show(context, "你还没有登陆");
            return;
        }
        // the owner's own audio resource is deleted instead of only removed from the favorites
        boolean isDelete = StringUtils.isEqual(resource.getCataid(), "100000001")
                && StringUtils.isEqual(ResourceUtils.getOwnerId(resource.getContent()), FanyaUserHelper.getUserId(context));
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle("提示");
        if (isDelete)
            dialog.setMessage(context.getString(R.string.something_xuexitong_isdeleteclloction, new Object[]{"(>_<)"}));
        else
            dialog.setMessage(context.getString(R.string.something_xuexitong_isremoveclloction, new Object[]{"(>_<)"}));
        dialog.setNegativeButton(context.getString(R.string.something_xuexitong_cancle), new DismissDialogListener(this));
        dialog.setPositiveButton(context.getString(R.string.something_xuexitong_ok), new ConfirmDeleteListener(this, context, resource, isDelete, callback));
        dialog.show();
    }

    /**
     * share is passed unchanged to the delete task.
     */
    void runDeleteTask(Context context, Resource resource, boolean share, final ResultCallback callback) {
        final UserInfo userInfo = LoginManager.getInstance(context).getUserInfo();
        final Context appContext = context.getApplicationContext();
        final Result result = new Result();
        if (callback != null)
            callback.onStart();

        new Thread(new ResourceDeleteTask(this, share, resource, userInfo, result, appContext, context, callback)).start();
    }

}
