/*
 * Gson type token for ArrayList<ContactsDepartmentInfo>, letting a JSON array of departments be
 * deserialized into that typed list even though Java erases generics.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class DepartmentListTypeToken extends TypeToken<ArrayList<ContactsDepartmentInfo>> {
	final CreateHomeWorkActivity activity;

	DepartmentListTypeToken(CreateHomeWorkActivity activity) {
		this.activity = activity;
	}
}
