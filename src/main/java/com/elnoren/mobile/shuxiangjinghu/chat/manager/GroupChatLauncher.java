/*
 * Turns a selection of people, departments and groups into a chat. One other person gets a
 * one-to-one chat; otherwise it creates a group, joins a selected group, or asks for a name or
 * password through dialogs whose listeners call back here. Async tasks return here to open the
 * chat screen or, when the launching extras mark source type 6, to forward the stored messages and
 * attachments instead. The shared extras Bundle gains personInfo or imGroupName as chats open. In
 * these paths resultCallback gets Integer 0 when nothing opens and 1 when a chat screen starts.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ImInviteCodeInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChattingActivity;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ConversationGroupDetailActivity;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.VerifyDialog;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.notify.widget.VerifyPwdInputView;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.DataLoadTask;
import com.fanzhou.task.ListDataLoadTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatLauncher {
    /**
     * Read by createOrInvite: 1 sends a join request for the first selected group with an empty
     * reason and password "0", and 2 creates the group at once. Any other value, such as the 0
     * from start, shows the name dialog first.
     */
    public static final int MODE_QR_INVITE    = 1;
    public static final int MODE_DIRECT_INVITE = 2;

    /**
     * Bound to the constructing thread, so the launcher must be built on a thread with a Looper,
     * normally the UI thread.
     */
    private Handler            handler = new Handler();
    Context        context;
    TaskCallback   resultCallback;
    private SelPersonInfo      selectedPersons;
    /**
     * Extras of the launching Activity's intent, or an empty Bundle. Entries written here are
     * passed on to later chat screens from this launcher.
     */
    private Bundle             extras;
    private OnGroupReadyListener listener;

    /**
     * persons must not be null; updateData(true) runs before any selection list is read.
     */
    public GroupChatLauncher(Context context, SelPersonInfo persons, TaskCallback resultCallback) {
        this.context = context;
        this.resultCallback = resultCallback;
        this.selectedPersons = persons;
        this.selectedPersons.updateData(true);
        if (context instanceof Activity) {
            this.extras = ((Activity)context).getIntent().getExtras();
        }

        if (this.extras == null) {
            this.extras = new Bundle();
        }

    }

    public void start() {
        this.startWithType(null, 0);
    }

    /**
     * The one-to-one path is tried first; only when it does not handle the selection is a group
     * created, joined or named.
     */
    public void startWithType(String groupName, int inviteMode) {
        if (this.selectedPersons.getSize() == 0) {
            this.showGroupNameDialog();
        } else if (!this.tryOpenSingleChat()) {
            this.createOrInvite(groupName, inviteMode);
        }

    }

    /**
     * Cancel has no listener, so resultCallback hears nothing when the user backs out.
     */
    void showGroupNameDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this.context);
        confirmDialog.setTitleText("输入群聊名称");
        confirmDialog.setInputText(null);
        confirmDialog.setPositiveButton(R.string.ok_button, new CreateGroupClickListener(this, confirmDialog)).setNegativeButton(R.string.cancel, null);
        confirmDialog.show();
    }

    /**
     * Returns true when it handled the selection itself. It applies only to one or two persons
     * with no departments or groups, and it removes the current user's entry from selectedPersons.
     * So [me, Alice] opens a chat with Alice, and [me] alone shows a toast and reports 0. Two
     * other people return false and fall through to group creation.
     */
    private boolean tryOpenSingleChat() {
        boolean result = false;
        if (this.selectedPersons.list_dept.isEmpty() && this.selectedPersons.list_group.isEmpty() && !this.selectedPersons.list_person.isEmpty() && this.selectedPersons.list_person.size() <= 2) {
            String uid = ApiUrls.getUid(this.context);

            for (int i = 0; i < this.selectedPersons.list_person.size(); ++i) {
                if (uid.equals(this.selectedPersons.list_person.get(i).getUid())) {
                    this.selectedPersons.list_person.remove(i);
                }
            }

            if (this.selectedPersons.list_person.isEmpty()) {
                ToastUtils.show(this.context, "亲，不能和自己聊天哦！");
                if (this.resultCallback != null) {
                    this.resultCallback.onPostExecute(Integer.valueOf(0));
                }

                result = true;
            } else if (this.selectedPersons.list_person.size() <= 1) {
                ContactPersonInfo contactPersonInfo = this.selectedPersons.list_person.get(0);
                if (contactPersonInfo.getType() == 0) {
                    this.openChatOrForward(contactPersonInfo);
                    result = true;
                } else {
                    // Since this contact is the only one in the list, a non-empty array means it
                    // has type 4 or no usable uid, so the server looks it up before the chat
                    // opens.
                    JSONArray users = this.userObjectsArray();
                    if (users.length() > 0) {
                        String url = ApiUrls.getUserLookupUrl()
                                + ErrorUtils.buildQuery(new String[]{"users"}, new String[]{users.toString()});
                        new ListDataLoadTask<>(this.context, url, null, ContactPersonInfo.class, new ContactLookupCallback(this)).execute(new String[0]);
                        // ContactLookupCallback carries the flow on when the lookup finishes.
                        return true;
                    }

                    this.openChatOrForward(contactPersonInfo);
                    result = true;
                }
            }
        }

        return result;
    }

    private void createOrInvite(String groupName, int inviteMode) {
        if (this.selectedPersons.getSize() == 0) {
            if (this.resultCallback != null) {
                this.resultCallback.onPostExecute(Integer.valueOf(0));
            }
        } else if (inviteMode == MODE_QR_INVITE) {
            this.joinGroupRequest("", groupName, inviteMode, "0");
        } else if (inviteMode == MODE_DIRECT_INVITE) {
            this.createGroup(groupName, false, true);
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(this.context);
            confirmDialog.setTitleText("输入群聊名称");
            confirmDialog.setInputText(null);
            // Unlike showGroupNameDialog, Cancel here has a listener, and OK goes through
            // GroupNameConfirmListener.
            confirmDialog.setPositiveButton(R.string.ok_button, new GroupNameConfirmListener(this, confirmDialog)).setNegativeButton(R.string.cancel, new GroupNameCancelListener(this));
            confirmDialog.show();
        }

    }

    /**
     * An empty inviteTip falls back to the built-in message. Outside touches do not dismiss the
     * dialog, so the user must press a button.
     */
    void showInviteConfirm(final String groupName, final int inviteMode, String inviteTip) {
        final VerifyDialog dialog = new VerifyDialog(this.context);
        dialog.setTitleText("温馨提示");
        dialog.setMessageText(TextUtils.isEmpty(inviteTip)?"一键群聊超过限制，需要被邀请人同意才能加入，确定发送邀请？":inviteTip);
        dialog.showPasswordInput(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setActionListener(new InviteDialogActionListener(this, groupName, inviteMode));
        dialog.setPositiveButton(R.string.ok_button, new InviteConfirmListener(this, inviteMode, groupName)).setNegativeButton(R.string.cancel, new InviteCancelListener(this));
        dialog.show();
    }

    /**
     * The EditText holds the typed password, while PasswordTextWatcher mirrors it into the
     * VerifyPwdInputView. The keyboard is requested 200 ms after show through handler.
     */
    final void showPasswordGroupDialog(final String groupName, final int inviteMode) {
        final VerifyDialog dialog = new VerifyDialog(this.context);
        dialog.setTitleText("密码建群聊");
        dialog.setTip("密码领取请联系学习通管理员");
        dialog.showPasswordInput(true);
        dialog.setCanceledOnTouchOutside(false);
        final VerifyPwdInputView pwdInputView = dialog.getPwdInputView();
        final EditText editText = dialog.getEditText();
        dialog.setPositiveButton(R.string.ok_button, new VerifyPwdClickListener(this, inviteMode, pwdInputView, dialog, groupName)).setNegativeButton(R.string.cancel, new PwdCancelListener(this, editText));
        dialog.show();
        editText.addTextChangedListener(new PasswordTextWatcher(this, pwdInputView));
        handler.postDelayed(new ShowKeyboardRunnable(this, editText), 200L);
    }

    //隐藏键盘
    public void hideKeyboard(Activity activity,View view){
        if (view != null) {
            InputMethodManager imm=(InputMethodManager)activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //显示键盘
    public void showKeyboard(Activity activity,View view){
        InputMethodManager imm=(InputMethodManager)activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view,InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Only the first selected group is joined; with none selected, resultCallback gets 0 and no
     * request is sent.
     */
    final void joinGroupRequest(String reason, String groupName, int inviteMode, String pwd) {
        if (this.selectedPersons.list_group.isEmpty()) {
            if (this.resultCallback != null) {
                this.resultCallback.onPostExecute(Integer.valueOf(0));
            }
        } else {
            String fidApiUrl = ApiUrls.getJoinGroupChatUrl(ApiUrls.getUid(this.context), this.selectedPersons.list_group.get(0).getId(), reason, pwd);
            (new JoinGroupTask(this, groupName, inviteMode)).execute(new String[]{fidApiUrl});
        }
    }

    /**
     * Reads the result code, which is 0 when absent. For {"result":1,"data":{"groupChatId":"g1"}},
     * group g1 is got through EMGroupManager, saved with ChatManager2 and set as data. An empty
     * groupChatId leaves result 1 with no data, and other codes copy errorMsg. A JSON error or
     * EaseMobException sets the result to 0, and the latter also starts a new ChatManager2 login.
     */
    TData<EMGroup> parseGroupResponse(String response) {
        TData<EMGroup> result = new TData<EMGroup>();

        try {
            JSONObject json = new JSONObject(response);
            int errorCode = json.optInt("result", 0);
            result.setResult(errorCode);
            if (errorCode == 1) {
                String groupChatId = json.optJSONObject("data").optString("groupChatId");
                if (!TextUtils.isEmpty(groupChatId)) {
                    EMGroup emGroup = EMGroupManager.getInstance().getGroupFromServer(groupChatId);
                    ChatManager2.saveGroup(emGroup);
                    result.setData(emGroup);
                }
            } else {
                result.setErrorMsg(json.optString("errorMsg"));
            }
        } catch (JSONException e) {
            result.setResult(0);
            e.printStackTrace();
        } catch (EaseMobException e) {
            result.setResult(0);
            e.printStackTrace();
            ChatManager2.getInstance(this.context.getApplicationContext()).login();
        }

        return result;
    }

    /**
     * groupname is sent only when non-empty. The department, group, member and users arrays are
     * sent even when empty, and finalOpen goes to CreateGroupTask.
     */
    public void createGroup(String groupName, boolean finalOpen, boolean joinApply) {
        List paramsName = new ArrayList();
        List paramsValue = new ArrayList();
        String puid = ApiUrls.getUid(this.context);
        if (!TextUtils.isEmpty(groupName)) {
            paramsName.add("groupname");
            paramsValue.add(groupName);
        }

        paramsName.add("deptids");
        paramsValue.add(this.deptIdsArray());
        paramsName.add("circleIds");
        paramsValue.add(this.groupIdsArray());
        paramsName.add("members");
        paramsValue.add(this.memberUidsArray());
        paramsName.add("users");
        paramsValue.add(this.userObjectsArray());
        // Names and values are paired by position, so both lists must grow in the same order.
        ArrayList<NameValuePair> nvps = ApiUrls.buildNameValuePairs((String[]) paramsName.toArray(new String[0]), paramsValue.toArray(new Object[0]));
        String url = ApiUrls.getCreateGroupChatUrl(puid, "1");
        (new CreateGroupTask(this, url, nvps, puid, finalOpen)).execute(new String[0]);
    }

    /**
     * The selection travels in the URL as the given id strings plus lastDeptId; the body holds at
     * most the group name.
     */
    final void createGroupWithMembers(String groupName, int inviteMode, boolean finalOpen, String selDeptIds, String selGroupIds, String selMemberUids) {
        List paramsName = new ArrayList();
        List paramsValue = new ArrayList();
        String puid = ApiUrls.getUid(this.context);
        if (!TextUtils.isEmpty(groupName)) {
            paramsName.add("groupname");
            paramsValue.add(groupName);
        }

        ArrayList<NameValuePair> nvps = ApiUrls.buildNameValuePairs((String[]) paramsName.toArray(new String[0]), paramsValue.toArray(new Object[0]));
        String url = ApiUrls.getCreateDeptGroupChatUrl(puid, this.lastDeptId(), selDeptIds, selGroupIds, selMemberUids);
        (new CreateDeptGroupTask(this, url, nvps, groupName, inviteMode, puid, finalOpen)).execute(new String[0]);
    }

    /**
     * Sends the same four arrays as createGroup. It adds chatLogo only when loadGroupAvatars finds
     * at least one URL.
     */
    public void addMembersToGroup(String eMGroupId) {
        List paramsName = new ArrayList();
        List paramsValue = new ArrayList();
        paramsName.add("deptids");
        paramsValue.add(this.deptIdsArray());
        paramsName.add("circleIds");
        paramsValue.add(this.groupIdsArray());
        paramsName.add("members");
        paramsValue.add(this.memberUidsArray());
        paramsName.add("users");
        paramsValue.add(this.userObjectsArray());
        List urls = this.loadGroupAvatars(eMGroupId);
        if (urls != null && !urls.isEmpty()) {
            paramsName.add("chatLogo");
            paramsValue.add(JsonHelper.getInstance().toJson(urls));
        }

        ArrayList<NameValuePair> nvps = ApiUrls.buildNameValuePairs((String[]) paramsName.toArray(new String[0]), paramsValue.toArray(new Object[0]));
        String url = ApiUrls.getAddGroupMembersUrl(eMGroupId);
        (new AddMembersTask(this, url, nvps, eMGroupId)).execute(new String[0]);
    }

    /**
     * From source type 6, the contact receives the forwarded attachments and messages instead of a
     * chat screen. With neither attachments nor messages nothing is sent and resultCallback is not called.
     */
    void openChatOrForward(ContactPersonInfo contact) {
        ConversationMessageSender sender;
        Intent intent;
        if (this.extras.getInt(ExtraKeys.EXTRA_FROM2) == ExtraKeys.SOURCE_TYPE_6) {
            ArrayList messageBodies = this.extras.getParcelableArrayList("chatMessageBodyList");
            ArrayList attachmentList = this.extras.getParcelableArrayList("attachmentList");
            if ((attachmentList != null && !attachmentList.isEmpty()) || (messageBodies != null && !messageBodies.isEmpty())) {
                sender = new ConversationMessageSender(this.context);
                sender.setPerson(contact);
                // A null attachment list becomes an empty one, while messageBodies is passed as it
                // is.
                sender.sendAttachmentsAndMessages(attachmentList != null ? attachmentList : new ArrayList(), messageBodies, new PersonForwardCallback(this, sender));
            }
        } else {
            intent = new Intent(this.context, ChattingActivity.class);
            // Because this is written into the shared extras, later chats from this launcher still
            // carry this personInfo.
            this.extras.putParcelable("personInfo", contact);
            intent.putExtras(this.extras);
            this.context.startActivity(intent);
            if (this.resultCallback != null) {
                this.resultCallback.onPostExecute(Integer.valueOf(1));
            }
        }

    }

    /**
     * The detail screen gets only the group id, not the extras, and neither resultCallback nor
     * listener is told.
     */
    void openGroup(EMGroup group) {
        Intent intent;
        if (this.extras.getInt(ExtraKeys.EXTRA_FROM2) == ExtraKeys.SOURCE_TYPE_6) {
            this.forwardMessages(group);
        } else {
            intent = new Intent(this.context, ConversationGroupDetailActivity.class);
            intent.putExtra("imGroupName", group.getGroupId());
            this.context.startActivity(intent);
        }

    }

    /**
     * QrCodeCmdCallback handles the reply. Only building the JSON can fail here, and that reports
     * 0.
     */
    void showQrCode(ChatManager chatManager, EMGroup group) {
        JSONObject cmd = new JSONObject();

        try {
            cmd.put("showQRCode", 1);
            chatManager.updateGroupAttributes(group.getGroupId(), cmd, new QrCodeCmdCallback(this, group));
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.resultCallback != null) {
                this.resultCallback.onPostExecute(Integer.valueOf(0));
            }
        }

    }

    /**
     * The avatar list holds only the current user's avatar. THREAD_POOL_EXECUTOR keeps this task
     * from queuing behind other AsyncTasks on the default serial executor. A JSON error is only
     * printed and reports nothing.
     */
    void shareInviteCode(EMGroup emGroup) {
        ChatManager chatManager = new ChatManager(this.context);
        UserInfo userInfo = LoginManager.getInstance(this.context).getUserInfo();
        ArrayList memberAvatarUrls = new ArrayList();
        memberAvatarUrls.add(userInfo.getAvatarUrl());

        try {
            String groupJson = chatManager.buildGroupJson(emGroup);
            String url = ApiUrls.getInviteCodeUrl(emGroup.getGroupId(), groupJson, memberAvatarUrls, 0);
            new DataLoadTask<>(this.context, url, ImInviteCodeInfo.class, new InviteCodeCallback(this, chatManager, emGroup)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The listener hears before resultCallback gets 1, and both hear only after the chat screen
     * starts; in the forwarding branch neither is called here.
     */
    void openGroupChat(EMGroup group) {
        Intent intent;
        if (this.extras.getInt(ExtraKeys.EXTRA_FROM2) == ExtraKeys.SOURCE_TYPE_6) {
            this.forwardMessages(group);
        } else {
            intent = new Intent(this.context, ChattingActivity.class);
            this.extras.putString("imGroupName", group.getGroupId());
            intent.putExtras(this.extras);
            this.context.startActivity(intent);
            if (this.listener != null) {
                this.listener.onGroupReady(group);
            }

            if (this.resultCallback != null) {
                this.resultCallback.onPostExecute(Integer.valueOf(1));
            }
        }

    }

    /**
     * Messages and attachments go through two separate senders with their own callbacks, so either
     * part may be absent.
     */
    private void forwardMessages(EMGroup group) {
        List messageBodies = this.extras.getParcelableArrayList("chatMessageBodyList");
        ConversationMessageSender messageSender;
        if (messageBodies != null && !messageBodies.isEmpty()) {
            messageSender = new ConversationMessageSender(this.context);
            messageSender.setGroup(group);
            messageSender.sendMessages(messageBodies, new GroupMessagesForwardCallback(this, messageSender));
        }

        List attachmentList = this.extras.getParcelableArrayList("attachmentList");
        if (attachmentList != null && !attachmentList.isEmpty()) {
            messageSender = new ConversationMessageSender(this.context);
            messageSender.setGroup(group);
            messageSender.sendAttachments(attachmentList, new GroupAttachmentsForwardCallback(this, messageSender));
        }

    }

    /**
     * The null callback means the command's success or failure is not observed.
     */
    final void sendGroupCreatedCmd(EMGroup group) {
        EMMessage cmd = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmd.setChatType(EMMessage.ChatType.GroupChat);
        CmdMessageBody body = new CmdMessageBody("CMD_CHAT_CREATE");
        cmd.addBody(body);
        cmd.setReceipt(group.getGroupId());
        EMChatManager.getInstance().sendMessage(cmd, null);
    }

    private JSONArray deptIdsArray() {
        JSONArray jsonArray = new JSONArray();
        Iterator iterator = this.selectedPersons.list_dept.iterator();

        while (iterator.hasNext()) {
            ContactsDepartmentInfo deptInfo = (ContactsDepartmentInfo) iterator.next();
            jsonArray.put(deptInfo.getId());
        }

        return jsonArray;
    }

    // id of the last selected department, or "" if none is selected
    private String lastDeptId() {
        String lastId = "";
        ContactsDepartmentInfo deptInfo;
        // The update clause runs after each body, so for [d1, d2] lastId ends as "d2".
        for (Iterator iterator = this.selectedPersons.list_dept.iterator(); iterator.hasNext(); lastId = deptInfo.getId()) {
            deptInfo = (ContactsDepartmentInfo) iterator.next();
        }

        return lastId;
    }

    private JSONArray groupIdsArray() {
        JSONArray jsonArray = new JSONArray();
        Iterator iterator = this.selectedPersons.list_group.iterator();

        while (iterator.hasNext()) {
            Group group = (Group) iterator.next();
            jsonArray.put(group.getId());
        }

        return jsonArray;
    }

    /**
     * userObjectsArray takes exactly the contacts rejected here, so each person lands in one of
     * the two arrays. For example, uid "100" with type 0 goes here, while uid "-1" goes there.
     */
    private JSONArray memberUidsArray() {
        JSONArray jsonArray = new JSONArray();
        Iterator iterator = this.selectedPersons.list_person.iterator();

        while (iterator.hasNext()) {
            ContactPersonInfo contact = (ContactPersonInfo) iterator.next();
            if (contact.getType() != 4 && !TextUtils.isEmpty(contact.getUid()) && !"-1".equals(contact.getUid())) {
                jsonArray.put(contact.getUid());
            }
        }

        return jsonArray;
    }

    // contacts without a usable uid are sent by email, phone and name
    private JSONArray userObjectsArray() {
        JSONArray jsonArray = new JSONArray();
        Iterator iterator = this.selectedPersons.list_person.iterator();

        while (true) {
            while (true) {
                ContactPersonInfo contact;
                do {
                    if (!iterator.hasNext()) {
                        return jsonArray;
                    }

                    contact = (ContactPersonInfo) iterator.next();
                } while (contact.getType() != 4 && !TextUtils.isEmpty(contact.getUid()) && !"-1".equals(contact.getUid()));

                JSONObject userObject = new JSONObject();

                try {
                    userObject.put("email", contact.getEmail());
                    userObject.put("phone", contact.getPhone());
                    userObject.put("name", contact.getName());
                    userObject.put("nick", contact.getName());
                    jsonArray.put(userObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when ChatManager2 has no such group; otherwise it returns the member avatar
     * URLs that ChatManager collects.
     */
    private List<String> loadGroupAvatars(String eMGroupId) {
        EMGroup emGroup = ChatManager2.getGroupWithMembers(eMGroupId);
        if (emGroup == null) {
            return null;
        } else {
            ChatManager chatManager = new ChatManager(this.context);
            return chatManager.getMemberAvatarUrls(emGroup, new HashSet());
        }
    }

    /**
     * Only openGroupChat notifies this listener.
     */
    public void setListener(OnGroupReadyListener listener) {
        this.listener = listener;
    }

    public interface OnGroupReadyListener {
        void onGroupReady(EMGroup emGroup);
    }
}
