/*
 * Carries a context, a name, an optional course and a count as an OpenLiveEvent, and answers that
 * event's accessors from these same fields.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.b;

import com.elnoren.mobile.shuxiangjinghu.chat.event.OpenLiveEvent;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;

public class ChatLaunchParams extends OpenLiveEvent {

	private Context context;
	private String name;
	private AttChatCourse course;
	private int count;

	public ChatLaunchParams(Context context, String name, AttChatCourse course, int count) {
		this.context = context;
		this.name = name;
		this.course = course;
		this.count = count;
	}

	/**
	 * Leaves course null, so getCourse and getLiveInfo return null for objects built this way.
	 */
	public ChatLaunchParams(Context context, String name, int count) {
		this.context = context;
		this.name = name;
		this.count = count;
	}

	public Context getContext() {
		return context;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public AttChatCourse getCourse() {
		return course;
	}

	/**
	 * getActivity, getLiveData and getLiveInfo return the same fields as getContext, getName and
	 * getCourse.
	 */
	@Override
	public Context getActivity() {
		return context;
	}

	@Override
	public String getLiveData() {
		return name;
	}

	@Override
	public AttChatCourse getLiveInfo() {
		return course;
	}
}
