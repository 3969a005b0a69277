package com.elnoren.mobile.shuxiangjinghu.editor.event;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.editor.model.MenuEvent;

/** The menu request of the editor page's bridge; delivered to MenuEvent subscribers (the editor). */
public class EditorMenuEvent extends MenuEvent {

    public EditorMenuEvent(Context context, String menu) {
        super(context, menu);
    }
}
