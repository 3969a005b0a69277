package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class ResourceSearchTask implements Runnable {
    final MineSearchFragment fragment;
    final String query;

    ResourceSearchTask(MineSearchFragment fragmentRef, String queryRef) {
        this.fragment = fragmentRef;
        this.query = queryRef;
    }

    @Override
    public void run() {
        List<Resource> matched = new ArrayList<>();
        for (Resource resource : fragment.bookResources) {
            // The keyword changed meanwhile: restart the search with the new one
            if (!StringUtils.isEqual(query, fragment.keyword)) {
                fragment.courseSearching = false;
                fragment.searchCourses(fragment.keyword);
                return;
            }
            Object detail = ResourceUtils.getContent(resource);
            String courseName = "";
            String factor = "";
            if (detail instanceof Course) {
                courseName = ((Course) detail).name;
            } else if (detail instanceof Clazz) {
                courseName = ((Clazz) detail).course.name;
            }
            if (resource.getCataid().equals("100000002")) {
                if (detail instanceof Course) {
                    factor = ((Course) detail).teacherfactor;
                } else if (detail instanceof Clazz) {
                    factor = ((Clazz) detail).course.teacherfactor;
                }
            }
            StringBuilder sb = new StringBuilder("");
            if (!StringUtils.isEmpty(courseName)) {
                sb.append(courseName);
            }
            if (!StringUtils.isEmpty(factor)) {
                sb.append(" " + factor);
            }
            if (sb.toString().toUpperCase().contains(query.toUpperCase())) {
                matched.add(resource);
            }
        }
        fragment.courseSearching = false;
        if (!StringUtils.isEqual(query, fragment.keyword)) {
            fragment.courseSearching = false;
            fragment.searchCourses(fragment.keyword);
        } else {
            fragment.handler.post(new ResourceSearchResultPost(this, matched));
        }
    }
}
