/*
 * Gson type token for ArrayList<Clazz>, so a JSON array can be parsed into that generic list type
 * even though Java erases generics.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.fanya.common.model.Clazz;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ClazzListTypeToken extends TypeToken<ArrayList<Clazz>> {
	final CreateHomeWorkActivity activity;

	ClazzListTypeToken(CreateHomeWorkActivity activity) {
		this.activity = activity;
	}
}
