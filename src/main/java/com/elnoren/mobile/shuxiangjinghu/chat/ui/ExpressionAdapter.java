/*
 * Adapter that shows each emoticon as an image, drawing the icon resource of the item at each
 * position.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.util.SmileUtils;

import java.util.List;

public class ExpressionAdapter extends ArrayAdapter<SmileUtils.Emoticon> {

    public ExpressionAdapter(Context context, int textViewResourceId, List<SmileUtils.Emoticon> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // A recycled view is reused as it is and only a fresh one is inflated; the icon is set
        // again on every call, so a reused view never keeps a previous emoticon.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.row_expression, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        
        imageView.setImageResource(getItem(position).icon);
        
        return convertView;
    }

}
