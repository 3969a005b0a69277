package com.elnoren.mobile.shuxiangjinghu.chat.widget;

// SKELETON
public class CourseDetailHeaderView {
    public interface CourseDetailHeaderListener {}
}
