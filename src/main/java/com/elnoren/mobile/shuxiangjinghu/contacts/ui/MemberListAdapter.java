/*
 * Flattens a SelPersonInfo into one list of mixed objects and draws each one as a name row.
 * collect copies the four lists into items, nameOf builds a label from an item's runtime type, and
 * getView binds that label and the delete click. The adapter does not remove anything itself. The
 * listener must change selInfo and then call notifyDataSetChanged, which rebuilds items from it.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen members of a SelPersonInfo, one row each: persons (name, or the typed phone or
 * email), then departments, groups and classes. A row's delete button hands the item to the
 * RemoveItemListener. The rows are read again on every notifyDataSetChanged.
 */
public class MemberListAdapter extends BaseAdapter {

    public interface RemoveItemListener {
        void onRemoveItem(Object item);
    }

    private final Context context;
    private final SelPersonInfo selInfo;
    /**
     * A copy of selInfo's contents, out of date until collect runs again.
     */
    private final List<Object> items = new ArrayList<Object>();
    private RemoveItemListener listener;

    public MemberListAdapter(Context context, SelPersonInfo selInfo) {
        this.context = context;
        this.selInfo = selInfo;
        collect();
    }

    public void setSelectionListener(RemoveItemListener listener) {
        this.listener = listener;
    }

    /**
     * This order fixes the positions. For example, two persons and one department put the
     * department at position 2, ahead of any group or class.
     */
    private void collect() {
        items.clear();
        items.addAll(selInfo.list_person);
        items.addAll(selInfo.list_dept);
        items.addAll(selInfo.list_group);
        items.addAll(selInfo.list_clazz);
    }

    @Override
    public void notifyDataSetChanged() {
        // items are rebuilt before the base call, so the counts and items the list then asks for
        // match selInfo.
        collect();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an item's id shifts when an earlier item is removed.
        return position;
    }

    private static String nameOf(Object item) {
        if (item instanceof ContactPersonInfo) {
            ContactPersonInfo p = (ContactPersonInfo) item;
            // Type 2 shows the phone and type 3 the email. Any other type uses the show name,
            // falling back to the phone when that name is null or empty.
            if (p.getType() == 2) {
                return p.getPhone();
            }
            if (p.getType() == 3) {
                return p.getEmail();
            }
            return !TextUtils.isEmpty(p.getShowName()) ? p.getShowName() : p.getPhone();
        }
        if (item instanceof ContactsDepartmentInfo) {
            // A suffix marks the kind. For example, a department named Sales shows as Sales（部门）.
            return ((ContactsDepartmentInfo) item).getName() + "（部门）";
        }
        if (item instanceof Group) {
            return ((Group) item).getName() + "（小组）";
        }
        if (item instanceof Clazz) {
            return ((Clazz) item).name + "（班级）";
        }
        // Any other object is shown with String.valueOf, which gives "null" for a null item.
        return String.valueOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is. Only the name and the delete click are set again
            // below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_selected_member, parent, false);
        }
        final Object item = getItem(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        View deleteView = convertView.findViewById(R.id.tvDelete);
        nameView.setText(nameOf(item));
        // A new listener is set on every bind, so a recycled row reports the item it shows now,
        // not the one it showed before.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRemoveItem(item);
                }
            }
        });
        return convertView;
    }
}
