/*
 * Adapter that places a list of header views before the rows of another BaseAdapter. Headers are
 * kept in a SparseArrayCompat under keys 0 to n-1 with no gaps. A position below the header count
 * is a header; any other position maps to the wrapped adapter at that position minus the header
 * count.
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class HeaderViewAdapter extends BaseAdapter {
	private SparseArrayCompat<View> headerViews = new SparseArrayCompat<View>();
	private BaseAdapter wrappedAdapter;

	public HeaderViewAdapter(BaseAdapter wrappedAdapter) {
		this.wrappedAdapter = wrappedAdapter;
	}

	@Override
	public int getCount() {
		return wrappedAdapter != null ? getHeaderCount() + getWrappedCount()
				: getHeaderCount();
	}

	@Override
	public Object getItem(int position) {
		// With 2 headers, position 5 goes to wrapped position 3, while a header position returns
		// the header View itself.
		return isHeaderPosition(position) ? headerViews.get(position)
				: wrappedAdapter.getItem(position - headerViews.size());
	}

	@Override
	public long getItemId(int position) {
		return isHeaderPosition(position) ? -1 : wrappedAdapter
				.getItemId(position - getHeaderCount());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isHeaderPosition(position)) {
			return headerViews.get(position);
		}
		return wrappedAdapter.getView(position - headerViews.size(),
				convertView, parent);
	}

	public int getHeaderCount() {
		return headerViews.size();
	}

	public int getWrappedCount() {
		return wrappedAdapter == null ? -1 : wrappedAdapter.getCount();
	}

	private boolean isHeaderPosition(int position) {
		return position < getHeaderCount();
	}

	public void addHeaderView(View view) {
		headerViews.put(headerViews.size(), view);
	}

	public void removeHeaderView(View view) {
		for (int i = 0; i < headerViews.size(); i++) {
			if (headerViews.get(i).equals(view)) {
				// Later headers move down one key and the last key is dropped, which keeps the
				// keys contiguous: removing B from A,B,C leaves A,C under keys 0 and 1.
				for (int j = i; j < headerViews.size() - 1; j++) {
					headerViews.put(j, headerViews.get(j + 1));
				}
				headerViews.remove(headerViews.size() - 1);
				break;
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		return wrappedAdapter != null ? wrappedAdapter.getViewTypeCount() : 1;
	}

	@Override
	public int getItemViewType(int position) {
		// -1 is AdapterView's ignore type, so header views are never handed back to getView as
		// convertView.
		return isHeaderPosition(position) ? -1 : wrappedAdapter
				.getItemViewType(position - getHeaderCount());
	}
}
