/*
 * Lists a mixed list of groups and group folders for picking, using one row layout whose group
 * part or folder part is shown per row. Callers hand in the items, the selected groups and whether
 * rows are checkable, then let the list draw. Each group row's check state comes from comparing
 * its id against the selected list. A check box click goes through GroupRemoveClickListener to the
 * OnGroupSelectedListener, and the adapter itself never changes the selected list, so a caller
 * must update it and refresh to change what is checked.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupAvatar;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectorAdapter extends BaseAdapter {

    /**
     * Each item must be a Group or a GroupFolder; anything that is not a Group is cast to
     * GroupFolder in getView.
     */
    private List<Parcelable> items;

    private Context context;

    private int mode;

    /**
     * Matched by id against each group row to set its check box; while null, no row is checked.
     */
    private ArrayList<Group> groups;

    /**
     * Defaults to true, so rows show a check box unless setCheckable(false) is called before
     * drawing.
     */
    private boolean checkable = true;

    /**
     * Package-visible so GroupRemoveClickListener reads it at click time; a listener set after
     * rows were bound still receives their clicks.
     */
    OnGroupSelectedListener listener;

    public interface OnGroupSelectedListener {

        void onGroupSelected(Group group);

    }

    public GroupSelectorAdapter(Context context, List<Parcelable> items) {
        this.items = items;
        this.context = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSelectedGroups(ArrayList<Group> groups) {
        this.groups = groups;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setOnGroupSelectedListener(OnGroupSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GroupSelectorHolder holder;
        // A recycled row already carries its holder in its tag, so view lookups happen once per
        // inflated row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_selector, null);
            holder = new GroupSelectorHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupSelectorHolder) view.getTag();
        }

        // Row type is chosen per position, so one recycled row can show a group now and a folder
        // later.
        Object item = getItem(position);
        if (item instanceof Group) {
            bindGroup((Group) item, holder);
        } else {
            bindFolder((GroupFolder) item, holder);
        }

        return view;
    }

    private void bindGroup(Group group, GroupSelectorHolder holder) {
        // Both layouts are set on every bind because a recycled row may last have shown a folder.
        holder.folderLayout.setVisibility(View.GONE);
        holder.groupLayout.setVisibility(View.VISIBLE);

        // The box is hidden rather than unchecked when not checkable, so its checked state is
        // still set below.
        if (checkable) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // With a null group, the row keeps the name, count, avatar and check state it showed
        // before.
        if (group != null) {
            boolean selected = isSelected(group);
            holder.checkBox.setChecked(selected);
            holder.nameView.setText(group.getName());
            // A count of 12 shows "12"; zero or less shows an empty label instead of "0".
            String count = group.getMem_count() > 0 ? "" + group.getMem_count() : "";
            holder.countView.setText(count);

            // The logo's small image is preferred; without a logo the avatar is built from the
            // group's photo list.
            if (group.getLogo_img() != null) {
                holder.avatar.setImage(group.getLogo_img().getLitimg());
            } else {
                holder.avatar.setImage(group.getPhotoList());
            }

            // A fresh listener on each bind makes the box report the group now in the row, not the
            // one it was first bound to.
            if (checkable) {
                holder.checkBox.setOnClickListener(new GroupRemoveClickListener(this, group));
            }
        }
    }

    private void bindFolder(GroupFolder folder, GroupSelectorHolder holder) {
        holder.groupLayout.setVisibility(View.GONE);
        holder.folderLayout.setVisibility(View.VISIBLE);
        holder.folderName.setText(folder.getName());
    }

    /**
     * Linear scan comparing ids with equals; a null list or no match gives false.
     */
    private boolean isSelected(Group group) {
        if (groups != null) {
            for (Group entry : groups) {
                if (entry.getId().equals(group.getId())) {
                    return true;
                }
            }
            return false;
        }

        return false;
    }

    public static class GroupSelectorHolder {

        public View rootView;

        public CheckBox checkBox;

        public GroupAvatar avatar;

        public TextView nameView;

        public TextView folderName;

        public TextView countView;

        public RelativeLayout groupLayout;

        public LinearLayout folderLayout;

        public GroupSelectorHolder(View parent) {
            rootView = parent;
            checkBox = (CheckBox) parent.findViewById(R.id.cbSelector);
            avatar = (GroupAvatar) parent.findViewById(R.id.ivGroupAvatar);
            nameView = (TextView) parent.findViewById(R.id.tvGroupName);
            countView = (TextView) parent.findViewById(R.id.tvMemberCount);
            groupLayout = (RelativeLayout) parent.findViewById(R.id.rl_showGroup);
            folderName = (TextView) parent.findViewById(R.id.name);
            folderLayout = (LinearLayout) parent.findViewById(R.id.ll_showFolder);
        }
    }

}
