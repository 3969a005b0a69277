/*
 * Wraps another RecyclerView adapter and shows header views before its items and footer views
 * after them. Positions run headers, then inner items, then footers, and view types use separate
 * negative ranges so the three kinds stay apart; InnerAdapterObserver forwards the inner adapter's
 * changes with positions shifted past the headers. Header and footer views are shown as given and
 * are not bound.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderFooterAdapter extends android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> {

    private static class WrapperViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        public WrapperViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 0x80000000 is Integer.MIN_VALUE, which keeps all wrapper types far below zero; header i gets
     * HEADER_TYPE_BASE + i and footer j gets FOOTER_TYPE_BASE + j.
     */
    private static final int HEADER_TYPE_BASE = 0x80000000;
    private static final int FOOTER_TYPE_BASE = HEADER_TYPE_BASE + 10;
    //至少预留10个头部的位置
    private static final int EXTRA_TYPE_BASE = FOOTER_TYPE_BASE + 10;
    //至少预留10个尾部的位置
    private static final int TYPE_SPAN = 100;
    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();
    private android.support.v7.widget.RecyclerView.Adapter innerAdapter;
    /**
     * Type block per inner adapter class, in registration order: the first class gets
     * EXTRA_TYPE_BASE and the second EXTRA_TYPE_BASE + 100, and each maps its type t to offset +
     * t; binding a class again reuses its block.
     */
    private Map<Class, Integer> typeOffsets = new HashMap<>();
    /**
     * bindInnerAdapter moves this single observer from the old inner adapter to the new one, so
     * only the current one reports here.
     */
    private android.support.v7.widget.RecyclerView.AdapterDataObserver innerAdapterObserver = new InnerAdapterObserver(this);

    public HeaderFooterAdapter(android.support.v7.widget.RecyclerView.Adapter adapter) {
        bindInnerAdapter(adapter);
    }

    public void setInnerAdapter(android.support.v7.widget.RecyclerView.Adapter adapter) {
        if (innerAdapter != null && innerAdapter.getItemCount() > 0) {
            // Old items are reported removed before the swap and new ones inserted after it, both
            // at the header offset, so headers and footers keep their places.
            notifyItemRangeRemoved(getHeaderCount(), innerAdapter.getItemCount());
        }
        bindInnerAdapter(adapter);
        notifyItemRangeInserted(getHeaderCount(), innerAdapter.getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        final int itemViewType;
        // With 2 headers and 5 inner items, positions 0-1 are headers, 2-6 are inner positions
        // 0-4, and 7 is the first footer, with type FOOTER_TYPE_BASE.
        final int headerCount = getHeaderCount();
        if (position < headerCount) {
            itemViewType = HEADER_TYPE_BASE + position;
        } else {
            int adjItemCount = headerCount + innerAdapter.getItemCount();
            if (position < adjItemCount) {
                int typeOffset = getInnerTypeOffset();
                itemViewType = typeOffset + innerAdapter.getItemViewType(position - headerCount);
            } else {
                itemViewType = FOOTER_TYPE_BASE + position - adjItemCount;
            }
        }
        return itemViewType;
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        android.support.v7.widget.RecyclerView.ViewHolder viewHolder = null;

        final int headerMax = HEADER_TYPE_BASE + getHeaderCount();
        // The ranges are ordered headers, then footers, then inner blocks, so comparing against
        // each range's current end picks the kind.
        if (viewType < headerMax) {
            viewHolder = new WrapperViewHolder(headerViews.get(viewType - HEADER_TYPE_BASE));
        } else {
            int footerMax = FOOTER_TYPE_BASE + getFooterCount();
            if (viewType < footerMax) {
                viewHolder = new WrapperViewHolder(footerViews.get(viewType - FOOTER_TYPE_BASE));
            } else {
                // Subtracting the class offset gives back the inner adapter's own type.
                final int innerViewType = viewType - getInnerTypeOffset();
                viewHolder = innerAdapter.onCreateViewHolder(parent, innerViewType);
            }
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        final int headerCount;
        // Only inner positions are bound; header and footer holders already carry their views.
        if ((headerCount = getHeaderCount()) <= position && position < headerCount + innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, position - headerCount);
        }
    }

    public void addHeaderView(View v) {
        // Adding a view sends no change notification, so a list already on screen won't show it
        // until it is refreshed.
        headerViews.add(v);
    }

    public void addFooterView(View v) {
        footerViews.add(v);
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getInnerItemCount();
    }

    public int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    private void bindInnerAdapter(android.support.v7.widget.RecyclerView.Adapter v) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(innerAdapterObserver);
        }
        innerAdapter = v;
        final Class aClass = innerAdapter.getClass();
        if (!typeOffsets.containsKey(aClass)) {
            registerItemType(aClass);
        }
        innerAdapter.registerAdapterDataObserver(innerAdapterObserver);
    }

    private void registerItemType(Class aClass) {
        typeOffsets.put(aClass, EXTRA_TYPE_BASE + typeOffsets.size() * TYPE_SPAN);
    }

    private int getInnerTypeOffset() {
        Class aClass = innerAdapter.getClass();
        return typeOffsets.get(aClass);
    }

}
