/*
 * Handles CLIENT_OUTPUT_CHAPTER by opening the resource selector in special-chapter mode with a
 * list of catalog ids. It registers ChapterCallback so that the chapters the user picks are sent
 * back to the page under the same protocol name. The callback is held in a field and installed on
 * ResourceCallbackHolder just before the selector starts.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCallbackHolder;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceSelectorFragment;
import com.fanzhou.ui.WebClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutputChapterProtocol extends BaseJsClient {

    private Activity activity;
    /**
     * There is one callback per protocol instance, and it keeps a reference back here so it can
     * call sendResult.
     */
    private ChapterCallback chapterCallback=new ChapterCallback(this);

    public OutputChapterProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.activity=activity;
        protocolName = "CLIENT_OUTPUT_CHAPTER";
    }

    @Override
    public void handle(String param) {
        try {
            if (param!=null && param.isEmpty()){
            }

            param="{\"cataidList\":[{\"cataid\":100000001},{\"cataid\":100000017}]}";

            // Each cataidList entry's cataid is read as a string, so a numeric id becomes its
            // decimal text.
            List<String> selectCourseIds = new ArrayList<>();
            JSONObject jsonParam = new JSONObject(param);
            JSONArray jsonArray=jsonParam.optJSONArray("cataidList");
            for (int i = 0; i <jsonArray.length() ; i++) {
                selectCourseIds.add(jsonArray.optJSONObject(i).optString("cataid"));
            }
            Intent intent = ResourceSelectorFragment.createIntent(activity, ResourceSelectorFragment.OPEN_MODE.SPECIAL_CHAPTER.ordinal(), false, selectCourseIds, null, 0,false);
            ResourceCallbackHolder.getInstance().setCallback(chapterCallback);
            activity.startActivity(intent);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
