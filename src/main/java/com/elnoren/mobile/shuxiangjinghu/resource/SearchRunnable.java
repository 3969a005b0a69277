/*
 * Searches the fragment's searchResults, keeping each Course or Clazz resource whose course name
 * contains the keyword, ignoring case; for one category the teacher name is included. The matches
 * are posted to the fragment's handler as a ListUpdateRunnable. A run gives up without posting
 * once fragment.keyword changes, so only the newest keyword updates the list.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class SearchRunnable implements Runnable {
    final ResourceSearchFragment fragment;

    SearchRunnable(ResourceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Snapshot of the keyword this run filters for, compared against the live field to detect
        // a newer search.
        String keyword = fragment.keyword;

        List<Resource> tmp = new ArrayList<Resource>();
        for (Resource resource : fragment.searchResults) {
            // Checked for every item, so a stale run stops early instead of posting old results.
            if (!StringUtils.isEqual(keyword, fragment.keyword)) return;
            Object object = ResourceUtils.getContentObject(resource);
            String courseName = "", teacherName = "";
            if (object instanceof Course) {
                courseName = ((Course) object).name;
            } else if (object instanceof Clazz) {
                Course course = ((Clazz) object).course;
                courseName = course.name;
            } else {
                // Resources with any other content are never matched.
                continue;
            }
            if (resource.getCataid().equals("100000002")) {            /** 该分类的搜索内容包含教师名 **/
                if (object instanceof Course) {
                    teacherName = ((Course) object).teacherfactor;
                } else if (object instanceof Clazz) {
                    Course course = ((Clazz) object).course;
                    teacherName = course.teacherfactor;
                }
            }
            StringBuilder bui = new StringBuilder("");
            if (!StringUtils.isEmpty(courseName)) {
                bui.append(courseName);
            }
            if (!StringUtils.isEmpty(teacherName)) {
                bui.append(" " + teacherName);
            }
            String content = bui.toString();
            if (!StringUtils.isEmpty(content)) {
                // Case-insensitive substring test; for example, keyword "math" matches "Advanced
                // MATH Smith".
                if (content.toUpperCase().contains(keyword.toUpperCase())) {
                    tmp.add(resource);
                }
            } else if (!StringUtils.isEqual(keyword, fragment.keyword)) {
                // Reached only for an item with no name text, which still gets the newer-keyword
                // check.
                return;
            }
        }
        fragment.handler.post(new ListUpdateRunnable(this, tmp));
    }
}
