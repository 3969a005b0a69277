/*
 * Holds a subject entry: its category, subject and chapter texts, logos and links, a unified
 * category id, a tab bar flag string and a SubjectSettings object. All thirteen fields pass
 * through a Parcel. writeToParcel writes them in declaration order with writeValue, and the Parcel
 * constructor reads them back in that same order, so the two methods must be edited together.
 * CREATOR is delegated to AttSubjectCreator.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class AttSubject implements Parcelable {
    /**
     * category is the only primitive field, so it is the only read that unboxes.
     */
    private int category;
    private String categoryName;
    private String subjectLogo;
    private String subjectTitle;
    private String subjectDescription;
    private String subjectLink;
    private String chapterTitle;
    private String chapterLogo;
    private String chapterDescription;
    private String chapterLink;
    private String unifiedCateID;
    /**
     * This flag is a String, not a boolean, so it is parceled and read back as a String.
     */
    private String tabBarShowFlag;
    /**
     * This nested object is written with writeValue; readValue can restore it only if
     * SubjectSettings is a type Parcel supports, such as a Parcelable or Serializable.
     */
    private SubjectSettings settings;

    public AttSubject() {
    }


    @SuppressWarnings("unchecked")
    public AttSubject(Parcel in) {
        // The class loader is passed so readValue can create nested types such as SubjectSettings.
        ClassLoader loader = getClass().getClassLoader();
        category = (Integer) in.readValue(loader);
        categoryName = (String) in.readValue(loader);
        subjectLogo = (String) in.readValue(loader);
        subjectTitle = (String) in.readValue(loader);
        subjectDescription = (String) in.readValue(loader);
        subjectLink = (String) in.readValue(loader);
        chapterTitle = (String) in.readValue(loader);
        chapterLogo = (String) in.readValue(loader);
        chapterDescription = (String) in.readValue(loader);
        chapterLink = (String) in.readValue(loader);
        unifiedCateID = (String) in.readValue(loader);
        tabBarShowFlag = (String) in.readValue(loader);
        // settings is read last because it was written last. A null settings is written as null
        // and read back as null.
        settings = (SubjectSettings) in.readValue(loader);
    }

    public static final Parcelable.Creator<AttSubject> CREATOR = new AttSubjectCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must go at the same position in both this method and the Parcel constructor,
        // or every later read gets the wrong value.
        dest.writeValue(category);
        dest.writeValue(categoryName);
        dest.writeValue(subjectLogo);
        dest.writeValue(subjectTitle);
        dest.writeValue(subjectDescription);
        dest.writeValue(subjectLink);
        dest.writeValue(chapterTitle);
        dest.writeValue(chapterLogo);
        dest.writeValue(chapterDescription);
        dest.writeValue(chapterLink);
        dest.writeValue(unifiedCateID);
        dest.writeValue(tabBarShowFlag);
        dest.writeValue(settings);
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSubjectLogo() {
        return subjectLogo;
    }

    public void setSubjectLogo(String subjectLogo) {
        this.subjectLogo = subjectLogo;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    public String getSubjectDescription() {
        return subjectDescription;
    }

    public void setSubjectDescription(String subjectDescription) {
        this.subjectDescription = subjectDescription;
    }

    public String getSubjectLink() {
        return subjectLink;
    }

    public void setSubjectLink(String subjectLink) {
        this.subjectLink = subjectLink;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getChapterLogo() {
        return chapterLogo;
    }

    public void setChapterLogo(String chapterLogo) {
        this.chapterLogo = chapterLogo;
    }

    public String getChapterDescription() {
        return chapterDescription;
    }

    public void setChapterDescription(String chapterDescription) {
        this.chapterDescription = chapterDescription;
    }

    public String getChapterLink() {
        return chapterLink;
    }

    public void setChapterLink(String chapterLink) {
        this.chapterLink = chapterLink;
    }

    public String getUnifiedCateID() {
        return unifiedCateID;
    }

    public void setUnifiedCateID(String unifiedCateID) {
        this.unifiedCateID = unifiedCateID;
    }

    public String getTabBarShowFlag() {
        return tabBarShowFlag;
    }

    public void setTabBarShowFlag(String tabBarShowFlag) {
        this.tabBarShowFlag = tabBarShowFlag;
    }

    public SubjectSettings getSettings() {
        return settings;
    }

    public void setSettings(SubjectSettings settings) {
        this.settings = settings;
    }
}
