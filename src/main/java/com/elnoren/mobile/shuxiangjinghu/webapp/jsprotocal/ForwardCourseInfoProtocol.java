/*
 * Shares a course from the page on FORWORD_COURSE_INFO. The JSON parameter is mapped onto a
 * CourseInfoBean, which is wrapped in a SourceData with source type 21 and passed to
 * ForwardHelper.forward together with the host activity.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.forward.SourceData;
import com.elnoren.mobile.shuxiangjinghu.opencourse.CourseInfoBean;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.ui.WebClient;

public class ForwardCourseInfoProtocol extends BaseJsClient {
    private Activity activity;
    public ForwardCourseInfoProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.protocolName = "FORWORD_COURSE_INFO";
        this.activity = activity;
    }

    @Override
    public void handle(String param) {
        CourseInfoBean courseInfoBean = JsonHelper.getInstance().fromJson(param, CourseInfoBean.class);
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(21);
        sourceData.setCourseInfoBean(courseInfoBean);
        ForwardHelper.forward(activity, sourceData);
    }
}
