/*
 * Receives the children chosen under a course and reports them to a selector callback as one JSON
 * string. onChildren collects each child's id into an array and sends {"ztid": courseId,
 * "knowledgeids": [...]} through callback.onSelected. onResources does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.knowledge;

import com.elnoren.fanya.aphone.ui.course.CourseSelectorHelper;
import com.elnoren.mobile.shuxiangjinghu.downloadspecial.bean.ChildrenBean;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCallbackHolder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class KnowledgeSelectCallback  implements ResourceCallbackHolder.ListCallback {
    final CourseNavigator picker;
    final CourseSelectorHelper.SelectorCallback callback;

    KnowledgeSelectCallback(CourseNavigator picker, CourseSelectorHelper.SelectorCallback callback) {
        this.picker = picker;
        this.callback = callback;
    }

    @Override
    public void onResources(List<Resource> list) {

    }

    @Override
    public void onChildren(List<ChildrenBean> list, String courseId) {
        // A null or empty list returns before the callback, so onSelected is never told about an
        // empty selection.
        if (list == null || list.isEmpty())
            return;
        try {
            JSONObject selectionJson = new JSONObject();
            selectionJson.put("ztid", courseId);
            JSONArray array = new JSONArray();
            for (ChildrenBean ch : list) {
                // Ids keep the list's order, and duplicates in the list stay duplicated in the
                // array.
                array.put(ch.getId());
            }
            selectionJson.put("knowledgeids", array);
            callback.onSelected(selectionJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
