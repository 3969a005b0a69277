/*
 * Fetches the joined-class list in the background and publishes it into ClazzListFragment. The
 * response's first "data" object carries two lists: courses, each holding its own classes, and
 * plain classes. Both are merged into one list through ClazzListFragment.addClazzIfAbsent, with
 * course-held classes first. On the main thread the result replaces the fragment's clazzes in
 * place. A failed fetch is reported through a progress update.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.ModelListParser;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载加入的班级列表的异步任务
 */
class LoadClazzTask extends AsyncTask<String, Boolean, List<Clazz>> {

    final ClazzListFragment fragment;

    LoadClazzTask(ClazzListFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    protected List<Clazz> doInBackground(String... params) {
        String jsonData = HttpUtils.fetchString(params[0]);
        // An empty response publishes false, so the main thread shows an error toast and the
        // reload view. Returning null then leaves the current list untouched.
        if (TextUtils.isEmpty(jsonData)) {
            publishProgress(false);
            return null;
        } else {
            List<Clazz> list;
            ModelListParser clazzCreator = new ModelListParser(Clazz.class);
            ModelListParser courseCreator = new ModelListParser(Course.class);
            try {
                JSONObject rootObject = new JSONObject(jsonData);
                JSONArray dataArray = rootObject.optJSONArray("data");
                JSONObject dataObject = dataArray.optJSONObject(0);
                ArrayList<Clazz> clazzList = clazzCreator.parseList(dataObject, "clazz");
                ArrayList<Course> courseList = courseCreator.parseList(dataObject, "course");

                list = new ArrayList<>();
                if (courseList != null) {
                    for (Course c : courseList) {
                        ArrayList<Clazz> tempList = c.clazzList;
                        // Each class is linked to its course, and the course's own clazzList is
                        // cleared, so the Course a Clazz points to no longer holds that list.
                        c.clazzList = null;
                        if (tempList == null) {
                            continue;
                        }
                        for (Clazz clazz : tempList) {
                            clazz.course = c;
                            // State 1 is what makes ClazzAdapter show the tag view for these
                            // classes.
                            clazz.state = 1;
                            fragment.addClazzIfAbsent(list, clazz);
                        }
                    }
                }

                if (clazzList != null) {
                    for (Clazz clazz : clazzList) {
                        fragment.addClazzIfAbsent(list, clazz);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                list = null;
            }
            return list;
        }
    }

    @Override
    protected void onPostExecute(List<Clazz> list) {
        fragment.loadingView.setVisibility(View.GONE);

        if (fragment.listView.isRefreshing()) {
            fragment.listView.onRefreshComplete();
        }
        fragment.listView.onLoadComplete();

        if (list != null) {
            // The list is cleared and refilled rather than reassigned, because ClazzAdapter holds
            // this same instance.
            fragment.clazzes.clear();
            fragment.clazzes.addAll(list);

            if (fragment.clazzes.isEmpty()) {
                fragment.noDataTip.setVisibility(View.VISIBLE);
            } else {
                fragment.noDataTip.setVisibility(View.GONE);
            }

            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onProgressUpdate(Boolean... params) {
        if (!params[0]) {
            ToastUtils.showTextRes(fragment.activity, R.string.exception_data_get_error);
            fragment.reloadView.setVisibility(View.VISIBLE);
        }
    }
}
