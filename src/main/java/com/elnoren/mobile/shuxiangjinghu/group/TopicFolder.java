/*
 * Holds a topic folder's id, name, topic count and its newest topic, and passes it between screens
 * as a Parcelable. The outer class writes with writeValue and reads with readValue in matching
 * order, while the nested LastTopic uses typed writeInt, writeString and writeLong calls, so its
 * read order and types must match its writes exactly.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class TopicFolder implements Parcelable {
    private int id;
    private String name;
    private int topicCount;
    private LastTopic lastTopic;

    /**
     * Gson builds through this constructor; a missing lastTopic key leaves the field null.
     */
    public TopicFolder() {
    }


    @SuppressWarnings("unchecked")
    public TopicFolder(Parcel in) {
        // The loader lets readValue find LastTopic's CREATOR when rebuilding the nested value.
        ClassLoader loader = getClass().getClassLoader();
        id = (Integer) in.readValue(loader);
        name = (String) in.readValue(loader);
        // topicCount is written as a boxed int, so it comes back as a non-null Integer.
        topicCount = (Integer) in.readValue(loader);
        lastTopic = (LastTopic) in.readValue(loader);
    }

    public static final Parcelable.Creator<TopicFolder> CREATOR = new TopicFolderCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(topicCount);
        // A null lastTopic is tagged as null and read back as null.
        dest.writeValue(lastTopic);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public LastTopic getLastTopic() {
        return lastTopic;
    }

    public void setLastTopic(LastTopic lastTopic) {
        this.lastTopic = lastTopic;
    }

    /** The newest topic of a folder, as the folder list shows it. */
    public static class LastTopic implements Parcelable {
        /**
         * The platform looks up this field by the name CREATOR when a LastTopic is read from a
         * parcel.
         */
        public static final Parcelable.Creator<LastTopic> CREATOR = new TopicFolderLastTopicCreator();
        private int id;
        private String title;
        private String createrName;
        private long updateTime;

        public LastTopic() {
        }

        /**
         * Typed reads carry no tags, so they must mirror writeToParcel field by field: id, title,
         * createrName, updateTime; readString returns null for a null string written by
         * writeString.
         */
        public LastTopic(Parcel in) {
            id = in.readInt();
            title = in.readString();
            createrName = in.readString();
            updateTime = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeString(createrName);
            dest.writeLong(updateTime);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreaterName() {
            return createrName;
        }

        public void setCreaterName(String createrName) {
            this.createrName = createrName;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
