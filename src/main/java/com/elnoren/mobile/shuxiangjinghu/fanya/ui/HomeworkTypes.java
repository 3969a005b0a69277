package com.elnoren.mobile.shuxiangjinghu.fanya.ui;

/**
 * The homework list: its list type for HomeworkListActivity and the filter shown last
 * (0 all), reset on logout.
 */
public class HomeworkTypes {

    public static final int LIST_TYPE = 1;

    public static int currentType = 0;
}
