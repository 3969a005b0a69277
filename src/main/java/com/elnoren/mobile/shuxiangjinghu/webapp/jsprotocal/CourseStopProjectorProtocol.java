/*
 * Stops the classroom projection when a page asks for it, matched by the fixed name in stopName.
 * If the projector singleton has an active projection, the raw argument is passed to
 * stopProjection. Otherwise a toast asks the user to start projecting first.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.projector.classscreenprojector.ClassScreenProjector;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.ToastUtils;

public class CourseStopProjectorProtocol extends BaseJsClient {
    private String stopName = "COURSE_STOP_PROJECTOR";
    private Activity activity;

    public CourseStopProjectorProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.activity = activity;
    }

    @Override
    public boolean isMatch(String protocolName) {
        return stopName.equals(protocolName);
    }

    @Override
    public void handle(String arg) {
        ClassScreenProjector projector = ClassScreenProjector.getInstance();
        //判断是否有投屏进程
        if (projector!=null&&projector.getProjection()!=null){//当前在投屏界面中
            // The argument is forwarded unparsed; stopProjection does any interpretation.
            projector.stopProjection(arg);
        }else {
            ToastUtils.showText(activity,"亲，请先投屏之后再点击关闭投屏按钮，谢谢！！");
        }

    }
}
