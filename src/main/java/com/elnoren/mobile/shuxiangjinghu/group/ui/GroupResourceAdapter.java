/*
 * Builds each row in code from the list passed in, which is kept rather than copied, so the
 * caller's changes show only after notifyDataSetChanged. A row holds a check box that is visible
 * only in edit mode, an icon filled through ItemListener, the name, and buttons that depend on the
 * row's kind and on which listeners are set. Every listener is optional: a row only gets the parts
 * whose listener exists. An empty list shows one hint row, and only after showTipText.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils2;

import java.util.List;

/**
 * Resources of a group folder: name and type, a check box in edit mode, and the row's actions
 * (open, collect, remove, more). Folders open, edit and delete through the folder listener.
 */
public class GroupResourceAdapter extends BaseAdapter {

    /** Row taps; each screen overrides the names it uses. */
    public interface ActionListener {
        /**
         * Each default hands off to the next, onClick to onResourceClick to onResourceOpened, so
         * overriding one level also catches calls made at the levels above it.
         */
        default void onClick(Resource resource) { onResourceClick(resource); }
        default void onResourceClick(Resource resource) { onResourceOpened(resource); }
        default void onResourceOpened(Resource resource) { }
        default void onResourceLongClick(Resource resource) { }
        /** In move mode: whether the resources may be moved into this folder. */
        default boolean canMoveTo(Resource target) { return true; }
    }

    /** Icon and thumbnail requests of a row. */
    public interface ItemListener {
        void onUpdateThumbnail(View anchor, Resource resource);
        void onUpdateFileIcon(ImageView imageView, String filePath);
    }

    /** Check box changes in edit mode. */
    public interface SelectionListener {
        /**
         * Same chaining as in ActionListener: onResourceChecked falls through to
         * onSelectionChanged.
         */
        default void onResourceChecked(boolean checked, Resource resource) { onSelectionChanged(checked, resource); }
        default void onSelectionChanged(boolean selected, Resource resource) { }
        /**
         * False by default, so every box starts unchecked.
         */
        default boolean isSelected(Resource resource) { return false; }
    }

    /** The row's buttons. */
    public interface ResourceOperationListener {
        void onCollect(Resource resource);
        void onRemove(Resource resource);
        void onMore(Resource resource);
        boolean onLongClick(Resource resource);
    }

    /** Folder rows. */
    public interface FolderListener {
        void onOpen(Resource folder);
        void onEdit(Resource folder);
        void onDelete(Resource folder);
    }

    private final Context context;
    private final List<Resource> resources;
    /**
     * These listener fields are package-private, unlike the other fields, so the row listener
     * classes can read them.
     */
    ItemListener itemListener;
    ActionListener actionListener;
    SelectionListener checkedListener;
    ResourceOperationListener operationListener;
    FolderListener folderListener;
    private boolean editMode;
    private boolean showTip;

    public GroupResourceAdapter(Context context, List<Resource> resources) {
        this.context = context;
        this.resources = resources;
    }

    public void setItemListener(ItemListener listener) {
        this.itemListener = listener;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Overloads the ActionListener setter; a ResourceOperationListener argument lands in
     * operationListener, which decides whether non-folder rows get their collect and more buttons.
     */
    public void setActionListener(ResourceOperationListener listener) {
        this.operationListener = listener;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.checkedListener = listener;
    }

    public void setFolderListener(FolderListener listener) {
        this.folderListener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /** An empty folder shows its hint row. */
    public void showTipText() {
        // Nothing here clears the flag again, so the hint stays enabled for the adapter's life.
        showTip = true;
        notifyDataSetChanged();
    }

    /** A tap in edit mode flips the row's check box. */
    public void toggleSelection(View row, int position) {
        // Finds the box by the "check" tag that getView sets; a row without one is left alone.
        // Flipping it fires the box's ResourceCheckBoxListener.
        CheckBox box = (CheckBox) row.findViewWithTag("check");
        if (box != null) {
            box.setChecked(!box.isChecked());
        }
    }

    @Override
    public int getCount() {
        // Empty with the hint enabled gives 1 row; empty without it gives 0 rows, so the hint
        // branch in getView is reached only after showTipText.
        return resources.isEmpty() && showTip ? 1 : resources.size();
    }

    @Override
    public Object getItem(int position) {
        // The hint row has no item, so it returns null.
        return resources.isEmpty() ? null : resources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static boolean isFolder(Resource resource) {
        return resource.getContents() instanceof com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the hint row exists when the list is empty, so position is not used here.
        if (resources.isEmpty()) {
            TextView tip = new TextView(context);
            tip.setText("这里还没有资源");
            tip.setPadding(32, 48, 32, 48);
            return tip;
        }
        final Resource resource = resources.get(position);
        // A new row is built on every call; convertView is not reused.
        LinearLayout row = new LinearLayout(context);
        row.setPadding(24, 24, 24, 24);
        CheckBox box = new CheckBox(context);
        box.setTag("check");
        // The box is always added to the row, and is only hidden outside edit mode.
        box.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The stored selection is applied before the listener is attached, so binding a row does
        // not report a selection change.
        box.setChecked(checkedListener != null && checkedListener.isSelected(resource));
        box.setOnCheckedChangeListener(new ResourceCheckBoxListener(this, resource));
        // A false from canMoveTo leaves the row in the list but disabled and at half opacity.
        if (actionListener != null && !actionListener.canMoveTo(resource)) {
            row.setEnabled(false);
            row.setAlpha(0.5f);
        }
        row.addView(box);
        ImageView icon = new ImageView(context);
        row.addView(icon, new LinearLayout.LayoutParams(64, 64));
        TextView name = new TextView(context);
        boolean folder = isFolder(resource);
        // A folder shows its FolderInfo name; any other resource shows its content text.
        name.setText(folder ? ResourceUtils2.getFolderInfo(resource).getFolderName() : resource.getContent());
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (itemListener != null) {
            itemListener.onUpdateThumbnail(icon, resource);
        }
        // A folder row with no FolderListener falls through to the else branch and is treated like
        // a plain resource.
        if (folder && folderListener != null) {
            row.setOnClickListener(new ResourceOpenClickListener(this, resource));
            TextView edit = new TextView(context);
            edit.setText("编辑");
            edit.setOnClickListener(new ResourceSecondaryClickListener(this, resource));
            TextView delete = new TextView(context);
            delete.setText("删除");
            delete.setOnClickListener(new ResourceTertiaryClickListener(this, resource));
            row.addView(edit);
            row.addView(delete);
        } else {
            // Without an operation listener, a plain row gets no buttons, only the box, icon and
            // name.
            if (operationListener != null) {
                TextView collect = new TextView(context);
                collect.setText("收藏");
                collect.setOnClickListener(new ResourceDebouncedOpenListener(this, resource));
                TextView more = new TextView(context);
                more.setText("更多");
                more.setOnClickListener(new ResourceRemoveClickListener(this, resource));
                row.addView(collect);
                row.addView(more);
            }
        }
        return row;
    }
}
