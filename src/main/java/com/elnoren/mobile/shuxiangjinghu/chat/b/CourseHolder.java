/*
 * Wraps one AttChatCourse passed to the constructor; getCourse returns it unchanged, including
 * null.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.b;

import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;

public class CourseHolder {

	private AttChatCourse course;

	public AttChatCourse getCourse() {
		return course;
	}

	public CourseHolder(AttChatCourse course) {
		this.course = course;
	}
}
