/*
 * Finishes the create-group request on the group-success screen. onPreExecute shows the loading
 * layout with the creating-group text. onPostExecute hides it and shows the server message. On
 * success it caches the group and fills in local fields the reply does not set. It then copies the
 * chosen logo into the image cache and closes the screen with RESULT_OK. Nothing after the hide
 * runs if the activity's task was cancelled.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupCache;
import com.elnoren.mobile.shuxiangjinghu.group.Response;
import com.elnoren.mobile.shuxiangjinghu.login.ui.UserDetailFragment;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

import java.io.File;

/**
 * 创建群组任务
 */
class CreateGroupTask extends TaskCallback2 {
    
    final CreateGroupSuccessActivity activity;
    
    CreateGroupTask(CreateGroupSuccessActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPreExecute() {
        activity.loadingText.setText(R.string.creating_group);
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onPostExecute(Object result) {
        activity.loadingLayout.setVisibility(View.GONE);
        // Cancellation is read from activity.task, not from this callback, so the activity must
        // keep that field pointing at the running task.
        if (!activity.task.isCancelled()) {
            // The task's result must be a Response; a null result throws here.
            Response response = (Response) result;
            ToastUtils.show(activity.context, response.getMsg());
            if (response.isResult()) {
                Group group = (Group) response.getData();
                // The group is put in the cache before its creator, member count and join status
                // are set below; the cached entry is the same object, so it receives those values
                // only if the cache keeps the reference.
                GroupCache.getInstance().put(group);
                Intent data = new Intent();
                data.putExtra("createGropuSuccess", true);
                activity.setResult(Activity.RESULT_OK, data);
                group.setCreaterId(activity.currentUser.getId());
                // A new group starts with the creator as its only member.
                group.setMem_count(1);
                group.setStatus_join(0);
                group.setCreateRealName(activity.currentUser.getRealName());
                Bundle bundle = new Bundle();
                bundle.putParcelable("groupInfo", group);
                // Only the small logo image gets a cache path; with no logo_img there is nothing
                // to copy.
                String logoPath = group.getLogo_img() != null ? CacheUtils.getCachePath(group.getLogo_img().getLitimg()) : null;
                if (logoPath != null && activity.logoPath != null) {
                    // Copies the locally picked logo file to the cache path of the server's logo,
                    // so that path holds the picked image.
                    GroupActionRunner.copyFile(new File(activity.logoPath), new File(logoPath));
                }
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                // The transition is set right after finish so the closing screen uses the hold and
                // fade-out animations.
                activity.overridePendingTransition(R.anim.hold, R.anim.alpha_out);
            }
        }
    }
}
