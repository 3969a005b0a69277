/*
 * Turns incoming EMMessages into alerts. init must run first, because onNewMsg and onNewMesg
 * return early while the context is null. Each message is checked against NoDisturbSettings. While
 * the app's process is not in the foreground, a message is counted (total messages and distinct
 * senders), and a single notification under a fixed id is shown or replaced; a throttled vibration
 * follows in both cases. The counts accumulate across calls until reset clears them and cancels
 * the notification, and the synchronized entry points share one lock over this state.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.NoDisturbSettings;
import com.easemob.chat.EMMessage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Notifies new chat messages: a status bar notification while the app is in the background, a
 * short vibration while it is in front. The provider supplies title, content, icon and the tap
 * intent; chats whose notices are turned off stay silent.
 */
public class MessageNotifier {

    public interface NotificationInfoProvider {
        String getTitle(EMMessage message);

        String getContent(EMMessage message, int fromUsersNum, int messageNum);

        String getTicker(EMMessage message);

        int getIconRes(EMMessage message);

        Intent getIntent(EMMessage message);
    }

    /**
     * This fixed id serves both notify/cancel and the PendingIntent request code, so each new
     * notification replaces the previous one.
     */
    private static final int NOTIFY_ID = 341;
    private static final long MIN_ALERT_INTERVAL = 1000;

    private Context context;
    private NotificationManager notificationManager;
    private NotificationInfoProvider infoProvider;
    private final Set<String> fromUsers = new HashSet<String>();
    private int notificationNum;
    private long lastAlertTime;

    public void init(Context context) {
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void setInfoProvider(NotificationInfoProvider provider) {
        this.infoProvider = provider;
    }

    /** Clears the notification and the counts, e.g. on logout or when the chats are opened. */
    public synchronized void reset() {
        fromUsers.clear();
        notificationNum = 0;
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_ID);
        }
    }

    public synchronized void onNewMsg(EMMessage message) {
        if (context == null || isSilent(message)) {
            return;
        }
        // In the foreground only the vibration runs and nothing is counted, so the counts cover
        // only messages that arrived while in the background.
        if (isAppInForeground()) {
            alert();
        } else {
            sendNotification(message);
            alert();
        }
    }

    /**
     * Batch form: each non-silent message is counted while in the background, but only the last
     * one supplies the title, content and intent, and one alert covers the whole batch. For
     * example, three messages, one from a muted chat, count two and notify for the later of the
     * other two.
     */
    public synchronized void onNewMesg(List<EMMessage> messages) {
        if (context == null || messages == null || messages.isEmpty()) {
            return;
        }
        EMMessage last = null;
        for (EMMessage message : messages) {
            if (!isSilent(message)) {
                last = message;
                if (!isAppInForeground()) {
                    countMessage(message);
                }
            }
        }
        // Every message was silent or null, so there is no notification and no vibration.
        if (last == null) {
            return;
        }
        if (!isAppInForeground()) {
            showNotification(last);
        }
        alert();
    }

    private boolean isSilent(EMMessage message) {
        if (message == null) {
            return true;
        }
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        // Group messages are muted by the group id in the to field, one-to-one messages by the
        // sender.
        String id = group ? message.getTo() : message.getFrom();
        return NoDisturbSettings.isNoDisturb(context, group, id);
    }

    private void countMessage(EMMessage message) {
        notificationNum++;
        fromUsers.add(message.getFrom());
    }

    private void sendNotification(EMMessage message) {
        countMessage(message);
        showNotification(message);
    }

    private void showNotification(EMMessage message) {
        String title = infoProvider != null ? infoProvider.getTitle(message) : null;
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.app_name);
        }
        String content = infoProvider != null ? infoProvider.getContent(message, fromUsers.size(), notificationNum) : null;
        if (TextUtils.isEmpty(content)) {
            // The default content comes from the running counts, e.g. 2 senders and 5 messages
            // give "2个联系人发来5条消息".
            content = fromUsers.size() + "个联系人发来" + notificationNum + "条消息";
        }
        String ticker = infoProvider != null ? infoProvider.getTicker(message) : null;
        if (TextUtils.isEmpty(ticker)) {
            ticker = title;
        }
        int icon = infoProvider != null ? infoProvider.getIconRes(message) : 0;
        if (icon == 0) {
            icon = context.getApplicationInfo().icon;
        }
        Intent intent = infoProvider != null ? infoProvider.getIntent(message) : null;
        // Without a provider intent the app's launch intent is used; if that is null too, the
        // notification has no tap action.
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(ticker)
                .setNumber(notificationNum);
        if (intent != null) {
            // FLAG_UPDATE_CURRENT makes the reused request code carry the newest intent's extras.
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    /** A short vibration, at most once a second, unless the ringer is silent. */
    private void alert() {
        long now = System.currentTimeMillis();
        // Calls within 1000 ms of the last alert are dropped, e.g. at 0 ms and 600 ms only the
        // first vibrates. lastAlertTime is set before the ringer check, so a silenced alert still
        // starts a new interval.
        if (now - lastAlertTime < MIN_ALERT_INTERVAL) {
            return;
        }
        lastAlertTime = now;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Starts at once, vibrates 180 ms, pauses 80 ms, then vibrates 120 ms; -1 means no
            // repeat.
            vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
        }
    }

    private boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named after the package counts. No match, or no service or process
            // info, is treated as background, which leads to a notification.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
