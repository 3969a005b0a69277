/*
 * Binds folder rows, each a name with an optional next button, for picking a folder. getView asks
 * the optional FolderActionListener for the current folder, for subfolders and for disabled items,
 * then attaches click listeners that call that same listener back. Group folders get only a name
 * and an icon.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.fanzhou.ui.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows resources first, then the extra group folders after them. Positions from items.size()
 * onward index into extraFolders.
 */
public class FolderListAdapter extends BaseListAdapter<Resource> {

    /**
     * Package-private so the click listener classes read it at click time; while it is null, icons
     * show for every nonzero folder id, text colors are left unset and next buttons stay hidden.
     */
    FolderActionListener actionListener;
    private List<GroupFolder> extraFolders;
    private int checkedPosition;

    public FolderListAdapter(Context context, List<Resource> items) {
        this(context, items, null);
    }

    /**
     * A null extraFolders becomes an empty list so getCount and getItem need no null checks; a
     * non-null list is kept by reference, so later changes to it show after notifyDataSetChanged.
     */
    public FolderListAdapter(Context context, List<Resource> items, List<GroupFolder> extraFolders) {
        super(context, items);
        if (extraFolders == null) {
            this.extraFolders = new ArrayList<>();
        } else {
            this.extraFolders = extraFolders;
        }
    }

    @Override
    public int getCount() {
        return items.size() + extraFolders.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the resources are shifted into extraFolders: with 3 resources and 2
        // folders, position 4 returns extraFolders.get(1); a position at or beyond getCount throws
        // from the list.
        return (position < items.size()) ? items.get(position) : extraFolders.get(position - items.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder = null;
        // New rows inflate the layout and cache their child views in a holder stored as the view's
        // tag; recycled rows take the holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.move_folder_item_layout, null);
            holder = new FolderViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.nextButton = (Button) convertView.findViewById(R.id.btnNext);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        Object item = getItem(position);
        // Reset on every bind because a recycled view may still show the button from its previous
        // row; it is made visible again only for a Resource that has a subfolder.
        holder.nextButton.setVisibility(View.GONE);
        if (item instanceof Resource) {
            bindResource(holder, (Resource) item);

            if (null != actionListener && actionListener.hasSubFolder((Resource) item)) {
                holder.nextButton.setVisibility(View.VISIBLE);
                holder.nextButton.setOnClickListener(new FolderNextClickListener(this, item));
            }
        } else if (item instanceof GroupFolder) {
            bindFolder(holder, ((GroupFolder) item).getId(), ((GroupFolder) item).getName());
        }
        // Set on every bind so a recycled view reports its current position and item, not the ones
        // it was first bound to.
        holder.nameView.setOnClickListener(new FolderItemClickListener(this, position, item));

        return convertView;
    }

    private void bindResource(FolderViewHolder holder, Resource item) {
        FolderInfo folderInfo = ResourceUtils.getFolderInfo(item);
        holder.nameView.setText(folderInfo.getFolderName());

        long cfid = folderInfo.getCfid();
        // No icon for the folder the user is already in or for cfid 0: with current folder 12,
        // cfid 12 and cfid 0 show no icon, while cfid 7 gets an icon chosen by share type.
        if ((null == actionListener || cfid != actionListener.getCurrentFolderId()) && cfid != 0) {
            int shareType = folderInfo.getShareType();
            int resId;
            // share types 0 and 3 show the shared-folder icon, all others the private one
            switch (shareType) {
                case FolderInfo.TYPE_PUBLIC:
                case FolderInfo.TYPE_FRIEND: {
                    resId = R.drawable.ic_folder_share;
                    break;
                }
                default: {
                    resId = R.drawable.ic_folder_private;
                    break;
                }
            }
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        } else {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Without a listener the text color is not touched, so a recycled view keeps its previous
        // color.
        if (null != actionListener) {
            if (actionListener.isItemDisabled(item)) {
                // grey out the name of a disabled item
                holder.nameView.setTextColor(Color.parseColor("#999999"));
            } else {
                // default name color
                holder.nameView.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    private void bindFolder(FolderViewHolder holder, long id, String name) {
        holder.nameView.setText(name);

        // Same icon rule as bindResource, but group folders always get the private icon and are
        // never greyed out.
        if ((null == actionListener || id != actionListener.getCurrentFolderId()) && id != 0) {
            int resId = R.drawable.ic_folder_private;
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        } else {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (null != actionListener) {
            // default name color
            holder.nameView.setTextColor(Color.parseColor("#333333"));
        }
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    /** Puts a new folder into the list at the position and shows it. */
    public void addNewResource(int position, Resource resource) {
        // Clamps the index into 0..size so it cannot throw: -2 inserts at the front and 9 on a
        // list of 3 appends; the new row always lands before the extra folders.
        items.add(Math.max(0, Math.min(position, items.size())), resource);
        notifyDataSetChanged();
    }

    public void setActionListener(FolderActionListener l) {
        this.actionListener = l;
    }

    /**
     * getView calls hasSubFolder, getCurrentFolderId and isItemDisabled to draw rows, while the
     * click listeners call onItemClicked and onNextClicked.
     */
    public interface FolderActionListener {
        long getCurrentFolderId();

        boolean isItemDisabled(Resource item);

        void onItemClicked(int position, Object item);

        boolean hasSubFolder(Resource folder);

        void onNextClicked(Resource item);
    }

    /**
     * Cached child views of one row, kept as that row view's tag.
     */
    public class FolderViewHolder {
        public TextView nameView;
        public Button nextButton;
    }
}
