/*
 * Shows the groups of a folder as rows built in code and reports row actions to a
 * GroupItemListener. The rows come from items, a copy of the given list that refreshItems takes.
 * After that list changes, a caller calls refreshItems and then notifyDataSetChanged. getView
 * reuses row views through a Holder kept in the view tag and rebinds every text, image and click
 * listener on each call, so a recycled row never keeps the previous group's state.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.fanzhou.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the groups of a folder in the note tab: logo, name and member count, with "退出" (or
 * "解散" for the creator) and a cloud disk / unsubscribe action; taps go to the GroupItemListener.
 */
public class GroupListAdapter extends BaseAdapter {

    /** Told what the user did with a row. */
    public interface GroupItemListener {
        /** Quit or dismiss the group of the row. */
        void onItemClick(int position, Object item);

        void onItemSwiped(int position, Object item);

        /** Move the group of the row to a folder. */
        void onItemLongClick(int position, Object item);

        void onGroupItemClick(int position, Group group);

        /** true: add the group to the cloud disk; false: unsubscribe. */
        void onGroupActionChosen(Group group, boolean add);
    }

    private final List<Group> source;
    private final List<Group> items = new ArrayList<Group>();
    private final Context context;
    /**
     * Read once when the adapter is made, so a later login change does not alter which rows show
     * 解散.
     */
    private final String currentUid;
    private GroupItemListener itemListener;

    public GroupListAdapter(List<Group> groups, Context context) {
        this.source = groups;
        this.context = context;
        this.currentUid = LoginManager.getInstance(context).getUid();
        // Fills items before the list first asks for getCount.
        refreshItems();
    }

    public void setItemListener(GroupItemListener listener) {
        this.itemListener = listener;
    }

    /** Takes the rows again from the group list. */
    public void refreshItems() {
        items.clear();
        if (source != null) {
            items.addAll(source);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Group getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Reuse assumes that every convertView came from this adapter and carries a Holder in its
        // tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = holder.build(context);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final Group group = getItem(position);
        holder.nameView.setText(group.getName());
        // A count of 12 shows as 12人.
        holder.countView.setText(group.getMem_count() + "人");
        if (!TextUtils.isEmpty(group.getLogo())) {
            ImageLoader2.getInstance().displayImage(group.getLogo(), holder.logoView);
        } else {
            // The icon is set explicitly so that a reused row does not keep the last group's logo
            // when this group has none.
            holder.logoView.setImageResource(android.R.drawable.ic_menu_myplaces);
        }
        // A null uid, or a creator id that differs, gives 退出.
        boolean creator = currentUid != null && currentUid.equals(group.getCreaterId());
        holder.quitView.setText(creator ? "解散" : "退出");
        // A new listener on each bind captures this row's position and group, so a recycled view
        // reports the row it currently shows.
        holder.quitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(position, group);
                }
            }
        });
        // Only attention 1 shows 取消订阅; 0 or any other value shows 添加到云盘.
        holder.actionView.setText(group.getAttention() == 1 ? "取消订阅" : "添加到云盘");
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // add matches the label: attention 1 passes false to unsubscribe, and any
                    // other value passes true to add to the cloud disk.
                    itemListener.onGroupActionChosen(group, group.getAttention() != 1);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views so that getView skips building and finding them again when a row is
     * reused.
     */
    private static final class Holder {
        ImageView logoView;
        TextView nameView;
        TextView countView;
        TextView quitView;
        TextView actionView;

        View build(Context context) {
            // This is 10 dp in pixels. At density 2.0, pad is 20, and the logo square of pad * 4
            // is 80 px.
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            logoView = new ImageView(context);
            row.addView(logoView, new LinearLayout.LayoutParams(pad * 4, pad * 4));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            nameView = new TextView(context);
            nameView.setTextSize(16);
            nameView.setSingleLine(true);
            countView = new TextView(context);
            countView.setTextSize(12);
            countView.setTextColor(0xff999999);
            texts.addView(nameView);
            texts.addView(countView);
            // Zero width with weight 1 makes the texts take the space left over, which pushes the
            // two labels to the right end of the row.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            actionView = new TextView(context);
            actionView.setTextColor(0xff0099ff);
            actionView.setPadding(pad, 0, pad, 0);
            row.addView(actionView);
            quitView = new TextView(context);
            quitView.setTextColor(0xffff4f4f);
            row.addView(quitView);
            return row;
        }
    }
}
