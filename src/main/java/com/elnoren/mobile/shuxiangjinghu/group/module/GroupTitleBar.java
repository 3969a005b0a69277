/*
 * Title bar with a friend tab and a group tab, plus a drop-down for picking a note group. Tapping
 * a tab posts a GroupSelectEvent on the EventBus, unless that tab is already marked as current. A
 * pick in the NoteGroupPopup comes back through TitleBarSelectListener to setSelFriendGroup, which
 * relabels the friend tab and notifies the registered TitleBarGroupListener. PopupDismissListener
 * restores the arrow drawable when the popup closes.
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elnoren.core.util.CoreViewUtils;
import com.elnoren.core.util.DensityUtils;
import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.note.NoteGroup;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupTitleBar extends LinearLayout implements View.OnClickListener {

	public TextView titleView;
	public RadioGroup radioGroup;
	public RadioButton groupButton;
	public RadioButton friendButton;
	private Button currentButton;
	private NoteGroupPopup popupHelper;
	private List<NoteGroup> noteGroups;
	/**
	 * This field is package-visible so TitleBarSelectListener can compare against it. It is never
	 * null, because it starts with a default and setSelFriendGroup rejects null.
	 */
	NoteGroup selectedGroup;
	private TitleBarGroupListener groupListener;

	public GroupTitleBar(Context context) {
		super(context);
		initViews();
	}

	public GroupTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_group_title_bar, this);

		titleView = (TextView) CoreViewUtils.findView(this, R.id.tvTitle);
		radioGroup = (RadioGroup) CoreViewUtils.findView(this, R.id.rgContainer);

		friendButton = (RadioButton) CoreViewUtils.findView(this, R.id.rbtnFriend);
		groupButton = (RadioButton) CoreViewUtils.findView(this, R.id.rbtnGroups);

		friendButton.setOnClickListener(this);
		groupButton.setOnClickListener(this);

		Resources resources = getResources();
		selectedGroup = new NoteGroup(4,
				resources.getString(R.string.pcenter_notes_all_all));

	}

	public void showTitle(String name) {
		radioGroup.setVisibility(GONE);
		titleView.setText(name);
		titleView.setVisibility(VISIBLE);
	}

	public void selectFriendTab() {
		radioGroup.check(R.id.rbtnFriend);
		currentButton = friendButton;
		friendButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	public void selectGroupTab() {
		radioGroup.check(R.id.rbtnGroups);
		currentButton = groupButton;
		friendButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	public void showGroupPopup() {
		if (popupHelper == null) {
			popupHelper = new NoteGroupPopup(getContext());
		}

		// The popup helper is built once and reused, but its listener is replaced each time the
		// popup is shown.
		popupHelper.setListener(new TitleBarSelectListener(this));

		// The current group's id is passed so the popup can mark the matching row.
		PopupWindow popupWindow = popupHelper.createPopup(getContext(),
				selectedGroup.getId());

		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		// The popup drops below the friend tab, shifted 20 dp to the left.
		popupWindow
				.showAsDropDown(
						friendButton,
						-DensityUtils.dp2px(getContext(), 20.0F),
						0);
		PopupManager.getInstance().register(popupWindow);
		// The up arrow shows while the popup is open; PopupDismissListener puts the down arrow
		// back.
		friendButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.white_ic_up, 0);
	}

	public NoteGroup getSelNoteGroup() {
		return selectedGroup;
	}

	public void setSelFriendGroup(NoteGroup group) {
		// A null group, or one equal to the current selection, changes nothing and fires no
		// listener call.
		if (group != null && !group.equals(this.selectedGroup)) {
			selectedGroup = group;
			// Group 8 is labelled with the particular string resource instead of its own name.
			if (8 == selectedGroup.getId()) {
				friendButton.setText(R.string.pcenter_notes_all_particular);
			} else {
				friendButton.setText(group.getName());
			}
			if (null != groupListener) {
				groupListener.onNoteGroupSelected(group);
			}

		}
	}

	/**
	 * 标题栏选择
	 * 
	 */
	public interface TitleBarGroupListener {

		void onNoteGroupSelected(NoteGroup info);
	}

	public void setNoteGroupListener(TitleBarGroupListener listener) {
		this.groupListener = listener;
	}

	@Override
	public void onClick(View v) {

		// Before either select method has run, currentButton is null, so a tap on any tab posts an
		// event.
		if (v != currentButton) {
			EventBus.getDefault().post(
					new GroupSelectEvent(v.getId(), selectedGroup));
		}

	}
}
