/*
 * Plain bean with a getter and a setter per field and no logic of its own; it is not Parcelable.
 * Object fields start as null and numeric fields as 0 until set. BookmarkAdapter reads
 * chapterName, content, courseName and insertTime to build a row's title and summary line.
 */
package com.elnoren.mobile.shuxiangjinghu.bookmark;

/**
 * A bookmark: from the server, or local (type 3 a chapter in a downloaded course, 4 a cached
 * chapter) with its course, chapter, local address and extra JSON (author, cover).
 */
public class Bookmark {
    private String id;
    private int type;
    private String puid;
    private String courseId;
    /**
     * Shown before the time in the row summary; when null it is left out together with its
     * two-space separator.
     */
    private String courseName;
    /**
     * BookmarkAdapter uses the chapter name as a row's title when it is non-empty.
     */
    private String chapterId;
    private String chapterName;
    private String chapterUrl;
    private String specialUrl;
    /**
     * The title BookmarkAdapter falls back to when chapterName is null or empty.
     */
    private String content;
    /**
     * Milliseconds since the epoch; BookmarkAdapter shows a time only when this is above 0.
     */
    private long insertTime;
    private String jsonInfo;
    private String attach;
    private String author;
    private String cover;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    public String getSpecialUrl() {
        return specialUrl;
    }

    public void setSpecialUrl(String specialUrl) {
        this.specialUrl = specialUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public String getJsonInfo() {
        return jsonInfo;
    }

    public void setJsonInfo(String jsonInfo) {
        this.jsonInfo = jsonInfo;
    }

    /** "1" when the course of the bookmark is downloaded. */
    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
