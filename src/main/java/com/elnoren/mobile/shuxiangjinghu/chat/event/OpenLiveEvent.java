package com.elnoren.mobile.shuxiangjinghu.chat.event;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;

/**
 * Asks the chat screen that shows a live card to open the live: the live parameters as JSON and
 * the card's course, whose subtitle is the live title.
 */
public abstract class OpenLiveEvent {

    public abstract Context getActivity();

    public abstract String getLiveData();

    public abstract AttChatCourse getLiveInfo();
}
