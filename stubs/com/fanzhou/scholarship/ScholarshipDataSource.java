// Stand-in for the maker's scholarship module (com.fanzhou.scholarship): what the module asks of the host app.
package com.fanzhou.scholarship;

import com.fanzhou.document.RssFavoriteInfo;
import com.fanzhou.scholarship.document.EmailBindResult;

public interface ScholarshipDataSource {
    String getUserId();

    String getPlaceholder();

    int getUnitFid();

    String getUserEmail();

    void addFavorite(RssFavoriteInfo info);

    void removeFavorite(RssFavoriteInfo info);

    boolean isFavorite(String id);

    void enqueueDownload(int fileType, String uniqueField, String title, String url);

    boolean verifyEmail(Object... params);

    EmailBindResult bindEmail(Object... params);

    void openTopicList(String uid, String name, int channelType);

    void openTopicListWithEntry(String dxId, String uid, String name, int type);
}
