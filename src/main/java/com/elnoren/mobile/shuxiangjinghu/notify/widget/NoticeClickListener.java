/*
 * Opens the notice detail screen when a notice card is tapped. It passes the notice id and, for
 * topic and homework notices, a source marker taken from ExtraKeys.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.ui.CourseChatActivity;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.mobile.shuxiangjinghu.notify.ui.NoticeBodyActivity;

class NoticeClickListener implements View.OnClickListener {

    final NoticeInfo notice;
    final NoticeAttachmentView owner;

    NoticeClickListener(NoticeAttachmentView owner, NoticeInfo notice){
        this.owner = owner;
        this.notice = notice;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getContext(), NoticeBodyActivity.class);
        intent.putExtra("noticeId", notice.getId());
        // Only the "topicDiscuss" and "homework" tags set EXTRA_FROM; other notices open with just
        // the id.
        if("topicDiscuss".equals(notice.getTag())) {
            intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TOPIC_DISCUSS);
        } else if("homework".equals(notice.getTag())) {
            intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_HOMEWORK);
            // The class id is added only when the card's context is a CourseChatActivity. It is
            // read from that class's static currentCourseInfo, not from the notice.
            if (owner.getContext() instanceof CourseChatActivity) {
                CourseChatActivity activity = (CourseChatActivity) owner.getContext();
                intent.putExtra("clazzId", CourseChatActivity.currentCourseInfo.classid);
            }
        }
        owner.getContext().startActivity(intent);

    }
}
