/*
 * Shows the classes the user has joined and handles a tap in one of two ways, chosen by the
 * EXTRA_FROM argument. In forward mode, a tap builds a conversation target for the class chat and
 * asks for confirmation. It then sends the attachments carried on the host activity's intent.
 * Otherwise, a tap opens ClazzMemberFragment for that class. Loading runs through LoadClazzTask,
 * which fills the clazzes list in place and calls back into addClazzIfAbsent while parsing.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationMessageSender;
import com.elnoren.mobile.shuxiangjinghu.common.BaseDataListFragment;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;

import java.util.ArrayList;
import java.util.List;

public class ClazzListFragment extends BaseDataListFragment {

    /**
     * This is the same list instance that ClazzAdapter reads. LoadClazzTask clears and refills it
     * rather than replacing it.
     */
    List<Clazz> clazzes;
    ClazzAdapter adapter;
    private int mode;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        titleBar.titleView.setText("加入的课程");
        listView.onRefreshComplete();

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, mode keeps its default of 0.
            mode = arguments.getInt(ExtraKeys.EXTRA_FROM);
        }

        clazzes = new ArrayList<>();
        adapter = new ClazzAdapter(clazzes);
        listView.setAdapter(adapter);

        reloadView.setOnClickListener(new RetryClickListener(this));
        listView.setOnItemClickListener(new ClazzItemClickListener(this));

        loadClazzs();
    }

    final void loadClazzs() {
        loadingView.setVisibility(View.VISIBLE);
        String url = ApiUrls.getMyCourseListUrl(activity);
        new LoadClazzTask(this).execute(url);
    }

    void onClazzClicked(Clazz clazz) {

        if (mode == ExtraKeys.FROM_FORWARD) {
            final ConversationInfo extConversation = new ConversationInfo();
            extConversation.setId(clazz.chatid);
            extConversation.setTitle(clazz.course.name + "(" + clazz.name + ")");
            extConversation.setContent(new SpannableString(clazz.name));
            // Type 11 is not 2, so showForwardConfirm shows the title without the group-chat
            // suffix.
            extConversation.setType(11);
            extConversation.setPic(clazz.course.imageurl);
            showForwardConfirm(extConversation);
        } else {
            Intent intent = new Intent(activity, ClazzMemberFragment.class);
            intent.putExtra("clazz", (Parcelable) clazz);
            startFragment(intent);
        }
    }

    private void showForwardConfirm(ConversationInfo extConversation) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        String name;
        name = extConversation.getTitle();
        confirmDialog.setMessage("确定转发至\n\n" +
                (extConversation.getType() == 2 ? name + "(群聊)" : name));
        confirmDialog.setNegativeButton("取消", new ForwardCancelListener(this, confirmDialog));
        confirmDialog.setPositiveButton("确定", new ForwardConfirmListener(this, confirmDialog, extConversation));
        confirmDialog.show();
    }

    void forwardAttachments(ConversationInfo conversation) {

        //转发多个
        List attList = activity.getIntent().getParcelableArrayListExtra("attachmentList");
        // With no attachments on the intent, nothing is sent and the activity stays open, since
        // only ForwardResultCallback finishes it.
        if (attList == null || attList.isEmpty()) {
            return;
        }

        ConversationMessageSender sender = new ConversationMessageSender(activity);
        sender.setConversation(conversation);
        sender.sendAttachments(attList, new ForwardResultCallback(this, conversation));

    }

    /**
     * Called from LoadClazzTask's background thread on a local list, not on clazzes. The first
     * Clazz with a given id wins, so entries from the course list, which are added first, take
     * precedence over the plain clazz list. Entries with an empty chatid are dropped even when
     * their id is new.
     */
    void addClazzIfAbsent(List<Clazz> list, Clazz clazz) {
        for (Clazz c : list) {
            if (c.id.equals(clazz.id)) {
                return;
            }
        }

        if (!TextUtils.isEmpty(clazz.chatid)) {
            list.add(clazz);
        }
    }
}
