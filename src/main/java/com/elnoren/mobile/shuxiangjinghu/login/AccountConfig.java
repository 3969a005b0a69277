/*
 * Holds one bindable account as parsed from the accounts array of a login answer, plus a map of
 * named string params.
 */
package com.elnoren.mobile.shuxiangjinghu.login;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One account of the unit that the user can bind (library, course system...): its key (the dx
 * type such as cx_opac), its bit in the user's bound accounts, the login URLs and the hints shown
 * on the bind screen.
 */
public class AccountConfig implements Serializable {
    /**
     * Field names are the JSON keys of each accounts entry, so renaming one stops it from being
     * read.
     */
    private String accountKey;
    private int loginId;
    private String loginUrl;
    private String urlTemplate;
    private String verifyUrlTemplate;
    /**
     * token and account are plain strings carried with the config; like the other fields, each is
     * null when the entry lacks it.
     */
    private String token;
    private String note;
    private String accountHint;
    private String passwordHint;
    private String account;
    /**
     * Created on the first setParam, so it stays null for a config that never had a param; as a
     * HashMap it is serializable with the rest.
     */
    private Map<String, String> params;

    public String getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public int getLoginId() {
        return loginId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getUrlTemplate() {
        return urlTemplate;
    }

    public void setUrlTemplate(String urlTemplate) {
        this.urlTemplate = urlTemplate;
    }

    public String getVerifyUrlTemplate() {
        return verifyUrlTemplate;
    }

    public void setVerifyUrlTemplate(String verifyUrlTemplate) {
        this.verifyUrlTemplate = verifyUrlTemplate;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAccountHint() {
        return accountHint;
    }

    public void setAccountHint(String accountHint) {
        this.accountHint = accountHint;
    }

    public String getPasswordHint() {
        return passwordHint;
    }

    public void setPasswordHint(String passwordHint) {
        this.passwordHint = passwordHint;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getParam(String name) {
        // Null both when no params exist and when the name is unknown, so the two cases cannot be
        // told apart here.
        return params == null ? null : params.get(name);
    }

    public void setParam(String name, String value) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // Setting a name again replaces its value.
        params.put(name, value);
    }
}
