/*
 * Row view for one department in the contacts list, bound to a ContactsDepartmentInfo. After
 * inflation it looks up its child views and the current user id. setDepartmentInfo then fills the
 * name and member count, decides whether the department may be deleted and writes that decision
 * back into the info object. setActionButtonsVisible shows the chosen action buttons and widens
 * the row container past its right edge by their total width. setSelect toggles the checkbox used
 * in selection mode, and a click opens ContactsPersonActivity for the bound department.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ContactsPersonActivity;
import com.fanzhou.util.DensityUtil;

public class DeptItemView extends LinearLayout implements OnClickListener {

    private ContactsDepartmentInfo deptInfo;
    private boolean selected = false;

    public TextView nameView;
    public View leftArea;
    public TextView editView;
    public TextView deleteView;
    public TextView chatGroupView;
    public TextView groupView;
    public CheckBox checkBox;
    public TextView countView;
    public View itemContainer;

    /**
     * Parsed from ApiUrls.getUserId in onFinishInflate; it stays 0 when that id is not a number.
     */
    private int currentUserId;
    /**
     * 该组织是否是个人所创建
     */
    private TextView selfCreateView;

    public DeptItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeptItemView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        itemContainer = findViewById(R.id.itemContainer);
        nameView = (TextView) findViewById(R.id.tv_name);
        selfCreateView = (TextView) findViewById(R.id.tv_self_create);

        leftArea = findViewById(R.id.v_left_area);
        try {
            currentUserId = Integer.parseInt(ApiUrls.getUserId(getContext()));
        } catch (NumberFormatException ignored) {
        }

        editView = (TextView) findViewById(R.id.tvEdit);
        deleteView = (TextView) findViewById(R.id.tvDelete);
        chatGroupView = (TextView) findViewById(R.id.tvChatGroup);
        groupView = (TextView) findViewById(R.id.tvGroup);
        checkBox = (CheckBox) findViewById(R.id.cb_selected);
        countView = (TextView) findViewById(R.id.tvCount);
        // The checkbox does not handle taps itself; its state changes only through setChecked.
        checkBox.setClickable(false);
    }

    public void setDepartmentInfo(ContactsDepartmentInfo deptInfo) {
        this.deptInfo = deptInfo;
        nameView.setText(deptInfo.getName());

        // A negative user count leaves the count text blank; zero and above are shown as the
        // number.
        if (deptInfo.getUsercount() >= 0) {
            countView.setText(deptInfo.getUsercount() + "");
        } else {
            countView.setText("");
        }

        // Deletion is allowed only for custom departments (custom == 1) whose creator is the
        // current user.
        if (deptInfo.getCustom() == 1 && deptInfo.getCreatorid() == currentUserId) {
            setDeleteAllowed(true);
        } else {
            setDeleteAllowed(false);
        }
    }

    public ContactsDepartmentInfo getDepartmentInfo() {
        return deptInfo;
    }

    /**
     * Needs deptInfo to be set first, since it writes canDel into it. The self-created label
     * appears only when deletion is allowed and the department is at level 1.
     */
    public void setDeleteAllowed(boolean deleteAllowed) {
        deptInfo.setCanDel(deleteAllowed);
        int visibility = ((deptInfo.getLevel() == 1) && deleteAllowed)
                ? View.VISIBLE : View.GONE;
        selfCreateView.setVisibility(visibility);
    }

    /**
     * Each visible button adds 70dp, and the group option counts twice for its two views: all
     * three options give 280dp, edit alone gives 70dp. The right margin becomes minus that width,
     * so the container extends that far past the row's right edge; with nothing shown it is 0.
     */
    public void setActionButtonsVisible(boolean showEdit, boolean showDel, boolean showGroup) {
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) itemContainer.getLayoutParams();
        int layoutWidth = 0;
        if (showGroup) {
            chatGroupView.setVisibility(View.VISIBLE);
            groupView.setVisibility(View.VISIBLE);
            layoutWidth += 70 * 2;
        } else {
            chatGroupView.setVisibility(View.GONE);
            groupView.setVisibility(View.GONE);
        }
        if (showEdit) {
            editView.setVisibility(View.VISIBLE);
            layoutWidth += 70;
        } else {
            layoutParams.rightMargin = 0;
            editView.setVisibility(View.GONE);
        }
        if (showDel) {
            deleteView.setVisibility(View.VISIBLE);
            layoutWidth += 70;
        } else {
            layoutParams.rightMargin = 0;
            deleteView.setVisibility(View.GONE);
        }
        layoutParams.rightMargin = -DensityUtil.dp2px(getContext(), (float) layoutWidth);
        itemContainer.setLayoutParams(layoutParams);
    }

    /**
     * Shows the checkbox only in selection mode; the checked state itself is left as it was.
     */
    public void setSelect(boolean selected) {
        this.selected = selected;
        if (selected) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    public void setChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * Sends the bound department under the extra key "department", so setDepartmentInfo must have
     * run first.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getContext(), ContactsPersonActivity.class);
        intent.putExtra("department", deptInfo);
        getContext().startActivity(intent);
    }
}
