package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.ChatLiveInfo2;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatLiveList;
import com.fanzhou.task.TaskCallbackAdapter;

import java.util.List;

/**
 * Shows the live header when the group has a live going on: a tap opens the live, a long press
 * dismisses the bar for this chat. Otherwise the header is hidden.
 */
class LiveStatusCallback extends TaskCallbackAdapter {

    final ChattingActivity activity;

    LiveStatusCallback(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        if (activity.isFinishing() || !(result instanceof ChatLiveList)) {
            return;
        }
        ChatLiveList liveList = (ChatLiveList) result;
        List<ChatLiveInfo2> lives = liveList.getData();
        if (liveList.getResult() == 1 && lives != null && !lives.isEmpty()) {
            final ChatLiveInfo2 live = lives.get(0);
            activity.liveHeader.show(live.getUserName() + "正在直播");
            activity.liveHeader.container.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    activity.startPushLive(live);
                }
            });
            // A long press dismisses the bar for this chat (it is not shown again).
            activity.liveHeader.container.setOnLongClickListener(new android.view.View.OnLongClickListener() {
                @Override
                public boolean onLongClick(android.view.View v) {
                    new UnreadTagDismissListener(activity).onClick(v);
                    return true;
                }
            });
        } else {
            activity.handler.post(new HideUnreadTagTask(activity));
        }
    }
}
