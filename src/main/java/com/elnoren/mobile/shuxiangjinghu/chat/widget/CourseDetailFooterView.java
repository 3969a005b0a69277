/*
 * Builds the bottom of a course chat's detail list in code: a "more members" link that starts
 * hidden and a red action button. bind records the group and whether the user is the teacher. A
 * click on the button then reports that group and flag to the listener. Until bind is called, a
 * click reports a null group and false.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.chat.ChatCourseInfo;
import com.easemob.chat.EMGroup;

/**
 * The foot of a course chat's detail list: "more members" and the button that disbands the
 * class (teacher) or quits the course (student).
 */
public class CourseDetailFooterView extends LinearLayout {

    public interface CourseDetailFooterListener {
        void onGroupAction(EMGroup group, boolean disband);
    }

    public TextView moreButton;
    public Button actionButton;
    private CourseDetailFooterListener listener;
    private EMGroup group;
    /**
     * Derived in bind: true only for a teacher, and it picks both the button text and what the
     * listener is asked to do.
     */
    private boolean disband;

    public CourseDetailFooterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Sizes are given in dp and turned into pixels with the screen density; at density 2, 44
        // dp becomes 88 px and the 12 dp margin becomes 24 px.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        moreButton = new TextView(context);
        moreButton.setText("查看更多成员");
        moreButton.setTextColor(0xff0099ff);
        moreButton.setTextSize(14);
        moreButton.setGravity(Gravity.CENTER);
        // Starts hidden; nothing in this class shows it, so the owner must set its visibility and
        // click handler.
        moreButton.setVisibility(GONE);
        addView(moreButton, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density)));

        actionButton = new Button(context);
        actionButton.setTextColor(0xffffffff);
        actionButton.setBackgroundColor(0xfff24b3f);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density));
        lp.setMargins(pad, pad, pad, pad * 2);
        addView(actionButton, lp);
        // The listener is looked up at click time, so it can be set or replaced after the view is
        // built.
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupAction(group, disband);
                }
            }
        });
    }

    public void setCourseDetailFooterListener(CourseDetailFooterListener listener) {
        this.listener = listener;
    }

    public void bind(EMGroup group, ChatCourseInfo courseInfo) {
        this.group = group;
        // A null course info counts as a student, so the button offers quitting rather than
        // disbanding.
        this.disband = courseInfo != null && courseInfo.isTeacher();
        actionButton.setText(disband ? "解散班级" : "退出课程");
    }
}
