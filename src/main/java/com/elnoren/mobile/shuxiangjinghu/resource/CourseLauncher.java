/*
 * Opens the course module in one of two ways chosen by CommonConfig.useWebCourse: a
 * WebAppViewerActivity on the course URL, or a ContainerFragmentActivity that hosts
 * CourseFragment.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.fanya.common.CommonConfig;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;

public class CourseLauncher {

    /**
     * 打开课程模块
     * @param context
     */
    public static void open(Context context) {
        if (CommonConfig.useWebCourse) {
            // The params travel as one extra under "webViewerParams", with title "课程" and
            // useClientTool 1.
            WebViewerParams params = new WebViewerParams();
            params.setUrl(ApiUrls.getCourseUrl());
            params.setTitle("课程");
            params.setUseClientTool(1);

            Intent intent = new Intent(context, WebAppViewerActivity.class);
            intent.putExtra("webViewerParams", params);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ContainerFragmentActivity.class);
            // The fragment is named by its class name under "class", and its arguments go in a
            // Bundle under "data" with toolBar 1.
            intent.putExtra("class", CourseFragment.class.getName());
            Bundle bundle = new Bundle();
            bundle.putInt("toolBar", 1);
            intent.putExtra("data", bundle);
            context.startActivity(intent);
        }
    }
}
