/*
 * Handles a tap on a member row's friend button, using friendship as it stood when the row was
 * bound. For an existing friend it calls onOpenChat; for anyone else it calls onAddFriend. Nothing
 * happens without an operation listener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

// 加为好友按钮点击
class FriendClickListener implements View.OnClickListener {
	final GroupMemberAdapter2 adapter;
    final boolean isFriend;
    final GroupMember member;
	
    FriendClickListener(GroupMemberAdapter2 adapter, boolean isFriend, GroupMember member) {
		this.adapter = adapter;
		this.isFriend = isFriend;
		this.member = member;
	}
    
	@Override
	public void onClick(View v) {
		if(adapter.listener != null){
			if(isFriend){
				adapter.listener.onOpenChat(member);
			}else{
				adapter.listener.onAddFriend(member);
			}
		}		
	}
}
