/*
 * Opens a full-screen FolderMoveDialog for picking a folder or resources, once the user is logged
 * in. The show methods form a chain that fills in defaults and ends in showDialog. showDialog
 * reads the title, resources, group folders and listeners from fields at call time, so the setters
 * must run before any show method.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog;

import java.util.List;

/**
 * 资源选择器
 *
 */
public class ResourceSelector {

    /**
     * Mode values are passed unchanged to FolderMoveDialog; MODE_FOLDER applies unless the
     * two-argument constructor sets another.
     */
    public static final int MODE_FOLDER = 0;
    public static final int MODE_RESOURCE = 1;

    private Context context;
    private int titleRes;
    private List<Resource> resources;
    private List<GroupFolder> groupFolders;
    private FolderMoveDialog.OnFolderSelectedListener folderSelectListener;
    private FolderMoveDialog.OnFinishListener resourceSelectListener;
    private int mode = MODE_FOLDER;

    public ResourceSelector(Context context) {
        this.context = context;
        this.titleRes = R.string.sub_addSub;
    }

    public ResourceSelector(Context context, int mode) {
        this.context = context;
        this.titleRes = R.string.sub_addSub;
        this.mode = mode;
    }

    /** Shows the folders from the top, for choosing where a resource goes. */
    public void show() {
        // Target -1, not a group, no course flag, parent -1.
        showFolderMode(-1, false);
    }

    public void showRoot() {
        // Target 0 in group mode, using the group folders if they were set.
        showFolderMode(0, true);
    }

    public void showFolder(long folderId) {
        showFolderMode(folderId, false);
    }

    public void showFolderMode(long folderId, boolean isGroup) {
        showFolderOptions(folderId, isGroup, false);
    }

    public void showFolderOptions(long folderId, boolean isGroup, boolean showCourseFlag) {
        // The shorter entry points all pass parentId -1 and no resource list.
        showFolderAndParent(folderId, -1, isGroup, showCourseFlag);
    }

    public void showFolderAndParent(long folderId, long parentId, boolean isGroup, boolean showCourseFlag) {
        showDialog(folderId, parentId, isGroup, showCourseFlag, null);
    }

    public void showDialog(long folderId, long parentId, boolean isGroup, boolean showCourseFlag, List<Resource> resList) {
        // When not logged in, LoginActivity is started instead and no dialog is shown; nothing
        // here reopens the dialog afterwards.
        if (!LoginManager.getInstance(context).isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return;
        }

        FolderMoveDialog dialog = new FolderMoveDialog(this.context, isGroup, showCourseFlag, resList, mode);

        //弹出界面全屏
        Window win = dialog.getWindow();
        // Zero decor padding plus MATCH_PARENT width and height make the dialog fill the screen;
        // touches outside do not cancel it.
        View decorView = win.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setTargetId(folderId);
        dialog.setCurrentFolderId(parentId);
        // Group mode calls setFolders only when groupFolders is non-null; non-group mode always
        // passes resources, even when null.
        if (isGroup) {
            if (groupFolders != null) {
                dialog.setFolders(groupFolders);
            }
        } else {
            dialog.setResources(resources);
        }
        dialog.setOnFolderSelectedListener(folderSelectListener)
                .setOnFinishListener(resourceSelectListener)
                .setTitleRes(titleRes)
                .show();
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    /**
     * Read when showDialog runs, and only in non-group mode.
     */
    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }

    /**
     * Read only in group mode, and skipped while null.
     */
    public void setGroupFolders(List<GroupFolder> groupFolders) {
        this.groupFolders = groupFolders;
    }

    public void setFolderSelectListener(FolderMoveDialog.OnFolderSelectedListener folderSelectListener) {
        this.folderSelectListener = folderSelectListener;
    }

    /**
     * Alias of setFolderSelectListener.
     */
    public void setOnFolderSelectedListener(FolderMoveDialog.OnFolderSelectedListener folderSelectListener) {
        setFolderSelectListener(folderSelectListener);
    }

    public void setResourceSelectListener(FolderMoveDialog.OnFinishListener resourceSelectListener) {
        this.resourceSelectListener = resourceSelectListener;
    }
}
