/*
 * Builds a dropdown PopupWindow listing sort orders from resource arrays and reports the chosen
 * row with its order index. createPopup must run before highlightItem, because it creates
 * orderList.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.util.DensityUtil;

public class GroupOrderPopup {

    public interface OnOrderSelectedListener {

        public void onOrderSelected(int position, int orderIndex);
    }

    Context context;
    int orderIndexes[];
    /**
     * Marks the row shown as selected, or -1 for none. It is changed only by
     * SelectionColorUpdater, and a tap on this row is ignored.
     */
    int selectedIndex = -1;
    ListView orderList;
    OnOrderSelectedListener listener;

    public GroupOrderPopup(Context context) {
        this.context = context;
    }

    public PopupWindow createPopup(int orderIndex) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.group_popupwindow, null);
        // The width is a fixed 112 dp converted to pixels; the height wraps the list.
        PopupWindow popupWindow = new PopupWindow(contentView, DensityUtil.dip2px(context, 112.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        orderList = (ListView) contentView.findViewById(R.id.listView);
        String[] namesOrder = context.getResources().getStringArray(R.array.group_order_name);
        // Runs parallel to the name array: row i reports orderIndexes[i].
        orderIndexes = context.getResources().getIntArray(R.array.group_order_index);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.group_popupwindow_item, namesOrder);
        orderList.setAdapter(adapter);
        orderList.setOnItemClickListener(new PopupItemClickListener(this, popupWindow));
        // A background drawable together with outside touch and focus lets a touch outside the
        // window close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    public void highlightItem(int selectIndex) {
        // Posted so it runs after the list has laid out its rows, which getChildAt needs.
        orderList.post(new SelectionColorUpdater(this, selectIndex));
    }

    public void setOnOrderSelectedListener(OnOrderSelectedListener listener) {
        this.listener = listener;
    }
}
