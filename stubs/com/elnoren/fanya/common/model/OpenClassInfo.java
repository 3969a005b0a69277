// Stand-in for the maker's course platform (com.elnoren.fanya.common.model): the lesson now being given in a class chat, as its JSON gives it.
package com.elnoren.fanya.common.model;

import java.io.Serializable;

/**
 * id is the projected document (ppt), bsid the lesson, uid its teacher. sxs 0 means the lesson
 * is on; sffxs and sfdp are the document's share and screen flags.
 */
public class OpenClassInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int bsid;
    private String uid;
    private String clazzid;
    private int sxs;
    private int sffxs;
    private int sfdp;
    private String filepath;
    private String filetype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBsid() {
        return bsid;
    }

    public void setBsid(int bsid) {
        this.bsid = bsid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getClazzid() {
        return clazzid;
    }

    public void setClazzid(String clazzid) {
        this.clazzid = clazzid;
    }

    public int getSxs() {
        return sxs;
    }

    public void setSxs(int sxs) {
        this.sxs = sxs;
    }

    public int getSffxs() {
        return sffxs;
    }

    public void setSffxs(int sffxs) {
        this.sffxs = sffxs;
    }

    public int getSfdp() {
        return sfdp;
    }

    public void setSfdp(int sfdp) {
        this.sfdp = sfdp;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }
}
