/*
 * Builds the top of a course chat's detail list in code, from top to bottom: a cover-and-names
 * block, seven tappable action rows and a member-count line. bind fills the texts and cover from
 * the group and course info, and shows the three management rows only to a teacher. Each row
 * registers this view as its click listener. onClick then matches the tapped row and calls the
 * matching listener method, so there is one dispatch point for all rows.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatCourseInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager;
import com.easemob.chat.EMGroup;

/**
 * The head of a course chat's detail list: the course (cover, name, chat name), its actions
 * (a teacher also manages the class, the members and the course status) and the member count
 * above the member list.
 */
public class CourseDetailHeaderView extends LinearLayout implements View.OnClickListener {

    /**
     * One callback per action row; a row hidden by bind cannot fire its callback.
     */
    public interface CourseDetailHeaderListener {
        void onInviteClick();

        void onManageMembersClick();

        void onExamClick();

        void onActivityHistoryClick();

        void onCourseStatusClick();

        void onClassManageClick();

        void onSearchMemberClick();
    }

    public ImageView coverView;
    public TextView courseNameView;
    public TextView groupNameView;
    public TextView memberCountView;
    private TextView inviteView;
    private TextView examView;
    private TextView historyView;
    private TextView classManageView;
    private TextView courseStatusView;
    private TextView manageMembersView;
    private TextView searchMemberView;
    private CourseDetailHeaderListener listener;

    /**
     * The order of the addView calls is the on-screen order: names block, then the rows in the
     * order of the addRow calls, then the member count.
     */
    public CourseDetailHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(pad, pad, pad, pad);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Fixed 64×48 dp cover; CENTER_CROP fills it whatever the image's aspect ratio.
        top.addView(coverView, new LayoutParams((int) (64 * density), (int) (48 * density)));
        LinearLayout names = new LinearLayout(context);
        names.setOrientation(VERTICAL);
        names.setPadding(pad, 0, 0, 0);
        courseNameView = new TextView(context);
        courseNameView.setTextSize(16);
        courseNameView.setTextColor(0xff333333);
        groupNameView = new TextView(context);
        groupNameView.setTextSize(13);
        groupNameView.setTextColor(0xff999999);
        names.addView(courseNameView);
        names.addView(groupNameView);
        // Width 0 with weight 1 gives the names column all the width left beside the cover.
        top.addView(names, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(top);

        inviteView = addRow(context, "邀请成员");
        examView = addRow(context, "测验");
        historyView = addRow(context, "历史活动");
        classManageView = addRow(context, "班级管理");
        courseStatusView = addRow(context, "课程状态");
        manageMembersView = addRow(context, "成员管理");
        searchMemberView = addRow(context, "搜索成员");

        memberCountView = new TextView(context);
        memberCountView.setTextSize(14);
        memberCountView.setTextColor(0xff999999);
        memberCountView.setPadding(pad, pad, pad, pad / 2);
        addView(memberCountView);
    }

    /**
     * Adds the row to this layout right away, so the call order fixes the row order. It returns
     * the view so onClick can identify the row by reference.
     */
    private TextView addRow(Context context, String text) {
        float density = getResources().getDisplayMetrics().density;
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextSize(15);
        row.setTextColor(0xff333333);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        row.setOnClickListener(this);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));
        return row;
    }

    public void setCourseDetailHeaderListener(CourseDetailHeaderListener listener) {
        this.listener = listener;
    }

    public void bind(EMGroup group, ChatCourseInfo courseInfo) {
        // The chat name comes from ChatManager rather than straight from the group.
        groupNameView.setText(new ChatManager(getContext()).getGroupName(group));
        boolean teacher = courseInfo != null && courseInfo.isTeacher();
        // With no course info, the group's own name stands in for the course name, or an empty
        // string if the group is null too, and the cover gets the default image.
        if (courseInfo != null) {
            courseNameView.setText(courseInfo.getCoursename());
            Glide.with(getContext()).load(courseInfo.getImageUrl()).placeholder(R.drawable.ic_default_image)
                    .error(R.drawable.ic_default_image).into(coverView);
        } else {
            courseNameView.setText(group != null ? group.getGroupName() : "");
            coverView.setImageResource(R.drawable.ic_default_image);
        }
        // Class management, course status and member management are teacher-only; invite, exam,
        // history and search stay visible for everyone.
        classManageView.setVisibility(teacher ? VISIBLE : GONE);
        courseStatusView.setVisibility(teacher ? VISIBLE : GONE);
        manageMembersView.setVisibility(teacher ? VISIBLE : GONE);
        // A null group or a null member list both count as 0, giving "成员(0)".
        int count = group != null && group.getMembers() != null ? group.getMembers().size() : 0;
        memberCountView.setText("成员(" + count + ")");
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is set are ignored.
        if (listener == null) {
            return;
        }
        // Rows are matched by view identity, so a new row needs both a field and a branch here.
        if (v == inviteView) {
            listener.onInviteClick();
        } else if (v == examView) {
            listener.onExamClick();
        } else if (v == historyView) {
            listener.onActivityHistoryClick();
        } else if (v == classManageView) {
            listener.onClassManageClick();
        } else if (v == courseStatusView) {
            listener.onCourseStatusClick();
        } else if (v == manageMembersView) {
            listener.onManageMembersClick();
        } else if (v == searchMemberView) {
            listener.onSearchMemberClick();
        }
    }
}
