/*
 * Gson type token that captures the generic type ArrayList<MenuInfoList> through subclassing. This
 * lets JSON be deserialized into that list type even though generic types are erased at runtime.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import com.elnoren.mobile.shuxiangjinghu.editor.bean.MenuInfoList;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class MenuInfoTypeToken extends TypeToken<ArrayList<MenuInfoList>> {

	private HtmlEditorFragment owner;

	MenuInfoTypeToken (HtmlEditorFragment owner) {
		this.owner = owner;
	}
}
