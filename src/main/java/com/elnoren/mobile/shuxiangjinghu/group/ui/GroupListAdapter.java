/*
 * Binds a mixed list of GroupFolder and Group items into the item_group row layout, reusing rows.
 * Folder rows show a fixed icon, the folder's group count and an edit option. Group rows show the
 * avatar, member and topic counts, a check box in edit mode, and options that depend on join
 * status. Taps go to whichever listeners are set, often two at once, while checked groups are kept
 * in the adapter so they survive row reuse.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of groups and group folders (item_group): avatar, name, member and topic counts, and the
 * row's options (top, move to folder, join, or delete/edit in edit mode).
 */
public class GroupListAdapter extends BaseAdapter {

    /** Taps on a row of the "my groups" list. */
    public interface OnItemActionListener {
        /**
         * From getView, onItemClick is called directly only by folder rows; group rows hand their
         * taps to GroupClickListener or ItemClickListener.
         */
        void onItemClick(int position, Object object);
        void onTopClick(int position, Object object);
        void onFolderActionClick(int position, Object object);
        void onJoinClick(int position, Group group);
        void onSubscribeChanged(Group group, boolean checked);
    }

    /** Options of a row in the folder editor lists. */
    public interface OnGroupActionListener {
        void onDeleteItem(int position, Object data);
        void onSubscribeChanged(Group data, boolean isSubscribed);
        void onGroupSelected(int position, Group group);
        void onEditItem(int position, Object data);
        void onMoveItem(int position, Object data);
    }

    /** Finds the folder a searched group lives in, and opens it. */
    public interface GroupFolderListener {
        GroupFolder getFolder(Group group);
        void openFolder(GroupFolder folder);
    }

    public interface OnJoinListener {
        void onJoin(Group group);
    }

    public interface OnGroupClickListener {
        void onGroupClick(Group group);
    }

    /**
     * Holds GroupFolder and Group objects in display order; the positions passed to callbacks
     * index this list.
     */
    private final List<?> items;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Listeners are package-visible and may be null; each tap checks for null before calling.
     */
    OnItemActionListener itemListener;
    OnGroupActionListener actionListener;
    GroupFolderListener folderListener;
    OnJoinListener joinListener;
    OnGroupClickListener groupListener;
    private boolean editMode;
    /**
     * Held here rather than in the row views, so a reused row shows the check of the group it now
     * binds.
     */
    private final Set<Group> checkedGroups = new HashSet<Group>();

    public GroupListAdapter(List<?> items, Context context) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.items = items == null ? new ArrayList<Object>() : items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.itemListener = listener;
    }

    public void setOnGroupActionListener(OnGroupActionListener listener) {
        this.actionListener = listener;
    }

    public void setFolderListener(GroupFolderListener listener) {
        this.folderListener = listener;
    }

    public void setOnJoinListener(OnJoinListener listener) {
        this.joinListener = listener;
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.groupListener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds the visible rows so their check boxes appear or disappear at once.
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_group, parent, false);
        }
        GroupAvatar avatar = (GroupAvatar) convertView.findViewById(R.id.ga_avatar);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        TextView contentView = (TextView) convertView.findViewById(R.id.tv_content);
        TextView countView = (TextView) convertView.findViewById(R.id.tv_topic_count);
        TextView tipView = (TextView) convertView.findViewById(R.id.tv_message_tip);
        CheckBox selector = (CheckBox) convertView.findViewById(R.id.cb_selector);
        TextView option1 = (TextView) convertView.findViewById(R.id.tv_option);
        TextView option2 = (TextView) convertView.findViewById(R.id.tv_option2);
        TextView option3 = (TextView) convertView.findViewById(R.id.tv_option3);
        final Object item = getItem(position);
        // The listener is cleared before setChecked runs below, so restoring a reused row's check
        // state does not fire the previous row's listener and add or remove the wrong group.
        selector.setOnCheckedChangeListener(null);
        // Every item that is not a GroupFolder is cast to Group below, so items must be one of the
        // two types.
        if (item instanceof GroupFolder) {
            final GroupFolder folder = (GroupFolder) item;
            avatar.setImageResource(R.drawable.group_res_collection);
            nameView.setText(folder.getName());
            // A folder with a null list counts as 0, e.g. 0个小组.
            contentView.setText((folder.getList() == null ? 0 : folder.getList().size()) + "个小组");
            countView.setText("");
            // The unread badge shows only for counts above 0.
            tipView.setVisibility(folder.getUnReadMsgCount() > 0 ? View.VISIBLE : View.GONE);
            tipView.setText(String.valueOf(folder.getUnReadMsgCount()));
            selector.setVisibility(View.GONE);
            // Folder rows never show the check box, and their one option reaches both listeners,
            // each as an edit.
            option1.setText("编辑");
            option1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onFolderActionClick(position, folder);
                    }
                    if (actionListener != null) {
                        actionListener.onEditItem(position, folder);
                    }
                }
            });
            option2.setVisibility(View.GONE);
            option3.setVisibility(View.GONE);
            // itemListener takes precedence. folderListener.openFolder runs only when no
            // itemListener is set, and with neither set the tap does nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemClick(position, folder);
                    } else if (folderListener != null) {
                        folderListener.openFolder(folder);
                    }
                }
            });
            return convertView;
        }
        final Group group = (Group) item;
        // A non-empty photo list is drawn by GroupAvatar as a grid of up to four pictures;
        // otherwise the single logo is used.
        List<String> photos = group.getPhotoList();
        if (photos != null && !photos.isEmpty()) {
            avatar.setImage(photos);
        } else {
            avatar.setImage(group.getLogo());
        }
        nameView.setText(group.getName());
        contentView.setText(group.getMem_count() + "人");
        countView.setText(group.getTopic_Count() + "话题");
        tipView.setVisibility(group.getGroupUnReadMsgCount() > 0 ? View.VISIBLE : View.GONE);
        tipView.setText(String.valueOf(group.getGroupUnReadMsgCount()));
        // The check state is restored on the next line even while the box is hidden outside edit
        // mode.
        selector.setVisibility(editMode ? View.VISIBLE : View.GONE);
        selector.setChecked(checkedGroups.contains(group));
        selector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking or unchecking notifies both listeners, but onGroupSelected fires only
                // on a check.
                if (isChecked) {
                    checkedGroups.add(group);
                } else {
                    checkedGroups.remove(group);
                }
                if (itemListener != null) {
                    itemListener.onSubscribeChanged(group, isChecked);
                }
                if (actionListener != null) {
                    actionListener.onSubscribeChanged(group, isChecked);
                    if (isChecked) {
                        actionListener.onGroupSelected(position, group);
                    }
                }
            }
        });
        boolean joined = group.getStatus_join() == 1;
        // All three options are made visible first, because a reused row may come from a folder or
        // an unjoined group that hid two of them.
        option1.setVisibility(View.VISIBLE);
        option2.setVisibility(View.VISIBLE);
        option3.setVisibility(View.VISIBLE);
        // A group not yet joined offers only 加入, which reaches both join listeners.
        if (!joined) {
            option1.setText("加入");
            option1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onJoinClick(position, group);
                    }
                    if (joinListener != null) {
                        joinListener.onJoin(group);
                    }
                }
            });
            option2.setVisibility(View.GONE);
            option3.setVisibility(View.GONE);
        } else {
            // Top 1 shows 取消置顶, and any other value shows 置顶; the tap goes to itemListener alone.
            option1.setText(group.getTop() == 1 ? "取消置顶" : "置顶");
            option1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onTopClick(position, group);
                    }
                }
            });
            option2.setText("移动");
            option2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onFolderActionClick(position, group);
                    }
                    if (actionListener != null) {
                        actionListener.onMoveItem(position, group);
                    }
                }
            });
            // Delete goes only to actionListener, so on a list with only itemListener set it does
            // nothing.
            option3.setText("删除");
            option3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onDeleteItem(position, group);
                    }
                }
            });
        }
        // When the group belongs to a folder, the folder's name replaces the member count in the
        // content line.
        if (folderListener != null) {
            final GroupFolder folder = folderListener.getFolder(group);
            if (folder != null) {
                contentView.setText("在文件夹 " + folder.getName() + " 中");
            }
        }
        // When groupListener is set, it takes the row tap instead of the ItemClickListener built
        // from position and group; either one replaces any click listener left from a folder row.
        if (groupListener != null) {
            convertView.setOnClickListener(new GroupClickListener(this, group));
        } else {
            convertView.setOnClickListener(new ItemClickListener(this, position, group));
        }
        return convertView;
    }
}
