package com.elnoren.mobile.shuxiangjinghu.chat.widget;

// SKELETON
public class CourseDetailFooterView {
    public interface CourseDetailFooterListener {}
}
