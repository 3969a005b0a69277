/*
 * Plain holder of one petal's values; of these, the dialog that shows it reads only type, score
 * and addScore.
 */
package com.elnoren.mobile.shuxiangjinghu.fanya.flower.model;

/**
 * One petal of a course member: its type, score and the score added lately.
 */
public class MoocStaticDataItem {

    private int id;
    /**
     * Shown in the dialog only when above zero.
     */
    private int addScore;
    private int score;
    /**
     * Petal type, used 1-based by FlowerHelper.getPetalName; types outside 1 to 7 get a generic
     * name.
     */
    private int type;
    private String uid;
    private String classId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAddScore() {
        return addScore;
    }

    public void setAddScore(int addScore) {
        this.addScore = addScore;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
