package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The drop-down menu of the group list title bar; each entry calls the listener.
 */
public class GroupPanelMenu implements View.OnClickListener {

    public interface AttentionListener {
        void onAttentionClick();

        void onUpdateClick();
    }

    private static final String[] LABELS = {"关注", "更新"};
    private final PopupWindow popup;
    private AttentionListener listener;

    public GroupPanelMenu(Activity activity) {
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xff333333);
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        for (int i = 0; i < LABELS.length; i++) {
            TextView item = new TextView(activity);
            item.setText(LABELS[i]);
            item.setTextColor(0xffffffff);
            item.setTextSize(15);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            item.setTag(i);
            item.setOnClickListener(this);
            menu.addView(item);
        }
        popup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
    }

    public void setListener(AttentionListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        popup.showAsDropDown(anchor, 0, 0, Gravity.RIGHT);
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        switch ((Integer) v.getTag()) {
            case 0:
                listener.onAttentionClick();
                break;
            case 1:
                listener.onUpdateClick();
                break;
            default:
                break;
        }
    }
}
