/*
 * Lists folders and plain groups, each row with a checkbox. A GroupSelectorAdapterCallback answers
 * which rows are checked and which select mode applies. Each checkbox change goes back to that
 * callback through a listener bound to the row's item. Rows are recycled through a view holder
 * kept in the view tag. Every bind reads the callback, so setCallback must be called before the
 * list is shown.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupAvatar;

import java.util.List;

public class GroupSelectorAdapter extends ArrayAdapter<Group> {

    private Context context;
    GroupSelectorAdapterCallback callback;
    private boolean enabled;

    public GroupSelectorAdapter(Context context, List<Group> groups) {
        super(context, R.layout.item_group_selector2, groups);
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupSelectorViewHolder holder;

        if (convertView == null) {
            // Inflated with a null parent. The holder goes into the tag, so a recycled view skips
            // the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_selector2, null);
            holder = new GroupSelectorViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupSelectorViewHolder) convertView.getTag();
        }

        Group group = getItem(position);
        // Only isFolder 1 is bound as a folder; every other value binds as a plain group.
        if (group.getIsFolder() == 1) {//文件夹
            bindFolder(holder, group);
        } else {//普通小组
            bindGroup(holder, group);
        }
        return convertView;
    }

    private void bindFolder(GroupSelectorViewHolder holder, Group folder) {
        if (callback.getSelectMode() == GroupSelectorFragment.MODE_SINGLE) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        // The view may be recycled from another row. Clearing the old listener first keeps
        // setChecked from firing that row's listener and reporting a change for the wrong item.
        holder.checkBox.setOnCheckedChangeListener(null);
        boolean checked = callback.isSelected(folder);
        holder.checkBox.setChecked(checked);
        // The enabled flag settles the folder checkbox. Enabled shows it with the member drawable
        // and a listener; disabled hides it. Either branch overrides the visibility chosen from
        // the select mode above.
        holder.checkBox.setEnabled(enabled);
        if (holder.checkBox.isEnabled()) {
            holder.checkBox.setButtonDrawable(R.drawable.checkbox_group_member);
            holder.checkBox.setOnCheckedChangeListener(new GroupFolderCheckListener(this, folder));
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setButtonDrawable(R.drawable.checkbox_unnable);
            holder.checkBox.setVisibility(View.GONE);

        }
        holder.avatar.setImageResource(R.drawable.ic_folder_private);
        holder.avatar.setAvatarType(3);
        holder.name.setText(folder.getName());
        holder.count.setVisibility(View.GONE);
    }

    private void bindGroup(GroupSelectorViewHolder holder, Group group) {
        if (callback.getSelectMode() == GroupSelectorFragment.MODE_SINGLE) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        holder.checkBox.setOnCheckedChangeListener(null);
        // Group rows are always enabled and always get a listener, unlike folders.
        holder.checkBox.setEnabled(true);
        holder.checkBox.setButtonDrawable(R.drawable.checkbox_group_member);
        boolean checked = callback.isSelected(group);
        holder.checkBox.setChecked(checked);
        holder.checkBox.setOnCheckedChangeListener(new GroupMemberCheckListener(this, group));
        // A group with a logo shows the logo's getLitimg image; without one, the avatar is built
        // from the group's photo list.
        if (group.getLogo_img() != null) {
            holder.avatar.setImage(group.getLogo_img().getLitimg());
        } else {
            holder.avatar.setImage(group.getPhotoList());
        }
        holder.avatar.setAvatarType(0);
        holder.name.setText(group.getName());
        // Member counts above 2000000 are hidden: 150 shows "150人", while 2500000 shows no count.
        holder.count.setText(group.getMem_count() + "人");
        if (group.getMem_count() > 2000000) {
            holder.count.setVisibility(View.GONE);
        } else {
            holder.count.setVisibility(View.VISIBLE);
        }
    }

    public void setCallback(GroupSelectorAdapterCallback callback) {
        this.callback = callback;
    }


    /**
     * Supplies checked state and select mode to the rows and receives every checkbox change, for
     * folders and groups alike.
     */
    public interface GroupSelectorAdapterCallback {
        boolean isSelected(Group group);

        void onCheckChanged(Group group, boolean checked);

        int getSelectMode();
    }

    static class GroupSelectorViewHolder {
        CheckBox checkBox;
        GroupAvatar avatar;
        TextView name;
        TextView count;

        GroupSelectorViewHolder(View rootView) {
            checkBox = (CheckBox) rootView.findViewById(R.id.cb_selector);
            avatar = (GroupAvatar) rootView.findViewById(R.id.ga_icon);
            name = (TextView) rootView.findViewById(R.id.tv_name);
            count = (TextView) rootView.findViewById(R.id.tv_count);
        }
    }
}
