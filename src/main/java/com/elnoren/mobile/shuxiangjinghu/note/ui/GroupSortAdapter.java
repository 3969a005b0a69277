/*
 * Merges folders and groups into one sorted list for a screen where the user reorders them. Both
 * constructors run rebuildItems, which wraps each folder and group in a GroupFolderItem and sorts
 * the result. getView inflates one shared row layout and shows either its folder part or its group
 * part. moveItem shifts an entry by repeated adjacent swaps, reporting each swap to the
 * OnItemMoveListener. Swaps move payloads between entries while the folders and groups lists keep
 * their order.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupAvatar;
import com.elnoren.mobile.shuxiangjinghu.group.widget.FolderLogoHelper;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupHead;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupSortAdapter extends BaseAdapter {
    /**
     * Must be set through setMoveListener before moveItem runs, because swapItems calls it without
     * a null check.
     */
    public interface OnItemMoveListener {
        void onItemMoved(int from, int to);
    }

    private Context context;

    private List<Group> groups;
    private List<Group> dirGroups;
    private List<GroupFolder> folders;

    /**
     * These are instance fields, not static constants, and they are the values getItemViewType
     * returns.
     */
    public final int TYPE_FOLDER = 0;
    public final int TYPE_GROUP = 1;
    /**
     * This is the display list, and each entry holds either a folder or a group. swapItems
     * exchanges payloads and never touches the sort an entry was built with, so each slot keeps
     * its original sort number while its content changes.
     */
    private ArrayList<GroupFolderItem> sortItems = new ArrayList<>();
    private OnItemMoveListener moveListener;

    /**
     * This is true only when the adapter is built by the two-argument constructor.
     */
    private boolean fromGroupList;

    /**
     * The lists are stored by reference, and the item list is built right away, so the adapter is
     * populated as soon as it is constructed.
     */
    public GroupSortAdapter(List<GroupFolder> folders, List<Group> groups, List<Group> dirGroups, Context context) {
        this.folders = folders;
        this.groups = groups;
        this.dirGroups = dirGroups;
        this.context = context;
        this.fromGroupList = false;
        rebuildItems();
    }

    /**
     * 小组列表调用
     */
    public GroupSortAdapter(ArrayList<Group> groups, Context context) {
        // Delegates with empty folder and dirGroups lists, so every row is a group. The flag is
        // set after delegation because the delegate set it to false.
        this(new ArrayList<GroupFolder>(),groups,new ArrayList<Group>(),context);
        this.fromGroupList = true;
    }


    /**
     * Folders are added before groups, and Collections.sort is stable, so items that compare equal
     * keep that folders-first order.
     */
    private void rebuildItems() {
        sortItems.clear();
        for (GroupFolder folder : folders) {
            sortItems.add(new GroupFolderItem(folder.getSort(), null, folder));
        }
        for (Group group : groups) {
            sortItems.add(new GroupFolderItem(group.getSort(), group, null));
        }
        Collections.sort(sortItems);
    }

    /**
     * The maximum starts at 0, so empty lists or all-negative sorts give 0. For example, folder
     * sorts 3 and 5 with a group at 4 give 5.
     */
    private int findMaxSort() {
        int max = 0;
        for (GroupFolder folder : folders) {
            max = folder.getSort() > max ? folder.getSort() : max;
        }

        for (Group group : groups) {
            max = group.getSort() > max ? group.getSort() : max;
        }

        return max;
    }

    @Override
    public int getCount() {
        return sortItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the GroupFolder when the slot has no group and the Group otherwise, so callers
        // need an instanceof check.
        return sortItems.get(position).getGroup() == null ? sortItems.get(position).getFolder() : sortItems.get(position).getGroup();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow slots rather than content and change after
        // moves.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Decides by position, not content: with 2 folders, positions 0 and 1 report TYPE_FOLDER
        // whatever they hold. getView picks its binding from the item itself.
        return position < folders.size() ? TYPE_FOLDER : TYPE_GROUP;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final GroupFolderItem folderItem = sortItems.get(position);

        //step:获取ViewHolder,初始化公共部分
        GroupSortAdapter.GroupViewHolder holder;
        // The holder is cached in the view tag, so a recycled row skips every findViewById lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_in_note, null);
            holder = new GroupSortAdapter.GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupSortAdapter.GroupViewHolder) convertView.getTag();
        }

        int itemViewType = getItemViewType(position);
        // These views are reset on every bind, so a recycled row never shows them.
        holder.timeView.setVisibility(View.GONE);
        holder.addButton.setVisibility(View.GONE);

        //step:根据条目类型分别加载显示布局以及数据
        if (folderItem.getGroup() == null) {
            bindFolderView(position, convertView, holder);
        } else {
            bindGroupView(position, convertView, holder);
        }

        return convertView;
    }

    /**
     * 加载文件夹布局，数据
     */
    private void bindFolderView(final int position, View convertView, GroupSortAdapter.GroupViewHolder holder) {
        //显示文件夹布局
        holder.myGroupLayout.setVisibility(View.GONE);
        // Every other section is hidden explicitly because the same recycled row may have shown a
        // group last.
        holder.recommendLayout.setVisibility(View.GONE);
        holder.categoryView.setVisibility(View.GONE);
        holder.folderLayout.setVisibility(View.VISIBLE);

        //加载数据
        holder.folderNameView.setText(sortItems.get(position).getFolder().getName());
        holder.countButton.setVisibility(View.GONE);
        holder.folderLogoHelper.setVisibility(View.GONE);
    }

    /**
     * 加载小组布局，数据
     */
    private void bindGroupView(final int position, View convertView, GroupSortAdapter.GroupViewHolder holder) {
        final Group group = sortItems.get(position).getGroup();

        //隐藏文件夹布局，显示小组布局
        holder.folderLayout.setVisibility(View.GONE);
        holder.categoryView.setVisibility(View.GONE);
        holder.recommendLayout.setVisibility(View.GONE);
        holder.categoryView.setText("");
        // Only the group section is made visible after the folder, category and recommend parts
        // are cleared.
        holder.myGroupLayout.setVisibility(View.VISIBLE);
        //step:加载小组布局数据
        if (group != null) {
            // For example, a group with mem_count 4 shows 共享给4人.
            holder.contentView.setText("共享给" + group.getMem_count() + "人");
            holder.nameView.setText(group.getName());
            // A fixed share drawable is set before setImage, which gets the photo list when there
            // is no logo image and the logo's litimg otherwise.
            holder.avatarView.setImageResource(R.drawable.ic_folder_share_to);
            if (group.getLogo_img() == null) {
                holder.avatarView.setImage(group.getPhotoList());
            } else {
                holder.avatarView.setImage(group.getLogo_img().getLitimg());
            }
        }
    }

    /**
     * Moves the entry at from to to through a chain of adjacent swaps, shifting everything in
     * between by one. For example, from 4 to 1 swaps (4,3), (3,2), (2,1), so the item lands at 1
     * and old slots 1..3 move to 2..4. Equal indices swap nothing but still notify.
     */
    public void moveItem(int from, int to) {
        if (from > to) {
            for (int i = from; i > to; i--) {
                swapItems(i, i - 1);
            }
        }
        if (to > from) {
            for (int i = from; i < to; i++) {
                swapItems(i, i + 1);
            }
        }
        // The list is redrawn once, after all swaps are done.
        notifyDataSetChanged();
    }

    /**
     * Each adjacent swap is reported before the payloads change, so a move across n slots gives
     * the listener n calls.
     */
    private void swapItems(int a, int b) {
        moveListener.onItemMoved(a, b);

        GroupFolderItem mItemA = sortItems.get(a);
        GroupFolderItem mItemB = sortItems.get(b);

        // There are four cases because an entry holds a folder or a group. When the kinds differ,
        // both fields of both entries are rewritten so that no entry ends up holding both.
        if (mItemA.getFolder() == null) {
            //a是group
            if (mItemB.getFolder() == null) {
                //ab 均为group
                Group group = mItemA.getGroup();
                mItemA.setGroup(mItemB.getGroup());
                mItemB.setGroup(group);

            } else {
                //a为group,b为folder
                mItemB.setGroup(mItemA.getGroup());
                // B already holds A's group, and A now takes B's folder. The old payloads are
                // cleared last, so nothing is read after it has been set to null.
                mItemA.setFolder(mItemB.getFolder());
                mItemA.setGroup(null);
                mItemB.setFolder(null);
            }
        } else {
            //a 为文件夹
            if (mItemB.getFolder() == null) {
                //a为folder,b为group
                mItemA.setGroup(mItemB.getGroup());
                // A took B's group on the line above. The nulls come after the copies, so each
                // value is moved before its field is cleared.
                mItemB.setFolder(mItemA.getFolder());
                mItemA.setFolder(null);
                mItemB.setGroup(null);
            } else {
                GroupFolder folder = mItemA.getFolder();
                mItemA.setFolder(mItemB.getFolder());
                mItemB.setFolder(folder);
            }
        }
    }

    /**
     * Returns the live list, not a copy, so callers see each slot's sort value paired with its
     * payload after moves.
     */
    public ArrayList<GroupFolderItem> getSortItems() {
        return sortItems;
    }

    public void setMoveListener(OnItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public interface OnGroupSelectedListener {
        void onGroupSelected(Group group);
    }

    /**
     * 小组,文件夹布局
     */
    public static class GroupViewHolder {
        public FrameLayout frameContainer;

        // myGroup
        LinearLayout itemContainer;
        RelativeLayout myGroupLayout;
        RelativeLayout recommendLayout;
        RelativeLayout folderLayout;
        TextView categoryView;
        public GroupAvatar avatarView;
        public TextView nameView;
        public TextView contentView;

        public TextView folderNameView;
        public Button countButton;
        public TextView timeView;
        public ImageView folderLogoView;
        public FolderLogoHelper folderLogoHelper;

        public TextView deleteView;
        public TextView moveView;
        public TextView stickView;
        public TextView tagView;

        // recommend
        GroupHead recommendAvatar;
        TextView groupNameView;
        TextView overviewView;
        Button joinButton;

        ImageView addButton;

        /**
         * Resolves every view of item_group_in_note once per inflated row, including recommend,
         * join and action views that the bind methods never show.
         */
        public GroupViewHolder(View view) {
            itemContainer = (LinearLayout) view.findViewById(R.id.itemContainer);

            myGroupLayout = (RelativeLayout) view.findViewById(R.id.rlMyGroup);
            recommendLayout = (RelativeLayout) view.findViewById(R.id.rlRecommend);
            folderLayout = (RelativeLayout) view.findViewById(R.id.rlFolder);
            categoryView = (TextView) view.findViewById(R.id.tvCategory);
            avatarView = (GroupAvatar) view.findViewById(R.id.iv_icon);
            nameView = (TextView) view.findViewById(R.id.tvName);
            contentView = (TextView) view.findViewById(R.id.tvContent);

            // folder
            folderNameView = (TextView) view.findViewById(R.id.tvFolderName);
            countButton = (Button) view.findViewById(R.id.btnCount);
            timeView = (TextView) view.findViewById(R.id.tvTime);


            folderLogoView = (ImageView) view.findViewById(R.id.ivFolderLogo);
            // Each holder gets its own FolderLogoHelper, bound to the folder logo image view.
            folderLogoHelper = new FolderLogoHelper(view.getContext());
            folderLogoHelper.setTargetView(folderLogoView);

            deleteView = (TextView) view.findViewById(R.id.tvDelete);
            moveView = (TextView) view.findViewById(R.id.tvMove);
            stickView = (TextView) view.findViewById(R.id.tvStick);
            tagView = (TextView) view.findViewById(R.id.tvTag);

            recommendAvatar = (GroupHead) view.findViewById(R.id.viewRecommendAvatar);
            groupNameView = (TextView) view.findViewById(R.id.tvGroupName);
            overviewView = (TextView) view.findViewById(R.id.tvOverview);
            joinButton = (Button) view.findViewById(R.id.btnJoinGroup);

            addButton = (ImageView) view.findViewById(R.id.ibtnAdd);
            // Both red-dot badges are hidden once when the row is created, and nothing in this
            // adapter shows them again.
            view.findViewById(R.id.red_circle).setVisibility(View.GONE);
            view.findViewById(R.id.red_circle_head).setVisibility(View.GONE);
        }
    }
}
