package com.elnoren.mobile.shuxiangjinghu.fanya.flower.model;

/**
 * A member of a course class whose petals are shown: the member's ids and the class and course.
 */
public class MoocMemberItem {

    private String fid;
    private String puid;
    private String classId;
    private String courseId;

    public MoocMemberItem(String fid, String puid, String classId, String courseId) {
        this.fid = fid;
        this.puid = puid;
        this.classId = classId;
        this.courseId = courseId;
    }

    public String getFid() {
        return fid;
    }

    public String getPuid() {
        return puid;
    }

    public String getClassId() {
        return classId;
    }

    public String getCourseId() {
        return courseId;
    }
}
