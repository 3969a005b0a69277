/*
 * Generic BaseAdapter over a List<T> that inflates one layout per row and hands each row's
 * ViewHolder to a subclass's bindView. Each holder caches child views by id after their first
 * lookup, so later binds of a recycled row skip findViewById. The mutators change the list and
 * call notifyDataSetChanged so the attached list redraws.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用的ListView适配器，缓存item布局中的控件
 */

public abstract class ItemListAdapter<T> extends BaseAdapter {

    private final int layoutId;
    private List<T> items;
    private Context context;
    private ViewHolder viewHolder;

    public ItemListAdapter(Context context, int layoutId) {
        this.context = context;
        this.items = new ArrayList<T>();
        this.layoutId = layoutId;
    }

    /**
     * The given list is kept by reference, so the caller and this adapter share the same data.
     */
    public ItemListAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    /**
     * Replaces the list object itself; later addItem, removeItem and clear act on this new list.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 添加一项数据
     */
    public void addItem(T item) {
        // Items already present by equals() are skipped with no refresh, so adding one twice
        // leaves the count unchanged.
        if (!items.contains(item)) {
            items.add(item);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 移除一项数据
     */
    public void removeItem(int index) {
        // An index outside 0 to size-1 makes List.remove throw IndexOutOfBoundsException before
        // any refresh happens.
        items.remove(index);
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
        // The row position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false gives the row layout params from
            // the parent, while leaving the attaching to the list view.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            viewHolder = new ViewHolder(convertView);
            // The holder rides in the row's tag, so a recycled row brings its cached lookups back
            // with it.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        bindView(items.get(position), position, viewHolder);

        return convertView;
    }

    public abstract void bindView(T item, int position,
                                  ViewHolder viewHolder);

    /**
     * One holder exists per inflated row and caches that row's child views keyed by view id.
     */
    public class ViewHolder {

        View itemView;
        Map<Integer, View> views = new HashMap<Integer, View>();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * 查找item布局中的控件：如果这个控件已经被findViewById()过了，就用之前的，避免多次调用下面的代码：（ItemView）item.findViewById(viewId)
         */
        public View findView(int id) {
            View result = null;
            // A null lookup result is cached too, so a missing id is searched only once per row.
            if (views.containsKey(id)) {
                result = views.get(id);
            } else {
                result = itemView.findViewById(id);
                views.put(id, result);
            }

            return result;
        }

    }

}
