/*
 * Holds the state of one download as plain fields with getters and setters; no setter checks or
 * converts its value, so callers keep the fields consistent with one another. A new task starts in
 * INITIALIZE with zero sizes, speed and percent, and its file location is derived on demand from
 * the folder and the name rather than stored.
 */
package com.elnoren.mobile.shuxiangjinghu.downloadcenter.download;

import java.io.File;

/**
 * One file to download: its id, address, folder and file name, what it shows (title, cover,
 * author), the list it belongs to (parentId) and how far it has come.
 */
public class DownloadTask {

    /**
     * Carried by each DownloadListener event to say which task the event concerns.
     */
    private String id;
    private String url;
    private String filePath;
    private String fileName;
    private String title;
    private String cover;
    private String author;
    /**
     * Set by neither constructor; stays null until setParentId is called.
     */
    private String parentId;
    private long totalSize;
    private long finishedSize;
    private int speed;
    /**
     * Stored on its own: nothing here derives it from finishedSize and totalSize, so whoever
     * updates the sizes must update it too.
     */
    private int percent;
    private boolean allowDownOnNoWifi;
    /**
     * A task built by either constructor starts here until a caller moves it on.
     */
    private DownloadState downloadState = DownloadState.INITIALIZE;

    public DownloadTask() {
    }

    /**
     * Sets the descriptive fields and the total size; finishedSize, speed, percent and
     * allowDownOnNoWifi keep their zero or false defaults.
     */
    public DownloadTask(String id, String url, String filePath, String fileName, String title,
            String cover, String author, long totalSize) {
        this.id = id;
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
        this.title = title;
        this.cover = cover;
        this.author = author;
        this.totalSize = totalSize;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The folder the file goes into. */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** The downloaded file. */
    public File getFile() {
        // Joins folder and name, e.g. folder "/d/specialdownload/" and name "a.zip" give
        // "/d/specialdownload/a.zip"; a null folder leaves just the name as a relative path, and a
        // null name throws NullPointerException.
        return new File(filePath, fileName);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getFinishedSize() {
        return finishedSize;
    }

    public void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isAllowDownOnNoWifi() {
        return allowDownOnNoWifi;
    }

    public void setAllowDownOnNoWifi(boolean allowDownOnNoWifi) {
        this.allowDownOnNoWifi = allowDownOnNoWifi;
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }
}
