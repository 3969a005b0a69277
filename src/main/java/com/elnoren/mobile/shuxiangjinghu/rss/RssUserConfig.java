package com.elnoren.mobile.shuxiangjinghu.rss;

/**
 * A user's subscription settings: the reading type, the sync status, whether the local
 * collections were converted to cloud actions (collectionsSynced 1) and how often it synced.
 */
public class RssUserConfig {

    private String userId;
    private int type;
    private int status;
    private int collectionsSynced;
    private int syncCount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCollectionsSynced() {
        return collectionsSynced;
    }

    public void setCollectionsSynced(int collectionsSynced) {
        this.collectionsSynced = collectionsSynced;
    }

    public int getSyncCount() {
        return syncCount;
    }

    public void setSyncCount(int syncCount) {
        this.syncCount = syncCount;
    }
}
