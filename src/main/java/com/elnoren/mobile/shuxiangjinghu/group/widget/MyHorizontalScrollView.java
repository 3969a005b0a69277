/*
 * Keeps one horizontal LinearLayout inside the scroll view and fills it with the adapter's views,
 * offering the child already at each position as the convertView. The row is reread only when
 * notifyDataSetChanged runs, so it must be called again after the adapter's data changes; refresh
 * does that and then scrolls to the end. The click callback is read when a tap happens, so it may
 * be set before or after the items are built.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal strip of item views (the chosen pictures of an editor) built from an adapter;
 * a tap on an item reaches the click callback with its position.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public interface ImageGridAdapterListener {
        int getCount();

        View getView(View convertView, int position);
    }

    public interface ImageItemClickCallback {
        void onItemClick(View v, int position);
    }

    private final LinearLayout container;
    private ImageGridAdapterListener adapter;
    private ImageItemClickCallback clickCallback;

    public MyHorizontalScrollView(Context context) {
        this(context, null);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow wider than the scroll view, which is what lets it
        // scroll; a scroll view holds only this one child.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setHorizontalScrollBarEnabled(false);
    }

    public void setAdpter(ImageGridAdapterListener adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ImageItemClickCallback callback) {
        this.clickCallback = callback;
    }

    /** Rebuilds the items, reusing the views already there. */
    public void notifyDataSetChanged() {
        if (adapter == null) {
            container.removeAllViews();
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The current child at this index is offered for reuse; past the child count there is
            // none, so the adapter gets null.
            View old = i < container.getChildCount() ? container.getChildAt(i) : null;
            View view = adapter.getView(old, i);
            if (view != old) {
                if (old != null) {
                    container.removeViewAt(i);
                }
                // addView fails on a view that still has a parent, so a view handed back from
                // elsewhere is detached first.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view, i);
            }
            final int position = i;
            // The listener is set again on every rebuild, reused views included, so the position
            // it reports matches the view's current index.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickCallback != null) {
                        clickCallback.onItemClick(v, position);
                    }
                }
            });
        }
        // Drops children left over from a longer list: with 5 children and a count of 3, the last
        // two are removed one by one from the end.
        while (container.getChildCount() > count) {
            container.removeViewAt(container.getChildCount() - 1);
        }
    }

    /** Rebuilds the items and scrolls to the last one. */
    public void refresh() {
        notifyDataSetChanged();
        // Posted so the scroll runs after the new children are laid out; run at once, the row
        // would still have its old width.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }
}
