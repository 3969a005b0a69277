/*
 * Receives ResourceManager load events for the course list editor. It shows the loading indicator
 * when loading starts. When resources arrive, it builds them into a tree under a new root and
 * chooses which folder to display. Every step is skipped while the activity is finishing, so a
 * load that ends after the screen closes never touches its views.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

import com.fanzhou.util.StringUtils;

import java.util.List;

class CourseListLoadCallback implements ResourceManager.LoadListener{
    final CourseListEditorActivity activity;
    CourseListLoadCallback(CourseListEditorActivity activity){
        this.activity = activity;
    }
    @Override
    public void onLoadStart() {
        if (!activity.isFinishing())
            activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaded(List<Resource> resources) {
        if (!activity.isFinishing()) {
            activity.loadingView.setVisibility(View.GONE);
            // A new root per delivery means the tree is rebuilt from the delivered list each time
            // rather than merged into an earlier one.
            Resource rootResource = ResourceManager.createRootResource();
            // 构建课程目录
            ResourceManager.buildTree(rootResource, resources);
            // 移动状态下，在根目录列表首位加入根目录本身
            if (activity.isMoveMode())
                rootResource.getSubResource().add(0, rootResource);

            // 默认显示课程目录
            Resource r = rootResource;
            // 编辑状态下若指定了小组，则定位到该小组的目录
            if (activity.isEditMode() && !StringUtils.isEmpty(activity.groupId)) {
                Resource r2 = ResourceManager
                        .findResource(rootResource,
                                "100000017",
                                activity.groupId);
                if (r2 != null)
                    r = r2;
            }
            activity.showResource(r);
        }
    }
}
