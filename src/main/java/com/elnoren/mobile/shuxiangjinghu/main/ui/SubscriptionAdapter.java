/*
 * Binds the caller's list of AppInfo to recycled grid cells, reaching their views through a
 * ViewHolder kept in each cell's tag. A null item becomes the add cell, any other item shows its
 * title and logo, and the delete button reports the item and its bound position to the listener.
 * setEditMode does not refresh the grid; the change shows when cells are next bound.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.fanzhou.util.StringUtils;

import java.util.List;

/**
 * The grid of subscribed apps. A null item is the trailing "add" cell. In edit mode every app
 * shows a delete button that hands it to the AppRemoveListener.
 */
public class SubscriptionAdapter extends BaseAdapter {

    /** Told when the user deletes an app from the grid. */
    public interface AppRemoveListener {
        /**
         * position is the grid position the cell had when it was last bound.
         */
        void removeApp(AppInfo app, int position);
    }

    protected final Context context;
    /**
     * The caller's list itself, not a copy; moveItem reorders it in place, so the caller sees the
     * new order.
     */
    protected final List<AppInfo> apps;
    private final LayoutInflater inflater;
    private boolean editMode;
    private AppRemoveListener appRemoveListener;

    public SubscriptionAdapter(Context context, List<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
        this.inflater = LayoutInflater.from(context);
    }

    public void setAppRemoveListener(AppRemoveListener listener) {
        this.appRemoveListener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /** Moves an app to another place in the grid; toPosition counts after the removal. */
    public void moveItem(int fromPosition, int toPosition) {
        // remove shifts the later items down, so toPosition indexes the shortened list: with
        // [A,B,C,D], moveItem(0,2) removes A, leaving [B,C,D], and inserts it at 2, giving
        // [B,C,A,D].
        apps.add(toPosition, apps.remove(fromPosition));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public AppInfo getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id changes when an item moves and does not follow an app.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.subscription_grid_item, parent, false);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.ivSubscriptionItemCover);
            holder.title = (TextView) convertView.findViewById(R.id.tvSubscriptionItemTitle);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.ibtnSubscriptionDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AppInfo app = getItem(position);
        if (app == null) {
            // The add cell: hidden while editing.
            holder.cover.setImageResource(android.R.drawable.ic_input_add);
            holder.title.setText("添加");
            holder.deleteButton.setVisibility(View.GONE);
            // INVISIBLE hides the add cell but keeps its space.
            convertView.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
            return convertView;
        }
        // A recycled view may come from the hidden add cell, so every app cell sets its visibility
        // back.
        convertView.setVisibility(View.VISIBLE);
        holder.title.setText(app.getName());
        if (StringUtils.isEmpty(app.getLogoUrl())) {
            holder.cover.setImageResource(R.drawable.home_icon_default);
        } else {
            int size = context.getResources().getDimensionPixelSize(R.dimen.home_unit_image_width);
            // Both placeholders get the same pixel size from home_unit_image_width, so the logo is
            // requested square at the size the cell shows.
            String logoUrl = app.getLogoUrl().replace("{WIDTH}", size + "").replace("{HEIGHT}", size + "");
            Glide.with(context).load(logoUrl).placeholder(R.drawable.home_icon_default).into(holder.cover);
        }
        // The delete button shows only in edit mode and only for apps whose focus is 0.
        holder.deleteButton.setVisibility(editMode && app.getFocus() == 0 ? View.VISIBLE : View.GONE);
        // The listener is set anew on each bind and captures this cell's app and position, so a
        // recycled view never reports its former item.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing.
                if (appRemoveListener != null) {
                    appRemoveListener.removeApp(app, position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView cover;
        TextView title;
        ImageButton deleteButton;
    }
}
