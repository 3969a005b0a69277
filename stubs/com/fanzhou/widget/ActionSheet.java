// Stand-in for the maker's widget library (com.fanzhou.widget): the popup menu of text items with its other listener kinds and call names.
package com.fanzhou.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import java.util.List;

public class ActionSheet extends ActionMenu {

    public interface OnItemSelectedListener {
        void onItemSelected(String item);
    }

    /** A listener implements one of these; a tap calls onItemClick(sheet, position), which goes on to the others. */
    public interface OnItemClickListener {
        default void onItemClick(ActionSheet sheet, int position) {
            onItemClick(sheet.getItem(position));
        }

        default void onItemClick(String title) {
            onMenuItemSelected(title);
        }

        default void onMenuItemSelected(String item) {
            // Reached only by a listener that overrides none of the callbacks: nothing to do.
        }
    }

    public interface InputListener {
        void onInputConfirmed(String text);
    }

    private OnItemSelectedListener itemSelectedListener;
    private OnItemClickListener itemClickListener;

    public ActionSheet() {
    }

    public void setup(Context context, List<String> items) {
        setItems(context, items);
    }

    public void init(Context context, List<String> items) {
        setItems(context, items);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void onItemTapped(int position) {
        super.onItemTapped(position);
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(getItem(position));
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, position);
        }
    }

    public void showAt(View anchor) {
        show(anchor, Gravity.TOP | Gravity.LEFT);
    }

    public void showAt(View anchor, int gravity) {
        show(anchor, gravity);
    }

    public void close() {
        dismiss();
    }
}
