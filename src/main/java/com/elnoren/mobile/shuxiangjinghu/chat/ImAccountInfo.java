/*
 * Plain holder for the chat account's username and password, filled through its setters and read
 * back through its getters, with no parcel or storage logic of its own.
 */
package com.elnoren.mobile.shuxiangjinghu.chat;


/**
 * The chat service account of the signed-in user.
 */
public class ImAccountInfo {

    private String username;
    private String password;

    public ImAccountInfo() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
