/*
 * A splash advertisement record that can cross process and intent boundaries as a Parcelable.
 * writeToParcel writes id, title, url, images, expire and duration, and the Parcel constructor
 * reads them back in that same order. CREATOR is the entry point Android uses to rebuild single
 * objects and arrays from a parcel. Plain getters and setters carry the fields in between.
 */
package com.elnoren.mobile.shuxiangjinghu.main.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** One splash advertisement: its images, the page it links to, and until when it shows. */
public class SplashAdvertisement implements Parcelable {

    private String id;
    private String title;
    private String url;
    private List<String> imgs;
    private long expire;
    private int duration;

    public SplashAdvertisement() {
    }

    /**
     * Read order must match writeToParcel exactly; swapping two reads would shift every later
     * field.
     */
    protected SplashAdvertisement(Parcel in) {
        id = in.readString();
        title = in.readString();
        url = in.readString();
        // Because writeToParcel never writes a null list, an unparcelled ad always has a non-null,
        // possibly empty, image list.
        imgs = in.createStringArrayList();
        expire = in.readLong();
        duration = in.readInt();
    }

    /**
     * Android finds this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<SplashAdvertisement> CREATOR = new Creator<SplashAdvertisement>() {
        @Override
        public SplashAdvertisement createFromParcel(Parcel in) {
            return new SplashAdvertisement(in);
        }

        @Override
        public SplashAdvertisement[] newArray(int size) {
            return new SplashAdvertisement[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    /** Seconds the advertisement shows. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(url);
        // A null image list is written as an empty one, so the string-list read on the other side
        // never meets null.
        dest.writeStringList(imgs == null ? new ArrayList<String>() : imgs);
        dest.writeLong(expire);
        dest.writeInt(duration);
    }
}
