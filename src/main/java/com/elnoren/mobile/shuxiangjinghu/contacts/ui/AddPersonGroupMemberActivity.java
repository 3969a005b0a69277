/*
 * Reuses the person-building screen to add chosen people to an existing person group. It hides the
 * layout container and the system-contacts, person-group and attention sources, and replaces the
 * add step with a ContactManager2 call. The group comes from the "personGroup" parcelable extra.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;

import java.util.List;

public class AddPersonGroupMemberActivity extends BuildPersonActivity{
	
	private PersonGroup personGroup;
	private ContactManager2 personGroupService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = getIntent();
		personGroup  = data.getParcelableExtra("personGroup");
		personGroupService = new ContactManager2(this);
		
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		View llcontainer = findViewById(R.id.llcontainer);
		llcontainer.setVisibility(View.GONE);
		
		View viewSysContacts = findViewById(R.id.v_from_sys_contacts);
		View viewPersonGroup = findViewById(R.id.v_from_Person_group);
		View myAttention=findViewById(R.id.my_attentionline);
		
		viewSysContacts.setVisibility(View.GONE);		
		viewPersonGroup.setVisibility(View.GONE);		
		myAttention.setVisibility(View.GONE);		
	}

	@Override
	protected void addPersons(List<ContactPersonInfo> persons) {
		// The group id is turned into a string by concatenation, and the group's name and id are
		// passed with the people. AddMemberTaskCallback receives the outcome.
		String name=personGroup.getName();
		String groupId=personGroup.getId()+"";
		personGroupService.addPersonsToGroup(name,groupId,persons,new AddMemberTaskCallback(this));
		
	}
	
	
}
