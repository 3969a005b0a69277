// Stand-in for the maker's course platform (com.elnoren.fanya.aphone.ui.course): picking resources or chapters for a course.
package com.elnoren.fanya.aphone.ui.course;

public class CourseSelectorHelper {

    /** Hears the picked items as one JSON string. */
    public interface SelectorCallback {
        void onSelected(String json);
    }
}
