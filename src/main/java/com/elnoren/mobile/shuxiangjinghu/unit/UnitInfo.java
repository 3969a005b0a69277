/*
 * Holds one unit as a Serializable value, so a whole unit can travel as an Intent extra;
 * CitiesActivity fills only id, name and dxfid, leaving email null and loginType 0.
 */
package com.elnoren.mobile.shuxiangjinghu.unit;

import java.io.Serializable;

/** A unit (school or library) that a user belongs to. */
public class UnitInfo implements Serializable {

    /**
     * Fixed, so a unit serialized into an Intent still reads back after fields are added.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String dxfid;
    private String email;
    private int loginType;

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

    public String getDxfid() {
        return dxfid;
    }

    public void setDxfid(String dxfid) {
        this.dxfid = dxfid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }


}
