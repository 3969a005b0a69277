/*
 * Runs when the user confirms deleting a resource from a folder shelf. It deletes the stored
 * record and refreshes the adapter, then unsubscribes the folder and tells the cloud binder. It
 * also empties the chat conversations of the class or course linked to the resource and posts a
 * NoticeStub event. When hisSubscribe is set, the record is keyed by the current user's id and
 * unit; otherwise it is keyed by the resource's own owner and unit. Only that second path also
 * removes the row from the in-memory list and calls refreshIfChanged, and both paths stamp the
 * sync and update times.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.shuxiangjinghu.chat.b.NoticeStub;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {

    final FolderShelfFragment.ResourceItemListener owner;
    final Resource resource;

    ConfirmDeleteClickListener(FolderShelfFragment.ResourceItemListener owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.listView.closeSwipeMenu();
        // With hisSubscribe the stored row is addressed through the signed-in user's id and unit,
        // and the displayed list is left as it is.
        if (owner.fragment.hisSubscribe) {
            UserInfo userInfo = LoginManager.getInstance(owner.fragment.activity).getCurrentUser();
            ResourceDao2.getInstance(owner.fragment.activity).deleteResource(userInfo.getId(), userInfo.getUnitId(), resource.getKey(), resource.getCataid());
        } else {
            ResourceDao2.getInstance(owner.fragment.activity).deleteResource(resource.getOwner(), resource.getUnitId(), resource.getKey(), resource.getCataid());

            owner.fragment.resources.remove(resource);
        }
        // This runs in both branches, so a hisSubscribe shelf redraws even though its list was not
        // edited here.
        owner.fragment.adapter.notifyDataSetChanged();
        owner.fragment.unsubscribeFolder(resource);
        if (owner.fragment.cloudBinder != null) {
            // The flag is always false here, whereas ConfirmRemoveClickListener computes it from
            // the uid in the resource content.
            owner.fragment.cloudBinder.onResourceRemoved(resource, false);
        }
        // 删除群聊消息 & 删除所有聊天消息记录
        Object object = ResourceUtils.getClassOrCourse(resource);
        // A Clazz contributes its own chat, and a Course contributes every class in its list. Any
        // other result, including null, leaves the list empty, so no conversation is cleared.
        List<Clazz> clazzList = new ArrayList<>();
        if (object instanceof Clazz) {
            clazzList.add((Clazz) object);
        } else if (object instanceof Course) {
            Course course = (Course) object;
            if (course.clazzList != null) {
                clazzList.addAll(course.clazzList);
            }
        }
        for (Clazz clazz : clazzList) {
            EMConversation conversation = EMChatManager.getInstance().getConversation(clazz.chatid);
            // Chats with no local conversation come back null and are skipped.
            if (conversation != null) {
                conversation.clear();
            }
        }
        // Posted on the default EventBus only after every linked conversation has been cleared.
        EventBus.getDefault().post(new NoticeStub());

        // Each timestamp takes its own currentTimeMillis reading, so the two values can differ by
        // a few milliseconds.
        RssPrefs.setLastSyncTime(owner.fragment.activity, System.currentTimeMillis());
        RssPrefs.setLastUpdateTime(owner.fragment.activity, System.currentTimeMillis());

        // Only the branch that edited the in-memory list triggers a refresh.
        if (!owner.fragment.hisSubscribe) {
            owner.fragment.refreshIfChanged();
        }

    }

}
