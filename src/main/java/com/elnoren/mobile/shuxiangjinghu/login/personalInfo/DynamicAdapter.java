/*
 * Shows a list of DynamicDataInfo entries in a RecyclerView, each as an item_share_dynamic row
 * held by a DynamicViewHolder. On every bind the holder gets fixed display flags, its entry and
 * the shared ContentItemListener. A row tap goes through a DynamicClickListener, which reads the
 * adapter's itemClickListener only when tapped, so that listener can be set after rows are bound.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;

import java.util.List;

public class DynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DynamicDataInfo> dataList;
    private Context context;
    private LayoutInflater inflater;
    private ContentItemListener noteHelper;
    /**
     * Package-private so DynamicClickListener can read it at tap time; while null, taps do
     * nothing.
     */
    OnDynamicItemClickListener itemClickListener;

    public DynamicAdapter(Context context, List<DynamicDataInfo> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_share_dynamic, parent, false);
        return new DynamicViewHolder(context,view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DynamicViewHolder viewHolder = (DynamicViewHolder) holder;
        // Set on every bind, so a recycled holder never keeps flags from an earlier row.
        viewHolder.setHideNotebook(false);
        viewHolder.setShowRemoveAttention(false);
        viewHolder.setSource("note_topic");
        final DynamicDataInfo info = dataList.get(position);
        viewHolder.bind(info);
        viewHolder.setListener(noteHelper);
        viewHolder.itemView.setOnClickListener(new DynamicClickListener(this, info));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Rows already bound keep the earlier helper until they are bound again.
     */
    public void setNoteHelper(ContentItemListener helper) {
        this.noteHelper = helper;
    }

    public void setItemClickListener(OnDynamicItemClickListener listener){
        this.itemClickListener = listener;
    }

    interface OnDynamicItemClickListener{
        void onItemClick(DynamicDataInfo dynamicData);
    }
}
