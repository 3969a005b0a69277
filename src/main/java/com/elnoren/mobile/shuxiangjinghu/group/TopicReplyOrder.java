/*
 * Carries three int values through Android parcels. writeToParcel boxes each one into an Integer
 * with writeValue, and the Parcel constructor, reached through CREATOR, unboxes them in the same
 * order.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class TopicReplyOrder implements Parcelable {
    private int id;
    private int type;
    private int orders;

    public TopicReplyOrder() {
    }


    @SuppressWarnings("unchecked")
    public TopicReplyOrder(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        // All three values are Integers, so reading them out of order would not throw; it would
        // silently mix them up. For example, id 7 and type 2 written in the opposite order read
        // back as id 2 and type 7.
        id = (Integer) in.readValue(loader);
        type = (Integer) in.readValue(loader);
        orders = (Integer) in.readValue(loader);
    }

    public static final Parcelable.Creator<TopicReplyOrder> CREATOR = new Parcelable.Creator<TopicReplyOrder>() {
        @Override
        public TopicReplyOrder createFromParcel(Parcel source) {
            return new TopicReplyOrder(source);
        }

        @Override
        public TopicReplyOrder[] newArray(int size) {
            return new TopicReplyOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(type);
        dest.writeValue(orders);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }
}
