package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

/**
 * Shows a user's flower counts (the five petals) with a link to the details page; one line can be
 * highlighted.
 */
public class StatisDialog extends FlowerTextDialog {

    public StatisDialog(Context context) {
        super(context);
    }

    public void setData(String url, UserFlowerData data, UserInfo user) {
        setDataAt(url, data, user, -1);
    }

    /** isFriend 1 names the user as a friend in the title. */
    public void setData(String url, UserFlowerData data, UserInfo user, int isFriend) {
        setDataAt(url, data, user, -1);
        if (isFriend == 1) {
            setTitleText(title(user) + "（好友）");
        }
    }

    /** Shows the counts with line index highlighted (-1 for none). */
    public void setDataAt(String url, UserFlowerData data, UserInfo user, int index) {
        setTitleText(title(user));
        setDetailUrl(url);
        clearLines();
        if (data == null) {
            data = new UserFlowerData();
        }
        addLine("访问量", String.valueOf(data.getPv()), index == 0);
        addLine("笔记和话题", String.valueOf(data.getNote_topic_count()), index == 1);
        addLine("关注", String.valueOf(data.getFolowCount()), index == 2);
        addLine("订阅", String.valueOf(data.getSubCount()), index == 3);
        int minutes = data.getReadDuration();
        addLine("阅读时长", (minutes / 60) + "小时" + (minutes % 60) + "分钟", index == 4);
    }

    private static String title(UserInfo user) {
        String name = user == null ? null : user.getRealName();
        return name == null || name.length() == 0 ? "鲜花统计" : name + "的鲜花统计";
    }
}
