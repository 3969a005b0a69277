package com.elnoren.mobile.shuxiangjinghu.downloadspecial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.elnoren.mobile.shuxiangjinghu.downloadspecial.bean.ChildrenBean;

import java.util.List;

/** The chapter list with a check box per chapter; ticks go to the selection listener. */
public class ChapterSelectionApi extends BaseAdapter {

    /** Keeps the selected chapters. */
    public interface SelectionListener {
        void addItem(ChildrenBean item);

        void removeItem(ChildrenBean item);

        boolean isSelected(ChildrenBean item);

        /** A tick on a chapter that cannot be downloaded. */
        void addItemIfAllowed(ChildrenBean item);
    }

    private final Context context;
    private final List<ChildrenBean> items;
    private final SelectionListener listener;

    public ChapterSelectionApi(Context context, List<ChildrenBean> items, SelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ChildrenBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        final ChildrenBean item = items.get(position);
        box.setOnCheckedChangeListener(null);
        box.setText(item.getName() + (item.isDownload() ? "（已下载）" : ""));
        box.setChecked(listener.isSelected(item));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener.isSelected(item)) {
                    listener.removeItem(item);
                } else if (item.getDownUrl() == null || item.getDownUrl().length() == 0 || item.isDownload()) {
                    listener.addItemIfAllowed(item);
                } else {
                    listener.addItem(item);
                }
                notifyDataSetChanged();
            }
        });
        return box;
    }
}
