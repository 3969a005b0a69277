package com.elnoren.mobile.shuxiangjinghu.editor.model;

import android.content.Context;

/** The editor page asks for its menu (JSON list of MenuInfoList) to be shown in that screen. */
public class MenuEvent {
    private final Context context;
    private final String menu;

    public MenuEvent(Context context, String menu) {
        this.context = context;
        this.menu = menu;
    }

    public Context getContext() {
        return context;
    }

    public String getMenu() {
        return menu;
    }
}
