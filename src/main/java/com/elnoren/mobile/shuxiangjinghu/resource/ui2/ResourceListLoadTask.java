/*
 * Serves two fragments through two paths: run filters a SubscriptionSearchFragment's cache by
 * keyword, and onPostExecute applies a loaded page to a ResourceHomeFragment. Each constructor
 * fills one fragment field and leaves the other null. So run needs the SubscriptionSearchFragment
 * constructor, and onPostExecute needs the ResourceHomeFragment one.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.ResVideo;
import com.elnoren.mobile.shuxiangjinghu.resource.ResWeb;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.fanzhou.util.StringUtils;
import com.fanzhou.to.ResDataList;
import com.fanzhou.to.ResList;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the fragment's cached resources by keyword off the UI thread, then publishes the matches
 * through the fragment's handler.
 * Handles one loaded page of the subscribed resource list and updates the paging state of the list
 * view.
 */
class ResourceListLoadTask extends TaskCallback2 implements Runnable {

    final SubscriptionSearchFragment fragment;
    final ResourceHomeFragment homeFragment;

    ResourceListLoadTask(SubscriptionSearchFragment fragment) {
        this.fragment = fragment;
        this.homeFragment = null;
    }

    ResourceListLoadTask(ResourceHomeFragment fragment) {
        this.fragment = null;
        this.homeFragment = fragment;
    }

    @Override
    public void run() {
        // The keyword is captured once. Comparing it with the live field later detects a newer
        // search, and the stale run then returns without posting, leaving the shown results
        // untouched.
        final String keyword = fragment.keyword;
        final List<Resource> matches = new ArrayList<>();
        for (Resource item : fragment.cachedResources) {
            // stop when the keyword changed meanwhile
            if (!StringUtils.isEqual(keyword, fragment.keyword)) {
                matches.clear();
                return;
            }
            // The title comes from whichever model type the item resolves to; other types keep an
            // empty title.
            Object subModel = ResourceUtils.resolveItem(item);
            String title = "";
            if (subModel instanceof AppInfo) {
                title = ((AppInfo) subModel).getName();
            } else if (subModel instanceof Course) {
                title = ((Course) subModel).name;
            } else if (subModel instanceof Clazz) {
                title = ((Clazz) subModel).course.name;
            } else if (subModel instanceof RssChannelInfo) {
                title = ((RssChannelInfo) subModel).getChannel();
            } else if (subModel instanceof ResVideo) {
                title = ((ResVideo) subModel).getTitle();
            } else if (subModel instanceof ResWeb) {
                title = ((ResWeb) subModel).getResTitle();
            }
            // The second search field is chosen by the item's cataid rather than by the model
            // type; other cataids leave it empty.
            String teacher = "";
            if (item.getCataid().equals("100000001")) {
                teacher = ((AppInfo) subModel).getAuthor();
            } else if (item.getCataid().equals("100000002")) {
                if (subModel instanceof Course) {
                    teacher = ((Course) subModel).teacherfactor;
                } else if (subModel instanceof Clazz) {
                    teacher = ((Clazz) subModel).course.teacherfactor;
                }
            } else if (item.getCataid().equals("100000011")) {
                teacher = ((RssChannelInfo) subModel).getVideoOwner();
            } else if (item.getCataid().equals("100000016")) {
                teacher = ((ResVideo) subModel).getCreator();
            }
            // Title and teacher are joined with a space, so a keyword may match either or span
            // both: title "Java Basics" and teacher "T" give "Java Basics T".
            StringBuilder builder = new StringBuilder("");
            if (!StringUtils.isEmpty(title)) {
                builder.append(title);
            }
            if (!StringUtils.isEmpty(teacher)) {
                builder.append(" " + teacher);
            }
            String subTitle = builder.toString();
            if (!StringUtils.isEmpty(subTitle)) {
                // Both sides are upper-cased, which makes the match case-insensitive: keyword
                // "basics t" becomes "BASICS T", which "JAVA BASICS T" contains.
                if (subTitle.toUpperCase().contains(keyword.toUpperCase())) {
                    matches.add(item);
                }
            } else {
                // An item with nothing to search on is skipped, with one more check for a changed
                // keyword.
                if (!StringUtils.isEqual(keyword, fragment.keyword)) {
                    return;
                }
            }
        }
        // Matches are published through the fragment's handler, so results, the adapter and the
        // tip view change on the handler's thread and not on this worker. An empty match list
        // shows the tip.
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.results.clear();
                fragment.results.addAll(matches);
                fragment.adapter.notifyDataSetChanged();
                if (fragment.results.isEmpty()) {
                    fragment.tipView.setVisibility(View.VISIBLE);
                } else {
                    fragment.tipView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onPostExecute(Object result) {
        // A null result skips all list changes but still reaches onLoadComplete below.
        if (result != null) {
            ResDataList dataList = (ResDataList) result;
            // A result code of 0 counts as failure: its message is shown and further paging is
            // switched off.
            if (dataList.getResult() == 0) {
                String errorMsg = dataList.getErrorMsg();
                ToastUtils.showToast(homeFragment.activity, errorMsg);
                homeFragment.listView.setHasMoreData(false);
                homeFragment.listView.setLoadMoreEnabled(false);
            } else {
                ResList resList = dataList.getData();
                // pageIndex keeps the returned page and defaultMode the page count; the two are
                // compared below to decide whether more pages exist.
                homeFragment.pageIndex = resList.getPage();
                homeFragment.defaultMode = resList.getPageCount();
                // lastFolderId takes the pid, except on page 1, where it is overwritten with the
                // last request time.
                ResourceHomeFragment.lastFolderId = resList.getPid();
                if (homeFragment.pageIndex == 1) {
                    ResourceHomeFragment.lastFolderId = resList.getLastRequestTime();
                }
                List<Resource> rList = resList.getList();
                homeFragment.applyResourceList(rList, false);
                // Owner and unit are stamped onto the same Resource objects after
                // applyResourceList has received them and before they join subscribedList.
                for (Resource r : rList) {
                    r.setOwner(homeFragment.getUserId());
                    r.setUnitId(homeFragment.getLoginUid());
                }
                // The header resource is built only once and reused for later pages.
                if (homeFragment.headerResource == null) {
                    homeFragment.headerResource = new Resource();
                    homeFragment.headerResource.setCataid("CATA_TAG");
                    homeFragment.headerResource.setCataName("推荐");
                }
                homeFragment.subscribedList.addAll(rList);
                // Paging stops once the page reaches the count: page 3 of 3 disables load-more,
                // while page 1 of 3 keeps it on.
                if (homeFragment.pageIndex >= homeFragment.defaultMode) {
                    homeFragment.listView.setHasMoreData(false);
                    homeFragment.listView.setLoadMoreEnabled(false);
                } else {
                    homeFragment.listView.setHasMoreData(true);
                    homeFragment.listView.setLoadMoreEnabled(true);
                }
                homeFragment.refreshList();
            }
        }

        // onLoadComplete runs on every path, including failure and a null result, which ends the
        // list's loading state.
        homeFragment.listView.onLoadComplete();
    }
}
