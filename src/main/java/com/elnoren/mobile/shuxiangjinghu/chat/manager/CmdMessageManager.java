package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.app.ActivityStack;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatCourseInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.b.NoticeStub;
import com.elnoren.mobile.shuxiangjinghu.database.DatabaseTables;
import com.elnoren.mobile.shuxiangjinghu.main.ui.Logo;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.fanzhou.common.JsonHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Runs the chat commands that concern the app rather than one chat screen: a course starting
 * (CMD_OPEN_CHAT), being added to a group (CMD_JOIN_CHAT_GROUP), and the support requests for
 * the error log (CMD_GET_ERROR_LOG) and the chat database (CMD_GET_DB), which are answered with
 * the file as a file message flagged "isLog" to the one who asked, only when that is the signed-in
 * user themself (the chat names no support account that may ask for another user's files).
 */
public class CmdMessageManager {

    final Context context;

    public CmdMessageManager(Context context) {
        this.context = context;
    }

    public void handleCmdMessage(EMMessage message) {
        CmdMessageBody body = (CmdMessageBody) message.getBody();
        String action = body.action;
        if ("CMD_OPEN_CHAT".equals(action)) {
            String courseJson = message.getStringAttribute("chatCourseInfo", null);
            ChatCourseInfo courseInfo = null;
            if (!TextUtils.isEmpty(courseJson)) {
                courseInfo = JsonHelper.getInstance().fromJson(courseJson, ChatCourseInfo.class);
            }
            String groupName = message.getChatType() == EMMessage.ChatType.GroupChat
                    ? message.getTo() : message.getStringAttribute("groupId", message.getFrom());
            openChatWhenForeground(groupName, courseInfo);
        } else if ("CMD_JOIN_CHAT_GROUP".equals(action)) {
            String groupId = message.getStringAttribute("groupId", message.getTo());
            try {
                EMGroup group = EMGroupManager.getInstance().getGroupFromServer(groupId);
                ChatManager2.saveGroup(group);
                EventBus.getDefault().post(new NoticeStub());
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        } else if ("CMD_GET_ERROR_LOG".equals(action)) {
            // The log that LogWriter keeps in the app files.
            sendFile(message.getFrom(), new File(context.getFilesDir(), "log.txt"));
        } else if ("CMD_GET_DB".equals(action)) {
            sendFile(message.getFrom(), context.getDatabasePath(DatabaseTables.CHAT_DB_NAME));
        }
    }

    /**
     * Sends the file to the user as a log file message; a missing file, or a user other than the
     * signed-in one, sends nothing.
     */
    private void sendFile(String to, File file) {
        if (TextUtils.isEmpty(to) || !to.equals(EMChatManager.getInstance().getCurrentUser())
                || file == null || !file.isFile()) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
        message.setChatType(EMMessage.ChatType.Chat);
        message.addBody(new NormalFileMessageBody(file));
        message.setAttribute("isLog", 1);
        message.setReceipt(to);
        EMChatManager.getInstance().sendMessage(message, null);
    }

    /**
     * Asks the user on the screen in front whether to enter the course chat; nothing is shown
     * while no screen (or only the splash screen) is in front.
     */
    public void openChatWhenForeground(String groupName, ChatCourseInfo courseInfo) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || activity instanceof Logo || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new CourseStartDialogTask(this, activity, courseInfo, groupName));
    }

    public void gotoActivity(Activity activity, Intent[] intents) {
        if (activity != null) {
            activity.startActivities(intents);
        } else {
            for (Intent intent : intents) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivities(intents);
        }
    }

    /** Loads the open class of the course chat and asks to enter it once it is known. */
    public void initDataAsync(String groupName) {
        new OpenClassInfoTask(this, groupName, null).execute(ApiUrls.getChatInfoUrl(groupName));
    }

    /** Tells the chat (a group or a user) that the course has started, with the course info. */
    public void sendOpenChatCommand(String to, boolean isGroup, ChatCourseInfo courseInfo) {
        if (TextUtils.isEmpty(to)) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setChatType(isGroup ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        message.addBody(new CmdMessageBody("CMD_OPEN_CHAT"));
        if (courseInfo != null) {
            message.setAttribute("chatCourseInfo", JsonHelper.getInstance().toJson(courseInfo));
        }
        message.setReceipt(to);
        EMChatManager.getInstance().sendMessage(message, null);
    }
}
