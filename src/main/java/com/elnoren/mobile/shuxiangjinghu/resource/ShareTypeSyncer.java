/*
 * Keeps a folder's shareType equal to its parent's. syncShareType reads the parent from
 * ResourceDao2 and compares the two values. On a mismatch, propagateShareType walks the folder and
 * every folder under it in FolderTreeManager, rewriting the shareType text inside each resource's
 * content and saving it through ResourceDao2.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.StringUtils;

import java.util.ArrayDeque;
import java.util.Queue;

public class ShareTypeSyncer {
    private Activity activity;

    public ShareTypeSyncer(Activity activity) {
        this.activity = activity;
    }

    public void syncShareType(UserInfo user, FolderTreeManager folderTreeManager, long parentId, Resource resource) {
        // 如果是文件夹, 需要同时更新文件夹的shareType
        if (StringUtils.isEqual(resource.getCataid(), "100000017")) {
            // 从数据库中获取parent的folder信息
            FolderInfo parentFolder = ResourceUtils.parseFolderInfo(ResourceDao2.getInstance(activity).get(user, String.valueOf(parentId), "100000017"));
            FolderInfo folderInfo = ResourceUtils.parseFolderInfo(resource);
            // Only a differing value starts the walk; the new value rides on the parsed FolderInfo
            // into propagateShareType.
            if (parentFolder.getShareType() != folderInfo.getShareType()) {
                folderInfo.setShareType(parentFolder.getShareType());

                // 更新folder shareType
                propagateShareType(folderTreeManager, folderInfo);
            }
        }
    }

    public void propagateShareType(FolderTreeManager folderTreeManager, FolderInfo folderInfo) {
        int newShareType = folderInfo.getShareType();
        // 更新folderInfo share type
        Folder folder = folderTreeManager.findFolder(folderInfo.getCfid());
        // A cfid that FolderTreeManager cannot find updates nothing. The queue gives a
        // breadth-first walk: the folder first, then each non-null sub-folder level by level.
        if (folder != null) {
            Queue<Folder> queue = new ArrayDeque<Folder>();
            queue.add(folder);
            while (queue.size() != 0) {
                Folder queueFolder = queue.poll();
                updateFolderShareType(queueFolder, newShareType);
                if (queueFolder.getSubList() != null && !queueFolder.getSubList().isEmpty()) {
                    for (Folder subFolder : queueFolder.getSubList()) {
                        if (subFolder != null) {
                            queue.add(subFolder);
                        }
                    }
                }
            }
        }
    }

    private void updateFolderShareType(Folder folder, int shareType) {
        String oldContent = folder.getResource().getContent();
        // The old text is built from the Folder's FolderInfo, so the content must hold exactly
        // "shareType":<old> with no space; only its first occurrence is replaced, e.g.
        // "shareType":0 becomes "shareType":2. The FolderInfo object itself is not set here.
        String shareTypeAttr = "\"shareType\":" + folder.getFolderInfo().getShareType();
        String newShareTypeAttr = "\"shareType\":" + shareType;
        // 设置content
        StringBuilder newContent = new StringBuilder(oldContent);
        newContent.replace(oldContent.indexOf(shareTypeAttr), oldContent.indexOf(shareTypeAttr) + shareTypeAttr.length(), newShareTypeAttr);

        folder.getResource().setContent(newContent.toString());

        // 更新数据库
        ResourceDao2.getInstance(activity).update(folder.getResource());
    }
}
