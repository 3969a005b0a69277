/*
 * Shows department names in a plain list. The list it holds is the caller's, so later changes
 * appear after notifyDataSetChanged.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;

import java.util.ArrayList;

public class DepartmentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must not be null: getCount calls size on it directly.
     */
    private ArrayList<ContactsDepartmentInfo> departments;

    public DepartmentAdapter(Context context,
                             ArrayList<ContactsDepartmentInfo> departments) {
        this.context = context;
        this.departments = departments;
    }

    @Override
    public int getCount() {
        return departments.size();
    }

    @Override
    public Object getItem(int i) {
        return getDepartment(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever entries are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Inflates and stores a holder only for new rows. Recycled rows reuse the TextView found
        // earlier.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.contact_dept_list_item, null);
            holder.nameView = convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ContactsDepartmentInfo dept = departments.get(i);

        // A null entry leaves a recycled row showing the previous department's name.
        if (dept != null) {
            holder.nameView.setText(dept.getName());
        }

        return convertView;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public ContactsDepartmentInfo getDepartment(int position) {
        return departments.get(position);
    }

    class ViewHolder {
        public TextView nameView;
    }

}
