package com.elnoren.mobile.shuxiangjinghu.main.Model;

/** What the signed-in user may do: role 1 is an administrator. */
public class CurrentUserAuth {

    private int role;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
