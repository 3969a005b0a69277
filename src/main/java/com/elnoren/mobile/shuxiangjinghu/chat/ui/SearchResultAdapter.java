/*
 * List adapter for search results with three kinds of rows: section separators, "more" separators,
 * and conversation rows for every other item type. Each row's view type is its item type's enum
 * ordinal, so the list recycles views only between rows of the same kind. That lets each branch of
 * getView reuse the holder stored as the view's tag. Conversation rows use ConversationAdapter's
 * ConversationViewHolder and its bind method.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.SearchResult;
import com.elnoren.mobile.shuxiangjinghu.common.SeparatorItem;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;

import java.util.List;

public class SearchResultAdapter extends ConversationAdapter {

    private LayoutInflater inflater;
    private List<SearchResult> results;

    public SearchResultAdapter(Context context, List<SearchResult> list) {
        // This constructor passes nothing to the superclass, so it sets the inherited context and
        // contactManager fields itself.
        this.results = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.contactManager = new ContactManager(context);
    }

    @Override
    public int getCount() {
        // The list is held by reference, without a copy, so the caller must call
        // notifyDataSetChanged after changing it.
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Counts every enum constant, so each ordinal returned by getItemViewType falls within 0
        // to count minus 1, as ListView requires.
        return SearchResult.ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        SearchResult item = (SearchResult) getItem(position);
        return item.getType().ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResult item = (SearchResult) getItem(position);

        if (item.getType() == SearchResult.ItemType.TYPE_COMMON_SEPARATOR) {
            SeparatorHolder holder;
            // convertView is either null or a view built for this same item type, because view
            // types follow item types.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.common_search_separator, null);
                holder = new SeparatorHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SeparatorHolder) convertView.getTag();
            }

            bindSeparator(holder, (SeparatorItem) item.getData());
        } else if (item.getType() == SearchResult.ItemType.TYPE_MORE_SEPARATOR) {
            MoreSeparatorHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.common_search_more, null);
                holder = new MoreSeparatorHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MoreSeparatorHolder) convertView.getTag();
            }

            bindMoreSeparator(holder, (SeparatorItem) item.getData());
        } else {
            ConversationViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.conversation_list_item, null);
                holder = new ConversationViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ConversationViewHolder) convertView.getTag();
            }
            // Any type other than the two separators is treated as a conversation, so its data
            // must be a ConversationInfo.
            holder.bind((ConversationInfo) item.getData());
        }

        return convertView;
    }

    private void bindMoreSeparator(MoreSeparatorHolder holder, SeparatorItem item) {
        // The title ends up visible whatever its state was in the recycled view.
        holder.titleView.setVisibility(View.GONE);
        holder.titleView.setText(item.getTitle());
        holder.titleView.setVisibility(View.VISIBLE);
    }

    private void bindSeparator(SeparatorHolder holder, SeparatorItem data) {
        // Both views end up visible whatever their state was when the row was recycled.
        holder.titleView.setVisibility(View.GONE);
        holder.divideView.setVisibility(View.GONE);
        holder.titleView.setText(data.getTitle());
        holder.divideView.setVisibility(View.VISIBLE);
        holder.titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Holds a separator row's views; the v_divider view is made visible once, when the holder is
     * created.
     */
    static class SeparatorHolder {
        TextView titleView;
        View divideView;
        View dividerView;

        SeparatorHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tv_separator);
            divideView = itemView.findViewById(R.id.divide_view);
            dividerView = itemView.findViewById(R.id.v_divider);
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    static class MoreSeparatorHolder {
        TextView titleView;

        MoreSeparatorHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tv_separator);
        }
    }
}
