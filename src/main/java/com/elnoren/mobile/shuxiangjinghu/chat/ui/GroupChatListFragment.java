/*
 * Shows the user's group chats and either opens a group chat or, when launched with the
 * SOURCE_TYPE_6 flag, forwards content to the tapped conversation. Groups and conversations are
 * loaded by background tasks on one shared single-thread executor. Refreshes are triggered by
 * EventBus notices, by the search screen's result, or through RefreshHandler, which coalesces
 * repeated requests. Forwarding reads its payload from the fragment arguments:
 * "chatMessageBodyList", "attachmentList", or attachment-dialog input. It then hands the payload
 * to ConversationMessageSender, whose callback tasks finish the host activity.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.b.ContactStub;
import com.elnoren.mobile.shuxiangjinghu.chat.b.NoticeStub;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ChatMessageBody;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ConversationFolder;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationMessageSender;
import com.elnoren.mobile.shuxiangjinghu.common.BaseDataListFragment;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.widget.AttachmentDialog;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.fanzhou.common.ImageItem;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.widget.SwipeListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupChatListFragment extends BaseDataListFragment implements ConversationAdapter.ConversationActionListener {
    private static final int DEFAULT_FLAG = 1;
    /**
     * Stays null until groups are loaded; loadGroups starts a load only while it is null, and
     * onActivityResult replaces it with a fresh copy of the SDK's group list.
     */
    List<EMGroup> groups;
    List<ConversationInfo> conversations;
    ChatManager chatManager;
    /**
     * Static and single-threaded, so group and conversation loads from every instance of this
     * fragment run one at a time in submission order.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();
    ConversationListAdapter adapter;

    private final static int CODE_REFRESH = 1;

    /**
     * Request code for attachment picking; its results are passed on to the open attachment
     * dialog.
     */
    public static int REQUEST_ATTACHMENT = 2046;

    static boolean isEnabled = true;

    String keyword;
    private int fromType;
    private Handler refreshHandler;

    AttachmentDialog attachmentDialog;

    /**
     * While true, refreshConversations postpones the reload by 500 ms instead of starting another
     * load task.
     */
    boolean pendingRefresh = false;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        chatManager = new ChatManager(hostActivity);
        conversations = new ArrayList<ConversationInfo>();
        // The adapter is built on the same conversations list the fragment holds, and the fragment
        // registers itself for row actions such as delete.
        adapter = new ConversationListAdapter(activity, conversations);
        adapter.setListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString("kw");
            fromType = bundle.getInt(ExtraKeys.EXTRA_FROM);
        }
        // Created with the no-argument Handler constructor, so it runs on the looper of the thread
        // that calls onAttach.
        refreshHandler = new RefreshHandler(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleBar.titleText.setText(hostActivity.getString(R.string.pcenter_notes_group_addmember_MyGrouChat));
        reloadView.setOnClickListener(new LoadGroupsClickListener(this));
        // With no keyword a search bar is added; with a keyword the whole title bar is hidden.
        if (TextUtils.isEmpty(keyword)) {
            addSearchBar();
            searchBar.setOnClickListener(new SearchGroupClickListener(this));
        } else {
            titleBar.setVisibility(View.GONE);
        }
        // Rows are made swipeable only outside forward mode; in forward mode a tap asks for
        // confirmation instead.
        if (fromType != ExtraKeys.SOURCE_TYPE_6) {
            listView.setSwipeMode(SwipeListView.MODE_SWIPE);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ConversationClickListener(this));
        loadGroups();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events arrive only while the
        // fragment is started; EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread with priority 10, ahead of lower-priority subscribers to the same
     * notice.
     */
    @SuppressWarnings("unused")
    @org.greenrobot.eventbus.Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void updateConversation(NoticeStub stub) {
        refreshConversations();
    }

    /**
     * Uses the default posting thread, so the refresh goes through refreshHandler; removing
     * pending CODE_REFRESH messages first merges bursts into one refresh.
     */
    @Subscribe
    public void onLoadPersonFinished(ContactStub stub) {
        refreshHandler.removeMessages(CODE_REFRESH);
        refreshHandler.sendEmptyMessage(CODE_REFRESH);
    }

    void openConversation(ConversationInfo info) {
        // In forward mode any conversation type leads to a confirmation; otherwise only group
        // conversations open, and other types do nothing.
        if (fromType == ExtraKeys.SOURCE_TYPE_6) {
            confirmForward(info);
        } else if (info.getType() == ConversationInfo.TYPE_GROUP) {
            Intent intent = new Intent(hostActivity, ChattingActivity.class);
            intent.putExtra("imGroupName", info.getId());
            intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_17);
            startActivity(intent);
        }
    }

    /**
     * Repeated taps on the reload view start no extra task once groups is set.
     */
    final void loadGroups() {
        if (groups == null) {
            LoadGroupsTask task = new LoadGroupsTask(this);
            task.executeOnExecutor(executor);
        }
    }

    final void removeHiddenGroups() {
        if (groups != null) {
            // Walks backwards so removing an entry doesn't shift the indexes still to be checked.
            for (int i = groups.size() - 1; i >= 0; i--) {
                EMGroup group = groups.get(i);
                boolean shouldHide = ChatManager.shouldHideGroup(group);
                if (shouldHide) {
                    groups.remove(i);
                }
            }
        }
    }

    final void refreshConversations() {
        if (ErrorUtils.isNetworkAvailable(hostActivity)) {
            // Repeated calls while pendingRefresh is set leave one delayed message. Without
            // network nothing happens at all.
            if (pendingRefresh) {
                // try again after a short delay
                refreshHandler.removeMessages(CODE_REFRESH);
                refreshHandler.sendEmptyMessageDelayed(CODE_REFRESH, 500);
            } else {
                LoadConversationsTask task = new LoadConversationsTask(this);
                task.executeOnExecutor(executor);
            }

        }
    }

    void exitGroup(String groupId, boolean isDisband) {
        // Runs through execute() rather than the shared executor, so exiting doesn't wait behind a
        // pending load.
        ExitGroupTask2 task = new ExitGroupTask2(this, isDisband, groupId);
        task.execute();
    }

    void removeGroup(String groupId) {
        if (groups != null && !TextUtils.isEmpty(groupId)) {
            // Only the first group with a matching id is removed; the loop stops there.
            for (int i = 0; i < groups.size(); i++) {
                EMGroup group = groups.get(i);
                if (groupId.equals(group.getGroupId())) {
                    groups.remove(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onEdit(ConversationInfo info) {

    }

    @Override
    public void onAvatarClick(ConversationInfo info) {

    }

    @Override
    public void onDelete(ConversationInfo info) {
        // The prompt asks to disband for the user's own group and to leave otherwise;
        // DeleteConversationListener acts on confirmation.
        String text = info.isMyGroup() ? "您确定要解散该群聊？" : "您确定要退出该群聊？";
        new ConfirmDialog(hostActivity).setMessage(text).setNegativeButton("取消", null).
                setPositiveButton("确定", new DeleteConversationListener(this, info)).show();
    }

    @Override
    public void onTopToggle(ConversationInfo info) {

    }

    @Override
    public void setTop(ConversationInfo info, boolean top) {

    }

    @Override
    public void onMove(ConversationInfo info) {

    }

    @Override
    public void onMarkRead(ConversationInfo info) {

    }

    @Override
    public void onFolderClick(ConversationFolder info) {

    }

    @Override
    public void onActivityResult(int reqCode, int errorCode, Intent data) {
        // Code 1 is the request code SearchGroupClickListener uses when it launches the search
        // screen.
        if (reqCode == CODE_REFRESH) {
            // A successful forward from the search screen in forward mode is passed straight up to
            // the caller.
            if (fromType == ExtraKeys.SOURCE_TYPE_6 && errorCode == Activity.RESULT_OK) {
                hostActivity.setResult(errorCode, data);
                hostActivity.finish();
            } else {
                // Any other result rebuilds the list as a copy of the SDK's groups, then removes
                // the hidden ones and reloads the conversations.
                groups = new ArrayList<EMGroup>(EMGroupManager.getInstance().getAllGroups());
                removeHiddenGroups();
                refreshConversations();
            }
        } else if (reqCode == REQUEST_ATTACHMENT) {
            // Results are forwarded only when the user confirmed and a dialog exists to receive
            // them.
            if (errorCode == Activity.RESULT_OK && attachmentDialog != null) {
                attachmentDialog.handleActivityResult(reqCode, errorCode, data);
            }
        }
    }

    private void confirmForward(ConversationInfo info) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        List<Attachment> attachmentList = bundle.getParcelableArrayList("attachmentList");
        String title = info.getTitle();
        // Exactly one attachment uses the attachment dialog, which also takes text and images.
        // Zero or two or more use a plain confirmation that sends the stored payload.
        if (attachmentList != null && !attachmentList.isEmpty() && attachmentList.size() <= 1) {
            attachmentDialog = new AttachmentDialog(hostActivity);
            attachmentDialog.setTitle("发送给 " + title);
            attachmentDialog.setAttachment(attachmentList.get(0), false);
            attachmentDialog.setNegativeButton("取消", new DismissAttachmentListener(this));
            attachmentDialog.setPositiveButton("确定", new SendAttachmentListener(this, info));
            attachmentDialog.show();
        } else {
            ConfirmDialog dialog = new ConfirmDialog(hostActivity);
            // For groups the title gets a member count when the SDK knows the group and reports
            // more than zero members; for example 5 members gives "(5人)". Otherwise a generic
            // group-chat suffix is added.
            if (info.getType() == ConversationInfo.TYPE_GROUP) {
                EMGroup group = EMGroupManager.getInstance().getGroup(info.getId());
                if (group != null && group.getAffiliationsCount() > 0) {
                    title += "(" + group.getAffiliationsCount() + "人)";
                } else {
                    title += "(群聊)";
                }
            }
            dialog.setMessage("确定转发给：\n" + "\n" + title);
            dialog.setNegativeButton("取消", new DismissDialogListener3(this, dialog));
            dialog.setPositiveButton("确定", new ConfirmForwardListener(this, dialog, info));
            dialog.show();
        }
    }

    private void forwardToConversations(List<ConversationInfo> infos, String content, List<ImageItem> images) {
        // The loading view is shown before the argument check, so it stays visible if the
        // arguments are missing.
        loadingView.setVisibility(View.VISIBLE);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        List<Attachment> attachmentList = bundle.getParcelableArrayList("attachmentList");
        List<ChatMessageBody> bodyList = new ArrayList<>();
        // Bodies are ordered with the text first, then one image body per usable path; images
        // whose path is empty or not a file are skipped.
        if (!TextUtils.isEmpty(content)) {
            bodyList.add(buildTextBody(content));
        }
        if (images != null && !images.isEmpty()) {
            for (ImageItem item : images) {
                ChatMessageBody body = buildImageBody(item.getImagePath());
                if (body != null) {
                    bodyList.add(body);
                }
            }
        }
        // The built bodies are sent only together with the attachment list; without attachments
        // nothing goes out.
        if (attachmentList != null && !attachmentList.isEmpty()) {
            ConversationMessageSender sender = new ConversationMessageSender(hostActivity);
            sender.addConversations(infos);
            sender.sendAttachmentsAndMessages(attachmentList, bodyList, new ForwardBodiesTask(this, infos));
        }
    }

    private ChatMessageBody buildTextBody(String content) {
        ChatMessageBody body = new ChatMessageBody();
        body.setType(EMMessage.Type.TXT);
        body.setMessageBody(new TextMessageBody(content));
        return body;
    }

    private ChatMessageBody buildImageBody(String path) {
        ChatMessageBody body = null;
        // Returns null for an empty path or a path that isn't an existing regular file.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isFile()) {
                body = new ChatMessageBody();
                body.setType(EMMessage.Type.IMAGE);
                body.setMessageBody(new ImageMessageBody(file));
            }
        }
        return body;
    }

    void forwardInfo(ConversationInfo info) {
        // Wraps the single target in a list because the sender API takes many conversations.
        List<ConversationInfo> infos = new ArrayList<>();
        infos.add(info);
        forwardBodies(infos);
    }

    void forwardInfoWithContent(ConversationInfo info, String content, List<ImageItem> images) {
        List<ConversationInfo> infos = new ArrayList<>();
        infos.add(info);
        forwardToConversations(infos, content, images);
    }

    private void forwardBodies(List<ConversationInfo> infos) {
        loadingView.setVisibility(View.VISIBLE);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // Stored message bodies and attachments are sent independently, each with its own sender
        // and callback task.
        ArrayList<ChatMessageBody> bodyList = bundle.getParcelableArrayList("chatMessageBodyList");
        if (bodyList != null && !bodyList.isEmpty()) {
            ConversationMessageSender sender = new ConversationMessageSender(hostActivity);
            sender.addConversations(infos);
            sender.sendMessages(bodyList, new ForwardChatBodiesTask(this, infos));
        }
        List<Attachment> attachmentList = bundle.getParcelableArrayList("attachmentList");
        if (attachmentList != null && !attachmentList.isEmpty()) {
            ConversationMessageSender sender = new ConversationMessageSender(hostActivity);
            sender.addConversations(infos);
            sender.sendAttachments(attachmentList, new ForwardAttachmentsTask(this, infos));
        }
    }
}
