package com.elnoren.mobile.shuxiangjinghu.fanya.ui;

/**
 * The course list showing now registers itself and clears itself when it goes; whoever leaves
 * or changes a course calls refresh on it.
 */
public abstract class CourseListRefresher {

    private static CourseListRefresher instance;

    public static CourseListRefresher getInstance() {
        return instance;
    }

    public static void register(CourseListRefresher refresher) {
        instance = refresher;
    }

    public static void unregister(CourseListRefresher refresher) {
        if (instance == refresher) {
            instance = null;
        }
    }

    public abstract void refresh();
}
