package com.elnoren.mobile.shuxiangjinghu.contacts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A custom friend group (a department built by a user), handed to the page that edits it: its
 * id, name, creator uid, member count and members.
 */
public class FriendGroup implements Serializable {

    private String id;
    private String name;
    private String uid;
    private int cnt;
    private List<FriendId> users = new ArrayList<FriendId>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public List<FriendId> getUsers() {
        return users;
    }

    public void setUsers(List<FriendId> users) {
        this.users = users;
    }
}
