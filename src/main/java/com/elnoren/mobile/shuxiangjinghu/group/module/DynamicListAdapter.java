/*
 * List adapter that binds each DynamicDataInfo to a GroupDynamicItemView and passes along the
 * notebook flag and the shared ContentItemListener. The data list is set from outside and held by
 * reference. Changes made to that list show up the next time rows are counted or bound.
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupDynamicItemView;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;

import java.util.List;

public class DynamicListAdapter extends BaseAdapter {

	private List<DynamicDataInfo> dynamicList;
	private String currentUid;
	private ContentItemListener contentListener;

	private boolean fromNoteBook = false;

	@Override
	public Object getItem(int position) {
		return getDynamicInfo(position);
	}

	public DynamicListAdapter(Context context) {
		this.currentUid = ApiUrls.getUid(context);
	}

	public void setDynamicList(List<DynamicDataInfo> dynamicList) {
		this.dynamicList = dynamicList;
	}

	@Override
	public int getCount() {
		// A list that has not been set yet counts as empty instead of failing.
		return dynamicList == null ? 0 : dynamicList.size();
	}

	public DynamicDataInfo getDynamicInfo(int position) {
		return dynamicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as they are, so every view this adapter receives must be a
		// GroupDynamicItemView. All per-row state is set again below, because a recycled view
		// still holds the previous row's values.
		GroupDynamicItemView itemView = (GroupDynamicItemView) (convertView == null ? new GroupDynamicItemView(
				parent.getContext()) : convertView);
		itemView.setFromNoteBook(fromNoteBook);
		itemView.setDynamicDataInfo(getDynamicInfo(position));
		if (position == 0) {
			itemView.gapView.setVisibility(View.GONE);
		} else {
			itemView.gapView.setVisibility(View.GONE);
		}
		itemView.setContentItemListener(this.contentListener);
		return itemView;
	}

	public void setContentListener(ContentItemListener contentListener) {
		this.contentListener = contentListener;
	}

	public void setFromNoteBook(boolean isMyNoteBook) {
		this.fromNoteBook = isMyNoteBook;
	}
}
