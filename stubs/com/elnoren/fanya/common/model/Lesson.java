// Stand-in for the maker's course platform (com.elnoren.fanya.common.model): a lesson (chapter) of a course.
package com.elnoren.fanya.common.model;

import java.io.Serializable;

public class Lesson implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String courseid;
}
