/*
 * Runs the delete after the user confirms in the dialog. It removes the resource from the
 * in-memory list by position and deletes its database row by owner, unit, key and cataid. It
 * redraws the list and tells the cloud binder when one is bound. It then clears the chat
 * conversations of every class tied to the resource, posts a NoticeStub event, stamps the modify
 * and refresh times, and asks the fragment to refresh its folders.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.shuxiangjinghu.chat.b.NoticeStub;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class AttachmentView7 implements android.content.DialogInterface.OnClickListener {
    final MyAndFriendsSubDataFragment.ResourceActionListener listener;
    final int position;
    final Resource resource;
    AttachmentView7(MyAndFriendsSubDataFragment.ResourceActionListener actionListener, int position, Resource resource) {
        listener = actionListener;
        this.position = position;
        this.resource = resource;
    }
    
    @Override
    public void onClick(DialogInterface dialogs, int which) {
        // Open swiped rows are closed before the list data changes under them.
        listener.fragment.listView.closeOpenedItems();
        // Removal is by index, so position must still point at this resource when the button is
        // pressed.
        listener.fragment.resources.remove(position);
        ResourceDao2.getInstance(listener.fragment.activity).delete(resource.getOwner(),
                resource.getUnitId(), resource.getKey(),
                resource.getCataid());
        listener.fragment.listAdapter.notifyDataSetChanged();
        // With no cloud binder bound, only local state is updated.
        if (listener.fragment.cloudBinder != null) {
            listener.fragment.cloudBinder.updateResource(resource, false);
        } 
        // A Clazz yields one class and a Course yields all of its classes, or none if its list is
        // null. Any other content leaves the list empty, so no conversation is cleared.
        Object target = ResourceUtils.getContent(resource);
        List<Clazz> clazzs = new ArrayList<Clazz>();
        if (target instanceof Clazz) {
            clazzs.add((Clazz) target);
        } else if (target instanceof Course) {
            Course temp = (Course) target;
            if (temp.clazzList != null) {
                clazzs.addAll(temp.clazzList);
            }
        }
        // 清空相关班级的聊天会话
        for (Clazz clazz : clazzs) {
            EMConversation conversation = EMChatManager.getInstance().getConversation(clazz.chatid);
            // A class with no existing conversation is skipped.
            if (conversation != null) {
                conversation.clear();
            }
        }
        EventBus.getDefault().post(new NoticeStub());
        RssPrefs.saveModifyTime(listener.fragment.activity, System.currentTimeMillis());
        RssPrefs.saveRefreshTime(listener.fragment.activity, System.currentTimeMillis());
        listener.fragment.refreshFolderIfChanged();
    }
}
