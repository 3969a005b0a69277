package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.util.DensityUtil;

/**
 * The member menu of the organisation contacts: refresh, and (inside a department) edit and
 * delete. Each row calls its method of the listener after the popup closes.
 */
public class MemberMenuPopup {

    public interface MemberMenuListener {
        void onRefresh();

        void onEditClick();

        void onDeleteClick();
    }

    private final boolean isHome;
    private MemberMenuListener listener;

    public MemberMenuPopup(boolean isHome, Context context) {
        this.isHome = isHome;
    }

    public void setListener(MemberMenuListener listener) {
        this.listener = listener;
    }

    public PopupWindow createPopup(Context context) {
        String[] items = isHome ? new String[]{"刷新"} : new String[]{"刷新", "编辑", "删除"};
        return buildPopup(context, items);
    }

    void onItemChosen(AdapterView<?> parent, View view, int position, long id) {
        if (listener == null) {
            return;
        }
        if (position == 0) {
            listener.onRefresh();
        } else if (position == 1) {
            listener.onEditClick();
        } else if (position == 2) {
            listener.onDeleteClick();
        }
    }

    private PopupWindow buildPopup(Context context, final String[] items) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.note_popupwindow, null);
        final PopupWindow popup = new PopupWindow(contentView, DensityUtil.dp2px(context, 112),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.note_popupwindow_item, R.id.tv_item, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                onItemChosen(parent, view, position, id);
            }
        });
        // A background must be set for outside touches to dismiss the popup on older Android
        // versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        return popup;
    }
}
