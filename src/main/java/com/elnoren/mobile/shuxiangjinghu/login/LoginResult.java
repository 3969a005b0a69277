/*
 * Holds the uid and name from a login response; LoginTask fills it by parsing the server's JSON
 * into a TData.
 */
package com.elnoren.mobile.shuxiangjinghu.login;

public class LoginResult {

    private String uid;
    private String name;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
