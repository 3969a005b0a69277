/*
 * ArrayAdapter for attachment items whose rows are OperationItemView instances created in code, so
 * getView never inflates the resource id passed to the constructor. A recycled row is reused and
 * rebound to the item at its position.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.elnoren.mobile.shuxiangjinghu.chat.AttachItem;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.OperationItemView;

import java.util.List;

public class OperationAdapter extends ArrayAdapter<AttachItem> {

    public OperationAdapter(Context context, int resource, List<AttachItem> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cv;
        if (convertView == null) {
            OperationItemView operationItemView = new OperationItemView(parent.getContext());
            cv = operationItemView;
        } else {
            cv = convertView;
        }

        // The cast assumes every convertView was created by this adapter's getView.
        OperationItemView operationItemView = (OperationItemView) cv;
        operationItemView.setOperationItem(getItem(position));

        return operationItemView;
    }
}
