/*
 * Fills the shared dialog with four unhighlighted lines (subscriptions, praise, topics, reads)
 * taken from a SubFlowerData, under the given title, and always hides the details link.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.content.Context;

/**
 * Shows the flower counts of a resource (subscriptions, praise, topics, reads) under its title.
 */
public class SubFlowerDialog extends FlowerTextDialog {

    public SubFlowerDialog(Context context) {
        super(context);
    }

    public void setData(String title, SubFlowerData data) {
        setTitleText(title == null ? "" : title);
        // Null hides the details link, so this dialog never shows it.
        setDetailUrl(null);
        clearLines();
        // Null data shows the values a freshly constructed SubFlowerData holds.
        if (data == null) {
            data = new SubFlowerData();
        }
        addLine("订阅", String.valueOf(data.getSubCount()), false);
        addLine("点赞", String.valueOf(data.getPraiseCount()), false);
        addLine("话题", String.valueOf(data.getTopicCount()), false);
        addLine("阅读", String.valueOf(data.getReadCount()), false);
    }
}
