package com.elnoren.mobile.shuxiangjinghu.fanya.ui;

/**
 * The exam list: its list type for HomeworkListActivity and the filter shown last (0 all),
 * reset on logout.
 */
public class ExamTypes {

    public static final int LIST_TYPE = 2;

    public static int currentType = 0;
}
