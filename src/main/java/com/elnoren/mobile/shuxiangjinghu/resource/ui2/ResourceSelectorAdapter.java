/*
 * Builds the rows of a resource list, using one layout for folder rows and another for resource
 * rows, chosen by cataid. Selection state lives outside the adapter: each row asks the
 * SelectionCallback, through SelectionManager, whether its resource is selected, and each row's
 * check box gets a listener bound to its resource. Row contents come from the resource's JSON
 * content, taking the first non-empty of several keys for title, author and logo.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.List;

/**
 * The rows of the resource selector: folders and resources, each with a check box in choice mode.
 * The selection is kept by the selector (SelectionCallback) and checked against its limits
 * before a row is ticked.
 */
public class ResourceSelectorAdapter extends BaseAdapter {

    /**
     * The selector's side: what is selected, the limits, and the row menus. Implementors give
     * only the part they handle.
     */
    public interface SelectionCallback {
        /**
         * Together the defaults describe a selector with nothing selected, no total limit
         * (Integer.MAX_VALUE), no folder count and folders allowed; an implementor overrides only
         * the parts it uses.
         */
        default boolean isSelected(Resource resource) {
            return false;
        }

        default void onSelectionChanged(boolean isSelected, Resource resource) {
        }

        /** 1: state of the total and folder limits (0 free); 2: whether the total is reached. */
        default int getCountByType(int which) {
            return 0;
        }

        default int getMaxCount() {
            return Integer.MAX_VALUE;
        }

        default int getFolderCount() {
            return 0;
        }

        default boolean isFolderSelectable() {
            return true;
        }

        default void showItemMenu(Resource resource) {
        }

        default void showCancelCollectionDialog(Resource resource) {
        }
    }

    /** Checks and records the selection through the callback. */
    class SelectionManager {
        /** 0 when a row of the type (1 resource, 2 folder) may be ticked, else the limit hit. */
        int checkSelectable(int type) {
            // Without a callback nothing is limited, so 0, meaning selectable, is returned.
            return callback == null ? 0 : callback.getCountByType(type);
        }

        void setSelected(boolean selected, Resource resource) {
            if (callback != null) {
                callback.onSelectionChanged(selected, resource);
            }
        }

        boolean isSelected(Resource resource) {
            return callback != null && callback.isSelected(resource);
        }

        /**
         * With no callback this reports 0, unlike the interface default of Integer.MAX_VALUE that
         * a callback not overriding getMaxCount gives.
         */
        int getMaxResourceCount() {
            return callback == null ? 0 : callback.getMaxCount();
        }

        int getMaxFolderCount() {
            return callback == null ? 0 : callback.getFolderCount();
        }
    }

    public static class ResourceViewHolder {
        CheckBox checkBox;
        ImageView logo;
        TextView title;
        TextView author;
        TextView detail;
        ImageView more;
    }

    public static class FolderViewHolder {
        CheckBox checkBox;
        TextView title;
    }

    /**
     * These values must stay within 0 to getViewTypeCount() minus 1, because ListView uses them to
     * index its pools of recycled views.
     */
    private static final int TYPE_RESOURCE = 0;
    private static final int TYPE_FOLDER = 1;

    final Context context;
    final SelectionManager selectionManager = new SelectionManager();
    /**
     * When set, and outside select mode, resource rows show their detail and more buttons.
     */
    ResourceSelectorFragment resourceActionListener;

    private final LayoutInflater inflater;
    /**
     * Kept by reference, so changes the caller makes to this list show in the rows after
     * notifyDataSetChanged.
     */
    private final List<Resource> resources;
    private SelectionCallback callback;
    private boolean selectMode;
    private boolean showCheckBox;

    public ResourceSelectorAdapter(Context context, List<Resource> resources) {
        this.context = context;
        this.resources = resources;
        this.inflater = LayoutInflater.from(context);
    }

    public void setSelectionCallback(SelectionCallback callback) {
        this.callback = callback;
    }

    public void setSelectionListener(ResourceSelectorFragment fragment) {
        this.resourceActionListener = fragment;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public boolean isChoiceMode() {
        return selectMode;
    }

    @Override
    public int getCount() {
        return resources.size();
    }

    @Override
    public Resource getItem(int position) {
        return resources.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id does not follow its resource when the list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Resources whose cataid equals this one string use the folder layout and folder listener;
        // every other value, including a null cataid, gets the resource row.
        return "100000017".equals(getItem(position).getCataid()) ? TYPE_FOLDER : TYPE_RESOURCE;
    }

    /** Ticks or unticks the row's check box, as a tap on it would. */
    public void toggleSelection(View view, int position) {
        // The holder stored as the tag tells which check box to use; a view without a known holder
        // is ignored.
        Object tag = view.getTag();
        CheckBox box = null;
        if (tag instanceof ResourceViewHolder) {
            box = ((ResourceViewHolder) tag).checkBox;
        } else if (tag instanceof FolderViewHolder) {
            box = ((FolderViewHolder) tag).checkBox;
        }
        // Only a visible check box is toggled, so hidden boxes (folders that are not selectable,
        // or rows outside choice mode) stay unchanged; setChecked fires the attached listener just
        // as a tap does.
        if (box != null && box.getVisibility() == View.VISIBLE) {
            box.setChecked(!box.isChecked());
        }
    }

    /** Shows the stored selection state on the row without telling the selector. */
    void restoreCheckState(ResourceViewHolder holder, Resource resource) {
        // The listener is removed first because setChecked would otherwise fire the listener left
        // from the previous resource shown in this recycled view, recording a change the user
        // never made.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectionManager.isSelected(resource));
        // A new listener bound to this resource replaces the old one, so later taps affect the
        // right item.
        holder.checkBox.setOnCheckedChangeListener(new SingleSelectCheckListener(this, resource, holder));
    }

    void restoreFolderCheckState(FolderViewHolder holder, Resource resource) {
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectionManager.isSelected(resource));
        holder.checkBox.setOnCheckedChangeListener(new FolderSelectCheckListener(this, resource, holder));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Resource resource = getItem(position);
        // Check boxes show in select mode or when showCheckBox is on; folder rows also need
        // isFolderSelectable, which counts as true when there is no callback.
        boolean checkable = selectMode || showCheckBox;
        if (getItemViewType(position) == TYPE_FOLDER) {
            FolderViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_resource_selector_folder, parent, false);
                holder = new FolderViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbSelect);
                holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
                convertView.setTag(holder);
            } else {
                holder = (FolderViewHolder) convertView.getTag();
            }
            // Folder rows show only the folder name, empty when no folder info is found.
            FolderInfo info = ResourceUtils.getFolderInfo(resource);
            holder.title.setText(info != null ? info.getFolderName() : "");
            boolean folderSelectable = callback == null || callback.isFolderSelectable();
            holder.checkBox.setVisibility(checkable && folderSelectable ? View.VISIBLE : View.GONE);
            restoreFolderCheckState(holder, resource);
            return convertView;
        }
        ResourceViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_resource_selector, parent, false);
            holder = new ResourceViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbSelect);
            holder.logo = (ImageView) convertView.findViewById(R.id.ivLogo);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.author = (TextView) convertView.findViewById(R.id.tvAuthor);
            holder.detail = (TextView) convertView.findViewById(R.id.tvDetail);
            holder.more = (ImageView) convertView.findViewById(R.id.ivMore);
            convertView.setTag(holder);
        } else {
            holder = (ResourceViewHolder) convertView.getTag();
        }
        JSONObject json = null;
        try {
            // Missing or malformed content leaves json null, so every text below becomes empty and
            // the default logo stays.
            json = resource.getContent() == null ? null : new JSONObject(resource.getContent());
        } catch (Exception e) {
            json = null;
        }
        holder.title.setText(text(json, "name", "title", "resTitle", "channel", "appname"));
        holder.author.setText(text(json, "author", "creator", "creatorName", "createrName", "videoOwner"));
        // The default image is set first so a recycled row never keeps the previous resource's
        // picture when this one has no logo or the loader is not initialised.
        holder.logo.setImageResource(R.drawable.ic_elnoren_default);
        String logo = text(json, "logoUrl", "appLogo", "imgUrl", "resLogo", "icon");
        if (logo.length() > 0 && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(logo, holder.logo);
        }
        holder.checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
        restoreCheckState(holder, resource);
        // Detail and more buttons appear only with an action listener outside select mode; their
        // click listeners are set either way, bound to this row's resource.
        boolean actions = resourceActionListener != null && !selectMode;
        holder.detail.setVisibility(actions ? View.VISIBLE : View.GONE);
        holder.more.setVisibility(actions ? View.VISIBLE : View.GONE);
        holder.detail.setOnClickListener(new DetailClickListener(this, resource));
        holder.more.setOnClickListener(new MoreClickListener(this, resource));
        return convertView;
    }

    /**
     * Returns the first non-empty value among the keys, in order: for {"name":"","title":"Notes"}
     * with keys name and title it returns Notes; with json null or no match it returns the empty
     * string.
     */
    private static String text(JSONObject json, String... keys) {
        if (json != null) {
            for (String key : keys) {
                String value = json.optString(key, "");
                if (value.length() > 0) {
                    return value;
                }
            }
        }
        return "";
    }
}
