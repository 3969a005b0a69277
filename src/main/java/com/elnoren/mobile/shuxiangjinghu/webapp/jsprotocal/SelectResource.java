/*
 * Opens the resource selector for the page and relays what is chosen back through
 * ResourceSelectCallback. handle turns the optional JSON parameter into category ids, suffixes and
 * an empty-folder flag. It then registers the callback with ResourceCallbackHolder and starts the
 * selector; release unregisters the callback.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.resource.EmptyChildrenListener;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCallbackHolder;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceSelectorFragment;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectResource extends BaseJsClient {
	private int ignoreEmptyFolder;
	private EmptyChildrenListener resourceCallback = new ResourceSelectCallback(this);

	public SelectResource(Activity activity, WebClient webClient) {
		super(activity, webClient);
		clientName = "CLIENT_SELECT_RES";
	}

	@Override
	public void handle(String param) {
		try {
			Intent intent = null;
			// An empty parameter uses the three-argument createIntent, with no category or suffix
			// lists.
			if (StringUtils.isEmpty(param)) {
				intent = ResourceSelectorFragment.createIntent(activity,
						ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal(), false);
			} else {
				List<String> cataIds = new ArrayList<>();
				List<String> suffix = new ArrayList<>();
				JSONObject jsonObject = new JSONObject(param);
				JSONArray cataidList = jsonObject.optJSONArray("cataidList");
				// A missing cataidList makes this throw, and the catch then skips starting the
				// selector.
				for (int i = 0; i < cataidList.length(); i++) {
					String cataId = cataidList.optJSONObject(i).optString("cataid");
					// Every copy of 100000017 is dropped here and one is appended after the loop,
					// so it appears once and last: [5, 100000017, 6] becomes [5, 6, 100000017].
					if (!StringUtils.isEqual(cataId, "100000017")) {
						cataIds.add(cataId);
					}
				}
				cataIds.add("100000017");

				JSONArray suffixList = jsonObject.optJSONArray("suffixList");
				if (suffixList != null) {
					for (int i = 0; i < suffixList.length(); i++) {
						String suffixStr = suffixList.optJSONObject(i).optString("suffix");
						suffix.add(suffixStr);
					}
				}
				// Any suffix adds 100000019 unless the page already listed it.
				if (suffix.size() > 0
						&& !cataIds.contains("100000019")) {
					cataIds.add("100000019");
				}
				ignoreEmptyFolder = jsonObject.optInt("ignoreEmptyFolder", 0);
				intent = ResourceSelectorFragment.createIntent(activity,
						ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal(), false, cataIds,
						suffix, 0, ignoreEmptyFolder != 0);
			}
			ResourceCallbackHolder.getInstance().setCallback(resourceCallback);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void release() {
		// Clearing the holder as well stops it from calling back into this client after release.
		resourceCallback = null;
		ResourceCallbackHolder.getInstance().setCallback(null);
		super.release();
	}

}
