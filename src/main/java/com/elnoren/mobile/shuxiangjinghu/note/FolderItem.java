package com.elnoren.mobile.shuxiangjinghu.note;


/**
 * A folder row of the note search list: notebook id, name and share state.
 */
public class FolderItem {
    private String cid;
    private String folderName;
    private int openedState;

    public FolderItem() {
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getOpenedState() {
        return openedState;
    }

    public void setOpenedState(int openedState) {
        this.openedState = openedState;
    }
}
