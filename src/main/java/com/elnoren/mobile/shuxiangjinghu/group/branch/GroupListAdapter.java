/*
 * Feeds one ListView with three kinds of rows, indexed in a fixed order. The special items come
 * first, then the groups and folders, then the dynamics. getItem maps a flat position onto the
 * three lists, and getItemViewType and getView use the class of the item found there. The three
 * lists are the caller's own lists, held by reference. The caller changes them and then tells the
 * adapter the data changed. Row clicks pass through small internal listener objects, which forward
 * to the ItemListener or DynamicItemListener set by the caller. Each forward is skipped while that
 * listener is unset.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupSpecialItem;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupDynamicItemView;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupHead;
import com.elnoren.mobile.shuxiangjinghu.live.LiveManager;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;

import java.util.List;

/**
 * The rows of the group home: the special entries (unit portal, my courses), then the groups and
 * folders of the current folder, then the newest dynamics of the groups. Row actions reach the
 * {@link ItemListener}; dynamics actions reach the {@link DynamicItemListener}.
 */
public class GroupListAdapter extends BaseAdapter {
    /**
     * These values must stay within 0 to getViewTypeCount() - 1, as ListView requires for view
     * recycling.
     */
    static final int TYPE_SPECIAL = 0;
    static final int TYPE_GROUP = 1;
    static final int TYPE_DYNAMIC = 2;

    /** What the list does with a group or folder row. */
    public interface ItemListener {
        /**
         * Every method has an empty default body, so an implementer overrides only the actions it
         * handles.
         */
        default void onMoveGroup(Group group) {
        }

        default void onQuitGroup(Group group) {
        }

        default void onJoinGroup(Group group) {
        }

        default void onEditFolder(Group group) {
        }

        default void onDeleteFolder(Group group) {
        }

        default void onSetTop(Group group) {
        }

        default void onCancelTop(Group group) {
        }

        default void onToggleTop(Group group) {
        }
    }

    /** What the list does with a dynamics row. */
    public interface DynamicItemListener {
        default void onCircleClick(DynamicDataInfo info) {
        }

        default void onCircleNameClick(DynamicDataInfo info) {
        }

        default void onMoreClick(DynamicDataInfo info, View view) {
        }

        default void onCreatorClick(DynamicDataInfo info) {
        }

        default void onReadCountClick(DynamicDataInfo info) {
        }

        default void onPraiseClick(DynamicDataInfo info) {
        }

        default void onReplyClick(DynamicDataInfo info) {
        }

        /**
         * The defaults, 0 groups and not reloading, apply to any implementer that does not
         * override them.
         */
        default int getGroupCount() {
            return 0;
        }

        default boolean isReloading() {
            return false;
        }

        default void onReload() {
        }
    }

    /** The operations of a group row's swipe menu. */
    interface GroupOperationListener {
        void openGroup(Group group);

        void exitGroup(Group group);

        void deleteGroup(Group group);

        void muteGroup(Group group);

        void shareGroup(Group group);

        void openGroupMessages(Group group);

        void openGroupSettings(Group group);
    }

    interface GroupActionListener {
        void onGroupAction(Group group);
    }

    interface GroupCheckedListener {
        void onGroupChecked(Group group, boolean checked);
    }

    interface DynamicClickListener {
        void onDynamicClick(DynamicDataInfo info);
    }

    interface RowCallback {
        void onCheckChanged(Group group, boolean checked);

        void onRefreshClick();
    }

    final Context context;
    private final LayoutInflater inflater;
    private final List<Group> groups;
    private final List<DynamicDataInfo> dynamics;
    private final List<GroupSpecialItem> specialItems;
    final LiveManager liveManager;
    ItemListener itemListener;
    DynamicItemListener dynamicItemListener;

    /**
     * Maps each swipe-menu operation to a target. Open, messages and settings go straight to
     * GroupChatLauncher with the adapter's context. Exit goes to onQuitGroup, delete to
     * onDeleteFolder, mute to onToggleTop and share to onMoveGroup.
     */
    final GroupOperationListener groupOperationListener = new GroupOperationListener() {
        @Override
        public void openGroup(Group group) {
            GroupChatLauncher.openGroup(context, group);
        }

        @Override
        public void exitGroup(Group group) {
            if (itemListener != null) {
                itemListener.onQuitGroup(group);
            }
        }

        @Override
        public void deleteGroup(Group group) {
            if (itemListener != null) {
                itemListener.onDeleteFolder(group);
            }
        }

        @Override
        public void muteGroup(Group group) {
            if (itemListener != null) {
                itemListener.onToggleTop(group);
            }
        }

        @Override
        public void shareGroup(Group group) {
            if (itemListener != null) {
                itemListener.onMoveGroup(group);
            }
        }

        @Override
        public void openGroupMessages(Group group) {
            GroupChatLauncher.startChat(context, group);
        }

        @Override
        public void openGroupSettings(Group group) {
            GroupChatLauncher.openGroupProfile(context, group);
        }
    };

    final GroupActionListener groupActionListener = new GroupActionListener() {
        @Override
        public void onGroupAction(Group group) {
            if (itemListener == null) {
                return;
            }
            // The folder test comes first. A group with isFolder 1 is always edited as a folder,
            // whatever its join status. Among other groups, status_join 1 goes to onJoinGroup and
            // any other value to onToggleTop.
            if (group.getIsFolder() == 1) {
                itemListener.onEditFolder(group);
            } else if (group.getStatus_join() == 1) {
                itemListener.onJoinGroup(group);
            } else {
                itemListener.onToggleTop(group);
            }
        }
    };

    final GroupCheckedListener checkListener = new GroupCheckedListener() {
        @Override
        public void onGroupChecked(Group group, boolean checked) {
            // The checked state is stored on the Group itself as 1 or 0. It stays with the data
            // when the row view is recycled for another item.
            group.setIsCheck(checked ? 1 : 0);
        }
    };

    final DynamicClickListener dynamicListener = new DynamicClickListener() {
        @Override
        public void onDynamicClick(DynamicDataInfo info) {
            if (dynamicItemListener != null) {
                // A tap on a dynamic's content is reported as onCircleClick.
                dynamicItemListener.onCircleClick(info);
            }
        }
    };

    /**
     * Passes check changes to checkListener and refresh taps to onReload.
     */
    final RowCallback callback = new RowCallback() {
        @Override
        public void onCheckChanged(Group group, boolean checked) {
            checkListener.onGroupChecked(group, checked);
        }

        @Override
        public void onRefreshClick() {
            if (dynamicItemListener != null) {
                dynamicItemListener.onReload();
            }
        }
    };

    public GroupListAdapter(Context context, List<Group> groups, List<DynamicDataInfo> dynamics,
                            List<GroupSpecialItem> specialItems, LiveManager liveManager) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // None of the three lists may be null, since getCount and getItem call size() on each.
        this.groups = groups;
        this.dynamics = dynamics;
        this.specialItems = specialItems;
        this.liveManager = liveManager;
    }

    public void setItemListener(ItemListener listener) {
        this.itemListener = listener;
    }

    public void setDynamicItemListener(DynamicItemListener listener) {
        this.dynamicItemListener = listener;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        // The count is the sum of the three list sizes. For example, 2 specials, 3 groups and 4
        // dynamics give 9 rows.
        return specialItems.size() + groups.size() + dynamics.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < specialItems.size()) {
            return specialItems.get(position);
        }
        // With 2 specials and 3 groups, position 6 becomes 4 here. That is not below 3, so
        // dynamics.get(1) is returned.
        position -= specialItems.size();
        if (position < groups.size()) {
            return groups.get(position);
        }
        return dynamics.get(position - groups.size());
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the lists change.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three TYPE_ constants.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item's class. Anything that is neither a GroupSpecialItem nor a
        // Group is treated as a dynamic.
        Object item = getItem(position);
        if (item instanceof GroupSpecialItem) {
            return TYPE_SPECIAL;
        }
        return item instanceof Group ? TYPE_GROUP : TYPE_DYNAMIC;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        switch (getItemViewType(position)) {
            case TYPE_SPECIAL:
                return bindSpecial((GroupSpecialItem) item, convertView, parent);
            case TYPE_GROUP:
                return bindGroup((Group) item, convertView, parent);
            default:
                // convertView is passed on only in the dynamic case without parent, because
                // bindDynamic builds its view directly rather than inflating a layout.
                return bindDynamic((DynamicDataInfo) item, convertView);
        }
    }

    private View bindSpecial(GroupSpecialItem item, View convertView, ViewGroup parent) {
        // The view-type check means a recycled view here came from item_group_special.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_group_special, parent, false);
        ImageView icon = (ImageView) view.findViewById(R.id.ivIcon);
        TextView name = (TextView) view.findViewById(R.id.tvName);
        // An icon of 0 skips setImageResource, so the image already in the view stays.
        if (item.getIcon() != 0) {
            icon.setImageResource(item.getIcon());
        }
        name.setText(item.getName());
        return view;
    }

    /**
     * Caches the row's child views in the view's tag, so a recycled row skips the findViewById
     * lookups.
     */
    static final class GroupItemViewHolder {
        GroupHead head;
        TextView name;
        TextView count;
        TextView unread;
        ImageView more;
        View move;
        View quit;
        View delete;
    }

    private View bindGroup(final Group group, View convertView, ViewGroup parent) {
        GroupItemViewHolder holder;
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_group_home, parent, false);
            holder = new GroupItemViewHolder();
            holder.head = (GroupHead) view.findViewById(R.id.ivGroupAvatar);
            holder.name = (TextView) view.findViewById(R.id.tvGroupName);
            holder.count = (TextView) view.findViewById(R.id.tvMemberCount);
            holder.unread = (TextView) view.findViewById(R.id.tv_unread_count);
            holder.more = (ImageView) view.findViewById(R.id.ivMore);
            holder.move = view.findViewById(R.id.tvMove);
            holder.quit = view.findViewById(R.id.tvQuit);
            holder.delete = view.findViewById(R.id.tvDelete);
            view.setTag(holder);
        } else {
            // Only TYPE_GROUP rows reach here, so a recycled view was inflated by this method and
            // its tag is a GroupItemViewHolder.
            holder = (GroupItemViewHolder) view.getTag();
        }
        holder.name.setText(group.getName());
        if (group.getIsFolder() == 1) {
            // A folder shows the number of groups in its list, 0 when the list is null, and clears
            // the avatar.
            int size = group.getList() == null ? 0 : group.getList().size();
            holder.count.setText(size + "个小组");
            holder.head.setPhotoList(null);
        } else {
            holder.count.setText(group.getMem_count() + "人");
            // A group uses its logo thumbnail URL when it has one, and otherwise the photo list.
            if (group.getLogo_img() != null && group.getLogo_img().getLitimg() != null) {
                holder.head.setUrl(group.getLogo_img().getLitimg());
            } else {
                holder.head.setPhotoList(group.getPhotoList());
            }
        }
        int unread = group.getGroupUnReadMsgCount();
        // The badge is hidden for 0 or less. Above 99 the text is capped, so 120 shows "99+".
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        // The click listeners are rebuilt on every bind because a recycled row must act on the
        // group it now shows, not the one it showed before.
        holder.more.setOnClickListener(new GroupActionClickListener(this, group));
        // The row's operations: a group is moved or quit, a folder deleted.
        boolean folder = group.getIsFolder() == 1;
        holder.move.setVisibility(folder ? View.GONE : View.VISIBLE);
        holder.quit.setVisibility(folder ? View.GONE : View.VISIBLE);
        holder.delete.setVisibility(folder ? View.VISIBLE : View.GONE);
        holder.move.setOnClickListener(new GroupShareClickListener(this, group));
        holder.quit.setOnClickListener(new GroupExitClickListener(this, group));
        holder.delete.setOnClickListener(new GroupDeleteClickListener(this, group));
        return view;
    }

    private View bindDynamic(final DynamicDataInfo info, View convertView) {
        // A recycled view is reused only when it is already a GroupDynamicItemView; anything else
        // is replaced with a new one.
        GroupDynamicItemView view = convertView instanceof GroupDynamicItemView ? (GroupDynamicItemView) convertView
                : new GroupDynamicItemView(context);
        view.setDynamicDataInfo(info);
        view.setContentItemListener(new ContentItemListener() {
            @Override
            public void onSourceClick(DynamicDataInfo dynamicData) {
                if (dynamicItemListener != null) {
                    dynamicItemListener.onCircleNameClick(dynamicData);
                }
            }

            @Override
            public void onContentClick(DynamicDataInfo dynamicData) {
                // Content taps go through dynamicListener, which reports them as onCircleClick.
                // The other three taps call dynamicItemListener directly, with their own null
                // checks.
                dynamicListener.onDynamicClick(dynamicData);
            }

            @Override
            public void onReplyClick(DynamicDataInfo dynamicData) {
                if (dynamicItemListener != null) {
                    dynamicItemListener.onReplyClick(dynamicData);
                }
            }

            @Override
            public void onPraiseClick(DynamicDataInfo dynamicData) {
                if (dynamicItemListener != null) {
                    dynamicItemListener.onPraiseClick(dynamicData);
                }
            }
        });
        return view;
    }
}
