/*
 * Holds six text fields of one source entry and carries them across screens as a Parcelable.
 * writeToParcel puts each field into the parcel with writeValue, and the Parcel constructor reads
 * them back with readValue in the same order, so the two must always change together. CREATOR is
 * the field the platform uses to rebuild the object on the receiving side, while the no-arg
 * constructor and setters serve the JSON filling path.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class SourceConfig implements Parcelable {
    private String cataid;
    private String author;
    private String magname;
    private String year;
    private String issue;
    private String page;

    /**
     * Gson builds the object through this constructor, so keys absent from the JSON leave their
     * fields null.
     */
    public SourceConfig() {
    }


    @SuppressWarnings("unchecked")
    public SourceConfig(Parcel in) {
        // Values come back in the exact order writeToParcel put them; since all six are strings,
        // swapping two reads would silently exchange, for example, year and issue.
        ClassLoader loader = getClass().getClassLoader();
        cataid = (String) in.readValue(loader);
        author = (String) in.readValue(loader);
        magname = (String) in.readValue(loader);
        year = (String) in.readValue(loader);
        issue = (String) in.readValue(loader);
        page = (String) in.readValue(loader);
    }

    public static final Parcelable.Creator<SourceConfig> CREATOR = new SourceConfigCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(cataid);
        dest.writeValue(author);
        dest.writeValue(magname);
        dest.writeValue(year);
        dest.writeValue(issue);
        dest.writeValue(page);
    }

    public String getCataid() {
        return cataid;
    }

    public void setCataid(String cataid) {
        this.cataid = cataid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getMagname() {
        return magname;
    }

    public void setMagname(String magname) {
        this.magname = magname;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
