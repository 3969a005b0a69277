package com.elnoren.mobile.shuxiangjinghu.editor.view;

import com.elnoren.mobile.shuxiangjinghu.editor.bean.MenuInfoList;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** The type of the editor menu's JSON (a list of MenuInfoList) for Gson. */
class MenuListType extends TypeToken<ArrayList<MenuInfoList>> {

    MenuListType(HtmlEditorFragment owner) {
    }
}
