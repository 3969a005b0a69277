/*
 * Finishes the create-group request on the new-group screen and then opens the new group's info
 * page. onPreExecute shows the loading layout. onPostExecute hides it, stops if the activity's
 * task was cancelled and shows the server message. On success it asks GroupManager to reload the
 * group list and fills in the group's creator, member count and join status. It copies the chosen
 * logo into the image cache, finishes the screen and starts NewGroupInfoActivity. On failure only
 * the toast is shown.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Response;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.UserDetailFragment;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

import java.io.File;

/**
 * 创建新群组任务
 */
class CreateNewGroupTask extends TaskCallback2 {
    
    final CreateNewGroupActivity activity;
    
    CreateNewGroupTask(CreateNewGroupActivity activity) {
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
        // Cancellation is read from the activity's task field, so that field must hold the task
        // running this callback.
        if (!activity.task.isCancelled()) {
            Response response = (Response) result;
            ToastUtils.show(activity.context, response.getMsg());
            if (response.isResult()) {
                // A REFRESH load starts here, before the group object below is filled in.
                GroupManager.getInstance(activity.context).load(activity, GroupManager.LoadMode.REFRESH);
                final Group group = (Group) response.getData();
                Intent data = new Intent();
                data.putExtra("createGropuSuccess", true);
                activity.setResult(Activity.RESULT_OK, data);
                // Fills in fields from the current user; a fresh group has one member, the
                // creator.
                group.setCreaterId(activity.currentUser.getId());
                group.setMem_count(1);
                group.setStatus_join(0);
                group.setCreateRealName(activity.currentUser.getRealName());
                Bundle bundle = new Bundle();
                bundle.putParcelable("groupInfo", group);
                String logoPath = null;
                if (group.getLogo_img() != null) {
                    // The cache path is keyed by the server's small logo image URL.
                    logoPath = CacheUtils.getCachePath(group.getLogo_img().getLitimg());
                }
                if (logoPath != null && activity.logoPath != null) {
                    // Both paths are needed: the server must return a logo and the user must have
                    // picked a local logo file.
                    GroupActionRunner.copyFile(new File(activity.logoPath), new File(logoPath));
                }
                // finish comes before startActivity, but the activity can still start the next
                // screen from the same call.
                activity.finish();
                Intent intent = new Intent(activity.context, NewGroupInfoActivity.class);
                Bundle infoBundle = new Bundle();
                infoBundle.putParcelable("groupInfo", group);
                // The info screen reads the group and deptId from the bundle stored under "data".
                infoBundle.putString("deptId", activity.deptId);
                intent.putExtra("data", infoBundle);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.hold, R.anim.alpha_out);
            }
        }
    }
}
