package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;
import com.elnoren.mobile.shuxiangjinghu.note.widget.ShareDynamicItemView;

import java.util.List;

/**
 * Rows of the note dynamic list (notes and group topics of friends), one ShareDynamicItemView
 * each; taps go to the item listener.
 */
public class DynamicAdapter extends BaseAdapter {
    private final Context context;
    private List<DynamicDataInfo> list;
    private ContentItemListener itemListener;
    private String dynamicTag = "";
    private boolean fromNoteBook;
    private boolean showSource = true;

    public DynamicAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<DynamicDataInfo> list) {
        this.list = list;
    }

    public void setItemListener(ContentItemListener listener) {
        this.itemListener = listener;
    }

    /** The search tag whose matches the rows highlight ("note", "topic", "note_topic"). */
    public void setDynamicTag(String tag) {
        this.dynamicTag = tag == null ? "" : tag;
    }

    public void setFromNoteBook(boolean fromNoteBook) {
        this.fromNoteBook = fromNoteBook;
    }

    /** Whether the rows show where they come from (notebook or group label). */
    public void setShowSource(boolean showSource) {
        this.showSource = showSource;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public DynamicDataInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareDynamicItemView itemView = convertView instanceof ShareDynamicItemView
                ? (ShareDynamicItemView) convertView : new ShareDynamicItemView(context);
        itemView.setTag(dynamicTag);
        itemView.setFromNoteBook(fromNoteBook || !showSource);
        itemView.setContentItemListener(itemListener);
        itemView.setDynamicDataInfo(getItem(position));
        return itemView;
    }
}
