/*
 * Gson type token for ArrayList<Group>, so a JSON array of groups can be deserialized into that
 * generic list type even though Java erases generics.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class GroupListTypeToken extends TypeToken<ArrayList<Group>> {
	final CreateHomeWorkActivity activity;

	GroupListTypeToken(CreateHomeWorkActivity activity) {
		this.activity = activity;
	}
}
