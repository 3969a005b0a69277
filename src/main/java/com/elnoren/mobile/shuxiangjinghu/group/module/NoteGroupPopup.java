/*
 * Builds the drop-down list of note groups shown from the title bar. The constructor fills
 * noteGroups with two fixed entries, ids 1 and 8. createPopup wraps them in a fixed-width
 * PopupWindow whose adapter marks the row matching the given id. Row taps are handled by
 * PopupItemClickListener, which reads noteGroups and listener directly, so both fields are
 * package-visible.
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.note.NoteGroup;
import com.fanzhou.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class NoteGroupPopup {

	public interface OnGroupSelectListener {
		void onGroupSelected(NoteGroup group);
	}

	/**
	 * The order of this list is both the row order in the popup and the index
	 * PopupItemClickListener looks up.
	 */
	List<NoteGroup> noteGroups;

	private Context context;
	/**
	 * This value is overwritten by every createPopup call and read by getView, so the check mark
	 * follows the latest call.
	 */
	private int selectedId;
	OnGroupSelectListener listener;

	public NoteGroupPopup(Context context) {
		this.context = context;
		loadGroups();

	}

	private void loadGroups() {
		noteGroups = new ArrayList<NoteGroup>();
		Resources resources = context.getResources();

		NoteGroup noteGroup = new NoteGroup(1,
				resources.getString(R.string.pcenter_notes_all_all));

		noteGroups.add(noteGroup);

		NoteGroup group = new NoteGroup(8,
				resources.getString(R.string.pcenter_notes_all_particular));

		noteGroups.add(group);

	}

	public PopupWindow createPopup(Context context, int selectedId) {
		this.selectedId = selectedId;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.popupwindow_list, null);

		// The width is 120 dp converted to pixels for the screen density, and the height wraps the
		// list.
		int width = DensityUtil.dp2px(context, 120.0F);
		PopupWindow window = new PopupWindow(view, width,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		ListView listView = (ListView) view.findViewById(R.id.listView);
		NoteGroupAdapter adapter = new NoteGroupAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new PopupItemClickListener(this, window));

		// A background drawable together with setOutsideTouchable lets a tap outside the window
		// dismiss it. Setting it focusable lets the window take key input such as Back.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setFocusable(true);

		return window;
	}

	public void setListener(OnGroupSelectListener listener) {
		this.listener = listener;

	}

	private class NoteGroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return noteGroups.size();
		}

		@Override
		public Object getItem(int position) {
			// Selection does not go through getItem or getItemId; the click listener looks up
			// noteGroups by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = LayoutInflater
						.from(parent.getContext())
						.inflate(R.layout.popupwindow_item_2, null);
			}
			TextView textView = (TextView) convertView
					.findViewById(R.id.tv_item);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.ivSelected);

			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);

			NoteGroup noteGroup = noteGroups.get(position);

			textView.setText(noteGroup.getName());
			// Views are recycled, so both visibilities are set explicitly for each row.
			if (noteGroup.getId() == selectedId) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}

			return convertView;
		}

	}
}
