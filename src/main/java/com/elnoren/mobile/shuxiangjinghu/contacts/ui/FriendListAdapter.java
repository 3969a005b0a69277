/*
 * Variant of ContactListAdapter whose person rows use FriendItemView. It overrides
 * createPersonView to build those rows, and it overrides isPersonSelected so that persons in
 * attentionPersons also count as checked. Flags set through its setters pick which parts of a row
 * show: the time or description line, a check box, an arrow and count for SOURCE_TYPE_1 and
 * SOURCE_TYPE_3, an attention button coloured by relation state, or the focus-group name. Every
 * row's buttons are bound to small listener classes that forward to the inherited actionListener.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.FriendItemView;
import com.elnoren.mobile.shuxiangjinghu.support.DateFormatter;

import java.util.ArrayList;

public class FriendListAdapter extends ContactListAdapter {
	
	protected boolean attentionMode = false;		//取消关注的功能
	
	/**
	 * Persons listed here show as checked in isPersonSelected, alongside selectedPersons.
	 */
	private ArrayList<ContactPersonInfo> attentionPersons = new ArrayList<ContactPersonInfo>();
	
	private boolean showFocusInfo = false;			//显示群组信息

	private boolean personSelectable = true;		//人员是否可选（选部门时不可选）

	private boolean showAvatar = true;
	
	public FriendListAdapter(Context context){
		super(context);
	}
	
	public void setAttentionMode(boolean yes){
		this.attentionMode = yes;
	}
	
	public void setAttentionPersons(ArrayList<ContactPersonInfo> attentionPersons){
		this.attentionPersons = attentionPersons;
	}
	
	public void setShowFocusInfo(boolean yes){
		this.showFocusInfo = yes;
	}

	/** Adding members: the rows take check boxes. */
	public void setAddMember(boolean yes){
		// Passing false leaves selectable as it was.
		if (yes) {
			setSelectable(true);
		}
	}

	/** Search results are shown without the letter header strip. */
	public void setSearchMode(boolean yes){
		setShowPersonHeader(!yes);
	}

	/** False while departments are picked: person rows show no check box. */
	public void setPersonSelectable(boolean yes){
		this.personSelectable = yes;
	}

	public void setShowAvatar(boolean yes){
		this.showAvatar = yes;
	}
	
	@Override
	protected View createPersonView(final ContactPersonInfo person,
			View convertView) {
		View view = null;
		if(convertView!=null&&convertView instanceof FriendItemView){
			view = convertView;
		}else{
			view = LayoutInflater.from(context).inflate(R.layout.activity_myfriends_item, null);
		}
		
		final FriendItemView friendView = (FriendItemView)view;
		friendView.bindPerson(person, true);
		
		// An empty show description puts a date in timeView; a non-empty one hides timeView and
		// shows the description in unitView instead.
		if(TextUtils.isEmpty(person.getShowDesc())){
			friendView.timeView.setVisibility(View.VISIBLE);
			if (attentionMode) {
				friendView.setShowAttentionDelButton(true);
				// An attention time of 0 gives an empty text rather than a formatted date.
				friendView.timeView.setText(person.getAttentionTime() == 0? "" : DateFormatter.formatDate(person.getAttentionTime()));
			} else {
				friendView.timeView.setText(DateFormatter.formatDate(person.getInsertTime()));
			}
		}else{
			friendView.timeView.setVisibility(View.GONE);
			friendView.unitView.setText(person.getShowDesc());
		}
        // The attention button is hidden first so that only the branches below turn it back on,
        // since a recycled view may carry it from another row.
        friendView.attentionView.setVisibility(View.GONE);
        
        friendView.avatarView.setVisibility(showAvatar ? View.VISIBLE : View.GONE);
        // Check boxes show only when both selectable and personSelectable hold.
        if(selectable && personSelectable){
			friendView.checkBox.setVisibility(View.VISIBLE);
			if(isPersonSelected(person.getUid())){
				friendView.checkBox.setChecked(true);
			}else{
				friendView.checkBox.setChecked(false);
			}
		}else{
			friendView.checkBox.setVisibility(View.GONE);
			if(viewMode==ExtraKeys.SOURCE_TYPE_1
					||viewMode==ExtraKeys.SOURCE_TYPE_3){
				friendView.arrowView.setVisibility(View.VISIBLE);
				// A negative resource count leaves the count text empty.
				if(person.getResCount()<0){
					friendView.countView.setText("");
				}else{
					friendView.countView.setVisibility(View.VISIBLE);
					friendView.countView.setText(""+person.getResCount());
				}
			}else{
				if(currentUid.equals(person.getUid())){
					friendView.attentionView.setVisibility(View.GONE);
				}else{
					friendView.attentionView.setVisibility(View.VISIBLE);
					int state = relationHelper.getRelationState(person.getUid());
					// State 0 shows the add-focus label in blue; state 1 and any other nonzero
					// value show their own labels in gray.
					if(state == 0){
						friendView.attentionView.setText(context.getString(R.string.pcenter_contents_addFocus));
						friendView.attentionView.setBackgroundResource(R.drawable.blue_btn_border_5);
						friendView.attentionView.setTextColor(context.getResources().getColor(R.color.normal_blue));
					}else{
						if (state == 1) {
							friendView.attentionView.setText(context.getString(R.string.pcenter_contents_RemoveFocus));
						} else {
							friendView.attentionView.setText(context.getString(R.string.pcenter_contents_focus_each));
						}
						friendView.attentionView.setBackgroundResource(R.drawable.gray_btn_border_5);
						friendView.attentionView.setTextColor(context.getResources().getColor(R.color.account_gray));
					}
				}
			}
		}
        
        // For non-selectable rows, focus-info mode overrides the branches above: it hides the
        // attention, count and arrow views and shows only the move action, plus the group name
        // when one is found for the person's gid.
        if (showFocusInfo && !selectable) {
        	friendView.attentionView.setVisibility(View.GONE);
        	friendView.countView.setVisibility(View.GONE);
        	friendView.arrowView.setVisibility(View.GONE);
        	String groupName = relationHelper.getGroupName(person.getGid());
        	if (!TextUtils.isEmpty(groupName)) {
        		friendView.groupNameView.setVisibility(View.VISIBLE);
        		friendView.groupNameView.setText(groupName);
        	}
        	friendView.showMoveOnly();
        }
        
        // Listeners are rebound on every call so a recycled row acts on its current person; the
        // wiring sends deleteView to AddAttentionListener and moveView to DeletePersonListener.
        friendView.attentionView.setOnClickListener(new FocusToggleListener(this, person));
        friendView.attentionDeleteView.setOnClickListener(new UnfocusListener(this, person));
        friendView.deleteView.setOnClickListener(new AddAttentionListener(this, person));
        friendView.moveView.setOnClickListener(new DeletePersonListener(this, person));
        
        if(viewMode==ExtraKeys.SOURCE_TYPE_1
				||viewMode==ExtraKeys.SOURCE_TYPE_3){
        	friendView.avatarView.setOnClickListener(new CheckPersonListener(this, person));
        }
        
        if(viewMode==ExtraKeys.SOURCE_TYPE_6){
        	friendView.avatarView.setClickable(false);
        }
		return view;
	}
	
	@Override
	protected boolean isPersonSelected(String personID) {
		// Matches by uid in selectedPersons first, then in attentionPersons; an empty id never
		// counts as selected.
		if(!TextUtils.isEmpty(personID)&&(null!=selectedPersons||null!=attentionPersons)){
			for(ContactPersonInfo item:selectedPersons){
				if(personID.equals(item.getUid())){
					return true;
				}
			}
			
			for(ContactPersonInfo item:attentionPersons){
				if(personID.equals(item.getUid())){
					return true;
				}
			}
		}
		return false;
	}
	
}
