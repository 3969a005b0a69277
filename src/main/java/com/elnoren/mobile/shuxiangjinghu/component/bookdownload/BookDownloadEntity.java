package com.elnoren.mobile.shuxiangjinghu.component.bookdownload;

/**
 * A book to download: its ssid (the unique field), dx number, unit, title, file type, address
 * and extra data (JSON).
 */
public class BookDownloadEntity {
    private String ssid;
    private String dxNumber;
    private String unitId;
    private String extra;
    private String title;
    private String fileType;
    private String url;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /** The unique field of a book is its ssid. */
    public String getUniqueField() {
        return ssid;
    }

    public void setUniqueField(String uniqueField) {
        this.ssid = uniqueField;
    }

    public String getDxNumber() {
        return dxNumber;
    }

    public void setDxNumber(String dxNumber) {
        this.dxNumber = dxNumber;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
