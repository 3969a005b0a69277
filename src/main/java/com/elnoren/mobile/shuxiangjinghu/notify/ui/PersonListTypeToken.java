/*
 * Gson type token for ArrayList<ContactPersonInfo>, so a JSON array of contact persons can be
 * deserialized into that generic list type even though Java erases generics.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class PersonListTypeToken extends TypeToken<ArrayList<ContactPersonInfo>> {
	final CreateHomeWorkActivity activity;

	PersonListTypeToken(CreateHomeWorkActivity activity) {
		this.activity = activity;
	}
}
