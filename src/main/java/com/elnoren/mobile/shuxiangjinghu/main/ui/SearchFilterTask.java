/*
 * Filters the fragment's shelfResources in the background by a keyword fixed at construction, then
 * hands the matches back through the fragment's handler. For each resource it builds a text from a
 * title chosen by content type and an author chosen by category id. It keeps the resource when
 * that text contains the keyword, ignoring case. Before each resource it compares its keyword with
 * the fragment's current one and abandons the pass if they differ. When the pass completes it
 * posts FilterResultPublisher with the matches.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Region;
import com.elnoren.mobile.shuxiangjinghu.resource.ResNote;
import com.elnoren.mobile.shuxiangjinghu.resource.ResTopic;
import com.elnoren.mobile.shuxiangjinghu.resource.ResVideo;
import com.elnoren.mobile.shuxiangjinghu.resource.ResWeb;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.YunPan;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索过滤异步任务
 * 在后台线程过滤本地资源列表
 */
class SearchFilterTask implements Runnable {
    final MineSearchFragment fragment;
    /**
     * The keyword this pass filters by; fragment.keyword may change while the pass runs, and that
     * difference is how a stale pass is detected.
     */
    final String keyword;

    SearchFilterTask(MineSearchFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        List<Resource> folders = new ArrayList<>();

        for (Resource res : fragment.shelfResources) {
            // A changed keyword queues a reset and a new search, and this run stops there.
            if (!StringUtils.isEqual(keyword, fragment.keyword)) {
                fragment.handler.post(new StaleFilterResetRunnable(this));
                return;
            }

            Object contents = res.getContents();
            // Both start empty, so a content type or category not listed below leaves that part
            // out of the combined text.
            String title = "",
                    person = "";
            if (contents instanceof AppInfo) {
                title = ((AppInfo) contents).getName();
            } else if (contents instanceof RssChannelInfo) {
                title = ((RssChannelInfo) contents).getChannel();
            } else if (contents instanceof ResVideo) {
                title = ((ResVideo) contents).getTitle();
            } else if (contents instanceof ResWeb) {
                title = ((ResWeb) contents).getResTitle();
            } else if (contents instanceof FolderInfo) {
                title = ((FolderInfo) contents).getFolderName();
            } else if (contents instanceof Region) {
                title = ((Region) contents).getName();
            } else if (contents instanceof ResTopic) {
                title = ((ResTopic) contents).getTitle();
            } else if (contents instanceof ResNote) {
                title = ((ResNote) contents).getTitle();
            } else if (contents instanceof YunPan) {
                title = ((YunPan) contents).getName();
            }

            // 根据资源分类确定作者信息
            if (res.getCataid().equals("100000001")) {
                person = ((AppInfo) contents).getAuthor();
            } else if (res.getCataid().equals("100000011")) {
                person = ((RssChannelInfo) contents).getVideoOwner();
            } else if (res.getCataid().equals("100000016")) {
                person = ((ResVideo) contents).getCreator();
            } else if (StringUtils.isEqual(res.getCataid(), "100000018")) {
                person = ((Region) contents).getCreatorName();
            } else if (StringUtils.isEqual(res.getCataid(), "100000020")) {
                person = ((ResTopic) contents).getCreaterName();
            } else if (StringUtils.isEqual(res.getCataid(), "100000021")) {
                person = ((ResNote) contents).getCreaterName();
            } else if (StringUtils.isEqual(res.getCataid(), "100000019")) {
                person = ((YunPan) contents).getAuthor();
            }

            // 组合标题和作者信息
            StringBuilder data = new StringBuilder("");
            // E.g. title "Math" and author "Li" give "Math Li"; an empty title with author "Li"
            // gives " Li" with a leading space.
            if (!StringUtils.isEmpty(title)) {
                data.append(title);
            }
            if (!StringUtils.isEmpty(person)) {
                data.append(" " + person);
            }
            String pushData = data.toString();

            // 关键词匹配过滤
            if (!StringUtils.isEmpty(pushData) && pushData.toUpperCase().contains(keyword.toUpperCase())) {
                folders.add(res);
            }
        }

        fragment.groupSearching = false;

        // If the keyword changed during the last resource, a reset is posted before the publisher.
        // The handler runs them in posting order, so search restarts first and these older matches
        // are still published after it.
        if (!StringUtils.isEqual(keyword, fragment.keyword)) {
            fragment.handler.post(new FilterDoneResetRunnable(this));
        }

        fragment.handler.post(new FilterResultPublisher(this, folders));
    }
}
