// Stand-in for the maker's course platform (com.elnoren.fanya.aphone.ui.course): the course screen that reloads when a course changes.
package com.elnoren.fanya.aphone.ui.course;

/**
 * The course screen showing now registers itself as instance and clears it when it goes;
 * others call instance.refresh() after leaving or changing a course.
 */
public abstract class CourseRefresher {

    public static CourseRefresher instance;

    public abstract void refresh();
}
