/*
 * Filters the fragment's cachedResources against the current keyword. For each resource it builds
 * a search key from a display name, chosen by the content object's type, and an author name,
 * chosen by the resource's cataid. It keeps the resource when that key contains the keyword,
 * ignoring case. The matches are posted to the handler in a SearchResultUpdater together with the
 * keyword they were built for. If the fragment's keyword changes partway through, it clears the
 * loading flag and posts a fresh search instead of finishing.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Region;
import com.elnoren.mobile.shuxiangjinghu.resource.ResNote;
import com.elnoren.mobile.shuxiangjinghu.resource.ResTopic;
import com.elnoren.mobile.shuxiangjinghu.resource.ResVideo;
import com.elnoren.mobile.shuxiangjinghu.resource.ResWeb;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.YunPan;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class PraiseUserAdapter implements Runnable {

    final ResourceListFragment fragment;

    PraiseUserAdapter(ResourceListFragment resourceListFragment) {
        this.fragment = resourceListFragment;
    }

    public void run() {
        // Snapshot of the keyword taken at the start; it is compared with fragment.keyword later
        // to detect that the user typed again.
        String keyword = this.fragment.keyword;
        List<Resource> searchResults = new ArrayList();
        for (Resource res : this.fragment.cachedResources) {
            // keyword changed while filtering: stop and restart the search on the UI thread
            if (!StringUtils.equals(keyword, this.fragment.keyword)) {
                this.fragment.loading = false;
                this.fragment.handler.post(new SearchCancelRunnable(this));
                return;
            }
            // The runtime type of the content object decides which getter supplies the name; any
            // type not listed leaves the name empty.
            Object obj = ResourceUtils.getContent(res);
            String channelName = "";
            if (obj instanceof AppInfo) {
                channelName = ((AppInfo) obj).getName();
            } else if (obj instanceof Course) {
                Course crs = (Course) obj;
                channelName = crs.name;
            } else if (obj instanceof Clazz) {
                Clazz clazz = (Clazz) obj;
                channelName = clazz.course.name;
            } else if (obj instanceof RssChannelInfo) {
                channelName = ((RssChannelInfo) obj).getChannel();
            } else if (obj instanceof ResVideo) {
                channelName = ((ResVideo) obj).getTitle();
            } else if (obj instanceof ResWeb) {
                channelName = ((ResWeb) obj).getResTitle();
            } else if (obj instanceof FolderInfo) {
                channelName = ((FolderInfo) obj).getFolderName();
            } else if (obj instanceof Region) {
                channelName = ((Region) obj).getName();
            } else if (obj instanceof ResTopic) {
                channelName = ((ResTopic) obj).getTitle();
            } else if (obj instanceof ResNote) {
                channelName = ((ResNote) obj).getTitle();
            } else if (obj instanceof YunPan) {
                channelName = ((YunPan) obj).getName();
            }
            // The author is chosen by cataid rather than by type, and each branch casts obj to the
            // type it expects for that id.
            String authorName = "";
            if (res.getCataid().equals("100000001")) {
                authorName = ((AppInfo) obj).getAuthor();
            } else if (res.getCataid().equals("100000002")) {
                if (obj instanceof Course) {
                    authorName = ((Course) obj).teacherfactor;
                } else if (obj instanceof Clazz) {
                    authorName = ((Clazz) obj).course.teacherfactor;
                }
            } else if (res.getCataid().equals("100000011")) {
                authorName = ((RssChannelInfo) obj).getVideoOwner();
            } else if (res.getCataid().equals("100000016")) {
                authorName = ((ResVideo) obj).getCreator();
            } else if (StringUtils.equals(res.getCataid(), "100000018")) {
                authorName = ((Region) obj).getCreatorName();
            } else if (StringUtils.equals(res.getCataid(), "100000020")) {
                authorName = ((ResTopic) obj).getCreaterName();
            } else if (StringUtils.equals(res.getCataid(), "100000021")) {
                authorName = ((ResNote) obj).getCreaterName();
            } else if (StringUtils.equals(res.getCataid(), "100000019")) {
                authorName = ((YunPan) obj).getAuthor();
            }

            // Example: name "Algebra" and author "Admin" give the key "Algebra Admin", and the
            // keyword "admin" matches it because both sides are upper-cased.
            StringBuilder searchKey = new StringBuilder("");
            if (!StringUtils.isEmpty(channelName)) {
                searchKey.append(channelName);
            }
            if (!StringUtils.isEmpty(authorName)) {
                // The leading space is added even when the name is empty, which gives a key like "
                // Admin".
                searchKey.append(" " + authorName);
            }

            String searchKeyStr = searchKey.toString();
            // A resource with an empty key is never added. In that case only a keyword change is
            // checked, and it restarts the search the same way as the check at the top of the
            // loop.
            if (!StringUtils.isEmpty(searchKeyStr)) {
                if (searchKeyStr.toUpperCase().contains(keyword.toUpperCase())) {
                    searchResults.add(res);
                }
            } else if (!StringUtils.equals(keyword, this.fragment.keyword)) {
                this.fragment.loading = false;
                this.fragment.handler.post(new SearchRetryRunnable(this));
                return;
            }
        }
        // Passing the snapshot keyword lets the updater tell whether the user typed again while
        // this filter ran.
        this.fragment.handler.post(new SearchResultUpdater(this, searchResults, keyword));
    }
}
