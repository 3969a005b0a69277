/*
 * Handles CLIENT_EXIT_COURSE by removing the course from local data, closing the current screen
 * and asking any open course lists to refresh. With a parameter, the clazzid entry is deleted from
 * the resource table for the current user and the course list is reloaded. A null parameter skips
 * that step, and malformed JSON is printed and skipped, but the remaining steps still run.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.fanya.aphone.ui.course.CourseRefresher;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.CourseListRefresher;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceManager;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.ui.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitCourseProtocol extends BaseJsClient {

    public ExitCourseProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_EXIT_COURSE";
    }

    @Override
    public void handle(String param) {
        if (param != null) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                String clazzid = jsonObject.optString("clazzid");

                UserInfo userInfo = LoginManager.getInstance(activity).getCurrentUser();
                ResourceDao.getInstance(activity).delete(userInfo.getId(), "100000002", clazzid);
                ResourceManager.getInstance().loadMyCourses(activity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Both refresh times are stamped with the current time before the screen closes.
        RssPrefs.setLastRefreshTime(activity, System.currentTimeMillis());
        RssPrefs.setLastUpdateTime(activity, System.currentTimeMillis());
        getActivity().finish();
        // The refreshers are static instances that may be absent, so each is called only when
        // present.
        if (CourseRefresher.instance != null) {
            CourseRefresher.instance.refresh();
        }
        if (CourseListRefresher.getInstance() != null) {
            CourseListRefresher.getInstance().refresh();
        }
    }
}
