/*
 * Mutable holder for the msg part of an invitation-code reply. Each case named in the class
 * comment fills only some fields; the rest keep their defaults of 0 or null. params nests a
 * ValidateCodeParams for the case that points to an account.
 */
package com.elnoren.mobile.shuxiangjinghu.login;

/**
 * The msg of an invitation-code answer: the unit the code belongs to (error -2), the value to
 * complete (result 4), the page to open (result 5) or the account it points to (result 6).
 */
public class ValidInvitationCodeResult {
    /**
     * newfid, newdxfid and newfname carry the unit the code belongs to: an int id, a string id and
     * a name.
     */
    private int newfid;
    private String newdxfid;
    private String newfname;
    /**
     * Stays 0 when the reply carries no loginid.
     */
    private int loginid;
    private String invitecode;
    private String des;
    private String field;
    private String url;
    private int toolbarType;
    /**
     * toolbarType and bizType stay 0 when absent. A bizType of 1 marks the account case that fills
     * params.
     */
    private int bizType;
    /**
     * Null unless the reply names an account.
     */
    private ValidateCodeParams params;

    public int getNewfid() {
        return newfid;
    }

    public void setNewfid(int newfid) {
        this.newfid = newfid;
    }

    public String getNewdxfid() {
        return newdxfid;
    }

    public void setNewdxfid(String newdxfid) {
        this.newdxfid = newdxfid;
    }

    public String getNewfname() {
        return newfname;
    }

    public void setNewfname(String newfname) {
        this.newfname = newfname;
    }

    public int getLoginid() {
        return loginid;
    }

    public void setLoginid(int loginid) {
        this.loginid = loginid;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getToolbarType() {
        return toolbarType;
    }

    public void setToolbarType(int toolbarType) {
        this.toolbarType = toolbarType;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public ValidateCodeParams getParams() {
        return params;
    }

    public void setParams(ValidateCodeParams params) {
        this.params = params;
    }
}
