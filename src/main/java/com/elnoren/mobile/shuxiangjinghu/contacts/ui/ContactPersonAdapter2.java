/*
 * Supplies contact rows to a list view, each a FriendItemView showing one person with either a
 * selection checkbox or an add/added button. For each row, getView asks ContactManager2 for the
 * person's relation, binds the person, and installs click listeners that report taps through the
 * shared actionListener field. Selection is held in selectedPersons and matched by uid. The
 * setters only swap references, so callers must call notifyDataSetChanged to redraw the rows.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.FriendItemView;
import com.fanzhou.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class ContactPersonAdapter2 extends BaseAdapter {
    /**
     * Callback for the row button: isAdd is true when the person has no relation yet and false
     * when one exists.
     */
    public static interface FriendActionListener {
        void onPersonAction(ContactPersonInfo person, boolean isAdd);
    }
	protected List<ContactPersonInfo> personList;
	protected Context context;
	protected ImageLoader2 imageLoader = ImageLoader2.getInstance();
	protected ContactManager2 friendManager;
	protected boolean selectionMode = false;
	protected String currentUid;
	/**
	 * Persons shown as checked in selection mode; setSelectedPersons stores the caller's list
	 * itself, so later edits to that list show on the next redraw.
	 */
	private ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<ContactPersonInfo>();
	private int mode;
    protected String searchKeyword;
    protected FriendActionListener actionListener;
	
	public ContactPersonAdapter2(Context context, List<ContactPersonInfo> groupList) {
		super();
		this.context = context;
		this.friendManager = new ContactManager2(context);
		this.personList = groupList;
		this.currentUid = ApiUrls.getCurrentUid(context);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void setPersonList(List<ContactPersonInfo> personList) {
		this.personList = personList;
	}
	
	public void setSearchKeyword(String keyword) {
	    this.searchKeyword = keyword;
	}
	
	public void setActionListener(FriendActionListener actionListener) {
	    this.actionListener = actionListener;
	}
	
	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}
	
	public void setSelectedPersons(ArrayList<ContactPersonInfo> selectedPersons) {
		this.selectedPersons = selectedPersons;
	}
	
	public List<ContactPersonInfo> getPersonList() {
		return personList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getPerson still needs a non-null list and an index in
		// range.
		return personList == null ? 0 : personList.size();
	}

	@Override
	public Object getItem(int position) {
		return getPerson(position);
	}

	public ContactPersonInfo getPerson(int position) {
		return personList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so each branch below resets visibility, text,
		// listener and colors; otherwise another person's values would show.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_myfriends_item, null);
		}

		FriendItemView viewHolder = (FriendItemView) convertView;
		
		ContactPersonInfo person = getPerson(position);

		// Any nonzero relation counts as related: 1 shows the "added" text and every other nonzero
		// value the added-friend text, while 0 offers the add button instead.
		int relation = friendManager.getRelation(person.getUid());
		viewHolder.bindPerson(person, relation != 0);
		
		if (selectionMode) {
			// 多选
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.attentionView.setVisibility(View.GONE);
			// 显示选中状态
			viewHolder.checkBox.setChecked(isSelected(person));
		} else {
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.attentionView.setVisibility(View.VISIBLE);
			
			// The button is also hidden for the signed-in user's own row and in SOURCE_TYPE_5
			// mode, though its text and listener are still set below.
			if (currentUid.equals(person.getUid()) || mode == ExtraKeys.SOURCE_TYPE_5) {
				viewHolder.attentionView.setVisibility(View.GONE);
			}
		}
		
		if (relation != 0) {
			if (relation == 1) {
				viewHolder.attentionView.setText(context.getString(R.string.pcenter_message_addfirend_Added));
			} else {
				viewHolder.attentionView
						.setText(R.string.persioninfo_added_friend);
			}
			viewHolder.attentionView
					.setOnClickListener(new UnselectFriendClickListener(this, person));
			viewHolder.attentionView
					.setBackgroundResource(R.drawable.gray_btn_border_5);
			viewHolder.attentionView.setTextColor(context.getResources()
					.getColor(R.color.account_gray));

		} else {
			viewHolder.attentionView.setText(context
                    .getString(R.string.pcenter_message_addfirend_addFriend));
			viewHolder.attentionView
                    .setOnClickListener(new SelectFriendClickListener(this, person));
			viewHolder.attentionView
                    .setBackgroundResource(R.drawable.blue_btn_border_5);
			viewHolder.attentionView.setTextColor(context.getResources()
                    .getColor(R.color.normal_blue));
		}
		
		viewHolder.deleteView.setOnClickListener(new NoopClickListener(this));

		return convertView;
	}
	
	/**
	 * Linear scan by uid, so a selected entry matches even when it is a different object with the
	 * same uid.
	 */
	protected boolean isSelected(ContactPersonInfo person) {
		for (ContactPersonInfo selectedPerson : selectedPersons) {
			if (selectedPerson.getUid().equals(person.getUid())) {
				return true;
			}
		}
		return false;
	}
}
