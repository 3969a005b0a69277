/*
 * A serializable contact list inherited from TList that also carries a separately set
 * careFriendsCount, which nothing here derives from the list's contents.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.bean;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.fanzhou.to.TList;

import java.io.Serializable;

public class TFriendList extends TList<ContactPersonInfo> implements Serializable{

	private int careFriendsCount;
	
	public int getCareFriendsCount() {
		return careFriendsCount;
	}

	public void setCareFriendsCount(int careFriendsCount) {
		this.careFriendsCount = careFriendsCount;
	}
	
	
}
