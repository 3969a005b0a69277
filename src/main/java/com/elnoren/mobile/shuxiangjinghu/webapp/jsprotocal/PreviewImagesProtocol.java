/*
 * Handles CLIENT_PREVIEW_IMAGES: it collects the imageUrl string of each object in the payload's
 * imageUrls array. It then opens TopicImageViewerActivity on that list, starting at showIndex.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicImageViewerActivity;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreviewImagesProtocol extends BaseJsClient{

	public PreviewImagesProtocol(Activity activity, WebClient webClient){
		super(activity, webClient);
		this.protocolName = "CLIENT_PREVIEW_IMAGES";
	}
	
	@Override
	public void handleProtocol(String params) {
		if(StringUtils.isBlank(params))return;
		ArrayList<String> imagesUrls = new ArrayList<>();
		try {
			JSONObject json = new JSONObject(params);
			// showIndex defaults to 0 when absent and is not checked against the list size.
			int showIndex = json.optInt("showIndex");
			JSONArray jsonArray = json.optJSONArray("imageUrls");
			// A missing imageUrls array or a non-object entry throws inside the try and is only
			// logged; an entry without imageUrl adds an empty string.
			for(int i=0;i<jsonArray.length();i++){
				JSONObject imageJson = jsonArray.optJSONObject(i);
				imagesUrls.add(imageJson.optString("imageUrl"));
			}
			// An empty array opens nothing.
			if(imagesUrls.isEmpty())return;
			Intent intent = new Intent(activity, TopicImageViewerActivity.class);
			Bundle args = new Bundle();
	        args.putStringArrayList("imageUrlList", imagesUrls);
	        args.putInt("offset", showIndex);
	        intent.putExtra("args", args);
	        activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
