/*
 * Handles a page's request to show a URL on the classroom projector, matched by the fixed name in
 * startName through the overridden isMatch. For an "openurl" command, an active projection
 * receives the raw argument directly. Otherwise, given a non-empty "url", the projector setup
 * screen is started with the raw argument as its "data" extra.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.projector.classscreenprojector.ClassScreenProjector;
import com.elnoren.mobile.shuxiangjinghu.projector.classscreenprojector.ProjectorSettingActivity;
import com.fanzhou.ui.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseStartProjectorProtocol extends BaseJsClient{
    private String startName = "COURSE_START_PROJECTOR";
    private static final String OPEN_URL = "openurl";
    private Activity activity;
    public CourseStartProjectorProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.activity = activity;
    }

    @Override
    public boolean isMatch(String protocolName) {
        return startName.equals(protocolName);
    }
    @Override
    public void handle(String arg) {
        ClassScreenProjector projector = ClassScreenProjector.getInstance();
        try {
            JSONObject json = new JSONObject(arg);
            // getString throws when "cmd" is absent, so the request ends in the catch below. Any
            // cmd other than openurl is ignored.
            String cmd = json.getString("cmd");
            if (OPEN_URL.equals(cmd)){
                if (projector!=null&&projector.getProjection()!=null){//已在投屏界面中
                    projector.openUrl(arg);
                }else {
                    // This also throws if "url" is missing, which likewise ends in the catch
                    // without opening the setup screen.
                    String url = json.getString("url");
                    if (url!=null&&url.length()>0){
                        Intent intent = new Intent(activity,ProjectorSettingActivity.class);
                        intent.putExtra("data",arg);
                        activity.startActivity(intent);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
