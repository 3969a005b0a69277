/*
 * Starts GroupListEditorActivity for a result in edit or move mode, so the outcome reaches the
 * caller's onActivityResult under the given request code. Each method puts its arguments in one
 * Bundle: an option key plus the keys that mode uses.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

import java.util.ArrayList;

public class GroupEditorLauncher {

    /**
     * 编辑
     */
    public static void edit(Activity activity, GroupId fid, int area, int requestCode) {
        Intent intent = new Intent(activity, GroupListEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("option", "edit");
        // Any area other than 1 is stored as 0, so area 2 or -1 both give editArea 0.
        bundle.putInt("editArea", area == 1 ? 1 : 0);
        bundle.putParcelable("editFolderId", fid);
        intent.putExtras(bundle);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 移动
     */
    public static void move(Activity activity, ArrayList<GroupId> midList, int requestCode) {
        Intent intent = new Intent(activity, GroupListEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("option", "move");
        bundle.putParcelableArrayList("movedIdList", midList);
        intent.putExtras(bundle);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 移动，附带当前文件夹
     */
    public static void move(Activity activity, ArrayList<GroupId> midList, Group folder, int requestCode) {
        Intent intent = new Intent(activity, GroupListEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("option", "move");
        bundle.putParcelableArrayList("movedIdList", midList);
        // Same extras as the move without a folder, plus the folder the user is in, under
        // currentFolder.
        bundle.putParcelable("currentFolder", folder);
        intent.putExtras(bundle);

        activity.startActivityForResult(intent, requestCode);
    }
}
