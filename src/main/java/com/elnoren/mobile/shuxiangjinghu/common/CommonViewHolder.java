/*
 * Plain RecyclerView view holder that keeps only the item view passed in and adds no fields.
 */
package com.elnoren.mobile.shuxiangjinghu.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CommonViewHolder extends RecyclerView.ViewHolder {

	public CommonViewHolder(View itemView) {
		super(itemView);
	}

}
